/*
 * Lists the rewards and redemption histories, stored as JSON array text in AppPrefs, adding one
 * black TextView per entry in the order stored. A missing key reads as "[]" and lists nothing.
 */
package mobi.caldarel.activities;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mobi.caldarel.MyApplication;
import mobi.caldarel.R;

/**
 * The rewards and redemption histories that login stores, newest first, one line an entry.
 */
public class History extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = (FrameLayout) findViewById(R.id.mainFrame);
        frame.addView(getLayoutInflater().inflate(R.layout.activity_history, null));
        list((LinearLayout) findViewById(R.id.rewards_history), MyApplication.mAppPrefs.getString("rewardsHistoryJSON", "[]"));
        list((LinearLayout) findViewById(R.id.redemption_history), MyApplication.mAppPrefs.getString("redemptionHistoryJSON", "[]"));
    }

    /**
     * Each line joins date, amount and method with three spaces, and a missing field becomes empty
     * text through optString. Malformed JSON or a non-object element stops the loop and is only
     * logged, keeping any lines already added.
     */
    private void list(LinearLayout layout, String json) {
        try {
            JSONArray entries = new JSONArray(json);
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                TextView line = new TextView(this);
                line.setTextColor(getResources().getColor(R.color.black));
                line.setText(entry.optString("date") + "   " + entry.optString("amount") + "   " + entry.optString("method"));
                layout.addView(line);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
