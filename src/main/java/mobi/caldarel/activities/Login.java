/*
 * Signs the user in with a Google account and registers the device with a backend through
 * AdMeService. onCreate stores in the "phone" preference whether phone-state permission is
 * granted. If the user is already logged in, it shows the splash and LoginTask re-registers them
 * with the stored email. Otherwise it hides the splash and waits for the sign-in button. That
 * button starts the Google sign-in intent under request code 9001, and onActivityResult passes the
 * account's email to LoginTask. LoginTask reads device identifiers on a background thread, calls
 * registerUser, and on a success reply sets "isLoggedIn" and opens Home; its failure paths call
 * clearLoginState. The progress dialog is one shared field, created lazily by showProgress and
 * closed by hideProgress from many paths.
 */
package mobi.caldarel.activities;

import android.Manifest;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.refactor.lib.colordialog.PromptDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;

import github.chenupt.springindicator.SpringIndicator;

import java.util.HashMap;
import java.util.Locale;

import mobi.caldarel.MyApplication;
import mobi.caldarel.R;
import mobi.caldarel.models.User;

import unnamed.AdMeService;
import unnamed.DeviceUtils2;
import unnamed.GoogleAuth;
import unnamed.ImageLoader2;
import unnamed.SignInResult;
import unnamed.TutorialPagerAdapter;

/**
 * Receives its own button clicks and the Google API client's connection callbacks, so one instance
 * is both the listener and the client's owner.
 */
public class Login extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Application-wide context, used for device lookups, the backend service and starting the
     * background service.
     */
    private Context appContext;
    /**
     * The activity itself, used where a dialog or an Intent needs an activity context.
     */
    private Context activityContext;
    /**
     * Auto-managed by this activity; connection failures that are not resolved arrive in
     * onConnectionFailed.
     */
    private GoogleApiClient apiClient;
    private GoogleSignInOptions signInOptions;
    /**
     * Null until showProgress first runs; onDestroy sets it back to null.
     */
    private ProgressDialog progressDialog;
    /**
     * Shown while a stored login is re-registered; hidden on every path that leaves the user on
     * this screen.
     */
    private LinearLayout splashLayout;
    /**
     * Both codes are compile-time constants, so onRequestPermissionsResult can use them as case
     * labels.
     */
    private final int phoneRequestCode = 222;
    private final int emailRequestCode = 111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = MyApplication.getAppContext();
        activityContext = this;
        setContentView(R.layout.activity_login);
        ImageView splashlogo = (ImageView) findViewById(R.id.splash_logo);
        splashLayout = (LinearLayout) findViewById(R.id.splash);
        ImageLoader2.with(this).load(R.drawable.logo_lg).into(splashlogo);
        // Runtime permissions exist only from API 23, so below that the phone permission counts as
        // granted at install and "phone" is stored as true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(Login.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                MyApplication.mAppPrefs.putBoolean("phone", false);
                requestPhonePermission();
            } else {
                MyApplication.mAppPrefs.putBoolean("phone", true);
            }
        } else {
            MyApplication.mAppPrefs.putBoolean("phone", true);
        }
        // With no network the splash is hidden at once, but a stored login below still starts
        // LoginTask.
        if (!DeviceUtils2.isNetworkConnected(Login.this)) {
            splashLayout.setVisibility(View.GONE);
        }
        // A stored login runs LoginTask with an empty array. In fetchUserData, params[0] then
        // throws and the user is rebuilt from the saved "email" preference.
        Boolean isLoggedIn = MyApplication.mAppPrefs.getBoolean("isLoggedIn", false);
        if (isLoggedIn) {
            new LoginTask().execute(new User[0]);
        } else {
            splashLayout.setVisibility(View.GONE);
        }
        Button btnSignIn = (Button) findViewById(R.id.sign_in_button);
        btnSignIn.setOnClickListener(this);
        // Asks for email and profile; handleSignInResult reads only the email.
        signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();
        // enableAutoManage connects and disconnects the client with this activity's lifecycle and
        // passes this activity as the failure listener.
        apiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Plus.API)
                .addApi(GoogleAuth.SIGN_IN_API, signInOptions)
                .build();
        TextView termstext = (TextView) findViewById(R.id.terms);
        // The link's language query is the default locale's language code, for example "en", so
        // the terms open in the device language.
        termstext.setText(Html.fromHtml(getResources().getString(R.string.bycreating) + "<a style=\"text-decoration:none\" href=\"http://terms.example/terms.php?language=" + Locale.getDefault().getLanguage() + "\"> Terms of Service</a>. "));
        // Without LinkMovementMethod the anchor would render but not respond to taps.
        termstext.setMovementMethod(LinkMovementMethod.getInstance());
        termstext.setLinkTextColor(getResources().getColor(R.color.blue_color));
        try {
            ViewPager mViewPager = (ViewPager) findViewById(R.id.tutorial_pager);
            TutorialPagerAdapter pagerAdapter = new TutorialPagerAdapter(this);
            mViewPager.setAdapter(pagerAdapter);
            SpringIndicator springIndicator = (SpringIndicator) findViewById(R.id.indicator);
            springIndicator.setViewPager(mViewPager);
        } catch (Exception ex) {
            ex.printStackTrace();
            btnSignIn.callOnClick();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only disconnects a client that is connected.
        if (apiClient.isConnected()) {
            apiClient.disconnect();
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog before the activity goes away; any exception from that is ignored
        // so super.onDestroy still runs.
        try {
            if (progressDialog != null) {
                hideProgress();
                progressDialog = null;
            }
        } catch (Exception ex) {

        }
        super.onDestroy();
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }


    // Called if a connection attempt is unsuccessful.
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Hides the splash, may show a toast or open the Google Play services store page, then
        // clears the login and tries the result's resolution.
        splashLayout.setVisibility(View.GONE);
        String url = String.format(Locale.ENGLISH, "https://play.google.com/store/apps/details?id=com.google.android.gms");
        final Intent updateGooglePlay = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        updateGooglePlay.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Codes 1, 2, 3 and 9 show a toast and open the store page. Codes 5, 7, 8 and 10 to 16
        // show only a toast. Any other code skips straight to the common steps below.
        switch (connectionResult.getErrorCode()) {
            case 1: {
                DeviceUtils2.showToast(getResources().getString(R.string.google_play_error_1));
                startActivity(updateGooglePlay);
                break;
            }
            case 2: {
                DeviceUtils2.showToast(getResources().getString(R.string.google_play_error_2));
                startActivity(updateGooglePlay);
                break;
            }
            case 3: {
                DeviceUtils2.showToast(getResources().getString(R.string.google_play_error_3));
                startActivity(updateGooglePlay);
                break;
            }
            case 5: {
                DeviceUtils2.showToast(getResources().getString(R.string.google_play_error_5));
                break;
            }
            case 7: {
                DeviceUtils2.showToast(getResources().getString(R.string.google_play_error_7));
                break;
            }
            case 8: {
                DeviceUtils2.showToast(getResources().getString(R.string.google_play_error_8));
                break;
            }
            case 9: {
                DeviceUtils2.showToast(getResources().getString(R.string.google_play_error_9));
                startActivity(updateGooglePlay);
                break;
            }
            case 10: {
                DeviceUtils2.showToast(getResources().getString(R.string.google_play_error_10));
                break;
            }
            case 11: {
                DeviceUtils2.showToast(getResources().getString(R.string.google_play_error_11));
                break;
            }
            case 12: {
                DeviceUtils2.showToast(getResources().getString(R.string.google_play_error_12));
                break;
            }
            case 13: {
                DeviceUtils2.showToast(getResources().getString(R.string.google_play_error_13));
                break;
            }
            case 14: {
                DeviceUtils2.showToast(getResources().getString(R.string.google_play_error_14));
                break;
            }
            case 15: {
                DeviceUtils2.showToast(getResources().getString(R.string.google_play_error_15));
                break;
            }
            case 16: {
                DeviceUtils2.showToast(getResources().getString(R.string.google_play_error_16));
                break;
            }
        }
        // Runs for every error code, so a failed connection always leaves the user logged out,
        // with no progress dialog.
        clearLoginState();
        hideProgress();
        resolveConnectionResult(connectionResult);
    }


    /**
     * The 9001 request code here is the one resolveConnectionResult also uses, and
     * onActivityResult treats every 9001 result as a sign-in result.
     */
    private void startSignIn() {
        Intent signInIntent = GoogleAuth.signInApi.getSignInIntent(apiClient);
        startActivityForResult(signInIntent, 9001);
    }

    /**
     * Does nothing when the result has no resolution. When the resolution intent cannot be sent,
     * it falls back to connecting the client again.
     */
    private void resolveConnectionResult(ConnectionResult result) {
        if (result.hasResolution()) {
            try {
                PendingIntent pendingIntent = result.getResolution();
                IntentSender intentSender = pendingIntent.getIntentSender();
                startIntentSenderForResult(intentSender, 9001, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException err) {
                apiClient.connect();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is tracked, whatever its request code; only 9001 is handled.
        DeviceUtils2.track("App", "Received result with requestcode " + requestCode);
        if (requestCode == 9001) {
            SignInResult result = GoogleAuth.signInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * Builds a User that carries only the email. A null result or a null account leaves mEmail
     * null, so the failure branch runs and the splash is hidden.
     */
    private void handleSignInResult(SignInResult signResult) {
        User u = new User();
        if (signResult != null) {
            GoogleSignInAccount signInAccount = signResult.getSignInAccount();
            if (signInAccount != null) {
                u.mEmail = signInAccount.getEmail();
            }
        }
        if (u.mEmail != null) {
            LoginTask loginTask = new LoginTask();
            loginTask.execute(new User[]{u});
        } else {
            clearLoginState();
            hideProgress();
            splashLayout.setVisibility(View.GONE);
            DeviceUtils2.showToast(getResources().getString(R.string.unable_to_verify));
        }
    }

    /**
     * Static, so other code can force a logout; it changes only "isLoggedIn" and leaves "email"
     * and the other preferences as they are.
     */
    public static void clearLoginState() {
        MyApplication.mAppPrefs.putBoolean("isLoggedIn", false);
    }

    /**
     * Creates the dialog once and reuses it. A failure inside show() is ignored, so the sign-in
     * flow goes on without a visible dialog.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(Login.this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setIndeterminate(true);
        }
        if (!progressDialog.isShowing()) {
            try {
                progressDialog.show();
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Does nothing when the dialog was never created or is not showing.
     */
    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Only the sign-in button is handled. With no network it shows a dialog, hides the splash and
     * leaves without starting sign-in.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sign_in_button:
                if (!DeviceUtils2.isNetworkConnected(activityContext)) {
                    final PromptDialog pd = new PromptDialog(activityContext);
                    pd.setDialogType(2).setAnimationEnable(true)
                            .setTitleText(R.string.no_internet).setContentText(R.string.no_internet_details)
                            .setPositiveListener(R.string.ok, new PromptDialog.OnPositiveListener() {
                                @Override
                                public void onClick(PromptDialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                    pd.setCancelable(true);
                    pd.show();
                    splashLayout.setVisibility(View.GONE);
                    break;
                }
                // Signs out first when the sign-in API is already connected, so the account
                // chooser is offered again rather than reusing the last account.
                if (apiClient.hasConnectedApi(GoogleAuth.SIGN_IN_API)) {
                    GoogleAuth.signInApi.signOut(apiClient);
                }
                showProgress();
                startSignIn();
                break;
        }
    }

    /**
     * emailRequestCode connects the client on grant and clears the login on denial. Any request
     * code not listed goes to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case emailRequestCode: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    apiClient.connect();
                    showProgress();
                } else {
                    DeviceUtils2.showToast(getResources().getString(R.string.email_permission));
                    clearLoginState();
                }
                break;
            }
            case phoneRequestCode: {
                // An empty grantResults, as when the request is cancelled, leaves everything
                // unchanged. A denial shows the rationale again and clears the login.
                if (grantResults.length >= 1) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        MyApplication.mAppPrefs.putBoolean("phone", true);
                    } else {
                        showPhonePermissionRationale();
                        clearLoginState();
                    }
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK replaces the whole back stack with Home, so Back cannot
     * return to this screen. The background service is started before leaving.
     */
    private void goToHome() {
        hideProgress();
        MyApplication.startMyService(appContext);
        Intent intent = new Intent(activityContext, Home.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Only the positive button asks for the permission again, and only on API 23 and above. Cancel
     * just closes the dialog.
     */
    private void showPhonePermissionRationale() {
        new MaterialDialog.Builder(this)
                .title(R.string.permission_needed)
                .content(R.string.phone_permission)
                .cancelable(true)
                .theme(Theme.LIGHT)
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, phoneRequestCode);
                        }
                    }
                })
                .negativeText(R.string.cancel)
                .show();
    }

    /**
     * shouldShowRequestPermissionRationale is true after an earlier denial, so the explanation
     * comes first. Otherwise the system prompt is shown directly.
     */
    public void requestPhonePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_PHONE_STATE)) {
            showPhonePermissionRationale();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    phoneRequestCode);
        }
    }

    /**
     * Raw AsyncTask: parameters and results are typed Object and cast back in doInBackground and
     * onPostExecute.
     */
    class LoginTask extends AsyncTask {
        // Set when no IMEI is available yet, so the background work waits before reading it
        boolean needsDelay = false;

        @Override
        protected HashMap<String, Object> doInBackground(Object[] params) {
            // The cast to User[] holds because both callers pass a User[], either empty or with
            // one element.
            return fetchUserData((User[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResponse((HashMap<String, Object>) result);
        }

        /**
         * Runs on the main thread before doInBackground. An IMEI that is null or empty sets
         * needsDelay so the background step waits before reading identifiers.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            String IMEI = DeviceUtils2.getImei(appContext);
            if (IMEI == null || IMEI.equalsIgnoreCase("")) {
                needsDelay = true;
            }
        }

        /**
         * Uses params[0] when present, else a new User with the saved "email" (or "" if none). It
         * fills in the device identifiers and the "referredBy" preference, then returns
         * registerUser's map.
         */
        protected HashMap<String, Object> fetchUserData(User... params) {
            User user;
            try {
                user = params[0];
            } catch (Exception ex) {
                user = new User();
                user.mEmail = MyApplication.mAppPrefs.getString("email", "");
            }
            // Waits 3000 ms at most once per task; the IMEI is read again below after the wait.
            if (needsDelay) {
                try {
                    Thread.sleep(3000);
                    needsDelay = false;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            user.mDeviceId = DeviceUtils2.getAndroidId(appContext);
            user.mIMEI = DeviceUtils2.getImei(appContext);
            // The country code is upper-cased before sending, so "us" is sent as "US".
            user.mCountry = DeviceUtils2.getCountryCode(appContext).toUpperCase();
            user.mReferredBy = MyApplication.mAppPrefs.getString("referredBy", "");
            AdMeService admeServices = new AdMeService(appContext);
            return admeServices.registerUser(user);
        }

        /**
         * Cancellation leaves the user logged out with no dialog showing.
         */
        @Override
        protected void onCancelled() {
            hideProgress();
            clearLoginState();
        }

        /**
         * A null map means no reply: it shows a "no response" dialog and clears the login.
         * Otherwise "success" decides the outcome.
         */
        protected void handleResponse(HashMap<String, Object> response) {
            super.onPostExecute(response);
            hideProgress();
            if (response == null) {
                if (activityContext != null) {
                    try {
                        PromptDialog pd = new PromptDialog(activityContext);
                        pd.setDialogType(2).setAnimationEnable(true)
                                .setTitleText(R.string.no_response).setContentText(R.string.no_response_details)
                                .setPositiveListener(R.string.ok, new PromptDialog.OnPositiveListener() {
                                    @Override
                                    public void onClick(PromptDialog dialog) {
                                        dialog.dismiss();
                                    }
                                });
                        pd.setCancelable(true);
                        pd.show();
                    } catch (Exception ex) {

                    }
                }
                clearLoginState();
            } else {
                try {
                    // A missing "success" or "msg" key throws here, and the catch below shows the
                    // server-error toast and clears the login.
                    String baseStatus = response.get("success").toString();
                    String baseMessage = response.get("msg").toString();
                    int status = -1;
                    // Maps "0" to 0, "-1" to 1 and "1" to 2. Any other value, such as "2", leaves
                    // status at -1 and reaches the invalid-response branch.
                    switch (baseStatus) {
                        case "0":
                            status = 0;
                            break;
                        case "-1":
                            status = 1;
                            break;
                        case "1":
                            status = 2;
                            break;
                    }
                    switch (status) {
                        case 0:
                        case 1: {
                            // Both error statuses show the server's own message and clear the
                            // login.
                            final PromptDialog pd = new PromptDialog(activityContext);
                            pd.setDialogType(2).setAnimationEnable(true)
                                    .setTitleText(R.string.error).setContentText(baseMessage)
                                    .setPositiveListener(R.string.ok, new PromptDialog.OnPositiveListener() {
                                        @Override
                                        public void onClick(PromptDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    });
                            pd.setCancelable(true);
                            pd.show();
                            clearLoginState();
                            break;
                        }
                        case 2: {
                            // Only an "isnew" of 1 marks a new user. A non-numeric value throws
                            // NumberFormatException, which lands in the catch below.
                            int isNewUser = Integer.parseInt(response.get("isnew").toString());
                            if (isNewUser == 1) {
                                MyApplication.mAppPrefs.putBoolean("isNewUser", true);
                            } else {
                                MyApplication.mAppPrefs.putBoolean("isNewUser", false);
                            }
                            // The login flag is set before goToHome, so the next launch
                            // re-registers with the stored email.
                            MyApplication.mAppPrefs.putBoolean("isLoggedIn", true);
                            goToHome();
                            break;
                        }
                        default:
                            DeviceUtils2.showToast(getResources().getString(R.string.invalid_server_response));
                            clearLoginState();
                            break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    DeviceUtils2.showToast(getResources().getString(R.string.error_server_response));
                    clearLoginState();
                }
            }
        }
    }
}
