/*
 * Composes a message to one recipient, either typed by name or filled from
 * requests.status_contact_alia when requests.status_contact is "Message". The magnifier image sets
 * the status to "Look" and opens ListContactsActivity on top of this screen. onResume repeats the
 * prefill, so a value written to requests while that screen was shown appears on return. Submit
 * posts the sender id, the recipient and the text to script_create_message.php and closes only on
 * errorCode 0.
 */
package com.ellalor.messages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import org.json.JSONObject;

public class CreateMessagesActivity extends Activity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.message_create);

		final EditText textUser = (EditText) findViewById(R.id.message_user);
		final EditText textContent = (EditText) findViewById(R.id.message_content);
		final Button messageSubmit = (Button) findViewById(R.id.message_submit);

		final Button messageCancel = (Button) findViewById(R.id.btn_cancel);
		
		ImageView btnLook = (ImageView) findViewById(R.id.btn_look_users);
    	
    	// With a prefilled recipient the cursor goes to the content field; otherwise it goes to
    	// the recipient field.
    	if (requests.status_contact == "Message") {
    		textUser.setText(requests.status_contact_alia);
    		textContent.requestFocus(textContent.length());
    	} else {
    		textUser.requestFocus(textUser.length());
    	} 
      
    	btnLook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// This activity is not finished here, so coming back to it passes through
				// onResume.
				requests.status_contact = "Look";
				
				Intent i = new Intent(CreateMessagesActivity.this, ListContactsActivity.class);
    			startActivity(i);
				
			}
		});
		
		messageSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Both fields are required. If either is empty, the click does nothing and shows
				// no message.
				if (textUser.getText().toString().length() > 0 && textContent.getText().toString().length() > 0) {
					Log.d("requests.id_client", requests.id_client.toString());
					
					httpHandler access = new httpHandler();
					
					String result = access.send_message(requests.mHttp + "://" + requests.mIp + "/" + requests.mFolder + "/script_create_message.php",
												requests.id_client, textUser.getText().toString(),
												textContent.getText().toString());

					try {
						JSONObject json = new JSONObject(result);
						if (json.getInt("errorCode") == 0) {
							Toast.makeText(getApplicationContext(), R.string.message_sended_correctly, Toast.LENGTH_LONG).show();
							// On any failure the activity stays open with the text kept, so the
							// user can resend.
							finish();
						} else {
							Toast.makeText(getApplicationContext(), json.getString("message"), Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		messageCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requests.status_contact = null;
				finish();
			}
		});
	}
	
	/**
	 * This also runs right after onCreate, so on first display the same prefill is applied twice
	 * with the same result.
	 */
	@Override
    public void onResume() {
        super.onResume();
    	final EditText textUser = (EditText) findViewById(R.id.message_user);
		final EditText textContent = (EditText) findViewById(R.id.message_content);
    	
    	if (requests.status_contact == "Message") {
    		textUser.setText(requests.status_contact_alia);
    		textContent.requestFocus(textContent.length());
    	} else {
    		textUser.requestFocus(textUser.length());
    	} 
    }
}
