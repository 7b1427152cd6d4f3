/*
 * Shows one contact form in two modes chosen by requests.status_contact. In "Edit" mode the fields
 * are filled from the requests.status_contact_* values, the user field is locked, and submit and
 * delete call the edit and delete scripts. In any other mode the delete panel is hidden and submit
 * calls the create script. Each script URL is built from requests.mHttp, mIp and mFolder, and each
 * reply is read as JSON in which errorCode 0 means success. Before closing, the activity leaves
 * requests.status_contact at "Edit" after a successful create, edit or delete, and at null after
 * cancel or when nothing is sent.
 */
package com.ellalor.messages;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.json.JSONObject;

public class ContactFormActivity extends Activity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.contacts_create);

		// These are final so the anonymous click listeners below can read them.
		final EditText form_contact_user = (EditText) findViewById(R.id.form_contact_user);
		final EditText form_contact_alia = (EditText) findViewById(R.id.form_contact_alia);

		final LinearLayout panelDelete = (LinearLayout) findViewById(R.id.panel_delete_contact);
		final Button form_contact_submit = (Button) findViewById(R.id.form_contact_submit);
		final Button btnDeleteContact = (Button) findViewById(R.id.btn_delete_contact);
		
		/************* Configuring the Edit **************/
		if (requests.status_contact == "Edit") {			
			form_contact_submit.setText(R.string.contacts_edit_contact);

			form_contact_user.setText(requests.status_contact_name);
			form_contact_alia.setText(requests.status_contact_alia);
			// Only the alias is sent on edit, so the user name is shown but cannot be changed.
			form_contact_user.setEnabled(false);

			form_contact_submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Log.d("ContactFormActivity", "Click in Button " + requests.status_contact_id + " " + form_contact_alia.getText().toString());

					// A request is sent only if the alias differs from the stored one. For
					// example, stored "Ana" and field "Ana" skips the network, resets the status
					// to null and closes.
					if (!form_contact_alia.getText().toString().equals(requests.status_contact_alia)) {
						Log.d("ContactFormActivity", requests.status_contact_alia + " : " + form_contact_alia.getText());

						httpHandler access = new httpHandler();
						String result = access.contact_edit(requests.mHttp + "://" + requests.mIp + "/" + requests.mFolder + "/script_edit_contact.php",
															requests.status_contact_id, form_contact_alia.getText().toString(), requests.status_contact_alia);
					
						try {
							// A reply that is null, is not JSON or lacks errorCode throws, and the
							// catch below shows the exception message as a toast.
							JSONObject json = new JSONObject(result);
				
							if (json.getInt("errorCode") == 0) {
								Toast.makeText(getApplicationContext(), R.string.message_contact_edited, Toast.LENGTH_LONG).show();
								
								// This updates the cached alias at index
								// status_contact_pendient_id so the list holds the new alias. If
								// that index is out of range, the exception goes to the catch and
								// the activity stays open after the success toast.
								requests.contact_list_alia.set(requests.status_contact_pendient_id, form_contact_alia.getText().toString());
								finish();
							} else {
								// The activity stays open with the edited alias, so the user can
								// submit again.
								Toast.makeText(getApplicationContext(), json.getString("message"), Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
						}
					} else {
						requests.status_contact = null;
						Log.d("ContactFormActivity", "Nothing changes");
						finish();
					}
				}
			});

			btnDeleteContact.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					httpHandler access = new httpHandler();
					// This sends the contact id with the alias currently in the field, which may
					// differ from the stored one.
					String result = access.contact_delete(requests.mHttp + "://" + requests.mIp + "/" + requests.mFolder + "/script_delete_contact.php",
										requests.status_contact_id, form_contact_alia.getText().toString());

					try {
						JSONObject json = new JSONObject(result);

						if (json.getInt("errorCode") == 0) {
							Toast.makeText(getApplicationContext(), R.string.message_contact_deleted, Toast.LENGTH_LONG).show();
							requests.status_contact = "Edit";
							finish();
						} else {
							Toast.makeText(getApplicationContext(), json.getString("message"), Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
					}
				}
			});
		} else {
			// In create mode the delete panel is hidden and the cursor starts in the user field.
			panelDelete.setVisibility(View.INVISIBLE); // Hide Button Delete
			form_contact_user.requestFocus(form_contact_user.length());
			
			form_contact_submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Log.d("Creating Contact", "Intro");
					// Both user and alias are required. If either is empty, the click acts like
					// cancel: it clears the status and closes without a request.
					if (form_contact_user.getText().toString().length() > 0 && form_contact_alia.getText().toString().length() > 0) {
						Log.d("Creating Contact", "Intro of Validation " + requests.id_client);
						httpHandler access = new httpHandler();
						String result = access.contact_create(requests.mHttp + "://" + requests.mIp + "/" + requests.mFolder + "/script_create_contact.php",
															requests.id_client, form_contact_user.getText().toString(), form_contact_alia.getText().toString());
				
						// This stays false on a non-zero errorCode and on any parse exception,
						// which is swallowed.
						Boolean created = false;
			
						try {
							JSONObject json = new JSONObject(result);
							if (json.getInt("errorCode") == 0) {
								created = true;
							}
						} catch (Exception e) {
						}
			
						if (created) {
							Toast.makeText(getApplicationContext(), R.string.message_contact_created, Toast.LENGTH_LONG).show();
	
							requests.status_contact = "Edit";
							finish();
						} else {
							// Every failure is reported with the user_not_exist text, whatever the
							// server replied, and both fields are cleared for a new try.
							Toast.makeText(getApplicationContext(), R.string.user_not_exist, Toast.LENGTH_LONG).show();
				
							form_contact_alia.setText("");
							form_contact_user.setText("");
					
							form_contact_user.requestFocus(form_contact_user.length());
						}
					} else {
						requests.status_contact = null;
						Log.d("ContactFormActivity", "Nothing changes");
						finish();
					}
				}
			});
		}
		
		
		Button btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancel sets the status to null; any value other than "Edit" makes the next
				// opening of this form take create mode.
				requests.status_contact = null;
				finish();
			}
		});
	}
}
