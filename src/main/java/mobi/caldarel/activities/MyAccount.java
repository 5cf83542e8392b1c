/*
 * Shows an account screen built from values in MyApplication.mAppPrefs: the stored balance, the
 * selected mode, the referral code and a native ad. onCreate runs once and sets up the toolbar,
 * the balance, the mode button, a screen-view hit and a signed-in snackbar. onResume runs each
 * time the screen returns: it rebuilds the ad and rereads the mode and the referral code. When no
 * referral code is stored, tapping its row opens an input dialog that sends the code through
 * Volley. On success the code is saved to prefs and the row is locked.
 */
package mobi.caldarel.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.refactor.lib.colordialog.PromptDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeListener;
import com.mopub.mobileads.custom.FlurryAgentWrapper;
import com.mopub.volley.Request;
import com.mopub.volley.Response;
import com.mopub.volley.VolleyError;
import com.mopub.volley.toolbox.JsonObjectRequest;

import mobi.caldarel.MyApplication;
import mobi.caldarel.R;
import mobi.caldarel.settings.AdmeModeSelection;

import org.json.JSONObject;

import unnamed.AnalyticsHitBuilders;
import unnamed.AnalyticsTracker;
import unnamed.DeviceUtils2;
import unnamed.RequestManager;

public class MyAccount extends MainActivity implements View.OnClickListener {

    /**
     * Holds this activity so that the anonymous listeners below can pass it where a Context is
     * needed.
     */
    private Context context;
    private FrameLayout adFrame;
    /**
     * Replaced by a new instance on each onResume through loadNativeAd; the previous one is
     * destroyed first.
     */
    private FlurryAdNative adNative;
    private LinearLayout referredByLayout;
    private TextView referredByCodeText, modeSelectedText;
    /**
     * Created on first use by showVerifyProgress and reused for later verification attempts.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.activity_myaccount);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                MyAccount.this.onBackPressed();
            }
        });

        // This method has an empty body, so the call has no effect.
        setCrashlyticsUser();

        // Runs only in onCreate, so the balance shown is the value stored when the screen was
        // created and is not refreshed on resume.
        showBalance();

        // Mode selection
        final AppCompatButton modeChange = (AppCompatButton) findViewById(R.id.change_mode);
        // Opens the mode selection screen. The label is not updated here: onResume rereads the
        // stored mode when this activity comes back, so the label shows whatever mode is stored at
        // that point.
        modeChange.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Launch New Activity
                Intent intent1 = new Intent(context, AdmeModeSelection.class);
                startActivity(intent1);
            }
        });

        // GA tracker
        AnalyticsTracker tracker = helper = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        // The same tracker is also stored in helper. The ad listener in loadNativeAd sends its
        // load, click and impression events through helper.
        tracker.setScreenName("My Account");
        tracker.send(new AnalyticsHitBuilders.ScreenViewBuilder().build());

        referredByLayout = (LinearLayout) findViewById(R.id.referredby);
        referredByCodeText = (TextView) findViewById(R.id.referredbycode);

        //Mark: Display signed as email
        final CoordinatorLayout rewardsCoordinator = (CoordinatorLayout) findViewById(R.id.rewardsCoordinator);
        // Reads the email from prefs with a default of "", so when no email is stored the snackbar
        // shows only the prefix text.
        Snackbar.make(rewardsCoordinator, getString(R.string.hp_logged_in_as) + " " + MyApplication.mAppPrefs.getString("email", ""), Snackbar.LENGTH_LONG).show();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Must run before fetchAd. On the first resume adNative is still null, and loadNativeAd is
        // what creates it and attaches the listener that handles the fetch result.
        loadNativeAd();

        // Flurry
        adNative.fetchAd();

        // AdMe mode
        int mode = MyApplication.mAppPrefs.getInt("mode", 0);
        String admeMode = getResources().getString(R.string.acc_admemode_unselected);

        // Any stored value other than 2, 3 or 4, including the default 0, keeps the unselected
        // label. For example, a stored 3 picks the ad-mode string.
        switch(mode) {
            case 2: // Feed Mode
                admeMode = getResources().getString(R.string.acc_admemode_feed);
                break;
            case 3: // Ad Mode
                admeMode = getResources().getString(R.string.acc_admemode_ad);
                break;
            case 4: // Double Mode
                admeMode = getResources().getString(R.string.acc_admemode_double);
                break;
        }


        modeSelectedText = (TextView) findViewById(R.id.mode_selected);
        modeSelectedText.setText(admeMode);

        // Referred By Code Layout
        String referredby = MyApplication.mAppPrefs.getString("referredBy", "");

        // Treats a literal "null" string as having no code. It also writes "" back to prefs, so
        // later reads see an empty value.
        if (referredby == null || referredby.equalsIgnoreCase("null")) {
            referredby = "";
            MyApplication.mAppPrefs.putString("referredBy", "");
        }

        Log.e("Promo refer", "Referredby: " + referredby);

        // An empty code leaves the row highlighted and clickable so that a code can be entered. A
        // stored code takes the else branch, which shows the code and removes the click handler.
        if (referredby.equalsIgnoreCase("")) {
            referredByLayout.setBackgroundColor(getResources().getColor(R.color.yellow_accent_400));
            referredByLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new MaterialDialog.Builder(context)
                        .title(R.string.acc_entercode2)
                        .content(R.string.acc_easycash)
                        .cancelable(true)
                        .theme(Theme.LIGHT)
                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .input("", getResources().getString(R.string.acc_defaultcode), new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(final MaterialDialog dialog, CharSequence input) {
                            // The progress dialog is hidden in both the success and the error
                            // listener.
                            showVerifyProgress();

                            // Shadows the outer variable. It is final because the response
                            // listener captures it to save the code.
                            final String referredby = input.toString();
                            // The email and the promo code go through Uri.encode; the imei,
                            // country and auth values are appended as returned.
                            String url = "https://server.promo.example/referredby.php?" + "&email=" + Uri.encode(MyApplication.mAppPrefs.getString("email", "")) + "&imei=" + DeviceUtils2.getImei(context) + "&country=" + DeviceUtils2.getCountryCode(context) + "&auth_code=" + MyApplication.mAppPrefs.getString("auth", "") + "&promo_code=" + Uri.encode(referredby);

                            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                                Request.Method.GET, // the HTTP method supported
                                url, // the URL endpoint
                                null, // JSONObject to post
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        try {
                                            // Closes the input dialog before the result dialog is
                                            // shown.
                                            dialog.dismiss();
                                            PromptDialog pd = new PromptDialog(context);
                                            hideVerifyProgress();

                                            // getString throws when "success" or "message" is
                                            // missing. That exception lands in the catch below,
                                            // which closes the activity.
                                            if(response.getString("success").equalsIgnoreCase("1")) {
                                                // success dialog
                                                pd.setDialogType(PromptDialog.DIALOG_TYPE_SUCCESS);

                                                // Saves the code as the user typed it. The row is
                                                // then put into the same locked state that
                                                // onResume's else branch produces, so a second entry
                                                // cannot be made.
                                                MyApplication.mAppPrefs.putString("referredBy", referredby);
                                                referredByCodeText.setText(MyApplication.mAppPrefs.getString("referredBy", ""));
                                                referredByLayout.setBackgroundColor(getResources().getColor(R.color.ColorPrimaryBackground));
                                                referredByLayout.setOnClickListener(null);
                                            } else {
                                                // error dialog
                                                pd.setDialogType(2);
                                            }

                                            pd.setAnimationEnable(true)
                                            .setContentText(response.getString("message"))
                                            .setPositiveListener(R.string.ok, new PromptDialog.OnPositiveListener() {
                                                @Override
                                                public void onClick(PromptDialog dialog) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            pd.setCancelable(true);
                                            pd.show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // A malformed response closes the whole screen rather
                                            // than leaving it showing partial state.
                                            finish();
                                        }
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        hideVerifyProgress();
                                        dialog.dismiss();
                                        error.printStackTrace();
                                        Toast.makeText(context, "Unknown Error", Toast.LENGTH_LONG).show();
                                        // Any network or HTTP failure hides the progress dialog,
                                        // closes the input dialog, shows a toast and then closes
                                        // the activity.
                                        finish();
                                    }
                                }
                            );
                            // Queued on the shared RequestManager with the application context, so
                            // the queue is not tied to this activity.
                            RequestManager.getInstance(MyApplication.getAppContext()).addToRequestQueue(jsonObjectRequest);
                        }
                    })
                    .show();
                }
            });
        } else {
            referredByLayout.setBackgroundColor(getResources().getColor(R.color.ColorPrimaryBackground));
            referredByLayout.setOnClickListener(null);
            referredByCodeText.setText(referredby);
        }
    }

    private void setCrashlyticsUser() {
    }

    private void loadNativeAd() {
        // Starts a Flurry session every time loadNativeAd runs, which happens on each resume.
        FlurryAgentWrapper.getInstance().onStartSession(context, "YOUR_FLURRY_API_KEY");

        // Ad Inflation
        adFrame = (FrameLayout) findViewById(R.id.adFrame);

        // Clears any ad views left from an earlier fetch before a new ad is requested.
        adFrame.removeAllViews();

        if (adNative != null) {
            adNative.destroy();
        }
        // Registers the listener below on this new instance. onResume then calls fetchAd on it,
        // and the result arrives through onFetched or onError.
        adNative = new FlurryAdNative(context, "StreamPR");

        // Setup a FlurryAdNative listener
        adNative.setListener(new FlurryAdNativeListener() {

            //These callbacks should update your UI to show an ad
            @Override
            public void onFetched(FlurryAdNative adNative) {
                //We have an ad! Bind it to our views
                populateAdView(adNative, adFrame);
                // Registers adFrame as the view the ad tracks, then makes the frame visible in
                // case an earlier onError had hidden it.
                adNative.setTrackingView(adFrame);
                adFrame.setVisibility(View.VISIBLE);

                // Send GA event to log the loaded ad
                try {
                    // Each analytics send is wrapped in try/catch so that a failure to log does
                    // not break the ad callback.
                    helper.send(new AnalyticsHitBuilders.EventBuilder()
                        .setCategory("Ad Loaded")
                        .setAction("Balance Native")
                        .build());
                } catch (Exception e) { e.printStackTrace(); }
            }

            //These callbacks provide informative status updates but do not require any action
            @Override
            public void onShowFullscreen(FlurryAdNative adNative) {

            }
            @Override
            public void onCloseFullscreen(FlurryAdNative adNative) {

            }
            @Override
            public void onAppExit(FlurryAdNative adNative) {

            }
            @Override
            public void onClicked(FlurryAdNative adNative) {
                // Send GA event to log a click
                try {
                    helper.send(new AnalyticsHitBuilders.EventBuilder()
                        .setCategory("Ad Clicked")
                        .setAction("Balance Native")
                        .build());
                } catch (Exception e) { e.printStackTrace(); }
            }
            @Override
            public void onImpressionLogged(FlurryAdNative adNative) {
                // Send GA event to log an impression
                try {
                    helper.send(new AnalyticsHitBuilders.EventBuilder()
                        .setCategory("Ad Impression")
                        .setAction("Balance Native")
                        .build());
                } catch (Exception e) { e.printStackTrace(); }
            }
            @Override
            public void onExpanded(FlurryAdNative adNative) {

            }
            @Override
            public void onCollapsed(FlurryAdNative adNative) {

            }

            //Something went wrong, hide the ad frame
            @Override
            public void onError(FlurryAdNative adNative, FlurryAdErrorType adErrorType, int errorCode) {
                Log.d("Flurry Error", adErrorType.toString());
                // Hides the frame so that no empty ad space is left on the screen.
                adFrame.setVisibility(View.GONE);
            }
        });
    }

    public void populateAdView(FlurryAdNative adNative, FrameLayout adFrame) {
        LayoutInflater inflator = getLayoutInflater();
        // Inflating with adFrame as the root attaches the ad layout to the frame. The holder then
        // exposes that layout's views.
        Home.CustomNativeAdHolder adHolder = new Home.CustomNativeAdHolder(inflator.inflate(R.layout.nativeads_home, adFrame));

        //Pull all the assets out of the FlurryAdNative and into the custom layout
        if(null != adNative.getAsset("headline")){
            adNative.getAsset("headline").loadAssetIntoView(adHolder.adTitle);
        } else {
            adHolder.adTitle.setVisibility(View.GONE);
        }

        if(null != adNative.getAsset("summary")){
            adNative.getAsset("summary").loadAssetIntoView(adHolder.adDescription);
        } else {
            adHolder.adDescription.setVisibility(View.GONE);
        }

        if(null != adNative.getAsset("source")){
            adNative.getAsset("source").loadAssetIntoView(adHolder.adCompany);
        } else {
            adHolder.adCompany.setVisibility(View.GONE);
        }

        if(null != adNative.getAsset("secHqBrandingLogo")){
            adNative.getAsset("secHqBrandingLogo").loadAssetIntoView(adHolder.sponsoredIcon);
        } else {
            adHolder.sponsoredIcon.setVisibility(View.GONE);
        }

        // Exactly one of the two media views stays visible: the video view for video ads,
        // otherwise the image view, which is itself hidden when no image asset exists.
        if (adNative.isVideoAd()) {
            adNative.getAsset("videoUrl").loadAssetIntoView(adHolder.mainVideo);
            adHolder.mainImage.setVisibility(View.GONE);
        } else {
            if(null != adNative.getAsset("secHqImage")){
                adNative.getAsset("secHqImage").loadAssetIntoView(adHolder.mainImage);
            } else {
                adHolder.mainImage.setVisibility(View.GONE);
            }
            adHolder.mainVideo.setVisibility(View.GONE);
        }
    }

    /**
     * Show account balance
     */
    private void showBalance() {
        try {
            // When not logged in, nothing is set and the balance view keeps its layout default.
            if (MyApplication.mAppPrefs.getBoolean("isLoggedIn", false)) {
                float currentEarnings = MyApplication.mAppPrefs.getFloat("currentEarnings", 0.0f);
                float cashoutAmount = MyApplication.mAppPrefs.getFloat("cashoutAmount", 0.0f);

                TextView balance = (TextView) findViewById(R.id.balance);
                // Prefixes "$" to the number as formatted by DeviceUtils2.formatNumber.
                balance.setText("$" + DeviceUtils2.formatNumber(currentEarnings));
            }
        } catch (Exception e) {
            // Exceptions are only logged, so a failure here leaves the screen usable.
            Log.d("displayEarning", e.getMessage());
        }
    }

    private void showVerifyProgress() {
        // Built once and kept in the field. Later calls only show it again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Verifying Code");
            progressDialog.setIndeterminate(true);
        }

        // The showing check avoids showing the dialog twice. Any exception from show is ignored,
        // so verification goes on without the spinner.
        if (!progressDialog.isShowing()) {
            try {
                progressDialog.show();
            } catch (Exception e) {
            }
        }
    }

    private void hideVerifyProgress() {
        // The null check covers the case where showVerifyProgress was never called, so the dialog
        // was never created.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


} // MyAccount
