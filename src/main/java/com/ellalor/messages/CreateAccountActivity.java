/*
 * Registers a new account. The user name and password are required and the email is optional. The
 * create button sends them to script_create_account.php together with the default locale's
 * language code and the telephony device id. A JSON reply with errorCode 0 closes the screen; any
 * other code shows the server message and clears only the password.
 */
package com.ellalor.messages;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateAccountActivity extends Activity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_create_account);

		final EditText text_user = (EditText) findViewById(R.id.form_create_user);
		final EditText text_email = (EditText) findViewById(R.id.form_create_email);
		final EditText text_password = (EditText) findViewById(R.id.form_create_password);
		
		// Put Cursor in User
		text_user.requestFocus(text_user.length());
		
		Button btnClose = (Button) findViewById(R.id.btn_cancel);
		
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closing clears all three fields first, including the typed password.
				text_user.setText("");
				text_email.setText("");
				text_password.setText("");
				
				finish();
			}
		});
		
		Button btnCreate = (Button) findViewById(R.id.btn_create_account);
		
		btnCreate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Email is not checked, so an empty email field is sent as an empty string.
				if (text_user.getText().toString().length() > 0 && text_password.getText().toString().length() > 0) {
					// Device id
					TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	
					try {
						httpHandler access = new httpHandler();						
						
						// Locale.getDefault().getLanguage() gives a lowercase code such as "fr".
						// The arguments go in the order URL, user, password, email, language,
						// device id.
						JSONObject json = new JSONObject(access.create_account(requests.mHttp + "://" + requests.mIp + "/" + requests.mFolder +
																"/script_create_account.php", text_user.getText().toString(),
																text_password.getText().toString(), text_email.getText().toString(),
																Locale.getDefault().getLanguage(), tManager.getDeviceId()));
						
						if (json.getInt("errorCode") == 0) {
							Toast.makeText(getApplicationContext(), R.string.created_account, Toast.LENGTH_LONG).show();
							Log.d("MessagesActivity", "Goo");
							
							finish();
						} else {
							
							 // User and email stay filled, so only the password has to be typed
							 // again.
							 text_password.setText("");
							   
						    Toast.makeText(getApplicationContext(), json.getString("message"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						// Only JSONException is handled here, for example a reply that is not
						// valid JSON.
						Toast.makeText(getApplicationContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), R.string.user_password_obligatory, Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
