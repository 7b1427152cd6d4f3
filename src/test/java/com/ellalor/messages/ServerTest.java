/*
 * Gives every subclass a fresh server and cleared requests fields for each test, along with
 * helpers that drive activities the way a user would. The helpers cover typing, clicking, reading
 * fields and opening the activity an intent started. They build on one another: login goes through
 * loginScreen and next, and next goes through start.
 */
package com.ellalor.messages;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.locks.LockSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.MessagesServer;

/** Starts the stand-in server on a free port, points requests at it and resets requests' static state. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	protected MessagesServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the server take any free port, and port() gives the one actually used for
		// mIp.
		server = new MessagesServer(0);
		server.start();
		requests.mHttp = "http";
		requests.mIp = "127.0.0.1:" + server.port();
		requests.exit = false;
		// requests' fields are static and survive from one test to the next in the same process,
		// so every field a test may touch is reset here.
		requests.id_client = null;
		requests.contact_list_id.clear();
		requests.contact_list_name.clear();
		requests.contact_list_alia.clear();
		requests.status_contact = null;
		requests.status_contact_id = null;
		requests.status_contact_pendient_id = null;
		requests.status_contact_name = null;
		requests.status_contact_alia = null;
		requests.from_id_message.clear();
		requests.from_id_user.clear();
		requests.from_content.clear();
		requests.from_name.clear();
		requests.messages_id = null;
		requests.messages_id_virtual = null;
		requests.myUrl = null;
		Context app = RuntimeEnvironment.getApplication();
		// MessagesActivity sends this device id to the language script, so language lookups within
		// a test all use the same id.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("device-1");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected String url(String script) {
		// Builds the address the same way the activities do.
		return requests.mHttp + "://" + requests.mIp + "/" + requests.mFolder + "/" + script;
	}

	/** Creates an account through httpHandler, as CreateAccountActivity does. */
	protected void account(String user, String password, String email) {
		new httpHandler().create_account(url("script_create_account.php"), user, password, email, "en", "other-device");
	}

	/** Logs in on the launcher, as a user does, and returns the panel it opens. */
	protected PanelActivity login(String user, String password) {
		// Throws inside start if the login opened no activity, because the next started intent is
		// then null.
		return next(loginScreen(user, password));
	}

	/** The launcher after a tap on its login button. */
	protected static MessagesActivity loginScreen(String user, String password) {
		MessagesActivity main = Robolectric.buildActivity(MessagesActivity.class).setup().get();
		type(main, R.id.form_login_user, user);
		type(main, R.id.form_login_password, password);
		click(main, R.id.btn_login);
		return main;
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Runs the main thread's queued work, so toasts and view changes are in place before the
		// test checks them.
		ShadowLooper.idleMainLooper();
	}

	protected static String field(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The panel's unread counter, once the count has come from its own thread. */
	protected static TextView counter(PanelActivity panel) {
		TextView counter = (TextView) panel.findViewById(R.id.messagecounter);
		// The count arrives from another thread, so this polls up to 500 times at 10 ms, about
		// five seconds, while the counter is visible but empty. It returns as soon as the counter
		// is filled or hidden.
		for (int i = 0; i < 500 && counter.getVisibility() == View.VISIBLE && counter.getText().length() == 0; i++) {
			LockSupport.parkNanos(10_000_000);
			ShadowLooper.idleMainLooper();
		}
		return counter;
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Opens the activity that the given one started last, as Android would. */
	@SuppressWarnings("unchecked")
	protected static ActivityController<Activity> start(Activity from) {
		// getNextStartedActivity removes the intent it returns, so each started activity can be
		// opened only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
			// The original intent is passed on so the new activity sees its extras, and setup
			// takes it through create, start and resume.
			return Robolectric.buildActivity(type, intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from) {
		// The caller chooses T, and a wrong choice fails with a ClassCastException where the
		// result is assigned.
		return (T) start(from).get();
	}
}
