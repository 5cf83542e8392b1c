/*
 * Runs a bonus quiz screen. It seeds the shared preference store from the launch extras, refreshes
 * the point balance from the server, and shows one multiple-choice question at a time, read from
 * that store. An interstitial ad must be shown before any question is drawn: its shown callback
 * sets adShown and re-enters loadNextQuestion, which then draws the question and wires the four
 * answer buttons. Each answer is sent by GET, and the reply either stores and shows the next
 * question, ends the screen, or demands another ad first. The redeem button converts the balance
 * at a stored rate, through a confirmation dialog and a second request.
 */
package co.oblara.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import cn.refactor.lib.colordialog.PromptDialog;

import co.oblara.R;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.custom.Utils;
import com.mopub.volley.Request;
import com.mopub.volley.Response;
import com.mopub.volley.VolleyError;
import com.mopub.volley.toolbox.JsonObjectRequest;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CountryProvider;
import unnamed.DefaultTrayStorage;
import unnamed.MessageDialog;
import unnamed.RequestManager;

/**
 * Acts as the redeem button's click listener and as the Pollfish closed, completed and
 * not-eligible listener. All state lives in the fields below, which the many Volley and MoPub
 * callbacks read and change.
 */
public class BonusActivity extends AppCompatActivity implements View.OnClickListener,
        PollfishClosedListener, PollfishSurveyCompletedListener, PollfishUserNotEligibleListener {

    /**
     * The activity itself, kept so that anonymous callbacks can build dialogs, toasts and
     * requests.
     */
    private Context context;
    private TextSwitcher balanceSwitcher;
    /**
     * Server number of the question on screen, sent with every answer. It is read from the store
     * only when a non-default question is drawn, so it stays 0 while the default question shows.
     */
    private int questionNumber = 0;
    /**
     * Set on the first accepted answer tap and cleared only when the reply or error arrives, so
     * taps made in between send nothing.
     */
    private boolean answering = false;
    /**
     * Sent as type with each answer: initial until the first success, continue after each success,
     * and reset after the server asks for an ad.
     */
    private String requestType = "initial";
    /**
     * Covers the screen while an ad loads. It is made visible by loadInterstitial with autoplay
     * and by the ad-required reply, and hidden once an ad is shown.
     */
    private RelativeLayout overlayLayout;
    /**
     * True once the current interstitial has loaded or shown; the failure callback shows its
     * no-bonus dialog only while this is false. loadNextQuestion clears it on every call.
     */
    private boolean adLoaded = false;
    /**
     * False until the first interstitial is shown; while it is false, loadNextQuestion loads an ad
     * instead of drawing a question.
     */
    private boolean adShown = false;
    /**
     * One progress dialog, created lazily by showProgress and reused; hideProgress only dismisses
     * it.
     */
    ProgressDialog progressDialog;
    /**
     * Blocks re-entry into loadNextQuestion while an ad load or a question draw is under way. It
     * is cleared by the ad loaded and failed callbacks, or at the end of a draw.
     */
    private boolean loadingQuestion = false;
    /**
     * Checked before loading a question in onCreate and onPollfishClosed; it starts false.
     */
    private boolean pollfishOpen;
    /**
     * Current MoPub interstitial; loadInterstitial destroys and replaces it, and onDestroy
     * releases it.
     */
    private MoPubInterstitial interstitial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        Bundle extras = getIntent().getExtras();
        // User id, email, balance and country are seeded from the extras only when the shared
        // store does not exist yet, so an existing store keeps its values.
        if(OblaRa.mAppPrefs == null) {
            OblaRa.mAppPrefs = new DefaultTrayStorage(this);
            OblaRa.mAppPrefs.put(MemoryKeys.UNIQUE_USER, extras.getString("uuid"));
            OblaRa.mAppPrefs.put(MemoryKeys.EMAIL, extras.getString("email"));
            OblaRa.mAppPrefs.put(MemoryKeys.CURRENT_BALANCE, extras.getInt("balance"));
            OblaRa.mAppPrefs.put(MemoryKeys.USER_COUNTRY, extras.getString("country"));
        }
        // The conversion rate is rewritten on every launch, even when the store already existed;
        // the redeem dialog divides by it.
        OblaRa.mAppPrefs.put(MemoryKeys.CONVERSION, extras.getInt("conversion"));

        setContentView(R.layout.activity_bonussurveys);
        // setupBalanceView must run before loadNextQuestion, because loadInterstitial with
        // autoplay sets overlayLayout visible.
        setupBalanceView();

        if(!pollfishOpen) {
            loadNextQuestion();
        }

        AppCompatButton acb = (AppCompatButton)findViewById(R.id.redeem_button);
        acb.setOnClickListener(this);

        // Fetches the current balance by email and device IMEI; a reply whose success is "1"
        // carries the balance in its message field.
        String url1 = "https://server.rewardo.example/scinfo.php?" +
                "email=" + Uri.encode(OblaRa.mAppPrefs.get(MemoryKeys.EMAIL, "")) +
                "&imei=" + Utils.getIMEINumber(context);
        JsonObjectRequest jsonObjectRequest1 = new JsonObjectRequest
                (Request.Method.GET, url1, null, new Response.Listener<JSONObject>() {

                    public void onResponse(JSONObject response) {
                        try {
                            // Any other success value leaves the stored balance alone, and a
                            // missing or non-numeric field is only printed.
                            if(response.getString("success").equalsIgnoreCase("1")) {
                                int balance = response.getInt("message");
                                OblaRa.mAppPrefs.put(MemoryKeys.CURRENT_BALANCE, balance);
                                if(balanceSwitcher != null) {
                                    String newText = String.valueOf(balance) + " beef points";
                                    balanceSwitcher.setText(newText);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // handle the error
                        error.printStackTrace();
                    }
                });
        // Add the request to the RequestQueue.
        if(OblaRa.appContext != null) {
            // The balance request is queued only when OblaRa.appContext is set, and a failure to
            // queue is ignored; either way the stored or seeded balance stays on screen.
            try {
                RequestManager.getInstance(OblaRa.appContext).add(jsonObjectRequest1);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    /**
     * Builds the animated balance display from the layout and caches overlayLayout.
     */
    private void setupBalanceView() {
        balanceSwitcher = (TextSwitcher)findViewById(R.id.textswitcher);
        // The factory supplies the TextViews the switcher alternates between, so each setText
        // slides the new balance in from the right.
        balanceSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                TextView textView = new TextView(BonusActivity.this);
                textView.setTextSize(35f);
                textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                textView.setGravity(Gravity.CENTER);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                return textView;
            }
        });

        balanceSwitcher.setInAnimation(context, R.anim.slide_in_right);
        balanceSwitcher.setOutAnimation(context, R.anim.slide_out_left);

        // Shows the stored balance at once, or 0 if none is stored, until the server refresh
        // replaces it.
        String newText = String.valueOf(OblaRa.mAppPrefs.get(MemoryKeys.CURRENT_BALANCE, 0)) + " beef points";
        balanceSwitcher.setText(newText);

        overlayLayout = (RelativeLayout)findViewById(R.id.overlay);
    }

    /**
     * Either starts the mandatory ad or, once an ad has been shown, draws the stored question and
     * binds answer handling. Flow from onCreate: adShown is false, so an interstitial loads with
     * autoplay; onInterstitialLoaded clears loadingQuestion and shows the ad; onInterstitialShown
     * sets adShown and calls this method again, which now takes the drawing branch.
     */
    private void loadNextQuestion() {
        adLoaded = false;
        // Progress is shown before the re-entry check, so a call made during a load leaves it
        // showing until a later callback hides it.
        showProgress();

        if(loadingQuestion) {
            return;
        }

        loadingQuestion = true;

        if(!adShown) {
            loadInterstitial(true);
        } else {
            int questionCount = OblaRa.mAppPrefs.get(MemoryKeys.BONUS_QUESTION_COUNT, 0);
            OblaRa.mAppPrefs.put(MemoryKeys.BONUS_QUESTION_COUNT, questionCount);
            TextView questionText = (TextView) findViewById(R.id.question_text);
            AppCompatButton choiceA = (AppCompatButton) findViewById(R.id.choice_a);
            AppCompatButton choiceB = (AppCompatButton) findViewById(R.id.choice_b);
            AppCompatButton choiceC = (AppCompatButton) findViewById(R.id.choice_c);
            AppCompatButton choiceD = (AppCompatButton) findViewById(R.id.choice_d);

            // With no stored question the default text is read, and the check below then picks the
            // four default choices. A stored question uses its own choices and number.
            String question = OblaRa.mAppPrefs.get(MemoryKeys.QUESTION, Settings.DEFAULT_QUESTION);

            questionText.setText(question);
            if (question.equalsIgnoreCase(Settings.DEFAULT_QUESTION)) {
                choiceA.setText(Settings.DEFAULT_CHOICE_A);
                choiceB.setText(Settings.DEFAULT_CHOICE_B);
                choiceC.setText(Settings.DEFAULT_CHOICE_C);
                choiceD.setText(Settings.DEFAULT_CHOICE_D);
            } else {
                String optA = OblaRa.mAppPrefs.get(MemoryKeys.QUESTION_CHOICE_A, "");
                String optB = OblaRa.mAppPrefs.get(MemoryKeys.QUESTION_CHOICE_B, "");
                String optC = OblaRa.mAppPrefs.get(MemoryKeys.QUESTION_CHOICE_C, "");
                String optD = OblaRa.mAppPrefs.get(MemoryKeys.QUESTION_CHOICE_D, "");
                questionNumber = OblaRa.mAppPrefs.get(MemoryKeys.QUESTION_NUMBER, 0);
                // Empty first and second choices fall back to Yes and No, so those two buttons get
                // text even when the server sent none.
                if (!optA.equalsIgnoreCase("")) {
                    choiceA.setText(optA);
                } else {
                    choiceA.setText("Yes");
                }
                if (!optB.equalsIgnoreCase("")) {
                    choiceB.setText(optB);
                } else {
                    choiceB.setText("No");
                }

                // The third and fourth choices are shown only when the question has them
                if (!optC.equalsIgnoreCase("")) {
                    choiceC.setVisibility(View.VISIBLE);
                    choiceC.setText(optC);
                } else {
                    choiceC.setVisibility(View.GONE);
                }
                if (!optD.equalsIgnoreCase("")) {
                    choiceD.setVisibility(View.VISIBLE);
                    choiceD.setText(optD);
                } else {
                    choiceD.setVisibility(View.GONE);
                }
            }

            // One listener serves all four buttons and tells them apart by view id; it is rebuilt
            // and rebound on each draw.
            View.OnClickListener choiceClickListener = new View.OnClickListener() {
                String requestUrl = "";

                @Override
                public void onClick(View v) {
                    if (!answering) {
                        answering = true;

                        // OblaRa.notifyListener is called once per accepted tap, before any
                        // request is sent.
                        OblaRa.notifyListener();

                        showProgress();
                        Bundle params = new Bundle();
                        // The tapped button's id picks the letter a to d, which prepareBonusURL
                        // sends as the response.
                        int i = v.getId();
                        if (i == R.id.choice_a) {
                            requestUrl = ServerController.prepareBonusURL(OblaRa.mAppPrefs, questionNumber, "a");
                        } else if (i == R.id.choice_b) {
                            requestUrl = ServerController.prepareBonusURL(OblaRa.mAppPrefs, questionNumber, "b");
                        } else if (i == R.id.choice_c) {
                            requestUrl = ServerController.prepareBonusURL(OblaRa.mAppPrefs, questionNumber, "c");
                        } else if (i == R.id.choice_d) {
                            requestUrl = ServerController.prepareBonusURL(OblaRa.mAppPrefs, questionNumber, "d");
                        }

                        // Device IMEI, stored auth code, country, email and the current
                        // requestType are appended to the prepared URL; only the email goes
                        // through Uri.encode.
                        requestUrl = requestUrl +
                                "&imei=" + Utils.getIMEINumber(context) +
                                "&auth_code=" + OblaRa.mAppPrefs.get(MemoryKeys.UNIQUE_USER, "") +
                                "&country=" + OblaRa.mAppPrefs.get(MemoryKeys.USER_COUNTRY, "") +
                                "&email=" + Uri.encode(OblaRa.mAppPrefs.get(MemoryKeys.EMAIL, "")) +
                                "&type=" + requestType;

                        if (!requestUrl.equalsIgnoreCase("")) {
                            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                                    (Request.Method.GET, requestUrl, null, new Response.Listener<JSONObject>() {

                                        public void handleResponse(JSONObject response) {
                                            try {
                                                // success selects the outcome: 1 means the next
                                                // question, 0 ends the screen with the server's
                                                // message, 2 requires an ad before the next
                                                // question, and anything else ends the screen.
                                                // message is read before the switch, so a reply
                                                // without it throws JSONException and reaches the
                                                // error dialog below.
                                                int success = response.getInt("success");
                                                String message = response.getString("message");
                                                switch (success) {
                                                    case 1:
                                                        // Store the next question and show it
                                                        JSONObject questionObject = response.getJSONObject("question");
                                                        int currentBalance = response.getInt("balance");
                                                        // The server's balance replaces the stored one and
                                                        // is animated onto the display.
                                                        OblaRa.mAppPrefs.put(MemoryKeys.CURRENT_BALANCE, currentBalance);
                                                        balanceSwitcher.setText(String.valueOf(currentBalance) + " beef points");
                                                        // saveNextQuestion writes into the store it is given
                                                        // and returns that same store.
                                                        OblaRa.mAppPrefs = ServerController.saveNextQuestion(OblaRa.mAppPrefs, questionObject);
                                                        // loadNextQuestion redraws from the store but also
                                                        // shows progress, so hideProgress must follow it to
                                                        // leave the new question visible.
                                                        loadNextQuestion();
                                                        hideProgress();
                                                        // Set after a success, so later answers go out with
                                                        // type continue until the server asks for an ad.
                                                        requestType = "continue";
                                                        break;
                                                    case 0:
                                                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                                        finish();
                                                        break;
                                                    case 2:
                                                        // An ad has to be shown before the next question
                                                        overlayLayout.setVisibility(View.VISIBLE);
                                                        showProgress();
                                                        JSONObject questionObject2 = response.getJSONObject("question");
                                                        OblaRa.mAppPrefs = ServerController.saveNextQuestion(OblaRa.mAppPrefs, questionObject2);
                                                        // The answer after this ad is sent with type reset.
                                                        requestType = "reset";
                                                        // An interstitial preloaded by
                                                        // onInterstitialDismissed is shown at once;
                                                        // otherwise a new one loads and plays as soon as it
                                                        // is ready.
                                                        if (interstitial.isReady()) {
                                                            interstitial.show();
                                                        } else {
                                                            loadInterstitial(true);
                                                        }
                                                        // Draws the saved question behind the overlay;
                                                        // onInterstitialShown calls loadNextQuestion again
                                                        // when the ad appears.
                                                        loadNextQuestion();
                                                        break;
                                                    default:
                                                        finish();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                // For a malformed reply, the user gets an error
                                                // dialog whose button ends the screen.
                                                CountryProvider.showDialog(context, "There was an error retrieving the next question. Try again later.", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        finish();
                                                    }
                                                });
                                            }
                                            // Cleared after the switch or after the JSONException
                                            // handler, so the next tap is accepted.
                                            answering = false;
                                        }

                                        @Override
                                        public void onResponse(JSONObject o) {
                                            // Try and get the response info
                                            handleResponse(o);
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            // A network or HTTP error also clears answering, then
                                            // shows a dialog whose button ends the screen.
                                            answering = false;

                                            CountryProvider.showDialog(context, "There was an error. Please try again later.", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    finish();
                                                }
                                            });
                                        }
                                    });
                            // Add the request to the RequestQueue.
                            RequestManager.getInstance(context).add(jsonObjectRequest);
                        }
                    }
                }
            };

            choiceA.setOnClickListener(choiceClickListener);
            choiceB.setOnClickListener(choiceClickListener);
            choiceC.setOnClickListener(choiceClickListener);
            choiceD.setOnClickListener(choiceClickListener);

            // Cleared only after drawing completes, so the next call can run.
            loadingQuestion = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Ends the bonus screen when the pause happens while the device is not interactive, as
        // when the screen turns off. isInteractive exists from API 20 (KITKAT_WATCH), and older
        // devices use isScreenOn. A pause with the screen on keeps the activity.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                if (!pm.isInteractive()) {
                    finish();
                }
            } else {
                if (!pm.isScreenOn()) {
                    finish();
                }
            }
    }

    @Override
    protected void onDestroy() {
        // The progress dialog is dismissed before super.onDestroy so that it is not left attached
        // to a finished window. Any exception from destroying the interstitial, including a
        // NullPointerException when none exists, is ignored.
        hideProgress();
        try {
            interstitial.destroy();
        } catch (Exception e) {

        }

        super.onDestroy();
    }

    /**
     * Replaces the interstitial with a fresh one and starts loading it. With autoplay, the overlay
     * goes up and the ad shows as soon as it loads; without it, the ad waits until the ad-required
     * reply checks isReady.
     */
    private void loadInterstitial(final boolean autoplay) {
        if(autoplay) {
            overlayLayout.setVisibility(View.VISIBLE);
        }
        // The previous instance is destroyed before the field is overwritten, so only one is held
        // at a time.
        if (interstitial != null) {
            interstitial.destroy();
        }
        interstitial = new MoPubInterstitial(BonusActivity.this, "YOUR_MOPUB_AD_UNIT_ID");
        interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                // Clearing loadingQuestion here lets the loadNextQuestion call from
                // onInterstitialShown pass its re-entry check. The field is used instead of the
                // callback argument, whose name shadows it.
                adLoaded = true;
                loadingQuestion = false;
                if(autoplay) {
                    BonusActivity.this.interstitial.show();
                }
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                try {
                    // A failure produces the no-bonus dialog only if the current interstitial has
                    // not loaded or shown; later failures are ignored.
                    if(context != null && !adLoaded) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs through runOnUiThread because it touches dialogs.
                                hideProgress();
                                final PromptDialog pd = new PromptDialog(context).setDialogType(2).setAnimationEnable(true)
                                        .setTitleText("QuizBarn")
                                        .setContentText("There are no bonuses currently available")
                                        .setPositiveListener("I'll be back later", new PromptDialog.OnPositiveListener() {
                                            @Override
                                            public void onClick(PromptDialog dialog) {
                                                // Relaunches this screen with the same extras for a
                                                // fresh attempt and finishes the current one.
                                                Intent intent = new Intent(context, BonusActivity.class);
                                                intent.putExtras(getIntent());
                                                context.startActivity(intent);
                                                finish();
                                            }
                                        });
                                // Non-cancelable, so the only way out of this state is its button.
                                pd.setCancelable(false);
                                pd.show();

                                // Cleared so that a later loadNextQuestion is not blocked.
                                loadingQuestion = false;
                            }
                        });
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                // Showing the ad unlocks the questions: adShown becomes true, the bonus question
                // count resets to 0, and loadNextQuestion now draws the stored question.
                hideProgress();
                adLoaded = true;
                if(overlayLayout != null) {
                    try {
                        overlayLayout.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                adShown = true;
                OblaRa.mAppPrefs.put(MemoryKeys.BONUS_QUESTION_COUNT, 0);
                loadNextQuestion();
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                // Preloads the next interstitial without autoplay, so the ad-required reply can
                // show it immediately via isReady.
                loadInterstitial(false);
                hideProgress();
            }
        });
        interstitial.load();
    }

    /**
     * Handles only the redeem button. It shows the balance converted at the stored rate and, on
     * confirmation, asks the server to convert it.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.redeem_button) {
            // The converted amount is the balance divided by the conversion rate, kept to 3
            // decimals and rounded toward zero. For example, 2500 at 1000 gives 2.500, and 1999 at
            // 300 gives 6.663 from 6.6633. The rate falls back to 1000 only when none is stored.
            BigDecimal beef = new BigDecimal(OblaRa.mAppPrefs.get(MemoryKeys.CURRENT_BALANCE, 0));
            BigDecimal conversion = new BigDecimal(OblaRa.mAppPrefs.get(MemoryKeys.CONVERSION, 1000));
            BigDecimal admePoints = beef.divide(conversion, 3, RoundingMode.DOWN);

            String text = "You currently have " + OblaRa.mAppPrefs.get(MemoryKeys.CURRENT_BALANCE, 0) +
                    " Beef Points. That equals " + admePoints + " Rewardo Points. Do you wish to convert your " +
                    "QuizBarn Beef Points to Rewardo Points?";
            MessageDialog dialog = new MessageDialog(this);
            dialog.setTitle("Convert to Rewardo Points");
            dialog.setMessage(text);
            dialog.setPositiveButton("Convert", new MessageDialog.ConfirmListener() {
                @Override
                public void onConfirm(MessageDialog dialog) {
                    dialog.dismiss();

                    showProgress();

                    // The conversion request identifies the user by encoded email, auth code and
                    // country; the balance itself is not sent.
                    String url = "https://server.rewardo.example/bonus_sc_convert.php?" + "&email=" + Uri.encode(OblaRa.mAppPrefs.get(MemoryKeys.EMAIL, "")) +
                            "&auth_code=" + OblaRa.mAppPrefs.get(MemoryKeys.UNIQUE_USER, "") +
                            "&country=" + OblaRa.mAppPrefs.get(MemoryKeys.USER_COUNTRY, "");
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                            (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject o) {
                                    // Try and get the response info
                                    handleResponse(o);
                                }

                                public void handleResponse(JSONObject response) {
                                    // Progress is hidden first, before every outcome, including
                                    // those that finish the screen.
                                    hideProgress();
                                    try {
                                        final PromptDialog pd = new PromptDialog(context).setDialogType(2).setAnimationEnable(true);
                                        // A success of "1" reports the credited amount in money,
                                        // and the local balance is then zeroed in both the store
                                        // and the display.
                                        if (response.getString("success").equalsIgnoreCase("1")) {
                                            String money = response.getString("money");

                                            pd.setDialogType(PromptDialog.DIALOG_TYPE_SUCCESS)
                                                .setTitleText("Points Converted")
                                                .setContentText("Congratulations! Your QuizBarn Beef Points have been converted successfully to $" +
                                                        money + " Rewardo reward points. Your Rewardo rewards balance will be adjusted shortly.")
                                                .setPositiveListener("Thanks!", new PromptDialog.OnPositiveListener() {
                                                    @Override
                                                    public void onClick(PromptDialog dialog) {
                                                        dialog.dismiss();
                                                    }
                                                });

                                            OblaRa.mAppPrefs.put(MemoryKeys.CURRENT_BALANCE, 0);
                                            balanceSwitcher.setText("0 beef points");
                                        } else if (response.getString("success").equalsIgnoreCase("0")) {
                                            String message = response.getString("message");
                                            pd.setDialogType(2)
                                                    .setTitleText("Unsuccessful")
                                                    .setContentText("Unfortunately there was an error converting your QuizBarn Beef Points to Rewardo reward points. Please try again later. Error: " + message)
                                                    .setPositiveListener("OK", new PromptDialog.OnPositiveListener() {
                                                        @Override
                                                        public void onClick(PromptDialog dialog) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                        } else {
                                            // Any other success value ends the screen after a
                                            // toast.
                                            Toast.makeText(BonusActivity.this, "There was an unexpected error.", Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                        pd.setCancelable(false);
                                        pd.show();
                                    } catch(Exception e) {
                                        // A missing field, such as money or message, ends the
                                        // screen.
                                        e.printStackTrace();
                                        finish();
                                    }
                                }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed conversion request ends the screen without a message;
                            // onDestroy then dismisses the progress dialog.
                            finish();
                        }
                    });
            // Add the request to the RequestQueue.
            RequestManager.getInstance(context).add(jsonObjectRequest);
                }
            }).setNegativeButton("Cancel", new MessageDialog.CancelListener() {
                @Override
                public void onCancel(MessageDialog dialog) {
                    dialog.dismiss();
                }
            })
            .show();
        }
    }

    /**
     * Creates the shared dialog on first use, non-cancelable, and shows it; later calls reshow the
     * same instance. A failure to show is only printed.
     */
    private void showProgress() {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setTitle("Loading");
                progressDialog.setMessage("Checking bonus eligibility...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            } else {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the shared dialog if one was ever created; it may be called when nothing is
     * showing.
     */
    private void hideProgress() {
        try {
            if(progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPollfishSurveyCompleted(boolean playfulSurvey, int survey) {
        // Completion only informs the user; no click listener is passed and no state changes.
        CountryProvider.showDialog(context, "Survey completed! Please allow a few hours for your bonus to be shown in your account balance.", null);
    }

    @Override
    public void onUserNotEligible() {
        // User is not eligible for the reward
        CountryProvider.showDialog(context, "We're sorry but you were not eligible to receive rewards for this survey. However you can still earn bonus rewards by answering the questions on this page.", null);
    }

    @Override
    public void onPollfishClosed() {
        // Resumes the quiz after a survey closes, using the same pollfishOpen check as onCreate.
        if(!pollfishOpen) {
            loadNextQuestion();
        }
    }
}
