/*
 * Login screen shown at launch. Before inflating its views, it asks the server for the language
 * saved under this device's id and switches the resource configuration to it. A login from the
 * form, or from credentials saved in the "settings" preferences, stores the client id and url in
 * requests, saves the credentials and opens PanelActivity. It also opens account creation, sends a
 * password reminder by email, and finishes itself when it resumes with requests.exit set.
 */
package com.ellalor.messages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen and launcher. Saved user and password log in by themselves; the language last
 * chosen on this device is applied before the views are built.
 */
public class MessagesActivity extends Activity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset on every creation, so a new launch is not closed by an exit flag left from an
		// earlier session.
		requests.exit = false;

		TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		httpHandler access = new httpHandler();
		try {
			JSONObject json = new JSONObject(access.get_language(requests.mHttp + "://" + requests.mIp + "/" + requests.mFolder + "/script_get_language.php", tManager.getDeviceId()));
			if (json.getInt("errorCode") == 0) {
				// For example, "de" becomes Locale("de", "DE"): the country is the language code
				// in upper case.
				String language = json.getJSONObject("data").getString("language");
				Configuration config = new Configuration();
				config.locale = new Locale(language, language.toUpperCase());
				// Both the activity's resources and the base context's resources get the locale.
				// Any failure or nonzero errorCode keeps the device's language.
				getResources().updateConfiguration(config, null);
				getBaseContext().getResources().updateConfiguration(config,
						getBaseContext().getResources().getDisplayMetrics());
			}
		} catch (JSONException e) {
			// No saved language: the device's stays.
		}

		// Inflated only after the locale change, so its strings come out in the chosen language.
		setContentView(R.layout.main);

		final EditText text_user = (EditText) findViewById(R.id.form_login_user);
		final EditText text_password = (EditText) findViewById(R.id.form_login_password);
		final EditText text_email = (EditText) findViewById(R.id.form_login_email);

		Button btnLogin = (Button) findViewById(R.id.btn_login);
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both fields must be non-empty. Otherwise a toast appears and no request is sent.
				if (text_user.getText().toString().length() > 0 && text_password.getText().toString().length() > 0) {
					login(text_user.getText().toString(), text_password.getText().toString());
				} else {
					Toast.makeText(getApplicationContext(), R.string.user_password_obligatory, Toast.LENGTH_LONG).show();
				}
			}
		});

		Button btnNewAccount = (Button) findViewById(R.id.btn_new_account);
		btnNewAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(MessagesActivity.this, CreateAccountActivity.class));
			}
		});

		Button btnRemember = (Button) findViewById(R.id.btn_remember_password);
		btnRemember.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (text_email.getText().toString().length() > 0) {
					httpHandler access = new httpHandler();
					try {
						JSONObject json = new JSONObject(access.mail(requests.mHttp + "://" + requests.mIp + "/" + requests.mFolder + "/script_mail.php", text_email.getText().toString()));
						if (json.getInt("errorCode") == 0) {
							Toast.makeText(getApplicationContext(), R.string.password_sent, Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(getApplicationContext(), json.getString("message"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						Toast.makeText(getApplicationContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), R.string.email_obligatory, Toast.LENGTH_LONG).show();
				}
			}
		});

		// Both values must be present. If they are, the launcher logs in at once without a tap,
		// which is how a returning user reaches the panel directly.
		SharedPreferences prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
		String user = prefs.getString("user", null);
		String password = prefs.getString("password", null);
		if (user != null && password != null) {
			login(user, password);
		}
	}

	/** The panel's exit sets requests.exit; coming back to the front then closes the app. */
	@Override
	public void onResume() {
		super.onResume();
		if (requests.exit) {
			finish();
		}
	}

	/**
	 * On errorCode 0 the id and url go into requests first, and the pair is saved only after that.
	 * A wrong password therefore never overwrites stored credentials. Failures show the server's
	 * message or the parse error and leave requests.id_client as it was.
	 */
	private void login(String user, String password) {
		httpHandler access = new httpHandler();
		try {
			JSONObject json = new JSONObject(access.post(requests.mHttp + "://" + requests.mIp + "/" + requests.mFolder + "/script_login.php", user, password));
			if (json.getInt("errorCode") == 0) {
				JSONObject data = json.getJSONObject("data");
				requests.id_client = data.getInt("id");
				requests.myUrl = data.getString("url");

				SharedPreferences.Editor ed = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
				ed.putString("user", user);
				ed.putString("password", password);
				// apply writes to disk in the background, but later reads in this process see the
				// new values at once.
				ed.apply();

				startActivity(new Intent(MessagesActivity.this, PanelActivity.class));
			} else {
				Toast.makeText(getApplicationContext(), json.getString("message"), Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			Toast.makeText(getApplicationContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
