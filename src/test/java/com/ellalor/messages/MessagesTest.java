/*
 * Robolectric tests for sending messages, picking a recipient from the contacts, reading and
 * deleting received messages, and the alarm-driven notification. The shared fixture has ana with
 * bob as her contact "Bobby". Messages are sent through the compose screen or directly through
 * httpHandler, and results are checked on the screens, in toasts or on the panel's counter.
 */
package com.ellalor.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

public class MessagesTest extends ServerTest {
	/** ana (id 1) and bob (id 2), ana with bob as her contact "Bobby"; returns bob's panel. */
	private PanelActivity bob() {
		account("ana", "secret", "ana@example.org");
		account("bob", "pw", "bob@example.org");
		// Client 1 (ana) gets bob as a contact, so ana sees bob's messages under "Bobby".
		new httpHandler().contact_create(url("script_create_contact.php"), 1, "bob", "Bobby");
		return login("bob", "pw");
	}

	private CreateMessagesActivity compose(PanelActivity panel) {
		panel.findViewById(R.id.btnCreate).performClick();
		return next(panel);
	}

	@Test
	public void sendsAMessage() {
		CreateMessagesActivity compose = compose(bob());
		type(compose, R.id.message_user, "ana");
		type(compose, R.id.message_content, "Hello ana");
		click(compose, R.id.message_submit);
		assertEquals(compose.getString(R.string.message_sended_correctly), toast());
		assertTrue(compose.isFinishing());

		// ana's new login shows one unread message, the one just sent.
		assertEquals("1", counter(login("ana", "secret")).getText().toString());
	}

	@Test
	public void sendingNeedsAKnownRecipientAndContent() {
		CreateMessagesActivity compose = compose(bob());
		type(compose, R.id.message_user, "carol");
		type(compose, R.id.message_content, "Hi");
		click(compose, R.id.message_submit);
		assertEquals("Nobody is called carol", toast());

		type(compose, R.id.message_content, "");
		click(compose, R.id.message_submit);
		// Empty content sends nothing and shows no toast, so the only toast is still the one from
		// the unknown recipient.
		assertEquals(1, ShadowToast.shownToastCount());
		assertFalse(compose.isFinishing());
	}

	@Test
	public void picksTheRecipientFromTheContacts() {
		bob();
		PanelActivity panel = login("ana", "secret");
		panel.findViewById(R.id.btnCreate).performClick();
		ActivityController<Activity> compose = start(panel);
		// The look-up button opens the contact list, and a tap on its row closes that list.
		click(compose.get(), R.id.btn_look_users);
		Activity list = next(compose.get());
		((LinearLayout) list.findViewById(R.id.addContacts)).getChildAt(0).performClick();
		assertTrue(list.isFinishing());

		// compose picks up the chosen contact when it resumes, so it is paused and resumed as
		// Android would after the list closes.
		compose.pause().resume();
		assertEquals("Bobby", field(compose.get(), R.id.message_user));
	}

	/** bob writes to ana; ana opens her received messages. */
	private ActivityController<Activity> received() {
		bob();
		// Sent as client 2 (bob) to ana.
		new httpHandler().send_message(url("script_create_message.php"), 2, "ana", "Привет, ana");
		PanelActivity panel = login("ana", "secret");
		panel.findViewById(R.id.btnReceive).performClick();
		return start(panel);
	}

	private LinearLayout rows(ActivityController<Activity> list) {
		return (LinearLayout) list.get().findViewById(R.id.addMessages);
	}

	@Test
	public void readsAReceivedMessage() {
		ActivityController<Activity> list = received();
		assertEquals(1, rows(list).getChildCount());
		rows(list).getChildAt(0).performClick();
		MessageRActivity message = next(list.get());
		// The sender is shown by ana's alias for bob, not by bob's user name.
		assertEquals("Bobby", field(message, R.id.message_from));
		assertEquals("Привет, ana", field(message, R.id.message_text));

		// Opening the message leaves ana with nothing unread, so the counter is hidden.
		assertEquals(View.INVISIBLE, counter(login("ana", "secret")).getVisibility());
	}

	@Test
	public void deletesAMessage() {
		ActivityController<Activity> list = received();
		rows(list).getChildAt(0).performClick();
		MessageRActivity message = next(list.get());
		click(message, R.id.btn_delete_message);
		assertEquals(message.getString(R.string.message_deleted), toast());
		assertTrue(message.isFinishing());

		list.pause().resume();
		assertEquals(0, rows(list).getChildCount());
	}

	@Test
	public void deletingAMessageAlreadyGoneShowsTheServersMessage() {
		ActivityController<Activity> list = received();
		rows(list).getChildAt(0).performClick();
		MessageRActivity message = next(list.get());
		// Deletes the message through the server id the list tap left in requests.messages_id, so
		// the button's own request finds nothing.
		new httpHandler().message_delete(url("script_delete_message.php"), requests.messages_id);
		click(message, R.id.btn_delete_message);
		assertEquals("Unknown message", toast());
		assertFalse(message.isFinishing());
	}

	@Test
	public void notifiesOfNewMessagesAndChecksAgain() {
		PanelActivity panel = bob();
		// This login makes requests.id_client ana's, and that id is the one the receiver asks
		// about.
		login("ana", "secret");
		new httpHandler().send_message(url("script_create_message.php"), 2, "ana", "Hello ana");
		ShadowAlarmManager alarms = shadowOf((AlarmManager) panel.getSystemService(Context.ALARM_SERVICE));
		NotificationManager manager = (NotificationManager) panel.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager notifications = shadowOf(manager);

		// Fires the alarm the panel armed, then runs the main looper so the receiver's work
		// completes before the checks.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		ShadowLooper.idleMainLooper();
		assertEquals(1, notifications.size());
		assertEquals(panel.getString(R.string.new_messages, 1), shadowOf(notifications.getAllNotifications().get(0)).getContentText());
		assertEquals(MessagesActivity.class.getName(),
				shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent().getComponent().getClassName());

		// Clearing the notifications lets the next firing be checked on its own. With nothing new
		// since the last check, no notification appears, and exactly one alarm is still pending:
		// the re-armed one.
		manager.cancelAll();
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		ShadowLooper.idleMainLooper();
		assertEquals(0, notifications.size());
		assertEquals(1, alarms.getScheduledAlarms().size());
	}
}
