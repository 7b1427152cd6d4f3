/*
 * Shows one received message, taken by index from the lists that MessagesRActivity filled, and
 * deletes it on the server. requests.messages_id_virtual must be set and lie inside those lists
 * before this starts. The delete instead sends the server-side id in requests.messages_id.
 */
package com.ellalor.messages;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One received message: the one at requests.messages_id_virtual in the loaded list, deleted on
 * the server by requests.messages_id.
 */
public class MessageRActivity extends Activity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_read);

		TextView messageFrom = (TextView) findViewById(R.id.message_from);
		TextView messageText = (TextView) findViewById(R.id.message_text);
		// A null index fails on unboxing, and an index past the lists' end throws.
		messageFrom.setText(requests.from_name.get(requests.messages_id_virtual));
		messageText.setText(requests.from_content.get(requests.messages_id_virtual));

		Button btnDelete = (Button) findViewById(R.id.btn_delete_message);
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				httpHandler access = new httpHandler();
				try {
					JSONObject json = new JSONObject(access.message_delete(requests.mHttp + "://" + requests.mIp + "/" + requests.mFolder + "/script_delete_message.php", requests.messages_id));
					// Only a zero errorCode closes the screen. Otherwise the server's message is
					// shown and the screen stays open, for example when the message is already
					// gone.
					if (json.getInt("errorCode") == 0) {
						Toast.makeText(getApplicationContext(), R.string.message_deleted, Toast.LENGTH_LONG).show();
						finish();
					} else {
						Toast.makeText(getApplicationContext(), json.getString("message"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
				}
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
}
