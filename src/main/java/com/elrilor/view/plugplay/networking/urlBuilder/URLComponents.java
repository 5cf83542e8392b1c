/*
 * Turns a base URL and an AdRequestInput into the final request URL. getQueryArgString copies the
 * plain arguments, adds the bid request as one JSON-valued argument when it is non-empty, encodes
 * each key and value, and joins the pairs with "&". getFullUrl adds "?" and that string only when
 * it is not blank.
 */
package com.elrilor.view.plugplay.networking.urlBuilder;

import com.elrilor.view.plugplay.networking.parameters.OxQueryArg;
import com.elrilor.view.plugplay.networking.parameters.ParameterBuilder.AdRequestInput;
import com.elrilor.view.plugplay.utils.helpers.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class URLComponents {

	public String baseUrl;
	public AdRequestInput adRequestInput;

	public URLComponents(String baseUrl, AdRequestInput adRequestInput) {
		this.baseUrl = baseUrl;
		this.adRequestInput = adRequestInput;
	}

	public String getFullUrl() {
		String requestURL = baseUrl;

		String queryArgs = getQueryArgString();
		if (Utils.isNotBlank(queryArgs)) {
			requestURL = requestURL + "?" + queryArgs;
		}

		return requestURL;
	}

	public String getQueryArgString() {
		String queryArgString = "";

		// Working on a copy keeps the bid request argument out of adRequestInput.queryArgs, so
		// repeated calls don't accumulate it.
		Hashtable<String, String> tempQueryArgs = new Hashtable<String, String>();
		tempQueryArgs.putAll(adRequestInput.queryArgs);

		// The bid request is added as a single JSON-string query argument
		try {
			// If building the JSON throws, the bid request is left out and the remaining arguments
			// are still returned.
			JSONObject bidRequestJSON = adRequestInput.bidRequest.getJsonObject();
			if (bidRequestJSON.length() > 0) {
				tempQueryArgs.put(OxQueryArg.MISC_OPENRTB, bidRequestJSON.toString());
			}
		}
		catch (JSONException e) {
		}

		// Hashtable enumeration order is not insertion order, so the order of arguments in the URL
		// is not fixed.
		Enumeration<String> enu = tempQueryArgs.keys();
		while (enu.hasMoreElements()) {
			String key = (String)enu.nextElement();
			String qArg = encode(key) + "=" + encode(tempQueryArgs.get(key));

			queryArgString = queryArgString + qArg + "&";
		}

		if (Utils.isNotBlank(queryArgString)) {
			// Drops the trailing "&". For example, {a=1, b=2} yields "a=1&b=2&", which becomes
			// "a=1&b=2".
			queryArgString = queryArgString.substring(0, queryArgString.length() - 1);
		}
		
		return queryArgString;
	}

	/** A key or value as the query carries it (once encoded, so spaces and "&" reach the server intact). */
	private static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java requires every platform to support UTF-8, so this fallback is not reached in
			// practice.
			return text;
		}
	}
}
