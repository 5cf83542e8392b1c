/*
 * Shows the rewards redemption screen, where the user picks PayPal or a gift card and sees either
 * a countdown to the next request deadline or when an already pending request will be paid. Payday
 * and deadline dates are worked out in the America/New_York zone from the current day of the
 * month. Tapping a reward card runs a chain of checks read from MyApplication.mAppPrefs: pending
 * request, then balance, then a saved phone number. If no phone number is saved, the user goes
 * through Firebase phone verification and then a server-side check before RequestRewards2 opens.
 * The chosen method is kept in a field across these asynchronous steps, and so is the number being
 * verified.
 */
package mobi.caldarel.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.customtabs.CustomTabsIntent;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.refactor.lib.colordialog.PromptDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.mopub.volley.Request;
import com.mopub.volley.Response;
import com.mopub.volley.VolleyError;
import com.mopub.volley.toolbox.JsonObjectRequest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import mobi.caldarel.MyApplication;
import mobi.caldarel.R;

import org.json.JSONObject;

import unnamed.AnalyticsHitBuilders;
import unnamed.AnalyticsTracker;
import unnamed.AuthTask;
import unnamed.CompletionListener;
import unnamed.DeviceUtils2;
import unnamed.FailureListener;
import unnamed.ImageLoader2;
import unnamed.ImageRequestOptions;
import unnamed.RequestManager;

/**
 * Activity behind the request-rewards layout; it also acts as the single click listener for both
 * reward images and both help buttons.
 */
public class RequestRewards extends MainActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate, so dialogs, system services and callbacks nested inside
     * anonymous classes can reach the activity without a qualified this.
     */
    private Context context;
    /**
     * Created lazily by showProgressDialog and reused for every verification step, so only one
     * spinner exists at a time.
     */
    ProgressDialog progressDialog;
    /**
     * Method chosen on the last reward-card tap ("paypal" or "card"); read later by
     * verifyPhoneOnServer, after the asynchronous verification, to open the right request screen.
     */
    private String pendingMethod;
    /**
     * Number typed into the phone dialog; it is sent to Firebase and the server, and saved to
     * prefs only after the server accepts it.
     */
    private String phoneNumber;
    /**
     * Only assigned when no request is pending; onDestroy cancels it when it was created.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        // The layout must be set before any findViewById call below, or those calls would return
        // null.
        setContentView(R.layout.activity_request_rewards);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the normal back behaviour, so the toolbar arrow and the system back key
                // act the same way.
                RequestRewards.this.onBackPressed();
            }
        });


        ImageView paypalcard = (ImageView) findViewById(R.id.paypal);
        ImageView giftcard = (ImageView) findViewById(R.id.gift);

        // The card artwork is loaded from drawable resource ids through the image loader rather
        // than set directly on the views.
        ImageLoader2.with(this)
                .load(Integer.valueOf(R.drawable.paypalcard))
                .apply(ImageRequestOptions.create())
                .into(paypalcard);

        ImageLoader2.with(this)
                .load(Integer.valueOf(R.drawable.giftcard))
                .apply(ImageRequestOptions.create())
                .into(giftcard);

        paypalcard.setOnClickListener(this);
        giftcard.setOnClickListener(this);

        ImageButton paypalDetails = (ImageButton) findViewById(R.id.paypal_help);
        ImageButton cardDetails = (ImageButton) findViewById(R.id.gift_help);

        paypalDetails.setOnClickListener(this);
        cardDetails.setOnClickListener(this);

        // Records one screen view under the name "Request Rewards" each time the activity is
        // created.
        AnalyticsTracker tracker = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        tracker.setScreenName("Request Rewards");
        tracker.send(new AnalyticsHitBuilders.ScreenViewBuilder().build());

        TextView paydayLabel = (TextView) findViewById(R.id.payday_label);
        TextView payday = (TextView) findViewById(R.id.payday);
        TextView deadlineLabel = (TextView) findViewById(R.id.deadline_label);
        final TextView deadline = (TextView) findViewById(R.id.deadline);

        // cal starts at the current moment in the New York zone; depending on the branch, it
        // becomes the payday shown or the payout date in the pending message.
        Calendar cal = Calendar.getInstance();
        TimeZone timeZone = TimeZone.getTimeZone("America/New_York");
        cal.setTimeZone(timeZone);
        // Read in the New York zone, so near midnight the day, and therefore the window, can
        // differ from the device's local date.
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        // Only the date is formatted, so the time of day still held in cal never appears in the
        // text.
        DateFormat format1 = new SimpleDateFormat("MMMM d, yyyy", Locale.getDefault());
        format1.setTimeZone(timeZone);

        // Either pending flag switches the screen from the deadline countdown to a message about
        // when the pending request will be paid.
        if (!MyApplication.mAppPrefs.getBoolean("cashoutPending", false) && !MyApplication.mAppPrefs.getBoolean("masspayPending", false)) {
            Calendar cal2 = Calendar.getInstance();
            cal2.setTimeZone(timeZone);
            // The deadline is the start of the deadline day, when the next window begins.
            cal2.set(Calendar.HOUR_OF_DAY, 0);
            cal2.set(Calendar.MINUTE, 0);
            cal2.set(Calendar.SECOND, 0);
            cal2.set(Calendar.MILLISECOND, 0);

            // Countdown views are made visible here because the pending branch hides them, and the
            // label is centred to sit above them.
            payday.setVisibility(View.VISIBLE);
            deadlineLabel.setVisibility(View.VISIBLE);
            deadline.setVisibility(View.VISIBLE);
            paydayLabel.setGravity(Gravity.CENTER);


            // Paydays are the 1st and the 15th; requests are due by the 26th and the 11th respectively
            if (dayOfMonth >= 26) {
                // The month is advanced before the day is set, so a date in December rolls over
                // into January of the next year.
                cal.add(Calendar.MONTH, 1);
                cal.set(Calendar.DAY_OF_MONTH, 15);

                cal2.add(Calendar.MONTH, 1);
                cal2.set(Calendar.DAY_OF_MONTH, 11);
            } else if (dayOfMonth <= 10) {
                cal.set(Calendar.DAY_OF_MONTH, 15);
                cal2.set(Calendar.DAY_OF_MONTH, 11);
            } else {
                cal.add(Calendar.MONTH, 1);
                // The actual minimum of DAY_OF_MONTH is the 1st, so this lands on the first day of
                // next month.
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));

                cal2.set(Calendar.DAY_OF_MONTH, 26);
            }



            paydayLabel.setText("Next Scheduled Payday: ");
            payday.setText(format1.format(cal.getTime()));

            // In each branch the deadline day is in the future, so the difference is positive; it
            // is the full remaining time in milliseconds until that midnight.
            Long timeDifference = cal2.getTimeInMillis() - System.currentTimeMillis();

            // Ticks once per second, replacing the deadline text with the formatted time
            // remaining; when the deadline passes, onFinish shows the expiry text instead.
            countDownTimer = new CountDownTimer(timeDifference, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    deadline.setText(DeviceUtils2.formatDuration(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    deadline.setText("Deadline Expired.");
                }
            }.start();
        }
        else {

            // With a request pending there is no deadline to count down, so those views are
            // removed and the label holds the whole explanatory sentence, left aligned.
            payday.setVisibility(View.GONE);
            deadlineLabel.setVisibility(View.GONE);
            deadline.setVisibility(View.GONE);
            paydayLabel.setGravity(Gravity.LEFT);

            // On the 1st or the 15th the message quotes the pending amount from prefs, which
            // defaults to 0 when the key is missing.
            if (dayOfMonth == 1 || dayOfMonth == 15) {
                String todayPayday = "Today is Payout Payday! Your redemption request for $" + MyApplication.mAppPrefs.getFloat("cashoutAmount", 0f) + " should be sent to your email by midnight today. .  " +
                        " (Gift Cards: Our partner doesn't send on weekends, so expect it on the first weekday after Payday)";

                paydayLabel.setText(todayPayday);
            } else if (dayOfMonth > 15) {
                cal.add(Calendar.MONTH, 1);
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));

                String nextPayday = "Your redemption request is currently scheduled to be sent before the end of the day on " + format1.format(cal.getTime()) + ". " +
                        "(Gift Cards: Our partner doesn't send on weekends, so expect it on the first weekday after Payday)";
                paydayLabel.setText(nextPayday);
            }

            else {
                // From the 2nd to the 14th, the pending request is paid on the 15th of this month.
                cal.set(Calendar.DAY_OF_MONTH, 15);

                String nextPayday = "Your redemption request is currently scheduled to be sent before the end of the day on " + format1.format(cal.getTime()) + ". " +
                        "(Gift Cards: Our partner doesn't send on weekends, so expect it on the first weekday after Payday)";
                paydayLabel.setText(nextPayday);
            }
        }
    }


    /**
     * Shown when current earnings are below the points needed to cash out; the user can only close
     * the dialog.
     */
    private void showInsufficientBalance() {

        PromptDialog pd = new PromptDialog(context)
                .setDialogType(2)
                .setAnimationEnable(true)
                .setTitleText(R.string.rrp_insufficient)
                .setContentText(R.string.rrp_insufficient_details)
                .setPositiveListener(R.string.ill_be_back, new PromptDialog.OnPositiveListener() {
                    @Override
                    public void onClick(PromptDialog dialog) {
                        dialog.dismiss();
                    }
                });
        pd.setCancelable(true);
        pd.show();
    }



    /**
     * Passes the method string to RequestRewards2 under the "method" key, then finishes this
     * activity so going back from the request form skips this screen.
     */
    private void openRequestActivity(String method) {
        Intent intent = new Intent(context, RequestRewards2.class);
        Bundle bundle = new Bundle();
        bundle.putString("method", method);
        intent.putExtras(bundle);
        context.startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {

        // Defaults to "paypal"; only the two card images set mainButton, so the help buttons never
        // reach the checks below.
        String method = "paypal";
        boolean mainButton = false;

        //noinspection ResourceType
        switch(v.getId()) {

            case R.id.paypal:
                method = "paypal";
                mainButton = true;
                break;

            case R.id.gift:
                method = "card";
                mainButton = true;
                break;

            case R.id.paypal_help:
                // Opens the PayPal help page in a Custom Tab, passing the device's language code
                // as a query parameter.
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder
                        .build()
                        .launchUrl(this, Uri.parse("http://www.payoutapp.example/app/2-00/paypal_help.php?language=" + Locale.getDefault().getLanguage()));
                break;

            case R.id.gift_help:
                // Same as the PayPal help, but for the gift card help page.
                CustomTabsIntent.Builder builder2 = new CustomTabsIntent.Builder();
                builder2
                        .build()
                        .launchUrl(this, Uri.parse("http://www.payoutapp.example/app/2-00/card_help.php?language=" + Locale.getDefault().getLanguage()));
                break;
        }

        if (mainButton) {
            // Stored before any check, so a later successful phone verification opens the method
            // from this tap.
            pendingMethod = method;

            // The checks run in a fixed order: a pending cash-out blocks everything; otherwise the
            // balance is checked, then whether a phone number is saved. Only this flag is checked
            // here; masspayPending affects only the header.
            if (MyApplication.mAppPrefs.getBoolean("cashoutPending", false)) {
                PromptDialog pd = new PromptDialog(context)
                        .setDialogType(2)
                        .setAnimationEnable(true)
                        .setTitleText(R.string.rrp_pending)
                        .setContentText(R.string.rrp_pending_details)
                        .setPositiveListener(R.string.ok, new PromptDialog.OnPositiveListener() {
                            @Override
                            public void onClick(PromptDialog dialog) {
                                dialog.dismiss();
                            }
                        });
                pd.setCancelable(true);
                pd.show();
            }
            else if (MyApplication.mAppPrefs.getFloat("currentEarnings", 0f) < MyApplication.mAppPrefs.getFloat("cashoutPointsRequired", 0f))
            {
                showInsufficientBalance();
            }
            else if (MyApplication.mAppPrefs.getString("phoneNumber", "").equals("")) {

                TelephonyManager tMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                // The SIM's line number, as the telephony service reports it, only prefills the
                // input; the user can edit it before submitting.
                String mPhoneNumber = tMgr.getLine1Number();

                // The dialog cannot be dismissed by tapping outside it; submitting empty input
                // just closes it without starting verification.
                new MaterialDialog.Builder(this)
                        .title(R.string.rrp_phonenumber)
                        .content(R.string.rrp_phonenumber_details)
                        .cancelable(false)
                        .theme(Theme.LIGHT)
                        .inputType(InputType.TYPE_CLASS_PHONE)
                        .input( "", mPhoneNumber, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog mdialog, CharSequence input) {
                                if (input != null && !input.toString().equalsIgnoreCase("")) {
                                    // The spinner stays up until one of the Firebase callbacks, or
                                    // the server check, hides it.
                                    showProgressDialog();

                                    phoneNumber = input.toString();

                                    // Asks Firebase to verify the number with a 10-second timeout.
                                    // The three callbacks cover instant or auto-retrieved
                                    // verification, failure, and an SMS code sent for manual
                                    // entry.
                                    PhoneAuthProvider.getInstance().verifyPhoneNumber(
                                            phoneNumber,        // Phone number to verify
                                            10,                 // Timeout duration
                                            TimeUnit.SECONDS,   // Unit of timeout
                                            (Activity) context,   // Activity (for callback binding)
                                            new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

                                // Held by the callback object so that onVerificationCompleted can
                                // close the code-entry dialog if verification finishes on its own
                                // after the code was sent.
                                private MaterialDialog smsDialog;

                                        @Override
                                        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                                            // smsDialog is null when verification completes before
                                            // any code is sent, hence the check.
                                            if (smsDialog != null)
                                                smsDialog.dismiss();

                                            // Firebase has confirmed the number, but it is saved
                                            // only after the server also accepts it.
                                            verifyPhoneOnServer();
                                        }

                                        @Override
                                        public void onVerificationFailed(FirebaseException e) {
                                            // The spinner must be hidden before the failure dialog
                                            // is shown, or it would stay on screen over it.
                                            hideProgressDialog();

                                            PromptDialog pd = new PromptDialog(context)
                                                    .setDialogType(2)
                                                    .setAnimationEnable(true)
                                                    .setTitleText(R.string.rrp_failed)
                                                    .setContentText(R.string.rrp_failed_details)
                                                    .setPositiveListener(R.string.ok, new PromptDialog.OnPositiveListener() {
                                                        @Override
                                                        public void onClick(PromptDialog dialog) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                            pd.setCancelable(true);
                                            pd.show();
                                            e.printStackTrace();
                                        }

                                        @Override
                                        public void onCodeSent(final String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                                            // The code has been sent, so the spinner gives way to
                                            // the code-entry dialog.
                                            hideProgressDialog();

                                            smsDialog = new MaterialDialog.Builder(context)
                                                    .title(R.string.rrp_smssent)
                                                    .content(R.string.rrp_smssent_details)
                                                    .cancelable(false)
                                                    .theme(Theme.LIGHT)
                                                    .inputType(InputType.TYPE_CLASS_NUMBER)
                                                    .input("", "", new MaterialDialog.InputCallback() {
                                                        @Override
                                                        public void onInput(MaterialDialog dialog, CharSequence input) {
                                                            if (input != null && !input.toString().equalsIgnoreCase("")) {
                                                                showProgressDialog();

                                                                // The credential joins the verificationId from
                                                                // Firebase with the code the user typed; signing in
                                                                // with it is what checks the code.
                                                                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, input.toString());

                                                                // Both listeners are bound to this activity. The
                                                                // completion listener separates a wrong code from
                                                                // success, and the failure listener reports an
                                                                // exception during sign-in.
                                                                FirebaseAuth.getInstance().signInWithCredential(credential)
                                                                        .addOnCompleteListener((Activity) context, new CompletionListener<Object>() {
                                                                            @Override
                                                                            public void onComplete(AuthTask<Object> task) {
                                                                                hideProgressDialog();
                                                                                if (task.isSuccessful()) {
                                                                                    // Reached only after Firebase sign-in succeeds with
                                                                                    // the typed code; the server check is still needed
                                                                                    // before the number is saved.
                                                                                    verifyPhoneOnServer();
                                                                                } else {
                                                                                    PromptDialog pd = new PromptDialog(context)
                                                                                            .setDialogType(2)
                                                                                            .setAnimationEnable(true)
                                                                                            .setTitleText(R.string.rrp_incorrectcode)
                                                                                            .setContentText(R.string.rrp_incorrectcode_details)
                                                                                            .setPositiveListener(R.string.ok, new PromptDialog.OnPositiveListener() {
                                                                                                @Override
                                                                                                public void onClick(PromptDialog dialog) {
                                                                                                    dialog.dismiss();
                                                                                                }
                                                                                            });
                                                                                    pd.setCancelable(true);
                                                                                    pd.show();
                                                                                }
                                                                            }
                                                                        })
                                                                        .addOnFailureListener((Activity) context, new FailureListener() {
                                                                            @Override
                                                                            public void onFailure(Exception e) {
                                                                                // Each path that ends the flow hides the spinner
                                                                                // first, so it is never left showing.
                                                                                hideProgressDialog();
                                                                                e.printStackTrace();
                                                                                PromptDialog pd = new PromptDialog(context)
                                                                                        .setDialogType(2)
                                                                                        .setAnimationEnable(true)
                                                                                        .setTitleText(R.string.rrp_failed)
                                                                                        .setContentText(R.string.rrp_failed_code)
                                                                                        .setPositiveListener(R.string.ok, new PromptDialog.OnPositiveListener() {
                                                                                            @Override
                                                                                            public void onClick(PromptDialog dialog) {
                                                                                                dialog.dismiss();
                                                                                            }
                                                                                        });
                                                                                pd.setCancelable(true);
                                                                                pd.show();
                                                                            }
                                                                        });

                                                            }
                                                        }
                                                    })
                                                    .show();
                                        }
                                    }
                                    );
                                }
                            }
                        })
                        .show();
            }
            else
                openRequestActivity(method);
        }
    }

    /**
     * Creates the dialog once with the verifying-number message and reuses it. show is only called
     * when it is not already visible, and any exception from it is ignored.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.rrp_verifyingnumber));
            progressDialog.setIndeterminate(true);
        }
        if (!progressDialog.isShowing())
            try { progressDialog.show(); } catch (Exception ex) { }
    }

    /**
     * Safe to call when the dialog was never created or is already hidden.
     */
    private void hideProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the per-second ticks so the timer does not go on updating the deadline view after
        // the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Sends a GET with the saved email, the device IMEI, the verified number and the saved auth
     * value to the server, which decides whether the number is accepted. It relies on phoneNumber
     * and pendingMethod having been set by the click flow.
     */
    private void verifyPhoneOnServer() {
        showProgressDialog();
        // Email, phone and auth are URI-encoded so that characters such as + or @ survive in the
        // query string.
        String url = "https://server.payoutapp.example/verifyphone.php?&email=" + Uri.encode(MyApplication.mAppPrefs.getString("email", "")) + "&imei=" + DeviceUtils2.getImei(context) + "&phone=" + Uri.encode(phoneNumber) + "&auth=" + Uri.encode(MyApplication.mAppPrefs.getString("auth", ""));
        // Request a JSON response from the provided URL.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject)null, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                handleResponse((JSONObject) o);
            }

            public void handleResponse(JSONObject response) {
                try {
                    hideProgressDialog();

                    // A "message" of "1" (any case) means the server accepted the number; it is
                    // saved to prefs so later taps skip verification, and the pending method
                    // opens.
                    if (response.getString("message").equalsIgnoreCase("1")) {
                        MyApplication.mAppPrefs.putString("phoneNumber", phoneNumber);
                        openRequestActivity(pendingMethod);
                    }
                    else {

                        // Any other message is shown to the user as it is, in a dialog that must
                        // be closed with its button.
                        PromptDialog pd = new PromptDialog(context)
                                .setDialogType(PromptDialog.DIALOG_TYPE_INFO)
                                .setAnimationEnable(true)
                                .setTitleText(R.string.alert)
                                .setContentText(response.getString("message"))
                                .setPositiveListener(R.string.ok, new PromptDialog.OnPositiveListener() {
                                    @Override
                                    public void onClick(PromptDialog dialog) {
                                        dialog.dismiss();
                                    }
                                });
                        pd.setCancelable(false);
                        pd.show();

                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    finish();
                }
            }

        }, new com.mopub.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.mopub.volley.VolleyError error) {
                hideProgressDialog();
                error.printStackTrace();
                Toast.makeText(context, R.string.unknown_error, Toast.LENGTH_LONG).show();
                finish();
            }
        });

        // Add the request to the RequestQueue.
        RequestManager.getInstance(MyApplication.getAppContext()).add(jsonObjectRequest);
    }
}
