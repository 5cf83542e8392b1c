package unnamed;

import android.content.Context;

import java.util.HashMap;

import mobi.caldarel.models.User;

/**
 * AdMeService provides basic user operations:
 * registration/login and reporting.
 */

public class AdMeService {
	private Context context = null; 
	
	public AdMeService(){
		this.context =  null;
	}
	public AdMeService(Context _context) {
		this.context = _context;

	}
	
	/**
	 * If new user, creates the account. If account exists, logs in and saves the user data
	 * @param _requestedUser Prefilled user data
	 * @return HashMap with success, msg and isnew, or null on failure
	 */
	public HashMap<String, Object> registerUser(User _requestedUser){
		// Stays null both when createOrLoginUser throws and when it returns null itself, so
		// callers must null-check before reading success, msg or isnew.
		HashMap<String, Object> response = null;
		try {
			UserRequests userImpl = new UserRequests();
			response = userImpl.createOrLoginUser(_requestedUser);
		} catch (Exception e) {
			Logger3.log("AdMeService", "RegisterAdMeUser", e.getMessage());
		}
		return response;
	}
	/**
	 * Reports that an ad was viewed.
	 * @param type Ad type to report
	 */
	public void reportAdViewed(String type){
		// The report calls only queue a request. Failures while building it are logged and
		// swallowed, and server errors never reach the caller.
		try{
			UserRequests userImpl = new UserRequests();
			userImpl.reportAdViewed(type);
		}
		catch (Exception e) {
			Logger3.log("AdMeService", "RegisterAdMeUser", e.getMessage());
		}
	}
	
	/**
	 * Reports that an ad was clicked.
	 * @param type Ad type to report
	 */
	public void reportAdClicked(String type){
		try{
			UserRequests userImpl = new UserRequests();
			userImpl.reportAdClicked(type);
		}
		catch (Exception e) {
			Logger3.log("AdMeService", "RegisterAdMeUser", e.getMessage());
		}
	}
	
	public void setToggle(String _switch, String _position){
		try{
			UserRequests userImpl = new UserRequests();
			userImpl.setToggle(_switch, _position);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	public void reportFeedView(){
		try{
			UserRequests userImpl = new UserRequests();
			userImpl.reportFeedView();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void reportUnlock(String _method, Boolean _elg){
		try {
			UserRequests userImpl = new UserRequests();
			userImpl.reportUnlock(_method, _elg);
		} catch (Exception e) {
			Logger3.log("AdMeService", "RegisterAdMeUser", e.getMessage());
		}
	}
	
	
	/**
	 * Any exception yields false, so false covers both a rejected report and a failed request.
	 * Only _imeiNumber and _utm_source are forwarded.
	 */
	public boolean sendTrackingInfo(String _deviceID, String _imeiNumber, String _utm_source,String _utm_medium,String _utm_term,String _utm_content,String _utm_campaign){
		boolean responseStatus = false;
		try {
			ReferralProgram referralProgramImpl = new ReferralProgram();
			responseStatus = referralProgramImpl.storeTrackingInfo(_deviceID, _imeiNumber, _utm_source, _utm_medium, _utm_term, _utm_content, _utm_campaign);
		} catch (Exception e) {
			Logger3.log("AdmeServices", "sendTrackingInfo", e.getMessage());
		}
		return responseStatus;
	}
	
}
