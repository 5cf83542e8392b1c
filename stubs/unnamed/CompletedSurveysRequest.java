/*
 * Part of the survey SDK's stand-in: the surveys completed since the last transaction seen (kept
 * in the SDK's prefs under "transactionId"), as name → currency maps.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.adscendmedia.sdk.rest.AdscendAPI;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CompletedSurveysRequest {

    public static void getCompletedSurveys(final Context context, final String pubId, final String adwallId,
                                           final String subId1, final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    JSONObject reply = new JSONObject(AdscendAPI.fetch("GET", "completed?pub=" + pubId + "&adwall=" + adwallId
                            + "&sub1=" + subId1 + "&since=" + PrefsHelper.getString(context, "transactionId"), null)[1]);
                    JSONArray offers = reply.getJSONArray("completed");
                    ArrayList<Map<String, String>> completed = new ArrayList<Map<String, String>>();
                    for (int i = 0; i < offers.length(); i++) {
                        Map<String, String> offer = new HashMap<String, String>();
                        offer.put(offers.getJSONObject(i).getString("name"), offers.getJSONObject(i).getString("currency"));
                        completed.add(offer);
                    }
                    context.getSharedPreferences("AdscendMediaSDK", Context.MODE_PRIVATE).edit()
                            .putString("transactionId", reply.getString("last")).apply();
                    result = completed;
                } catch (Exception e) {
                    result = e.toString();
                }
                final Object delivered = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        if (delivered instanceof ArrayList) {
                            callback.onResult((ArrayList<Map<String, String>>) delivered);
                        } else {
                            callback.onResult((Object) delivered);
                        }
                    }
                });
            }
        }).start();
    }
}
