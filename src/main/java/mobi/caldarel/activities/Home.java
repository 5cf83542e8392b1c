/*
 * Builds the home screen, checks a cached version number, drives a rating and feedback flow, and
 * shows one native ad from Flurry. onCreate inflates the home layout into the parent activity's
 * frame, may route the user to mode selection, shows the rating dialog and may show an update
 * prompt. Each onResume rebuilds the native ad through loadNativeAd, whose fetch listener calls
 * populateNativeAd to fill the shared adContainer, and it shows or hides the pending cash-out
 * banner from stored preferences. onDestroy releases the ad and its analytics session, and it
 * restarts the application's service.
 */
package mobi.caldarel.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.refactor.lib.colordialog.PromptDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.crashlytics.android.Crashlytics;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeListener;
import com.mopub.mobileads.custom.FlurryAgentWrapper;
import com.mopub.volley.Request;
import com.mopub.volley.Response;
import com.mopub.volley.VolleyError;
import com.mopub.volley.toolbox.JsonObjectRequest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import mobi.caldarel.MyApplication;
import mobi.caldarel.R;
import mobi.caldarel.settings.AdmeModeSelection;

import org.json.JSONObject;

import unnamed.AnalyticsHitBuilders;
import unnamed.DeviceUtils2;
import unnamed.RatingDialog;
import unnamed.RequestManager;

/**
 * Home activity that sits on top of MainActivity, which supplies the mainFrame container and the
 * helper tracker field that this class assigns and uses.
 */
public class Home extends MainActivity {

    /**
     * Set to this activity in onCreate so that the anonymous listeners below can build dialogs,
     * toasts and intents with it.
     */
    private Context context;
    /**
     * The current native ad. loadNativeAd replaces it on each resume after destroying the previous
     * one, and onDestroy releases it.
     */
    private FlurryAdNative nativeAd;
    /**
     * The frame that holds the rendered ad. It is looked up again on each loadNativeAd call and is
     * shared by the fetch listener, populateNativeAd and onResume.
     */
    private FrameLayout adContainer;
    /**
     * The last star rating, rounded to a whole number, which the feedback request sends along with
     * the typed comment.
     */
    private float rating = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        appContext = MyApplication.getAppContext();

        FrameLayout item = (FrameLayout) findViewById(R.id.mainFrame);
        View child = getLayoutInflater().inflate(R.layout.activity_home, null);
        item.addView(child);

        // Attaches the stored email, or an empty string, as a custom key on crash reports.
        Crashlytics.setString("email", MyApplication.mAppPrefs.getString("email", ""));
        //New users and users still in mode 1 are sent to the mode selection screen
        if (MyApplication.mAppPrefs.getBoolean("isNewUser", false) || MyApplication.mAppPrefs.getInt("mode", 1) == 1) {
            // The activity launches on top of Home, which keeps running underneath. Clearing
            // isNewUser means that on later launches only the mode check can trigger this screen
            // again.
            Intent intent = new Intent(context, AdmeModeSelection.class);
            startActivity(intent);
            MyApplication.mAppPrefs.putBoolean("isNewUser", false);
        }

        // The dialog is built and shown on every onCreate. The session count and threshold passed
        // here are interpreted inside RatingDialog.
        final RatingDialog ratingDialog = new RatingDialog.RatingDialogBuilder(this)
                .setSession(5)
                .setThreshold(8.0F)
                .setTitle("How would you rate your Rewardo experience so far?")
                .setTitleTextColor(R.color.black)
                .setSubmitText("Submit Feedback")
                .setFormHint("Tell us how we can improve")
                .setButtonTextColor(R.color.black)
                .setRatingBarColor(R.color.yellow_color)
                .setOnRatingChangedListener(new RatingDialog.RatingDialogBuilder.OnRatingChangedListener() {
                    @Override
                    public void onRatingSelected(RatingDialog rd, float _rating, boolean thresholdCleared) {

                        // Math.round returns an int, so a rating of 3.5 is stored as 4 and later
                        // sent as "4.0".
                        rating = Math.round(_rating);

                        // Ratings below 5 open the in-dialog feedback form. Any other rating
                        // closes the dialog and sends the user to the app's store listing instead.
                        if (_rating < 5) {
                            rd.openForm();
                        }
                        else {
                            rd.dismiss();
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri
                                    .parse("https://play.google.com/store/apps/details?id=mobi.caldarel"));

                            try {
                                // If no installed app can handle the view intent, the exception is
                                // caught and a toast is shown in place of a crash.
                                context.startActivity(i);
                            } catch (Exception e) {
                                Toast.makeText(context, "No app available to do this.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }).setOnFeedbackListener(new RatingDialog.RatingDialogBuilder.OnFeedbackListener() {
                    @Override
                    public void onFeedbackSubmitted(String feedback) {
                        // The email and the comment go through Uri.encode so that spaces or
                        // ampersands in them don't split the query string. The rounded rating from
                        // the rating listener is appended as a float.
                        String url = "https://server.rewardapp.example/sendemail.php?&email=" + Uri.encode(MyApplication.mAppPrefs.getString("email", "")) + "&imei=" + DeviceUtils2.getImei(context) + "&comment=" + Uri.encode(feedback) + "&rating=" + rating;
                        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                                new Response.Listener() {
                                    @Override
                                    public void onResponse(Object o) {
                                        // The response body is cast to JSONObject but its contents
                                        // are never read. Any successful reply is treated as a
                                        // sent message.
                                        handleResponse((JSONObject) o);
                                    }

                                    public void handleResponse(JSONObject response) {
                                        PromptDialog pd = new PromptDialog(context)
                                                .setDialogType(PromptDialog.DIALOG_TYPE_SUCCESS)
                                                .setAnimationEnable(true)
                                                .setTitleText(R.string.thanks)
                                                .setContentText("Message sent Successfully. Thank you for your feedback.")
                                                .setPositiveListener(R.string.ok, new PromptDialog.OnPositiveListener() {
                                                    @Override
                                                    public void onClick(PromptDialog dialog) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                        // Not cancelable, so the user has to press OK to dismiss
                                        // the confirmation.
                                        pd.setCancelable(false);
                                        pd.show();
                                    }
                                },

                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // On a network or server failure, only a toast is shown
                                        // and the user has to submit again.
                                        error.printStackTrace();
                                        Toast.makeText(context, "Message could not be sent. Please try again.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                        );
                        // The success dialog is shown once the server responds. The response
                        // body is not used.
                        RequestManager.getInstance(MyApplication.getAppContext()).addToRequestQueue(jsonObjectRequest);
                    }
                }).build();

        ratingDialog.show();

        String latestVersion = "";
        //If no version has been cached, current version must be latest
        if ((latestVersion = MyApplication.mAppPrefs.getString("latestVersion", "")) != null && !latestVersion.equalsIgnoreCase("")) {

            // The cached value has to parse as an integer. A cached "80", for example, gives
            // latest 80 against the fixed current value 79, which opens the update dialog, while
            // "79" or lower does not.
            int latest = Integer.valueOf(latestVersion);
            int current = Integer.valueOf("79");

            if (current < latest) {
                // The negative "remind me" button has no callback, so it just closes the dialog.
                // The same check runs again on the next onCreate.
                new MaterialDialog.Builder(this)
                        .title(R.string.hp_update_required)
                        .content(R.string.hp_update_required_details)
                        .icon(getResources().getDrawable(R.drawable.ic_warning_black_24dp))
                        .cancelable(true)
                        .theme(Theme.LIGHT)
                        .positiveText(R.string.hp_update)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // The market URI is handled by the installed store app. If none
                                // exists, the toast is shown.
                                Uri uri = Uri.parse("market://details?id=mobi.caldarel");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(context, "No app available to do this.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .negativeText(R.string.hp_remind_me)
                        .show();
            }
        }

        // Assigns the inherited tracker before onResume runs, since the ad event sends in onResume
        // and in the listeners depend on it being set.
        helper = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        helper.setScreenName("Home");
        helper.send(new AnalyticsHitBuilders.ScreenViewBuilder().build());

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // This method starts the Flurry session and assigns adContainer and nativeAd. It must run
        // before the removeAllViews and fetchAd calls below, which use those fields.
        loadNativeAd();
        DeviceUtils2.updateBalances();

        // The banner shows if either of the two pending flags is set, and is hidden otherwise.
        LinearLayout pendingView = (LinearLayout) findViewById(R.id.cashout_pending_notification);
        if (MyApplication.mAppPrefs.getBoolean("masspayPending", false) || MyApplication.mAppPrefs.getBoolean("cashoutPending", false)) {
            pendingView.setVisibility(View.VISIBLE);
            TextView pendingAmount = (TextView) findViewById(R.id.pending_amount);
            // The amount defaults to 0 when no cash-out amount is stored, so the banner would read
            // "$" plus the formatted zero.
            Float pendingEarnings = MyApplication.mAppPrefs.getFloat("cashoutAmount", 0f);
            pendingAmount.setText("$" + DeviceUtils2.formatNumber(pendingEarnings));

            ImageView moreInfoCashout = (ImageView) findViewById(R.id.more_info_cashout);

            moreInfoCashout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Calendar cal = Calendar.getInstance();
                    // Payday is computed in the New York time zone, whatever the device zone is.
                    // The formatter gets the same zone so that the printed date matches the
                    // computed day.
                    TimeZone timeZone = TimeZone.getTimeZone("America/New_York");
                    cal.setTimeZone(timeZone);
                    int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
                    String redemptionText = null;
                    DateFormat format1 = new SimpleDateFormat("MMMM d, yyyy", Locale.getDefault());
                    format1.setTimeZone(timeZone);

                    // The 1st and the 15th of the month count as payday. On those days the message
                    // quotes the stored amount without formatting.
                    if (dayOfMonth == 1 || dayOfMonth == 15) {
                        redemptionText = "Today is Rewardo Payday! Your redemption request for $" + MyApplication.mAppPrefs.getFloat("cashoutAmount", 0.00f) + " should be sent to your email by midnight today. . " + "  (Gift Cards: Our partner doesn't send on weekends, so expect it on the first weekday after Payday)";
                    } else {
                        if (dayOfMonth > 15) {
                            cal.add(Calendar.MONTH, 1);
                            // After the 15th, the next payday is the 1st of the following month.
                            // For example, January 20 becomes February 20 and then February 1, and
                            // December 20 rolls over into January 1 of the next year.
                            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
                            redemptionText = "Your redemption request is currently scheduled to be sent before the end of the day on " + format1.format(cal.getTime()) + ". (Gift Cards: Our partner doesn't send on weekends, so expect it on the first weekday after Payday)";
                        } else {
                            // From the 2nd to the 14th, the next payday is the 15th of the current
                            // month. For example, the 3rd gives the 15th.
                            cal.set(Calendar.DAY_OF_MONTH, 15);
                            redemptionText = "Your redemption request is currently scheduled to be sent before the end of the day on " + format1.format(cal.getTime()) + ". (Gift Cards: Our partner doesn't send on weekends, so expect it on the first weekday after Payday)";
                        }
                    }

                    PromptDialog pd = new PromptDialog(context)
                            .setDialogType(PromptDialog.DIALOG_TYPE_INFO)
                            .setAnimationEnable(true)
                            .setTitleText(R.string.hp_cashout_pending)
                            .setContentText(redemptionText)
                            .setPositiveListener(R.string.thanks, new PromptDialog.OnPositiveListener() {
                                @Override
                                public void onClick(PromptDialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                    // Unlike the feedback confirmation, this info dialog can be dismissed with
                    // back or an outside tap.
                    pd.setCancelable(true);
                    pd.show();


                }
            });
        } else {
            pendingView.setVisibility(View.GONE);
        }

        // populateNativeAd inflates into this frame without clearing it, so emptying it here keeps
        // an earlier ad layout from stacking under the new one.
        adContainer.removeAllViews();
        // Loading is asynchronous. The listener set in loadNativeAd fills and shows the frame on
        // success or hides it on error.
        nativeAd.fetchAd();

        try {

           // Analytics failures are caught so that a tracking problem cannot interrupt onResume.
           helper.send(new AnalyticsHitBuilders.EventBuilder()
                    .setCategory("Ad Requested")
                    .setAction("Balance Native")
                    .build());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // When Home is the only activity in its task, back finishes it directly. Otherwise the
        // normal back handling applies.
        if (isTaskRoot()) {
            finish();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {

        try {
            // Ends the ad and the session that loadNativeAd opened. Exceptions are caught so that
            // super.onDestroy and the service start still run.
            nativeAd.destroy();
            FlurryAgentWrapper.getInstance().onEndSession(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();

        // Runs after the activity teardown, using the application context because this activity's
        // context is being destroyed.
        MyApplication.startMyService(MyApplication.getAppContext());
    }

    /**
     * Each call closes out any previous ad and its session before opening a new one, so repeated
     * resumes keep a single ad and a single open session. It has to run before onResume touches
     * adContainer or nativeAd, because those fields are null on the first resume until it assigns
     * them.
     */
    private void loadNativeAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
            FlurryAgentWrapper.getInstance().onEndSession(context);
        }
        FlurryAgentWrapper.getInstance().onStartSession(context, "YOUR_FLURRY_API_KEY");

        adContainer = (FrameLayout) findViewById(R.id.homeFrame);
        adContainer.removeAllViews();

        // The string is the ad space name the ad is requested for.
        nativeAd = new FlurryAdNative(this, "StreamPR");
        nativeAd.setListener(new FlurryAdNativeListener() {
            @Override
            public void onFetched(FlurryAdNative flurryAdNative) {

                // Renders the fetched assets into the frame, then registers the same frame as the
                // tracking view so that impressions and clicks are counted on the shown ad.
                populateNativeAd(flurryAdNative, adContainer);
                flurryAdNative.setTrackingView(adContainer);
                adContainer.setVisibility(View.VISIBLE);

                try {

                   helper.send(new AnalyticsHitBuilders.EventBuilder()
                            .setCategory("Ad Loaded")
                            .setAction("Balance Native")
                            .build());

                } catch (Exception e) {
                    // A failed analytics send here is reported to crash logging as well as
                    // printed.
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }

            }

            @Override
            public void onShowFullscreen(FlurryAdNative flurryAdNative) {
            }

            @Override
            public void onCloseFullscreen(FlurryAdNative flurryAdNative) {
            }

            @Override
            public void onAppExit(FlurryAdNative flurryAdNative) {
            }

            @Override
            public void onClicked(FlurryAdNative flurryAdNative) {

                try {

                    helper.send(new AnalyticsHitBuilders.EventBuilder()
                            .setCategory("Ad Clicked")
                            .setAction("Balance Native")
                            .build());

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onImpressionLogged(FlurryAdNative flurryAdNative) {


                try {

                   helper.send(new AnalyticsHitBuilders.EventBuilder()
                            .setCategory("Ad Impression")
                            .setAction("Balance Native")
                            .build());

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onExpanded(FlurryAdNative flurryAdNative) {
            }

            @Override
            public void onCollapsed(FlurryAdNative flurryAdNative) {
            }

            @Override
            public void onError(FlurryAdNative flurryAdNative, FlurryAdErrorType flurryAdErrorType, int i) {
                // Any fetch failure hides the frame, so no empty ad space stays on screen.
                Log.d("Flurry Error", flurryAdErrorType.toString() + "Error #: " + i);
                adContainer.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Holds the views of the home ad layout. It extends the RecyclerView holder only as a way to
     * group view lookups, and is used outside any list.
     */
    public static class CustomNativeAdHolder extends RecyclerView.ViewHolder {

        public TextView adTitle;
        public TextView adDescription;
        public TextView adCompany;
        public ImageView sponsoredIcon;
        public ImageView mainImage;
        public RelativeLayout mainVideo;

        /**
         * The lookups search within the given view, which must contain the nativeads_home layout
         * or the fields will be null.
         */
        public CustomNativeAdHolder(View view) {
            super(view);

            adTitle = (TextView) view.findViewById(R.id.ad_home_title);
            adDescription = (TextView) view.findViewById(R.id.ad_home_description);
            adCompany = (TextView) view.findViewById(R.id.ad_home_company);
            sponsoredIcon = (ImageView) view.findViewById(R.id.ad_home_sponsoredicon);
            mainImage = (ImageView) view.findViewById(R.id.ad_home_image);
            mainVideo = (RelativeLayout) view.findViewById(R.id.ad_home_video);
        }
    }
    public void populateNativeAd(final FlurryAdNative adNative, FrameLayout adFrame) {
        LayoutInflater inflator = this.getLayoutInflater();
        // Passing adFrame as the root attaches the inflated layout to the frame and returns the
        // frame itself, so the holder finds its views inside adFrame.
        final CustomNativeAdHolder adHolder = new CustomNativeAdHolder(inflator.inflate(R.layout.nativeads_home, adFrame));

        // Each optional asset is either loaded into its view or that view is hidden, so missing
        // fields leave no blank space.
        if (adNative.getAsset("headline") != null)
            adNative.getAsset("headline").loadAssetIntoView(adHolder.adTitle);
        else
            adHolder.adTitle.setVisibility(View.GONE);

        if (adNative.getAsset("summary") != null)
            adNative.getAsset("summary").loadAssetIntoView(adHolder.adDescription);
        else
            adHolder.adDescription.setVisibility(View.GONE);

        if (adNative.getAsset("source") != null)
            adNative.getAsset("source").loadAssetIntoView(adHolder.adCompany);
        else
            adHolder.adCompany.setVisibility(View.GONE);

        if (adNative.getAsset("secHqBrandingLogo") != null)
            adNative.getAsset("secHqBrandingLogo").loadAssetIntoView(adHolder.sponsoredIcon);
        else
            adHolder.sponsoredIcon.setVisibility(View.GONE);

        // A video ad loads its video into the video container and hides the still image. It
        // assumes that a videoUrl asset is present.
        if (adNative.isVideoAd()) {
            adNative.getAsset("videoUrl").loadAssetIntoView(adHolder.mainVideo);
            adHolder.mainImage.setVisibility(View.GONE);
        }

        else {
            if (adNative.getAsset("secHqImage") != null)
                adNative.getAsset("secHqImage").loadAssetIntoView(adHolder.mainImage);
            else
                adHolder.mainImage.setVisibility(View.GONE);
            // For non-video ads the video container is always hidden, whether or not an image was
            // found.
            adHolder.mainVideo.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean handled = true;

        int id = item.getItemId();

        // Tutorial and help each open their own screen. Any other item is passed to the parent
        // class, whose return value decides whether it counts as handled.
        switch (id) {

            case R.id.action_tutorial:
                Intent intent1 = new Intent(context, Tutorial.class);
                startActivity(intent1);
                break;

            case R.id.action_help:
                Intent intent2 = new Intent(context, Help.class);
                startActivity(intent2);
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }
}
