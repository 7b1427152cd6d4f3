package com.ellalor.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends ServerTest {
	@Test
	public void logsInAndKeepsTheUser() {
		account("ana", "secret", "ana@example.org");
		PanelActivity panel = login("ana", "secret");

		assertEquals(Integer.valueOf(1), requests.id_client);
		assertTrue(field(panel, R.id.btnUrl).contains("ana"));
		SharedPreferences prefs = panel.getSharedPreferences("settings", Context.MODE_PRIVATE);
		assertEquals("ana", prefs.getString("user", null));

		// At the next start the saved pair logs in by itself.
		MessagesActivity main = Robolectric.buildActivity(MessagesActivity.class).setup().get();
		assertEquals(PanelActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
