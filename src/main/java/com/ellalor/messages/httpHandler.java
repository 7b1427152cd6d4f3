package com.ellalor.messages;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class httpHandler{
	
	public String mail(String posturl, String email){
		try{
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(posturl);
	
			List<NameValuePair> params = new ArrayList<NameValuePair>(1);
			params.add(new BasicNameValuePair("email", email));
			httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse resp = httpclient.execute(httppost);						
			HttpEntity ent = resp.getEntity();
			String text = EntityUtils.toString(ent);
			return (text);			
			
	    } catch (HttpResponseException e) {
	    	return ("error HttpResponseException "+e.getMessage());
		} catch (HttpHostConnectException e){
			return ("error HttpHostConnectException "+e.getMessage());
		} catch (Exception e) {   		
			return ("error Exception "+e.getMessage());
		}
	}
	
	public String message_delete(String posturl, Integer id){
		try{
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(posturl);
	
			List<NameValuePair> params = new ArrayList<NameValuePair>(1);
			params.add(new BasicNameValuePair("id", id.toString()));
			httppost.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse resp = httpclient.execute(httppost);						
			HttpEntity ent = resp.getEntity();
			String text = EntityUtils.toString(ent);
			return (text);			
			
	    } catch (HttpResponseException e) {
	    	return ("error HttpResponseException "+e.getMessage());
		} catch (HttpHostConnectException e){
			return ("error HttpHostConnectException "+e.getMessage());
		} catch (Exception e) {   		
			return ("error Exception "+e.getMessage());
		}
	}

	public String message_receives(String posturl, Integer id){
		try{
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(posturl);
	
			List<NameValuePair> params = new ArrayList<NameValuePair>(1);
			params.add(new BasicNameValuePair("id", id.toString()));
			httppost.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse resp = httpclient.execute(httppost);						
			HttpEntity ent = resp.getEntity();
			String text = EntityUtils.toString(ent);
			return (text);			
			
	    } catch (HttpResponseException e) {
	    	return ("error HttpResponseException "+e.getMessage());
		} catch (HttpHostConnectException e){
			return ("error HttpHostConnectException "+e.getMessage());
		} catch (Exception e) {   		
			return ("error Exception "+e.getMessage());
		}
	}
	
	public String get_contact_list(String posturl, Integer id){
		try{
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(posturl);
	
			List<NameValuePair> params = new ArrayList<NameValuePair>(1);
			params.add(new BasicNameValuePair("id", id.toString()));
			httppost.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse resp = httpclient.execute(httppost);						
			HttpEntity ent = resp.getEntity();
			String text = EntityUtils.toString(ent);
			return (text);			
			
	    } catch (HttpResponseException e) {
	    	return ("error HttpResponseException "+e.getMessage());
		} catch (HttpHostConnectException e){
			return ("error HttpHostConnectException "+e.getMessage());
		} catch (Exception e) {   		
			return ("error Exception "+e.getMessage());
		}
	}
	
	public Integer getUnreadMessages(String url, Integer userId){
		try {
	        HttpClient httpclient = new DefaultHttpClient();
	        HttpPost httppost = new HttpPost(url);
	
	        List<NameValuePair> params = new ArrayList<NameValuePair>(1);
	        params.add(new BasicNameValuePair("id", userId.toString()));
	        httppost.setEntity(new UrlEncodedFormEntity(params));
	
	        HttpResponse response = httpclient.execute(httppost);
	        HttpEntity entity = response.getEntity( );
	        String msg = EntityUtils.toString(entity);
	        JSONObject json = new JSONObject(msg);
	        JSONObject object = json.getJSONObject("data");
	        return object.getInt("messages");

	    } catch (Exception e) {
	        return 0;
	    }
	}

	public String contact_edit(String posturl, Integer id, String alia, String old){
		try{
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(posturl);
	
			List<NameValuePair> params = new ArrayList<NameValuePair>(1);
			params.add(new BasicNameValuePair("id", id.toString()));
			params.add(new BasicNameValuePair("alia", alia));
			params.add(new BasicNameValuePair("old", old));
			httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse resp = httpclient.execute(httppost);						
			HttpEntity ent = resp.getEntity();
			String text = EntityUtils.toString(ent);
			return (text);			
			
	    } catch (HttpResponseException e) {
	    	return ("error HttpResponseException "+e.getMessage());
		} catch (HttpHostConnectException e){
			return ("error HttpHostConnectException "+e.getMessage());
		} catch (Exception e) {   		
			return ("error Exception "+e.getMessage());
		}
	}
	
	public String contact_create(String posturl, Integer id, String user, String alia){
		try{
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(posturl);
	
			List<NameValuePair> params = new ArrayList<NameValuePair>(1);
			params.add(new BasicNameValuePair("id", id.toString()));
			params.add(new BasicNameValuePair("user", user));
			params.add(new BasicNameValuePair("alia", alia));
			httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse resp = httpclient.execute(httppost);						
			HttpEntity ent = resp.getEntity();
			String text = EntityUtils.toString(ent);
			return (text);			
			
	    } catch (HttpResponseException e) {
	    	return ("error HttpResponseException "+e.getMessage());
		} catch (HttpHostConnectException e){
			return ("error HttpHostConnectException "+e.getMessage());
		} catch (Exception e) {   		
			return ("error Exception "+e.getMessage());
		}
	}
	
	public String contact_delete(String posturl, Integer id, String alia){
		try{
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(posturl);
	
			List<NameValuePair> params = new ArrayList<NameValuePair>(1);
			params.add(new BasicNameValuePair("id", id.toString()));
			params.add(new BasicNameValuePair("alia", alia.toString()));
			httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse resp = httpclient.execute(httppost);						
			HttpEntity ent = resp.getEntity();
			String text = EntityUtils.toString(ent);
			return (text);			
			
	    } catch (HttpResponseException e) {
	    	return ("error HttpResponseException "+e.getMessage());
		} catch (HttpHostConnectException e){
			return ("error HttpHostConnectException "+e.getMessage());
		} catch (Exception e) {   		
			return ("error Exception "+e.getMessage());
		}
	}
	
	public String send_message(String posturl, Integer id, String alia, String content){
		try{
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(posturl);
	
			List<NameValuePair> params = new ArrayList<NameValuePair>(1);
			params.add(new BasicNameValuePair("id", id.toString()));
			params.add(new BasicNameValuePair("alia", alia));
			params.add(new BasicNameValuePair("content", content));
			httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse resp = httpclient.execute(httppost);						
			HttpEntity ent = resp.getEntity();
			String text = EntityUtils.toString(ent);
			return (text);			
			
	    } catch (HttpResponseException e) {
	    	return ("error HttpResponseException "+e.getMessage());
		} catch (HttpHostConnectException e){
			return ("error HttpHostConnectException "+e.getMessage());
		} catch (Exception e) {   		
			return ("error Exception "+e.getMessage());
		}
	}
	
	//login
	public String post(String posturl, String user, String password){
		try{
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(posturl);
	
			List<NameValuePair> params = new ArrayList<NameValuePair>(1);
			params.add(new BasicNameValuePair("user", user));
			params.add(new BasicNameValuePair("password", password));
			httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse resp = httpclient.execute(httppost);						
			HttpEntity ent = resp.getEntity();
			String text = EntityUtils.toString(ent);
			return (text);			
			
	    } catch (HttpResponseException e) {
	    	return ("error HttpResponseException "+e.getMessage());
		} catch (HttpHostConnectException e){
			return ("error HttpHostConnectException "+e.getMessage());
		} catch (Exception e) {   		
			return ("error Exception "+e.getMessage());
		}
	}
	
	public String create_account(String posturl, String user, String password, String email, String language, String imei){
		try{
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(posturl);
	
			List<NameValuePair> params = new ArrayList<NameValuePair>(1);
			params.add(new BasicNameValuePair("user", user));
			params.add(new BasicNameValuePair("password", password));
			params.add(new BasicNameValuePair("email", email));
			params.add(new BasicNameValuePair("language", language));
			params.add(new BasicNameValuePair("imei", imei));
			httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse resp = httpclient.execute(httppost);						
			HttpEntity ent = resp.getEntity();
			String text = EntityUtils.toString(ent);
			return (text);			
			
	    } catch (HttpResponseException e) {
	    	return ("error HttpResponseException "+e.getMessage());
		} catch (HttpHostConnectException e){
			return ("error HttpHostConnectException "+e.getMessage());
		} catch (Exception e) {   		
			return ("error Exception "+e.getMessage());
		}
	}
	
	public String rutine(String posturl, Integer id){
		try{
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(posturl);
	
			List<NameValuePair> params = new ArrayList<NameValuePair>(1);
			params.add(new BasicNameValuePair("id", id.toString()));
			httppost.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse resp = httpclient.execute(httppost);						
			HttpEntity ent = resp.getEntity();
			String text = EntityUtils.toString(ent);
			return (text);			
			
	    } catch (HttpResponseException e) {
	    	return ("error HttpResponseException "+e.getMessage());
		} catch (HttpHostConnectException e){
			return ("error HttpHostConnectException "+e.getMessage());
		} catch (Exception e) {   		
			return ("error Exception "+e.getMessage());
		}
	}
	
	//languages
	public String save_language(String posturl, Integer id, String language, String imei){
		try{
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(posturl);
	
			List<NameValuePair> params = new ArrayList<NameValuePair>(1);
			params.add(new BasicNameValuePair("id", id.toString()));
			params.add(new BasicNameValuePair("language", language));
			params.add(new BasicNameValuePair("imei", imei));
			httppost.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse resp = httpclient.execute(httppost);						
			HttpEntity ent = resp.getEntity();
			String text = EntityUtils.toString(ent);
			return (text);			
			
	    } catch (HttpResponseException e) {
	    	return ("error HttpResponseException "+e.getMessage());
		} catch (HttpHostConnectException e){
			return ("error HttpHostConnectException "+e.getMessage());
		} catch (Exception e) {   		
			return ("error Exception "+e.getMessage());
		}
	}
	
	public String get_language(String posturl, String imei){
		try{
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(posturl);
	
			List<NameValuePair> params = new ArrayList<NameValuePair>(1);
			params.add(new BasicNameValuePair("imei", imei));
			httppost.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse resp = httpclient.execute(httppost);						
			HttpEntity ent = resp.getEntity();
			String text = EntityUtils.toString(ent);
			return (text);			
			
	    } catch (HttpResponseException e) {
	    	return ("error HttpResponseException "+e.getMessage());
		} catch (HttpHostConnectException e){
			return ("error HttpHostConnectException "+e.getMessage());
		} catch (Exception e) {   		
			return ("error Exception "+e.getMessage());
		}
	}
}
