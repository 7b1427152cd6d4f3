package com.ellalor.messages;

import java.util.ArrayList;
import java.util.List;

public class requests {
	public static String mIp = "messages.example";
	public static String mFolder = "app_android";
	public static String mHttp = "https";
	public static boolean exit = false;
	
	public static Integer id_client = null;

	//Contact List
	public static List<Integer> contact_list_id = new ArrayList<Integer>();
	public static List<String> contact_list_name = new ArrayList<String>();
	public static List<String> contact_list_alia = new ArrayList<String>();
	
	//Status Contact List
	public static String status_contact = null;
	//Id Contact
	public static Integer status_contact_id = null;
	
	//ID
	public static Integer status_contact_pendient_id = null;
	
	//Just Name
	public static String status_contact_name = null;
	//Just Alias
	public static String status_contact_alia = null;
	
	//From list
	public static List<Integer> from_id_message = new ArrayList<Integer>();
	public static List<Integer> from_id_user = new ArrayList<Integer>();
	public static List<String> from_content = new ArrayList<String>();
	public static List<String> from_name = new ArrayList<String>();
	
	public static Integer messages_id = null;
	
	//Virtual ID 
	public static Integer messages_id_virtual = null;
	
	public static String myUrl = null;
	
}
