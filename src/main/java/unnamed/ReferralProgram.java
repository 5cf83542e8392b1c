/*
 * Sends referral tracking data for the device to the rewards server and reports whether the server
 * accepted it. storeTrackingInfo builds a form from its IMEI and utm_source arguments, the email
 * and auth code kept in MyApplication.mAppPrefs and the device country, then posts it
 * synchronously, blocking the calling thread until the reply has been read. readStream turns the
 * reply body into one string, and the method returns true only when the JSON reply's trimmed
 * "status" equals "1".
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import mobi.caldarel.MyApplication;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Implements the operations on the referral program
 */
public class ReferralProgram {
	
	public boolean storeTrackingInfo(String _deviceID, String _imeiNumber, String _utm_source,String _utm_medium,String _utm_term,String _utm_content,String _utm_campaign){
		
		boolean serverResponse = false;
		
		try {
			String requestUrl = "https://server.rewards.example/referredby.php";
			
			HttpPost httpPost = new HttpPost(requestUrl);
			ArrayList<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
			BasicNameValuePair imeiNumber = new BasicNameValuePair("imei", _imeiNumber);
			// The utm_source argument travels under the "promo_code" key; the other utm arguments
			// and the device id are not put in the form.
			BasicNameValuePair promo_code = new BasicNameValuePair("promo_code", _utm_source);
			// Email and auth code are read from preferences that UserRequests.saveUserFromJson
			// fills after a successful login, so before that both go out as empty strings.
			BasicNameValuePair email = new BasicNameValuePair("email", MyApplication.mAppPrefs.getString("email", ""));
			BasicNameValuePair country = new BasicNameValuePair("country", DeviceUtils2.getCountryCode(MyApplication.getAppContext()));
			BasicNameValuePair auth_code = new BasicNameValuePair("auth_code", MyApplication.mAppPrefs.getString("auth", ""));
			
			// The order of the adds fixes the field order in the encoded body: imei, promo_code,
			// country, auth_code, email.
			keyValuePairs.add(imeiNumber);
			keyValuePairs.add(promo_code);
			keyValuePairs.add(country);
			keyValuePairs.add(auth_code);
			keyValuePairs.add(email);

			httpPost.setEntity(new UrlEncodedFormEntity(keyValuePairs));

			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity httpEntity = response.getEntity();
			// A reply with no body skips parsing, so the method returns false.
			if (httpEntity != null) {
				InputStream instream = httpEntity.getContent();
				String result = readStream(instream);
				JSONObject jsonObj = new JSONObject(result);
				// getString throws when "status" or "msg" is missing, so a reply without "msg"
				// counts as a failure even though msg does not decide the result.
				String status = jsonObj.getString("status");
				String msg = jsonObj.getString("msg");
				status = status.trim();
				msg = msg.trim();
				
				// For example, {"status":" 1 ","msg":"ok"} trims to "1" and returns true; "0", "2"
				// or "ok" return false.
				if(status.equalsIgnoreCase("1")){
					serverResponse = true;
				}
				else{
					serverResponse = false;
				}
				
			}
			
		} catch (Exception e) {
			// Network, encoding and JSON errors all end here and give false, so callers cannot
			// tell a rejection from a failed call.
			Logger3.log("ReferralProgramImpl", "storeTrackingInfo", e.getMessage());
			serverResponse = false;
		}
		
		return serverResponse;
	}
	
	/**
	 * Joins the body's lines with no separators, so any line breaks in the reply are dropped; the
	 * stream is closed in finally on both the success and the error path.
	 */
	private String readStream(InputStream instream){
	    StringBuilder sb = null;
		try {
			sb = new StringBuilder();
			BufferedReader r = new BufferedReader(new InputStreamReader(instream));
		    for (String line = r.readLine(); line != null; line =r.readLine()){
		    	sb.append(line);
		    }
		} catch (IOException e) {
			System.out.println( e.getMessage());
				
		} finally {
			try {
				instream.close();
			} catch (IOException e) {
				System.out.println( e.getMessage());
			}
		}
	    
	    return sb.toString();
	}
}
