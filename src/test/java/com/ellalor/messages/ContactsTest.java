/*
 * Robolectric tests for the contact screens, run against the server that ServerTest starts:
 * listing, creating, renaming and deleting contacts, and opening compose from a row. Each test
 * creates the accounts ana and bob through httpHandler, logs in as ana and drives the list and
 * ContactFormActivity by clicks. After a form closes, pausing and resuming the list's controller
 * makes it reload from the server.
 */
package com.ellalor.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ContactsTest extends ServerTest {
	/**
	 * Kept as a controller rather than an activity, so tests can pause and resume it and rerun
	 * onResume's reload.
	 */
	private ActivityController<Activity> list;

	/** ana (id 1) and bob (id 2); ana's contact list opened from her panel. */
	private void openList(boolean withBob) {
		account("ana", "secret", "ana@example.org");
		account("bob", "pw", "bob@example.org");
		if (withBob) {
			// Added straight through httpHandler as ana (client 1), so the list shows bob under
			// the alias "Bobby".
			new httpHandler().contact_create(url("script_create_contact.php"), 1, "bob", "Bobby");
		}
		PanelActivity panel = login("ana", "secret");
		panel.findViewById(R.id.btnContacts).performClick();
		list = start(panel);
	}

	private LinearLayout rows() {
		return (LinearLayout) list.get().findViewById(R.id.addContacts);
	}

	private String row(int i) {
		// Each row is a LinearLayout whose second child holds the shown text, which is the alias.
		return ((TextView) ((LinearLayout) rows().getChildAt(i)).getChildAt(1)).getText().toString();
	}

	private ContactFormActivity editFirst() {
		// A long click opens the edit form, while a plain tap opens compose, as the first test
		// shows.
		rows().getChildAt(0).performLongClick();
		return next(list.get());
	}

	@Test
	public void listsContactsAndATapWritesToOne() {
		openList(true);
		assertEquals(1, rows().getChildCount());
		assertEquals("Bobby", row(0));

		rows().getChildAt(0).performClick();
		CreateMessagesActivity compose = next(list.get());
		assertEquals("Bobby", field(compose, R.id.message_user));
	}

	@Test
	public void createsAContact() {
		openList(false);
		click(list.get(), R.id.btn_add_contact);
		ContactFormActivity form = next(list.get());
		type(form, R.id.form_contact_user, "bob");
		type(form, R.id.form_contact_alia, "Bobby");
		click(form, R.id.form_contact_submit);
		assertEquals(form.getString(R.string.message_contact_created), toast());
		assertTrue(form.isFinishing());

		// Closing the form does not refresh the list, so the pause and resume reruns onResume to
		// fetch again.
		list.pause().resume();
		assertEquals("Bobby", row(0));
	}

	@Test
	public void contactFormRejectsUnknownUserAndClosesWhenEmpty() {
		openList(false);
		click(list.get(), R.id.btn_add_contact);
		ContactFormActivity form = next(list.get());
		type(form, R.id.form_contact_user, "carol");
		type(form, R.id.form_contact_alia, "Caro");
		click(form, R.id.form_contact_submit);
		assertEquals(form.getString(R.string.user_not_exist), toast());
		// An unknown user clears the user field and keeps the form open. The second submit, now
		// with an empty user, closes the form.
		assertEquals("", field(form, R.id.form_contact_user));
		assertFalse(form.isFinishing());

		click(form, R.id.form_contact_submit);
		assertTrue(form.isFinishing());
	}

	@Test
	public void renamesAContact() {
		openList(true);
		ContactFormActivity form = editFirst();
		// When editing, the user field is disabled, so only the alias can change.
		assertFalse(form.findViewById(R.id.form_contact_user).isEnabled());
		type(form, R.id.form_contact_alia, "Rob");
		click(form, R.id.form_contact_submit);
		assertEquals(form.getString(R.string.message_contact_edited), toast());
		assertTrue(form.isFinishing());

		list.pause().resume();
		assertEquals("Rob", row(0));

		form = editFirst();
		click(form, R.id.form_contact_submit);
		assertTrue(form.isFinishing());
		// Submitting the alias unchanged closes the form without a toast, so the count stays at
		// the single one from the rename.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void deletesAContact() {
		openList(true);
		ContactFormActivity form = editFirst();
		click(form, R.id.btn_delete_contact);
		assertEquals(form.getString(R.string.message_contact_deleted), toast());
		assertTrue(form.isFinishing());

		list.pause().resume();
		assertEquals(0, rows().getChildCount());
	}

	@Test
	public void deletingAContactAlreadyGoneShowsTheServersMessage() {
		openList(true);
		ContactFormActivity form = editFirst();
		// Deletes the contact behind the form's back, using the id the form left in
		// requests.status_contact_id, so the button's own request finds nothing.
		new httpHandler().contact_delete(url("script_delete_contact.php"), requests.status_contact_id, "Bobby");
		click(form, R.id.btn_delete_contact);
		assertEquals("Unknown contact", toast());
		assertFalse(form.isFinishing());
	}
}
