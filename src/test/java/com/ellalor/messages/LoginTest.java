/*
 * Robolectric tests for the launcher and the panel. They cover login by form and by saved
 * credentials, the required fields, a language choice carried into the next launch, the password
 * reminder, and creating an account. They also cover the panel's unread counter and buttons, and
 * logout and exit. Every test starts from a fresh server and a reset requests state.
 */
package com.ellalor.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.View;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LoginTest extends ServerTest {
	@Test
	public void logsInAndThenBySavedUser() {
		account("ana", "secret", "ana@example.org");
		PanelActivity panel = login("ana", "secret");

		// The first account on a fresh server gets id 1.
		assertEquals(Integer.valueOf(1), requests.id_client);
		assertTrue(field(panel, R.id.btnUrl).contains("ana"));
		SharedPreferences prefs = panel.getSharedPreferences("settings", Context.MODE_PRIVATE);
		// This saved password is what MessagesActivity reads back on the next launch.
		assertEquals("secret", prefs.getString("password", null));

		MessagesActivity main = Robolectric.buildActivity(MessagesActivity.class).setup().get();
		// A new launcher with saved credentials opens the panel with no tap at all.
		assertTrue(next(main) instanceof PanelActivity);
	}

	@Test
	public void loginNeedsBothFieldsAndTheRightPassword() {
		account("ana", "secret", "ana@example.org");
		MessagesActivity main = Robolectric.buildActivity(MessagesActivity.class).setup().get();
		type(main, R.id.form_login_user, "ana");
		click(main, R.id.btn_login);
		assertEquals(main.getString(R.string.user_password_obligatory), toast());

		type(main, R.id.form_login_password, "wrong");
		click(main, R.id.btn_login);
		assertEquals("Wrong user or password", toast());
		// A failed login starts no activity and leaves id_client null, as ServerTest reset it.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertNull(requests.id_client);
	}

	@Test
	public void languageChosenIsTheNextStartsLanguage() {
		account("ana", "secret", "ana@example.org");
		PanelActivity panel = login("ana", "secret");
		panel.findViewById(R.id.btnLanguages).performClick();
		click(next(panel), R.id.lang_russian);

		// A new process starts in the device's language; the server gives back the chosen one.
		Configuration english = new Configuration();
		english.locale = Locale.ENGLISH;
		// Switching back to English means the Russian label below can only come from the language
		// the server returns for this device.
		panel.getResources().updateConfiguration(english, null);
		// Clearing the saved credentials stops the new launcher from logging in by itself.
		panel.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().clear().apply();
		MessagesActivity main = Robolectric.buildActivity(MessagesActivity.class).setup().get();
		assertEquals("Войти", field(main, R.id.btn_login));
	}

	@Test
	public void remindsThePasswordByEmail() {
		account("ana", "secret", "ana@example.org");
		MessagesActivity main = Robolectric.buildActivity(MessagesActivity.class).setup().get();
		type(main, R.id.form_login_email, "ana@example.org");
		click(main, R.id.btn_remember_password);
		assertEquals(main.getString(R.string.password_sent), toast());

		type(main, R.id.form_login_email, "nobody@example.org");
		click(main, R.id.btn_remember_password);
		assertEquals("No account has that email", toast());
		// An empty email is rejected before any request is made.
		type(main, R.id.form_login_email, "");
		click(main, R.id.btn_remember_password);
		assertEquals(main.getString(R.string.email_obligatory), toast());
	}

	@Test
	public void createsAnAccountOnceForAUser() {
		MessagesActivity main = Robolectric.buildActivity(MessagesActivity.class).setup().get();
		click(main, R.id.btn_new_account);
		CreateAccountActivity form = next(main);
		type(form, R.id.form_create_user, "ana");
		type(form, R.id.form_create_email, "ana@example.org");
		type(form, R.id.form_create_password, "secret");
		click(form, R.id.btn_create_account);
		assertEquals(form.getString(R.string.created_account), toast());
		assertTrue(form.isFinishing());
		// Proves the new account works: login throws if no panel gets started.
		login("ana", "secret");

		form = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
		type(form, R.id.form_create_user, "ana");
		type(form, R.id.form_create_password, "other");
		click(form, R.id.btn_create_account);
		assertEquals("The user ana already exists", toast());
		// After a duplicate user, the user field is kept and the password cleared, so the
		// immediate second click fails the client-side check.
		assertEquals("ana", field(form, R.id.form_create_user));
		assertEquals("", field(form, R.id.form_create_password));
		click(form, R.id.btn_create_account);
		assertEquals(form.getString(R.string.user_password_obligatory), toast());
		assertFalse(form.isFinishing());
	}

	@Test
	public void panelShowsUnreadCountAndOpensEachScreen() throws Exception {
		account("ana", "secret", "ana@example.org");
		account("bob", "pw", "bob@example.org");
		new httpHandler().send_message(url("script_create_message.php"), 2, "ana", "Hi");
		MessagesActivity main = loginScreen("ana", "secret");

		// The server is slow to count: the panel opens without waiting for it.
		CountDownLatch busy = new CountDownLatch(1), opened = new CountDownLatch(1);
		AtomicBoolean waited = new AtomicBoolean();
		// The thread holds the server object's lock until the panel is open or five seconds pass.
		// waited becomes true only if that wait timed out.
		Thread slowServer = new Thread(() -> {
			synchronized (server) {
				busy.countDown();
				try {
					waited.set(!opened.await(5, TimeUnit.SECONDS));
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		});
		slowServer.start();
		// Waits until the thread holds the lock before the panel is opened.
		busy.await();
		PanelActivity panel = next(main);
		assertFalse("the panel waited for the server", waited.get());
		// Releases the thread. counter then polls until the count shows.
		opened.countDown();
		assertEquals(View.VISIBLE, counter(panel).getVisibility());
		assertEquals("1", counter(panel).getText().toString());

		// Buttons and screens are paired by index.
		int[] buttons = { R.id.btnContacts, R.id.btnCreate, R.id.btnReceive, R.id.btnLanguages };
		Class<?>[] screens = { ListContactsActivity.class, CreateMessagesActivity.class, MessagesRActivity.class, LanguagesActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			panel.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
		}

		panel = login("bob", "pw");
		// bob has no messages, so the counter is hidden rather than showing 0.
		assertEquals(View.INVISIBLE, counter(panel).getVisibility());
	}

	@Test
	public void changedLanguageShowsOnThePanel() {
		account("ana", "secret", "ana@example.org");
		ActivityController<Activity> panel = start(loginScreen("ana", "secret"));
		panel.get().findViewById(R.id.btnLanguages).performClick();
		click(next(panel.get()), R.id.lang_german);

		// After a language change, resuming the panel finishes it and starts a new one whose
		// labels are in German.
		panel.pause().resume();
		assertTrue(panel.get().isFinishing());
		Activity restarted = next(panel.get());
		assertEquals("Kontakte", field(restarted, R.id.btnContacts));
	}

	@Test
	public void logoutForgetsTheUserAndExitClosesTheApp() {
		account("ana", "secret", "ana@example.org");
		PanelActivity panel = login("ana", "secret");
		click(panel, R.id.btnLogout);
		assertTrue(panel.isFinishing());
		MessagesActivity main = next(panel);
		// The launcher opened by logout does not log in by itself, which shows the saved
		// credentials are gone.
		assertNull(shadowOf(main).getNextStartedActivity());

		ActivityController<MessagesActivity> app = Robolectric.buildActivity(MessagesActivity.class).setup();
		type(app.get(), R.id.form_login_user, "ana");
		type(app.get(), R.id.form_login_password, "secret");
		click(app.get(), R.id.btn_login);
		// Pausing stands for the panel covering the launcher. When the launcher resumes after
		// exit, requests.exit makes it finish.
		app.pause();
		panel = next(app.get());
		click(panel, R.id.btnExit);
		assertTrue(panel.isFinishing());
		app.resume();
		assertTrue(app.get().isFinishing());

		// A new launcher resets the exit flag in onCreate, so it stays open.
		assertFalse(Robolectric.buildActivity(MessagesActivity.class).setup().get().isFinishing());
	}
}
