/*
 * Shows the signed-in client's contacts and rebuilds them each time the screen returns to the
 * front. onResume empties the three shared contact lists in requests, refills them in one loop
 * from the server's JSON answer, and then passes the activity to process.loadContacts to build the
 * rows. The add button clears requests.status_contact before it opens ContactFormActivity.
 */
package com.ellalor.messages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account's contacts, reloaded each time the list comes to the front. process.loadContacts
 * builds the rows and handles their taps.
 */
public class ListContactsActivity extends Activity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_list);

		Button btnAdd = (Button) findViewById(R.id.btn_add_contact);
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requests.status_contact = null;
				startActivity(new Intent(ListContactsActivity.this, ContactFormActivity.class));
			}
		});

		Button btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The three lists are cleared together and filled in the same loop, so index i in each
		// refers to the same contact. Without the clearing, every return to this screen would
		// append the contacts again.
		requests.contact_list_id.clear();
		requests.contact_list_name.clear();
		requests.contact_list_alia.clear();

		httpHandler access = new httpHandler();
		try {
			JSONObject json = new JSONObject(access.get_contact_list(requests.mHttp + "://" + requests.mIp + "/" + requests.mFolder + "/script_contacts.php", requests.id_client));
			// A nonzero errorCode shows the server's message and leaves the lists empty. A
			// malformed answer or a missing key jumps to the catch, which can happen after some
			// contacts were already added.
			if (json.getInt("errorCode") == 0) {
				JSONArray data = json.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject contact = data.getJSONObject(i);
					requests.contact_list_id.add(contact.getInt("id"));
					requests.contact_list_name.add(contact.getString("user"));
					requests.contact_list_alia.add(contact.getString("alia"));
				}
			} else {
				Toast.makeText(getApplicationContext(), json.getString("message"), Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			Toast.makeText(getApplicationContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		}
		// Runs after success and failure alike, so the rows are rebuilt even when the lists are
		// empty.
		process.loadContacts(this);
	}
}
