/*
 * Client for the rewards server's user endpoints, sharing its state through
 * MyApplication.mAppPrefs. createOrLoginUser posts account and device data synchronously, turns
 * the JSON reply into a map and, when the server reports success, copies the returned user into
 * preferences with saveUserFromJson. The report methods and setToggle form-encode the stored
 * email, the IMEI and their arguments into a query string, then queue a Volley GET through
 * RequestManager and return at once, ignoring both the reply and any error. The email and auth
 * code saved at login are what these calls and ReferralProgram send later, so they carry an empty
 * email until a login has succeeded.
 */
package unnamed;

import android.util.Log;

import com.mopub.volley.Request;
import com.mopub.volley.Response;
import com.mopub.volley.VolleyError;
import com.mopub.volley.toolbox.JsonObjectRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import mobi.caldarel.MyApplication;
import mobi.caldarel.models.User;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class UserRequests {

	private static String loginUrl = "https://server.rewards.example/loginregisterupdate.php";
	private static String reportAdViewedUrl = "https://server.rewards.example/reportadviewed.php";
	private static String reportAdClickedUrl = "https://server.rewards.example/reportadclicked.php";
	private static String togglerUrl = "https://server.rewards.example/toggler.php";
	private static String reportUnlockUrl = "https://server.rewards.example/reportunlock.php";
	private static String reportFeedViewUrl = "https://server.rewards.example/reportfeedview.php";
	
	private static String earningsUrl = "https://server.rewards.example/index.php?r=admeUseraccount/getearnings";
	private static String updateUserDetailsUrl = "https://server.rewards.example/index.php?r=admeUser/updateUserDetails";
	private static String updatePaypalUrl = "https://server.rewards.example/index.php?r=admeUser/updatepaypal";
	private static String cashoutUrl = "https://server.rewards.example/index.php?r=admeUseraccount/cashout";
	private static String referralStatusUrl = "https://server.rewards.example/index.php?r=admeUseraccount/getReferralStatus";
	private static String submitReferralCodeUrl = "https://server.rewards.example/index.php?r=admeReferralProgram/submitCode";
	private static String admeModeUrl = "https://server.rewards.example/index.php?r=admeUser/admemode";

	/**
	 * Returns a map of strings under "success", "msg" and "isnew", or null when the reply has no
	 * body; if an exception is caught after the map exists, its entries are rewritten to success
	 * "0", status "-1", a "Server Error : " message and a null "user".
	 */
	public HashMap<String, Object> createOrLoginUser(User _requestedUser) throws Exception {
		HashMap<String, Object> serverResponse = null;
		try {
			Logger3.log("UserImpl", "loginRegisterUser", "If account exists, log in, otherwise make a new one on the server");
			String requestUrl = loginUrl;
			HttpPost httpPost = new HttpPost(requestUrl);
			ArrayList<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
			BasicNameValuePair imei = new BasicNameValuePair("imei",_requestedUser.mIMEI);
			BasicNameValuePair email = new BasicNameValuePair("email", _requestedUser.mEmail);
			BasicNameValuePair country = new BasicNameValuePair("country", _requestedUser.mCountry);
			BasicNameValuePair deviceid = new BasicNameValuePair("deviceid", _requestedUser.mDeviceId);
			BasicNameValuePair referredby = new BasicNameValuePair("referredby", _requestedUser.mReferredBy);
			BasicNameValuePair phonemake = new BasicNameValuePair("phonemake", DeviceUtils2.getDeviceManufacturer());
			BasicNameValuePair phonemodel = new BasicNameValuePair("phonemodel", DeviceUtils2.getDeviceModel());
			BasicNameValuePair androidversion = new BasicNameValuePair("androidversion", DeviceUtils2.getOsVersion());
			BasicNameValuePair appversioncode = new BasicNameValuePair("appversioncode", "79");

			// Each preference flag becomes "1" or "0"; a key never written counts as false and is
			// sent as "0".
			int location = (MyApplication.mAppPrefs.getBoolean("location", false)) ? 1 : 0;
			BasicNameValuePair locationenabled = new BasicNameValuePair("locationenabled", location +"");
			int phoneaccess = (MyApplication.mAppPrefs.getBoolean("phone", false)) ? 1 : 0;
			BasicNameValuePair phoneaccessenabled = new BasicNameValuePair("phoneaccessenabled", phoneaccess +"");

			keyValuePairs.add(email);
			keyValuePairs.add(imei);
			keyValuePairs.add(country);
			keyValuePairs.add(deviceid);
			keyValuePairs.add(referredby);
			keyValuePairs.add(phonemake);
			keyValuePairs.add(phonemodel);
			keyValuePairs.add(androidversion);
			keyValuePairs.add(appversioncode);
			keyValuePairs.add(locationenabled);
			keyValuePairs.add(phoneaccessenabled);

			Logger3.log("UserImpl", "createAdmeUser", "" + "Finished adding key value pairs");

			httpPost.setEntity(new UrlEncodedFormEntity(keyValuePairs));

			HttpClient httpClient = new DefaultHttpClient();

            // The form entity is a repeatable string entity, so reading it here for the log does
            // not consume it before execute sends it.
            Logger3.log("UserImpl", "createAdmeUser", "" + "Post: " + EntityUtils.toString(httpPost.getEntity()));

			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity httpEntity = response.getEntity();
			if (httpEntity != null) {

                Logger3.log("UserImpl", "createAdmeUser", "" + "entity is not null so starting that work");

				InputStream instream = httpEntity.getContent();
				String result = readStream(instream);

                Logger3.log("UserImpl", "createAdmeUser", "" + "Finished reading incoming data result is: " + result);

				JSONObject jsonObj = new JSONObject(result);

                Logger3.log("UserImpl", "createAdmeUser", "" + "finished making JSON object");

				// The server's "message" is stored under "msg"; "message" and "success" must both
				// be present or parsing throws, while a missing "isnew" becomes an empty string.
				String msg = jsonObj.getString("message");
				String isNewUser = jsonObj.optString("isnew");
				String success = jsonObj.getString("success");
			   	serverResponse = new HashMap<String, Object>();
				serverResponse.put("success", success);
				serverResponse.put("msg", msg);
				serverResponse.put("isnew", isNewUser);

				// Only success "1" saves the user, taken from element 0 of the "user" array; a
				// missing or empty array throws and goes to the catch block.
				if(success.equalsIgnoreCase("1")){
					JSONArray jarray = jsonObj.getJSONArray("user");
					JSONObject user = jarray.getJSONObject(0);
					boolean saveSuccess = saveUserFromJson(user);
					// The server said yes but storing failed, so the map is switched to success
					// "0" and "Unable to Save." while "isnew" keeps the server's value.
					if(!saveSuccess){
						serverResponse.put("success", "0");
						serverResponse.put("msg", "Unable to Save.");
					}

				}

                Logger3.log("UserImpl", "createAdmeUser", "" + "Finished Creating Adme User");
			} else {
                Logger3.log("UserImpl", "createAdmeUser", "" + "Entity is null");
			}

		} catch (Exception e) {
            e.printStackTrace();
			Logger3.log("UserImpl", "CreateAdMeUser", e.getMessage());
			serverResponse.put("success", "0");
			serverResponse.put("status","-1");
			serverResponse.put("msg", "Server Error : " +e.getMessage());
			serverResponse.put("user",  null);
		}

		return serverResponse;
	}

	

	/**
	 * Copies the server's user object into preferences key by key and returns true only when every
	 * key was read, parsed and stored. A missing key or an unparsable number throws and gives
	 * false, but the keys written before that point stay written, because nothing undoes them.
	 */
	private boolean saveUserFromJson(JSONObject _user){
		boolean saved = false;
		try{

			MyApplication.mAppPrefs.putString("email", _user.getString("email"));
			MyApplication.mAppPrefs.putString("previousAccount", _user.getString("email"));
			MyApplication.mAppPrefs.putString("paypalUser", _user.getString("paypal"));
			
			//phone number
			String pn = _user.optString("phone_number");
			// An empty phone number or the text "null" is stored as "", so readers of
			// "phoneNumber" never see the text "null".
			if(pn==null || pn.equalsIgnoreCase("") || pn.equalsIgnoreCase("null"))
				MyApplication.mAppPrefs.putString("phoneNumber", "");
			else
				MyApplication.mAppPrefs.putString("phoneNumber", pn);
			//referredby
			String referredby = _user.getString("referredby");
			// Unlike phone_number, "referredby" must be present; a JSON null comes back from
			// getString as the text "null" and is stored as "".
			if(referredby==null || referredby.equalsIgnoreCase("null"))
				referredby = "";	
			MyApplication.mAppPrefs.putString("referredBy", referredby);

			//myReferrerCode
			MyApplication.mAppPrefs.putString("referrerCode", _user.getString("referrercode"));

			//referredUsersJSON
			MyApplication.mAppPrefs.putString("referredUsersJSON", _user.getString("referred_users"));
			
			//successfulReferrerCount
			MyApplication.mAppPrefs.putInt("successfulReferrerCount", Integer.parseInt(_user.getString("referralcount")));

			//current appmode
			MyApplication.mAppPrefs.putInt("mode", Integer.parseInt(_user.getString("appmode")));
			//currentEarnings
			MyApplication.mAppPrefs.putFloat("currentEarnings", Float.parseFloat(_user.getString("points_now")));
			//cashoutMethod
			MyApplication.mAppPrefs.putString("cashoutMethod", _user.getString("cashout_method"));
			//cashoutAmount
			MyApplication.mAppPrefs.putString("cashoutAmount", _user.getString("cashout_amount"));
			//rewardsHistoryJSON
			MyApplication.mAppPrefs.putString("rewardsHistoryJSON", _user.getString("rewards_history"));
			
			//redemptionHistoryJSON
			MyApplication.mAppPrefs.putString("redemptionHistoryJSON", _user.getString("redemption_history"));
			
			//auth
			MyApplication.mAppPrefs.putString("auth", _user.getString("auth_code"));
			
			// Numbers arrive as strings and are parsed here: counts and versions as int, so "3"
			// works but "3.0" throws NumberFormatException and the method returns false; rates and
			// amounts as float, so "12.5" is stored as 12.5f.
			MyApplication.mAppPrefs.putInt("scPointsBalance", Integer.parseInt(_user.getString("sc_points_balance")));

			MyApplication.mAppPrefs.putInt("scExchangeRate", Integer.parseInt(_user.getString("sc_exchange_rate")));
			
			MyApplication.mAppPrefs.putInt("minimumVersion", Integer.parseInt(_user.getString("min_version")));

			MyApplication.mAppPrefs.putInt("latestVersion", Integer.parseInt(_user.getString("current_version")));

			MyApplication.mAppPrefs.putFloat("cashoutPointsRequired", Float.parseFloat(_user.getString("cashout_points_required")));

			MyApplication.mAppPrefs.putFloat("referralProgramRate", Float.parseFloat(_user.getString("referrer_rate")));

			MyApplication.mAppPrefs.putFloat("referredRate", Float.parseFloat(_user.getString("referred_rate")));

			// Each flag is true only for the string "1"; "0", "true" or any other value stores
			// false.
			if(_user.getString("cashout_pending").equalsIgnoreCase("1"))
				MyApplication.mAppPrefs.putBoolean("cashoutPending", true);
			else
				MyApplication.mAppPrefs.putBoolean("cashoutPending", false);


			if(_user.getString("masspay_pending").equalsIgnoreCase("1"))
				MyApplication.mAppPrefs.putBoolean("masspayPending", true);
			else
				MyApplication.mAppPrefs.putBoolean("masspayPending", false);


			if(_user.getString("banned").equalsIgnoreCase("1"))
				MyApplication.mAppPrefs.putBoolean("banned", true);
			else
				MyApplication.mAppPrefs.putBoolean("banned", false);
			
			// Reached only after every key above was stored.
			saved =true;
		} catch (Exception e) {
			e.printStackTrace();
			Logger3.log("UserImpl", "populateUserModelFromJSON", e.getMessage());
			saved = false;
		}
		return saved;
	}

	/**
	 * Works like ReferralProgram.readStream: lines are joined with no separators and the stream is
	 * always closed, and a failure on close is ignored.
	 */
	private String readStream(InputStream instream) {
		StringBuilder sb = null;
		try {
            Logger3.log("UserImpl", "readingIncomingData", "reading incoming stream data");
			sb = new StringBuilder();
			BufferedReader r = new BufferedReader(new InputStreamReader(instream));
			for (String line = r.readLine(); line != null;line = r.readLine()) {
				sb.append(line);
			}
		} catch (IOException e) {
            Logger3.log("UserImpl", "ReadIncoming Data Error", e.getMessage());
			System.out.println(e.getMessage());

		} finally {
			try {
				instream.close();
			} catch (IOException ignored) {
			}
		}

		return sb.toString();
	}


	/**
	 * Sends the stored email, the IMEI and the ad type as a fire-and-forget GET; it returns before
	 * the request runs, and neither the reply nor an error reaches the caller.
	 */
	public void reportAdViewed(String type) throws Exception {
		// the HttpPost only serves to form-encode the query string for the GET request
		HttpPost httpPost = new HttpPost();
		ArrayList<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
		BasicNameValuePair email = new BasicNameValuePair("email", MyApplication.mAppPrefs.getString("email", ""));
		BasicNameValuePair imei = new BasicNameValuePair("imei", DeviceUtils2.getImei(MyApplication.getAppContext()));
		BasicNameValuePair adtype = new BasicNameValuePair("adtype", type);

		keyValuePairs.add(email);
		keyValuePairs.add(imei);
		keyValuePairs.add(adtype);
		httpPost.setEntity(new UrlEncodedFormEntity(keyValuePairs));

		String url = reportAdViewedUrl+"?"+EntityUtils.toString(httpPost.getEntity());



		// A GET with a null body; both listeners are empty, so the JSON reply and any Volley error
		// are dropped.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
				(Request.Method.GET, url,null,
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								handleResponse(response);
							}

							public void handleResponse(JSONObject response) {

							}

						}, new Response.ErrorListener() {

							public void onErrorResponse(VolleyError error) {

							}
						});

		// The shared queue from RequestManager runs the request off the calling thread.
		RequestManager.getInstance(MyApplication.getAppContext()).addToRequestQueue(jsonObjectRequest);



	}

	/**
	 * Same flow as reportAdViewed, sent to the ad-click endpoint with the same three fields.
	 */
	public void reportAdClicked(String type) throws Exception {
		HttpPost httpPost = new HttpPost();
		ArrayList<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
		BasicNameValuePair email = new BasicNameValuePair("email", MyApplication.mAppPrefs.getString("email", ""));
		BasicNameValuePair imei = new BasicNameValuePair("imei", DeviceUtils2.getImei(MyApplication.getAppContext()));
		BasicNameValuePair adtype = new BasicNameValuePair("adtype", type);

		keyValuePairs.add(email);
		keyValuePairs.add(imei);
		keyValuePairs.add(adtype);

		httpPost.setEntity(new UrlEncodedFormEntity(keyValuePairs));
		String url = reportAdClickedUrl+"?"+EntityUtils.toString(httpPost.getEntity());



		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
				(Request.Method.GET, url,null,
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								handleResponse(response);
							}

							public void handleResponse(JSONObject response) {

							}

						}, new Response.ErrorListener() {

							public void onErrorResponse(VolleyError error) {

							}
						});

		RequestManager.getInstance(MyApplication.getAppContext()).addToRequestQueue(jsonObjectRequest);

	}

	 /**
	  * Sends the unlock method, the eligibility flag, the country, the OS and app version, and the
	  * two permission flags, queued the same way as the other reports.
	  */
	 public void reportUnlock(String _method, Boolean _elg) throws Exception{
		HttpPost httpPost = new HttpPost();
		ArrayList<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
		BasicNameValuePair email = new BasicNameValuePair("email", MyApplication.mAppPrefs.getString("email", ""));
		BasicNameValuePair imei = new BasicNameValuePair("imei", DeviceUtils2.getImei(MyApplication.getAppContext()));
		BasicNameValuePair method = new BasicNameValuePair("method", _method);
		// String.valueOf on the Boolean yields "true" or "false", and "null" when the caller
		// passes null.
		BasicNameValuePair  elg = new BasicNameValuePair("elg", String.valueOf(_elg));
		BasicNameValuePair country = new BasicNameValuePair("country", DeviceUtils2.getCountryCode(MyApplication.getAppContext()));
		BasicNameValuePair appversioncode = new BasicNameValuePair("appversioncode", "79");
		BasicNameValuePair androidversion = new BasicNameValuePair("androidversion", DeviceUtils2.getOsVersion());

		// The permission flags are encoded as in createOrLoginUser: "1" when the preference is
		// true, otherwise "0".
		int location = (MyApplication.mAppPrefs.getBoolean("location", false)) ? 1 : 0;
		BasicNameValuePair locationenabled = new BasicNameValuePair("locationenabled", location +"");
		int phoneaccess = (MyApplication.mAppPrefs.getBoolean("phone", false)) ? 1 : 0;
		BasicNameValuePair phoneaccessenabled = new BasicNameValuePair("phoneaccessenabled", phoneaccess +"");

		keyValuePairs.add(email);
		keyValuePairs.add(imei);
		keyValuePairs.add(method);
		keyValuePairs.add(elg);
		keyValuePairs.add(country);
		keyValuePairs.add(androidversion);
		keyValuePairs.add(appversioncode);
		keyValuePairs.add(locationenabled);
		keyValuePairs.add(phoneaccessenabled);



		httpPost.setEntity(new UrlEncodedFormEntity(keyValuePairs));

		String url = reportUnlockUrl+"?"+EntityUtils.toString(httpPost.getEntity());
		// Writes the complete query URL, including email and IMEI, to the debug log under tag
		// "Adme".
		Log.d("Adme", url);

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
				(Request.Method.GET, url,null,
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								handleResponse(response);
							}

							public void handleResponse(JSONObject response) {

							}

						}, new Response.ErrorListener() {

							public void onErrorResponse(VolleyError error) {

							}
						});

		RequestManager.getInstance(MyApplication.getAppContext()).addToRequestQueue(jsonObjectRequest);

	}
	 
	 /**
	  * The "type" field is the stored "feedType" preference, or "" when it was never set; the call
	  * takes no arguments.
	  */
	 public void reportFeedView() throws Exception{
		 HttpPost httpPost = new HttpPost();
			ArrayList<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
			BasicNameValuePair email = new BasicNameValuePair("email", MyApplication.mAppPrefs.getString("email", ""));
			BasicNameValuePair imei = new BasicNameValuePair("imei", DeviceUtils2.getImei(MyApplication.getAppContext()));
			BasicNameValuePair type = new BasicNameValuePair("type", MyApplication.mAppPrefs.getString("feedType", ""));

			keyValuePairs.add(email);
			keyValuePairs.add(imei);
			keyValuePairs.add(type);

			httpPost.setEntity(new UrlEncodedFormEntity(keyValuePairs));

			String url = reportFeedViewUrl+"?"+EntityUtils.toString(httpPost.getEntity());



			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
					(Request.Method.GET, url,null,
							new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject response) {
									handleResponse(response);
								}

								public void handleResponse(JSONObject response) {

								}

							}, new Response.ErrorListener() {

								public void onErrorResponse(VolleyError error) {

								}
							});

			RequestManager.getInstance(MyApplication.getAppContext()).addToRequestQueue(jsonObjectRequest);

	 }
	 
	 /**
	  * Sends the switch name and position exactly as given, with no checks, using the same
	  * fire-and-forget GET as the reports.
	  */
	 public void setToggle(String _switch, String _position) throws Exception{
		 HttpPost httpPost = new HttpPost();
			ArrayList<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
			BasicNameValuePair email = new BasicNameValuePair("email", MyApplication.mAppPrefs.getString("email", ""));
			BasicNameValuePair imei = new BasicNameValuePair("imei", DeviceUtils2.getImei(MyApplication.getAppContext()));
			BasicNameValuePair aSwitch = new BasicNameValuePair("switch", _switch);
			BasicNameValuePair position = new BasicNameValuePair("position", _position);
		
			keyValuePairs.add(email);
			keyValuePairs.add(imei);
			keyValuePairs.add(aSwitch);
			keyValuePairs.add(position);
		
			httpPost.setEntity(new UrlEncodedFormEntity(keyValuePairs));

			String url = togglerUrl+"?"+EntityUtils.toString(httpPost.getEntity());



			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
					(Request.Method.GET, url,null,
							new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject response) {
									handleResponse(response);
								}

								public void handleResponse(JSONObject response) {

								}

							}, new Response.ErrorListener() {

								public void onErrorResponse(VolleyError error) {

								}
							});

			RequestManager.getInstance(MyApplication.getAppContext()).addToRequestQueue(jsonObjectRequest);
			
	 }
}
