/*
 * Runs each time its alarm fires and asks the server how many new messages requests.id_client has.
 * When that count is above zero it posts a notification that opens MessagesActivity. It then arms
 * a single one-shot alarm for one minute later, so the checks keep going for as long as each run
 * reaches its end.
 */
package com.ellalor.messages;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started by the alarm that PanelActivity arms: tells of messages that arrived since the last
 * check, then arms the same alarm again a minute later.
 */
public class MessageNotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		httpHandler access = new httpHandler();
		try {
			JSONObject json = new JSONObject(access.rutine(requests.mHttp + "://" + requests.mIp + "/" + requests.mFolder + "/script_rutine.php", requests.id_client));
			int messages = json.getJSONObject("data").getInt("messages");
			if (messages > 0) {
				PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, MessagesActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
				Notification notification = new Notification.Builder(context)
						.setSmallIcon(R.drawable.open_message)
						.setContentTitle(context.getString(R.string.app_name))
						.setContentText(context.getString(R.string.new_messages, messages))
						.setContentIntent(open)
						.setAutoCancel(true)
						.build();
				NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// The fixed id 0 makes each new notification replace the one before instead of
				// stacking.
				manager.notify(0, notification);
			}
		} catch (JSONException e) {
			// No answer this time: try again at the next alarm.
		}

		// Reached after a count, a zero count or an unreadable answer alike. The same request code
		// with FLAG_UPDATE_CURRENT reuses one PendingIntent, so only one alarm stays pending.
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, new Intent(context, MessageNotificationReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
		// 60000 ms is one minute from now in wall-clock time, and the alarm wakes the device.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (60000), pendingIntent);
	}
}
