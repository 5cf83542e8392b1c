/*
 * Part of the survey SDK's stand-in: its REST client. It talks to the survey server (the stand-in
 * server here) on a background thread and answers on the main thread; it keeps the ids and the
 * user's profile answers.
 */
package com.adscendmedia.sdk.rest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.adscendmedia.sdk.R;
import com.adscendmedia.sdk.rest.model.Survey;
import com.adscendmedia.sdk.rest.model.Transaction;
import com.adscendmedia.sdk.rest.request.ADSupportRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.ApiCallback;
import unnamed.JsonMapper;

public class AdscendAPI {

    static final String BASE = "https://api.survey-network.example/v1/";

    public static String pubId;
    public static String profileId;
    public static String adwallId;
    public static String subId1;

    private static final AdscendAPI API = new AdscendAPI();
    private static final java.util.Map<String, Profile> PROFILES = new java.util.HashMap<String, Profile>();

    public static AdscendAPI getAdscendAPI() {
        return API;
    }

    /** The answers of the member (sub id) the SDK was started for. */
    public static synchronized Profile sharedProfile() {
        if (!PROFILES.containsKey(subId1)) {
            PROFILES.put(subId1, new Profile());
        }
        return PROFILES.get(subId1);
    }

    /** The user's answers to the profile questions. */
    public static class Profile {
        public String firstname, lastname, email, gender, address1, address2, city, state, zip;
        public Date dob, childDob;
        public int maritalAnswerIndex = -1, highestEducationIndex = -1, preTaxIndex = -1, residenceIndex = -1,
                occupationIndex = -1, hispanicIndex = -1, childrenAnswerIndex = -1;
        public boolean[] petIndices = new boolean[9];

        /** The answers, list answers as their texts. */
        public JSONObject getProfileJSON(Context context) {
            try {
                SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                JSONObject json = new JSONObject().put("email", email).put("firstname", firstname).put("lastname", lastname)
                        .put("gender", gender).put("address1", address1).put("address2", address2).put("city", city)
                        .put("state", state).put("zip", zip).put("dob", dob == null ? null : date.format(dob))
                        .put("child_dob", childDob == null ? null : date.format(childDob))
                        .put("marital", answer(context, R.array.survey_profile_marital_answers, maritalAnswerIndex))
                        .put("education", answer(context, R.array.survey_profile_highest_education, highestEducationIndex))
                        .put("income", answer(context, R.array.survey_profile_pretax_income, preTaxIndex))
                        .put("residence", answer(context, R.array.survey_profile_residence, residenceIndex))
                        .put("occupation", answer(context, R.array.survey_primary_occupation, occupationIndex))
                        .put("hispanic", answer(context, R.array.survey_profile_hispanic_answers, hispanicIndex))
                        .put("children", answer(context, R.array.survey_profile_children_answers, childrenAnswerIndex));
                JSONArray pets = new JSONArray();
                String[] petNames = context.getResources().getStringArray(R.array.survey_profile_pets_answers);
                for (int i = 0; i < petIndices.length; i++) {
                    if (petIndices[i]) {
                        pets.put(petNames[i]);
                    }
                }
                return json.put("pets", pets);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        private static Object answer(Context context, int array, int index) {
            return index < 0 ? JSONObject.NULL : context.getResources().getStringArray(array)[index];
        }
    }

    /** Sends a request to the survey server; returns its status code and body. */
    public static String[] fetch(String method, String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE + path).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
        }
        int code = connection.getResponseCode();
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; in != null && (n = in.read(buf)) > 0; ) {
            read.write(buf, 0, n);
        }
        connection.disconnect();
        return new String[]{String.valueOf(code), read.toString("UTF-8")};
    }

    /** The parsed answer of a call: its model list, or the body as text. */
    interface Parser {
        Object parse(String body) throws Exception;
    }

    private void call(final String method, final String path, final JSONObject body, final Parser parser, final ApiCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                Object result;
                boolean ok;
                try {
                    String[] reply = fetch(method, path, body);
                    code = Integer.parseInt(reply[0]);
                    ok = code < 400 || code == 404 && parser != null;
                    result = ok && code != 404 && parser != null ? parser.parse(reply[1]) : reply[1];
                } catch (Exception e) {
                    code = 0;
                    ok = false;
                    result = e.toString();
                }
                final int status = code;
                final Object response = result;
                final boolean success = ok;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callback.onSuccess(status, response);
                        } else {
                            callback.onFailure(status, response);
                        }
                    }
                });
            }
        }).start();
    }

    private static String ids(String pubId, String otherId, String otherName, String subId1) {
        return "pub=" + pubId + "&" + otherName + "=" + otherId + "&sub1=" + subId1;
    }

    private static Parser listOf(final Class<?> type) {
        return new Parser() {
            @Override
            public Object parse(String body) throws Exception {
                JSONArray items = new JSONArray(body);
                List<Object> list = new ArrayList<Object>();
                for (int i = 0; i < items.length(); i++) {
                    list.add(JsonMapper.fromJson(type, items.getJSONObject(i)));
                }
                return list;
            }
        };
    }

    public void getSurveys(Context context, String pubId, String profileId, String subId1, Hashtable<String, String> options, ApiCallback callback) {
        StringBuilder path = new StringBuilder("surveys?" + ids(pubId, profileId, "profile", subId1));
        for (Map.Entry<String, String> option : options.entrySet()) {
            path.append('&').append(option.getKey()).append('=').append(android.net.Uri.encode(option.getValue()));
        }
        call("GET", path.toString(), null, listOf(Survey.class), callback);
    }

    public void createUserProfile(Context context, String pubId, String profileId, String subId1, ApiCallback callback) {
        call("POST", "profile?" + ids(pubId, profileId, "profile", subId1), sharedProfile().getProfileJSON(context), null, callback);
    }

    public void resendEmail(String pubId, String adwallId, String subId1, ApiCallback callback) {
        call("POST", "resend?" + ids(pubId, adwallId, "adwall", subId1), null, null, callback);
    }

    public void getHistory(String pubId, String adwallId, String subId1, ApiCallback callback) {
        call("GET", "history?" + ids(pubId, adwallId, "adwall", subId1), null, listOf(Transaction.class), callback);
    }

    public void createSupportTicket(ADSupportRequest request, String pubId, String adwallId, String subId1, ApiCallback callback) {
        JSONObject body = new JSONObject();
        try {
            for (Field field : ADSupportRequest.class.getFields()) {
                body.put(field.getName(), field.get(request));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        call("POST", "support?" + ids(pubId, adwallId, "adwall", subId1), body, null, callback);
    }
}
