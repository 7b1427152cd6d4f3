/*
 * Lets the user pick one of eight interface languages. Tapping a language entry sets
 * requests.status_contact to "Exit" and sends the language code, client id and telephony device id
 * to script_language.php. It then puts a Locale into the shared Configuration, applies it to the
 * resources and closes the screen. The server reply is not read, so the locale changes even if
 * saving fails. The eight handlers differ only in the code and the Locale they build.
 */
package com.ellalor.messages;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

public class LanguagesActivity extends Activity {
	/**
	 * This is static, so one Configuration object is shared by all instances; onCreate replaces it
	 * each time the screen opens.
	 */
	private static Configuration config = null;
	/**
	 * This holds only the most recent choice; each handler overwrites it before copying it into
	 * config.locale.
	 */
	private Locale languageSelect;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.languages);
        
        // This is a new Configuration with default values; the handlers set only its locale field
        // before applying it.
        config = new Configuration();
        
        TextView lang_english = (TextView) findViewById(R.id.lang_english);
        
        lang_english.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The status is set first, before the network call, so it is "Exit" even if that
				// call throws.
				requests.status_contact = "Exit";
				TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				
				httpHandler access = new httpHandler();
				// This sends "en" as the stored language code, the same language used for the
				// Locale built next.
				access.save_language(requests.mHttp + "://" + requests.mIp + "/" + requests.mFolder + "/script_language.php", requests.id_client, "en", tManager.getDeviceId());
				
				// The language is "en" and the country is "EN"; strings looked up after this come
				// from the resources for this locale.
				languageSelect = new Locale("en", "EN");
				config.locale = languageSelect;
				
				// The activity's resources get the new config with null display metrics, then the
				// base context's resources get it with their own metrics. Views already on screen
				// are not redrawn, and this screen finishes right after.
				getResources().updateConfiguration(config, null);
	        	
	        	getBaseContext().getResources().updateConfiguration(config, 
                        getBaseContext().getResources().getDisplayMetrics());
	        	
	        	finish();
			}
		});
        
        TextView lang_spanish = (TextView) findViewById(R.id.lang_espanol);
        
        lang_spanish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requests.status_contact = "Exit";
				TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				
				httpHandler access = new httpHandler();
				access.save_language(requests.mHttp + "://" + requests.mIp + "/" + requests.mFolder + "/script_language.php", requests.id_client, "es", tManager.getDeviceId());
				
				// The lang_espanol entry follows the same steps as English, with code "es" and
				// Locale("es", "ES").
				languageSelect = new Locale("es", "ES");
		        config.locale = languageSelect; //set your choice
		            
		        getResources().updateConfiguration(config, null);
	        	
		        getBaseContext().getResources().updateConfiguration(config, 
                        getBaseContext().getResources().getDisplayMetrics());
		        
		        finish();
			}
		});
        
        TextView lang_chino = (TextView) findViewById(R.id.lang_chino);
        
        lang_chino.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requests.status_contact = "Exit";
				TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				
				httpHandler access = new httpHandler();
				access.save_language(requests.mHttp + "://" + requests.mIp + "/" + requests.mFolder + "/script_language.php", requests.id_client, "zh", tManager.getDeviceId());
				
				// The lang_chino entry sends "zh" and builds Locale("zh", "ZH") with the same
				// steps.
				languageSelect = new Locale("zh", "ZH");
		        config.locale = languageSelect; //set your choice
		            
		        getResources().updateConfiguration(config, null);
	        	
		        getBaseContext().getResources().updateConfiguration(config, 
                        getBaseContext().getResources().getDisplayMetrics());
		        
		        finish();
			}
		});
        
        TextView lang_german = (TextView) findViewById(R.id.lang_german);
        
        lang_german.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requests.status_contact = "Exit";
				TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				
				httpHandler access = new httpHandler();
				access.save_language(requests.mHttp + "://" + requests.mIp + "/" + requests.mFolder + "/script_language.php", requests.id_client, "de", tManager.getDeviceId());
				
				// The lang_german entry sends "de" and builds Locale("de", "DE").
				languageSelect = new Locale("de", "DE");
		        config.locale = languageSelect; //set your choice
		            
		        getResources().updateConfiguration(config, null);
	        	
		        getBaseContext().getResources().updateConfiguration(config, 
                        getBaseContext().getResources().getDisplayMetrics());
		        
		        finish();
			}
		});
        
        TextView lang_french = (TextView) findViewById(R.id.lang_french);
        
        lang_french.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requests.status_contact = "Exit";
				TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				
				httpHandler access = new httpHandler();
				access.save_language(requests.mHttp + "://" + requests.mIp + "/" + requests.mFolder + "/script_language.php", requests.id_client, "fr", tManager.getDeviceId());
				
				// The lang_french entry sends "fr" and builds Locale("fr", "FR").
				languageSelect = new Locale("fr", "FR");
		        config.locale = languageSelect; //set your choice
		            
		        getResources().updateConfiguration(config, null);
	        	
		        getBaseContext().getResources().updateConfiguration(config, 
                        getBaseContext().getResources().getDisplayMetrics());
		        
		        finish();
			}
		});
        
        TextView lang_russian = (TextView) findViewById(R.id.lang_russian);
        
        lang_russian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requests.status_contact = "Exit";
				TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				
				httpHandler access = new httpHandler();
				access.save_language(requests.mHttp + "://" + requests.mIp + "/" + requests.mFolder + "/script_language.php", requests.id_client, "ru", tManager.getDeviceId());
				
				// The lang_russian entry sends "ru" and builds Locale("ru", "RU").
				languageSelect = new Locale("ru", "RU");
		        config.locale = languageSelect; //set your choice
		            
		        getResources().updateConfiguration(config, null);
	        	
		        getBaseContext().getResources().updateConfiguration(config, 
                        getBaseContext().getResources().getDisplayMetrics());
		        
		        finish();
			}
		});
        
        TextView lang_portuguese = (TextView) findViewById(R.id.lang_portuguese);
        
        lang_portuguese.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requests.status_contact = "Exit";
				TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				
				httpHandler access = new httpHandler();
				access.save_language(requests.mHttp + "://" + requests.mIp + "/" + requests.mFolder + "/script_language.php", requests.id_client, "pt", tManager.getDeviceId());
				
				// The lang_portuguese entry sends "pt" and builds Locale("pt", "PT").
				languageSelect = new Locale("pt", "PT");
		        config.locale = languageSelect; //set your choice
		            
		        getResources().updateConfiguration(config, null);
	        	
		        getBaseContext().getResources().updateConfiguration(config, 
                        getBaseContext().getResources().getDisplayMetrics());
		        
		        finish();
			}
		});
        
        TextView lang_italy = (TextView) findViewById(R.id.lang_italiano);
        
        lang_italy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requests.status_contact = "Exit";
				TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				
				httpHandler access = new httpHandler();
				access.save_language(requests.mHttp + "://" + requests.mIp + "/" + requests.mFolder + "/script_language.php", requests.id_client, "it", tManager.getDeviceId());
				
				// The lang_italiano entry sends "it" and builds Locale("it", "IT").
				languageSelect = new Locale("it", "IT");
		        config.locale = languageSelect; //set your choice
		            
		        getResources().updateConfiguration(config, null);
	        	
		        getBaseContext().getResources().updateConfiguration(config, 
                        getBaseContext().getResources().getDisplayMetrics());
		        
		        finish();
			}
		});
        
        Button btnCancel = (Button) findViewById(R.id.btn_cancel);
          
        btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancel closes without touching requests.status_contact or the locale, so the
				// earlier status and language stay in place.
				finish();
			}
		});
    }
}
