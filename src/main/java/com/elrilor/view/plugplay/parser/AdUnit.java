/*
 * Parses one ad-unit JSON response into its id, its refresh settings and an ordered list of
 * ChainItem entries. Problems in the chain are not thrown. Instead, the constructor records a
 * message, readable through hasParseError and getParseErrorMsg, and stops. Text that is not a JSON
 * object still throws JSONException from the constructor.
 */
package com.elrilor.view.plugplay.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdUnit {
    public ArrayList<ChainItem> chainItems;
    public String auid;
    /**
     * Held in milliseconds, and stays 0 when "refresh_delay" is absent or not an integer.
     */
    protected int refreshInterval = 0;
    protected int refreshMax = 0;
    
    
    private boolean mHasParseError;
    private String errorMsg;
    
    public AdUnit(String jsonString) throws JSONException {
        StringBuilder errors = new StringBuilder();
        
        JSONObject jsonDict = new JSONObject(jsonString);
        this.auid = jsonDict.optString("auid");
        this.setRefreshInterval(jsonDict.optString("refresh_delay"));
        // optInt gives 0 when the key is missing.
        this.refreshMax = jsonDict.optInt("refresh_max");
        
        JSONArray chainArray;
        
        // A missing or non-array "chain" lands in the catch, which leaves chainItems null.
        try {
        	chainArray = jsonDict.getJSONArray("chain");
        
	        if (chainArray == null) {
	            return;
	        }
        }
        catch (JSONException e) {
            errors.append("Bad server response - [Unable to fetch chain from JSON dict]");
            setParseError(true, errors.toString());
            return;
        }

        // Save Chain Items
        this.chainItems = new ArrayList<ChainItem>();
        if (chainArray.length() > 0) {
            for (int i = 0; i < chainArray.length(); i++) {
                // Each element is turned back into text and parsed by ChainItem. The first failing
                // item ends parsing, and the items already added stay in the list.
                ChainItem chainItm = new ChainItem(chainArray.get(i).toString());
                if (chainItm.hasParseError()) {
                    errors.append(chainItm.getParseErrorMsg());
                    setParseError(true, errors.toString());
                    return;
                } else {
                    this.chainItems.add(chainItm);
                }
            }
        } else {
            // An empty chain is flagged as an error, but chainItems remains an empty list rather
            // than null.
            errors.append("Bad server response - No ad");
            setParseError(true, errors.toString());
        }
    }

    private void setRefreshInterval(String refreshInterval)
    {
        // optString returns "" for a missing key, so an absent delay skips parsing.
        if (!refreshInterval.contentEquals("")) {
            try {
                // The server value is in seconds, so "30" becomes 30000. A non-numeric value
                // leaves the field at 0.
                int ms = Integer.parseInt(refreshInterval);
                this.refreshInterval = ms * 1000; // convert sec to ms.
            } catch (NumberFormatException ex) {

            }
        }
    }
    
         

    public int getRefreshInterval() {
        return refreshInterval;
    }
    
    public int getRefreshMax() {
        return refreshMax;
    }

    private void setParseError(boolean parseErr, String msg) {
        mHasParseError = parseErr;
        errorMsg = msg;
    }
        
    public String getParseErrorMsg() {
        return errorMsg;
    }

    protected boolean hasParseError() {
        return mHasParseError;
    }
}
