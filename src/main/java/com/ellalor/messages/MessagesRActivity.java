/*
 * Lists the client's received messages and rebuilds them on every resume. onResume empties four
 * parallel lists in requests, refills them from the server, and lets process.loadMessages build
 * the rows. A tap on a row then opens MessageRActivity.
 */
package com.ellalor.messages;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Received messages, reloaded each time the list comes to the front. process.loadMessages builds
 * the rows; a tap opens MessageRActivity.
 */
public class MessagesRActivity extends Activity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messages_received);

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
		// Cleared together and filled in one loop, so the same index in every list refers to the
		// same message. Without the clearing, each return would append duplicates.
		requests.from_id_message.clear();
		requests.from_id_user.clear();
		requests.from_content.clear();
		requests.from_name.clear();

		httpHandler access = new httpHandler();
		try {
			JSONObject json = new JSONObject(access.message_receives(requests.mHttp + "://" + requests.mIp + "/" + requests.mFolder + "/script_messages.php", requests.id_client));
			// A nonzero errorCode shows the server's message and leaves the lists empty. A JSON
			// error partway through the loop can leave them partly filled.
			if (json.getInt("errorCode") == 0) {
				JSONArray data = json.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject message = data.getJSONObject(i);
					requests.from_id_message.add(message.getInt("id"));
					requests.from_id_user.add(message.getInt("id_user"));
					requests.from_content.add(message.getString("content"));
					requests.from_name.add(message.getString("name"));
				}
			} else {
				Toast.makeText(getApplicationContext(), json.getString("message"), Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			Toast.makeText(getApplicationContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		}
		// Called after success and failure alike, so the rows always match the current lists.
		process.loadMessages(this);
	}
}
