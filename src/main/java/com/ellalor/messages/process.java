package com.ellalor.messages;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class process {
	private static Integer counter = 0;
		
	public static void loadMessages(final Activity myAct) {
		LinearLayout messagesAdd = (LinearLayout) myAct.findViewById(R.id.addMessages);
		messagesAdd.removeAllViews();
		for(final Integer valueId : requests.from_id_message) {
			System.out.println(valueId);
			
			LinearLayout pendientLayout = new LinearLayout(myAct);
			pendientLayout.setLayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			pendientLayout.setOrientation(LinearLayout.HORIZONTAL);
			pendientLayout.setPadding(0, 0, 0, 12);
			pendientLayout.setId(counter);
			pendientLayout.setNextFocusDownId(valueId);
			
			ImageView mImage = new ImageView(myAct);
			Drawable mDrawable = myAct.getResources().getDrawable(R.drawable.open_message);
			mImage.setImageDrawable(mDrawable);
			mImage.setLayoutParams(new ViewGroup.LayoutParams(30, 30));
			
			TextView nameLbl = new TextView(myAct);
			nameLbl.setTextSize(18);
			nameLbl.setPadding(10, 0, 0, 0);
			
			nameLbl.setText(requests.from_name.get(counter));
			nameLbl.setId(valueId);
			nameLbl.setTextColor(myAct.getResources().getColor(R.color.black));
			
			pendientLayout.addView(mImage);
			pendientLayout.addView(nameLbl);
			
			messagesAdd.addView(pendientLayout);
			pendientLayout.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {
			    	Log.d("the message is", requests.from_content.get(v.getId()) );
			    	//load content of this message
			    	requests.messages_id_virtual = v.getId();
			    	requests.messages_id = v.getNextFocusDownId();
			    	
			    	Intent mIntent = new Intent(myAct, MessageRActivity.class);
		    		myAct.startActivity(mIntent);
			    }
			});
			counter++;
		}
		counter = 0;
	}
	
	
	public static void loadContacts(final Activity myAct) {
		LinearLayout contactAdd = (LinearLayout) myAct.findViewById(R.id.addContacts);
		contactAdd.removeAllViews();
		for(final Integer valueId : requests.contact_list_id) {
			System.out.println(valueId);
			
			LinearLayout pendientLayout = new LinearLayout(myAct);
			pendientLayout.setLayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			pendientLayout.setOrientation(LinearLayout.HORIZONTAL);
			pendientLayout.setPadding(0, 0, 0, 12);
			pendientLayout.setId(counter);
			
			ImageView mImage = new ImageView(myAct);
			Drawable mDrawable = myAct.getResources().getDrawable(R.drawable.createmessage);
			mImage.setImageDrawable(mDrawable);
			mImage.setLayoutParams(new ViewGroup.LayoutParams(30, 30));
			
			TextView nameLbl = new TextView(myAct);
			nameLbl.setTextSize(18);
			nameLbl.setPadding(10, 0, 0, 0);
			
			nameLbl.setText(requests.contact_list_alia.get(counter));
			nameLbl.setId(valueId);
			nameLbl.setTextColor(myAct.getResources().getColor(R.color.black));
			
			pendientLayout.addView(mImage);
			pendientLayout.addView(nameLbl);
			
			
			
			contactAdd.addView(pendientLayout);
			pendientLayout.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {
			    	Log.d("click click", "Send Message to "+valueId.toString());
			    	requests.status_contact_id = valueId;
			    	requests.status_contact_pendient_id = v.getId();
			    	requests.status_contact_name = requests.contact_list_name.get(requests.status_contact_pendient_id);
			    	requests.status_contact_alia = requests.contact_list_alia.get(requests.status_contact_pendient_id);
			    	Log.d("click click", "Send Message ALIA "+requests.status_contact_alia);
			    	Log.d("Click", "Edit Contact of "+valueId.toString()+" "+requests.status_contact_pendient_id );
			    	if (requests.status_contact == "Look"){
			    		requests.status_contact = "Message";
			    		myAct.finish();
			    	}else{
				    	requests.status_contact = "Message";
				    	Intent mIntent = new Intent(myAct, CreateMessagesActivity.class);
			    		myAct.startActivity(mIntent);
			    	}
			    }
			});
			pendientLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					requests.status_contact = "Edit";
					requests.status_contact_id = valueId;
			    	requests.status_contact_pendient_id = v.getId();
			    	requests.status_contact_name = requests.contact_list_name.get(requests.status_contact_pendient_id);
			    	requests.status_contact_alia = requests.contact_list_alia.get(requests.status_contact_pendient_id);
					Log.d("Long Click", "Edit Contact of "+valueId.toString()+" "+requests.status_contact_pendient_id );
					Intent mIntent = new Intent(myAct, ContactFormActivity.class);
					myAct.startActivity(mIntent);
			    	return true;
				}     
			});
			counter++;
		}
		counter = 0;
	}
}
