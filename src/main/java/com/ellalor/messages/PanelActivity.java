package com.ellalor.messages;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class PanelActivity extends Activity {
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.panel);		
		
		final TextView messages_num_view = (TextView)findViewById(R.id.messagecounter);
		new Thread(new Runnable() {
			public void run() {
				httpHandler access = new httpHandler();
				final Integer messages_num = access.getUnreadMessages( requests.mHttp+"://"+requests.mIp+"/" +requests.mFolder +"/script_check_messages.php", requests.id_client);
				runOnUiThread(new Runnable() {
					public void run() {
						if (messages_num <=0){
							messages_num_view.setVisibility(View.INVISIBLE);
						}else{
							messages_num_view.setText(messages_num.toString());
						}
					}
				});
			}
		}).start();
        
        
        TextView btnUrl = (TextView)findViewById(R.id.btnUrl);
        btnUrl.setClickable(true);
        btnUrl.setMovementMethod(LinkMovementMethod.getInstance());
        btnUrl.setText(Html.fromHtml(requests.myUrl));
		
		
		TextView btnContacts = (TextView)findViewById(R.id.btnContacts);
        btnContacts.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	//Contact List
        		Intent myIntent = new Intent(PanelActivity.this, ListContactsActivity.class);
	    		PanelActivity.this.startActivity(myIntent);
	    		Log.d("PanelActivity","Finish");
            }
          });
        TextView btnCreate = (TextView)findViewById(R.id.btnCreate);
        btnCreate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	//Create Messages
            	requests.status_contact = null;
        		Intent myIntent = new Intent(PanelActivity.this, CreateMessagesActivity.class);
	    		PanelActivity.this.startActivity(myIntent);
	    		Log.d("PanelActivity","Finish");
            }
          });
        TextView btnReceived = (TextView)findViewById(R.id.btnReceive);
        btnReceived.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	//Received Messages
            	requests.status_contact = null;
        		Intent myIntent = new Intent(PanelActivity.this, MessagesRActivity.class);
	    		PanelActivity.this.startActivity(myIntent);
	    		Log.d("PanelActivity","Finish");
            }
          });
        TextView btnLanguages = (TextView)findViewById(R.id.btnLanguages);
        btnLanguages.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	//Languages
            	requests.status_contact = null;
        		Intent myIntent = new Intent(PanelActivity.this, LanguagesActivity.class);
	    		PanelActivity.this.startActivity(myIntent);
            }
          });
        TextView btnLogout = (TextView)findViewById(R.id.btnLogout);
        btnLogout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	//Logout
            	SharedPreferences prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = prefs.edit();
                ed.remove("user");
                ed.remove("password");
                ed.apply();
                Intent myIntent = new Intent(PanelActivity.this, MessagesActivity.class);
	    		PanelActivity.this.startActivity(myIntent);
	    		PanelActivity.this.finish();            	
            }
          });
        TextView btnExit = (TextView)findViewById(R.id.btnExit);
        btnExit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	//Exit
            	requests.exit = true;
            	PanelActivity.this.finish();
            }
          });
        
        SharedPreferences prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
        if (prefs.getBoolean("alarm", false) == false){
	        SharedPreferences.Editor ed = prefs.edit();
	        ed.putBoolean("alarm", true);
	        ed.apply();
		    
		    AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
			Intent intent = new Intent(this, MessageNotificationReceiver.class);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0,intent, PendingIntent.FLAG_UPDATE_CURRENT);
			alarmManager.set( AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (60000), pendingIntent );
        }
    }
	
	public void onResume() {
	    super.onResume();
	  
		if (requests.status_contact == "Exit"){
			requests.status_contact = null;
			Log.d("testing","testing");
			Intent intent = getIntent();
			finish();
			startActivity(intent);
		}            
	}
}
