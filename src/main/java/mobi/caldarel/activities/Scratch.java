/*
 * Runs one scratch-card round for the prize amount given in the "type" intent extra. onCreate
 * starts an interstitial ad load under a 20-second timeout and styles the card; only once the ad
 * loads does an "auth" request set isWinner and fill six image slots, the last forced into a
 * triple on a win. Scratching records the play in app preferences and sends one "win" or "view"
 * request, whose reply appears in a dialog that closes the activity. The ad callbacks, the timer
 * and the requests share the flags interstitialLoaded, isWinner and resultRequested.
 */
package mobi.caldarel.activities;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.refactor.lib.colordialog.PromptDialog;

import com.cooltechworks.views.ScratchImageView;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.volley.Request;
import com.mopub.volley.Response;
import com.mopub.volley.VolleyError;
import com.mopub.volley.toolbox.JsonObjectRequest;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import mobi.caldarel.MyApplication;
import mobi.caldarel.R;
import mobi.caldarel.enums.ScratchCardAnimals1;
import mobi.caldarel.enums.ScratchCardAnimals2;
import mobi.caldarel.enums.ScratchCardCakes;
import mobi.caldarel.enums.ScratchCardCars;
import mobi.caldarel.enums.ScratchCardDiamonds;
import mobi.caldarel.enums.ScratchCardEmojis;
import mobi.caldarel.enums.ScratchCardFruit1;
import mobi.caldarel.enums.ScratchCardFruit2;
import mobi.caldarel.enums.ScratchCardLollipops;

import org.json.JSONObject;

import unnamed.DeviceUtils2;
import unnamed.ImageLoader2;
import unnamed.ImageRequestOptions;
import unnamed.RequestManager;

public class Scratch extends MainActivity {

    /**
     * Use counts per image position within the chosen image set; only column 0 is used.
     * loadCardImage reads and increments them to hold each image to two copies, except for the
     * third copy on a winning sixth slot.
     */
    private int[][] playCounts = new int[3][1];
    /**
     * Next image position for loadCardImage to try. -1 means no slot is filled yet, so the first
     * call starts at a random position. It is incremented after each slot so that successive slots
     * tend to take different images.
     */
    private int currentIndex = -1;
    /**
     * Prize amount string from the launching intent, such as "0.250". It selects the card color,
     * the prize label, the image set and the preference flag, and it is sent as the amount in
     * every server request.
     */
    private String prizeType;

    private Context context;
    /**
     * Background colors as hex without the leading '#', which onCreate prepends before
     * Color.parseColor. onCreate uses only the first 14 entries, one per prize amount, in the
     * order of its switch cases.
     */
    private String[] cardColors = new String[]{
            "1F497D", "C0504D", "8064A2", "4BACC6", "F79646",
            "948A54", "953735", "77933C", "17375E", "404040",
            "604A7B", "E46C0A", "632523", "4F6228", "215968",
            "984807", "92D050", "00B050", "0070C0", "00B0F0"
    };

    /**
     * Flags shared between the ad callbacks, the timeout task and requestResult. The timeout reads
     * interstitialLoaded, the auth reply sets isWinner before the slots are filled, and
     * resultRequested allows only one result request per activity.
     */
    private boolean interstitialLoaded, resultRequested = false, isWinner = false;
    private LinearLayout loadingLayout;
    private TextView loadingText;
    private AVLoadingIndicatorView loadingIndicator;
    private MoPubInterstitial interstitial;
    /**
     * Set by startLoadTimeout. It is cancelled on ad failure and in onDestroy, which stops its
     * pending task from running.
     */
    private Timer loadTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field so that anonymous listeners and dialogs built inside callbacks can use
        // the activity as their Context.
        context = this;
        setContentView(R.layout.activity_scratch);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageView scratchLoader = (ImageView) findViewById(R.id.scratch_loader);
        ImageLoader2.with(this).load(R.drawable.scratch).into(scratchLoader);

        loadingLayout = (LinearLayout) findViewById(R.id.scratch_loading);
        loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.avi);

        // loadingIndicator must already be assigned here, because loadInterstitial calls show() on
        // it straight away. The ad load starts before the extras are checked.
        loadInterstitial();

        Bundle extras = getIntent().getExtras();
        // If the intent has no extras, getExtras returns null and getString throws. The catch then
        // closes the activity and returns before any prize-dependent setup runs.
        try {
            prizeType = extras.getString("type");
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }

        String prizeText = "";
        RelativeLayout scratchBackground = (RelativeLayout) findViewById(R.id.scratch_background);
        // Each known amount sets the label and picks a color from cardColors by position. For
        // example, "0.250" takes index 4 and the label "25 cents". The string must match exactly,
        // including all three decimals.
        switch (prizeType) {
            case "0.050":
                prizeText = "5 cents";
                scratchBackground.setBackgroundColor(Color.parseColor("#" + cardColors[0]));
                break;
            case "0.100":
                prizeText = "10 cents";
                scratchBackground.setBackgroundColor(Color.parseColor("#" + cardColors[1]));
                break;
            case "0.150":
                prizeText = "15 cents";
                scratchBackground.setBackgroundColor(Color.parseColor("#" + cardColors[2]));
                break;
            case "0.200":
                prizeText = "20 cents";
                scratchBackground.setBackgroundColor(Color.parseColor("#" + cardColors[3]));
                break;
            case "0.250":
                prizeText = "25 cents";
                scratchBackground.setBackgroundColor(Color.parseColor("#" + cardColors[4]));
                break;
            case "0.400":
                prizeText = "40 cents";
                scratchBackground.setBackgroundColor(Color.parseColor("#" + cardColors[5]));
                break;
            case "0.500":
                prizeText = "50 cents";
                scratchBackground.setBackgroundColor(Color.parseColor("#" + cardColors[6]));
                break;
            case "0.600":
                prizeText = "60 cents";
                scratchBackground.setBackgroundColor(Color.parseColor("#" + cardColors[7]));
                break;
            case "0.750":
                prizeText = "75 cents";
                scratchBackground.setBackgroundColor(Color.parseColor("#" + cardColors[8]));
                break;
            case "1.000":
                prizeText = "$1.000";
                scratchBackground.setBackgroundColor(Color.parseColor("#" + cardColors[9]));
                break;
            case "1.500":
                prizeText = "$1.500";
                scratchBackground.setBackgroundColor(Color.parseColor("#" + cardColors[10]));
                break;
            case "5.000":
                prizeText = "$5";
                scratchBackground.setBackgroundColor(Color.parseColor("#" + cardColors[11]));
                break;
            case "10.000":
                prizeText = "$10";
                scratchBackground.setBackgroundColor(Color.parseColor("#" + cardColors[12]));
                break;
            case "20.000":
                prizeText = "$20";
                scratchBackground.setBackgroundColor(Color.parseColor("#" + cardColors[13]));
                break;
            // finish() only requests closing. Execution continues through the rest of onCreate,
            // which leaves the prize label empty.
            default:
                finish();
                break;
        }

        loadingText = (TextView) findViewById(R.id.loading_text);
        loadingText.setText(R.string.scrp_preparing);

        TextView instructions = (TextView) findViewById(R.id.scratch_instructions);
        instructions.setText(getResources().getString(R.string.scrp_match3));

        TextView prizeAmount = (TextView) findViewById(R.id.prize_amount);
        prizeAmount.setText(prizeText);

        ImageView prizeBox = (ImageView) findViewById(R.id.prize_box);
        ImageLoader2.with(this).load(R.drawable.prize_box).into(prizeBox);
    }

    @Override
    protected void onDestroy() {
        // The timer may still be pending if the activity closes within 20 seconds. Cancelling it
        // keeps its task from running against a destroyed activity.
        if (loadTimer != null) {
            loadTimer.cancel();
        }
        // interstitial is always assigned by this point, because loadInterstitial runs in onCreate
        // before any early return.
        interstitial.destroy();
        super.onDestroy();
    }

    /**
     * Fills the six symbol slots and arms the scratch overlay. It is called only from the auth
     * response, after isWinner has been set, because loadCardImage reads isWinner when it fills
     * the sixth slot.
     */
    private void setupScratchViews() {

        ImageView scratchImageView1 = (ImageView) findViewById(R.id.scratch_image_1);
        ImageView scratchImageView2 = (ImageView) findViewById(R.id.scratch_image_2);
        ImageView scratchImageView3 = (ImageView) findViewById(R.id.scratch_image_3);
        ImageView scratchImageView4 = (ImageView) findViewById(R.id.scratch_image_4);
        ImageView scratchImageView5 = (ImageView) findViewById(R.id.scratch_image_5);
        ImageView scratchImageView6 = (ImageView) findViewById(R.id.scratch_image_6);

        // Slots 1 to 5 are filled under the two-copy limit. Slot 6 comes last so that, on a win,
        // it can take an image that already has two copies and complete the triple.
        loadCardImage(scratchImageView1, false);
        loadCardImage(scratchImageView2, false);
        loadCardImage(scratchImageView3, false);
        loadCardImage(scratchImageView4, false);
        loadCardImage(scratchImageView5, false);
        loadCardImage(scratchImageView6, true);

        ScratchImageView scratchView = (ScratchImageView) findViewById(R.id.scratch_view);
        // The scratch overlay gets a transparent drawable, and the listener below reacts as the
        // user scratches it.
        ImageLoader2.withContext(context).load(R.drawable.transparent).apply(ImageRequestOptions.create()).into(scratchView);

        scratchView.setRevealListener(new ScratchImageView.IRevealListener() {

            @Override
            public void onRevealed(ScratchImageView tv) {
                // A full reveal does the same work as crossing both thresholds below.
                // requestResult's flag stops it from sending a second request.
                markPrizePlayed(prizeType);
                requestResult();
            }

            @Override
            public void onRevealPercentChangedListener(ScratchImageView siv, float percent) {
                // The percent callback can report many values during one scratch. From 0.01
                // onward, each report rewrites the same played flag. From 0.35 onward, each report
                // calls requestResult, but only the first call sends a request.
                if (percent >= 0.01) {
                    markPrizePlayed(prizeType);
                }
                if (percent >= 0.35) {
                    requestResult();
                }
            }
        });
    }

    /**
     * Picks one image for a slot, loads it into siv, and updates playCounts and currentIndex. The
     * amount picks the image set; for example, "5.000" maps to code 11, the cakes set. With
     * mustWin false, the image must have fewer than two copies. With mustWin true and isWinner
     * set, it must already have exactly two. Six calls over a three-image set therefore give two
     * copies of each image on a losing card, or counts of 3, 2 and 1 on a winning one.
     */
    private void loadCardImage(ImageView siv, boolean mustWin) {
        Random random = new Random();
        int startIndex = 0, endIndex = 0;
        int prizeCode;
        int[] cardImages = new int[3];

        // Uses the same amount strings as onCreate. An unknown amount yields -1, which matches no
        // image set below and leaves startIndex and endIndex at 0.
        switch (prizeType) {
            case "0.050":
                prizeCode = 0;
                break;
            case "0.100":
                prizeCode = 1;
                break;
            case "0.150":
                prizeCode = 2;
                break;
            case "0.200":
                prizeCode = 3;
                break;
            case "0.250":
                prizeCode = 4;
                break;
            case "0.400":
                prizeCode = 5;
                break;
            case "0.500":
                prizeCode = 6;
                break;
            case "0.600":
                prizeCode = 7;
                break;
            case "0.750":
                prizeCode = 8;
                break;
            case "1.000":
                prizeCode = 9;
                break;
            case "1.500":
                prizeCode = 10;
                break;
            case "5.000":
                prizeCode = 11;
                break;
            case "10.000":
                prizeCode = 12;
                break;
            case "20.000":
                prizeCode = 13;
                break;
            default:
                prizeCode = -1;
                break;
        }

        // Each case copies the set's resource ids into cardImages in enum order and draws a random
        // start position below the set size. Several amounts share a set; for example, codes 2 and
        // 3 both use the lollipops.
        switch (prizeCode) {
            case 0:
                startIndex = random.nextInt(ScratchCardFruit1.values().length);
                endIndex = ScratchCardFruit1.values().length;
                for (int i = 0; i < endIndex; i++) {
                    cardImages[i] = ScratchCardFruit1.values()[i].mLayoutResId;
                }
                break;
            case 1:
                startIndex = random.nextInt(ScratchCardFruit2.values().length);
                endIndex = ScratchCardFruit2.values().length;
                for (int i = 0; i < endIndex; i++) {
                    cardImages[i] = ScratchCardFruit2.values()[i].mLayoutResId;
                }
                break;
            case 2:
                startIndex = random.nextInt(ScratchCardLollipops.values().length);
                endIndex = ScratchCardLollipops.values().length;
                for (int i = 0; i < endIndex; i++) {
                    cardImages[i] = ScratchCardLollipops.values()[i].mLayoutResId;
                }
                break;
            case 3:
                startIndex = random.nextInt(ScratchCardLollipops.values().length);
                endIndex = ScratchCardLollipops.values().length;
                for (int i = 0; i < endIndex; i++) {
                    cardImages[i] = ScratchCardLollipops.values()[i].mLayoutResId;
                }
                break;
            case 4:
                startIndex = random.nextInt(ScratchCardFruit1.values().length);
                endIndex = ScratchCardFruit1.values().length;
                for (int i = 0; i < endIndex; i++) {
                    cardImages[i] = ScratchCardFruit1.values()[i].mLayoutResId;
                }
                break;
            case 5:
                startIndex = random.nextInt(ScratchCardEmojis.values().length);
                endIndex = ScratchCardEmojis.values().length;
                for (int i = 0; i < endIndex; i++) {
                    cardImages[i] = ScratchCardEmojis.values()[i].mLayoutResId;
                }
                break;
            case 6:
                startIndex = random.nextInt(ScratchCardFruit2.values().length);
                endIndex = ScratchCardFruit2.values().length;
                for (int i = 0; i < endIndex; i++) {
                    cardImages[i] = ScratchCardFruit2.values()[i].mLayoutResId;
                }
                break;
            case 7:
                startIndex = random.nextInt(ScratchCardAnimals1.values().length);
                endIndex = ScratchCardAnimals1.values().length;
                for (int i = 0; i < endIndex; i++) {
                    cardImages[i] = ScratchCardAnimals1.values()[i].mLayoutResId;
                }
                break;
            case 8:
                startIndex = random.nextInt(ScratchCardEmojis.values().length);
                endIndex = ScratchCardEmojis.values().length;
                for (int i = 0; i < endIndex; i++) {
                    cardImages[i] = ScratchCardEmojis.values()[i].mLayoutResId;
                }
                break;
            case 9:
                startIndex = random.nextInt(ScratchCardAnimals1.values().length);
                endIndex = ScratchCardAnimals1.values().length;
                for (int i = 0; i < endIndex; i++) {
                    cardImages[i] = ScratchCardAnimals1.values()[i].mLayoutResId;
                }
                break;
            case 10:
                startIndex = random.nextInt(ScratchCardAnimals2.values().length);
                endIndex = ScratchCardAnimals2.values().length;
                for (int i = 0; i < endIndex; i++) {
                    cardImages[i] = ScratchCardAnimals2.values()[i].mLayoutResId;
                }
                break;
            case 11:
                startIndex = random.nextInt(ScratchCardCakes.values().length);
                endIndex = ScratchCardCakes.values().length;
                for (int i = 0; i < endIndex; i++) {
                    cardImages[i] = ScratchCardCakes.values()[i].mLayoutResId;
                }
                break;
            case 12:
                startIndex = random.nextInt(ScratchCardCars.values().length);
                endIndex = ScratchCardCars.values().length;
                for (int i = 0; i < endIndex; i++) {
                    cardImages[i] = ScratchCardCars.values()[i].mLayoutResId;
                }
                break;
            case 13:
                startIndex = random.nextInt(ScratchCardDiamonds.values().length);
                endIndex = ScratchCardDiamonds.values().length;
                for (int i = 0; i < endIndex; i++) {
                    cardImages[i] = ScratchCardDiamonds.values()[i].mLayoutResId;
                }
                break;
            default:
                break;
        }

        // On the first call, or once currentIndex has passed the last image, the position restarts
        // at the random startIndex rather than at 0. With startIndex 1 in a three-image set, the
        // first three slots try positions 1 and 2, then wrap back to 1.
        if (currentIndex == -1 || currentIndex > (endIndex - 1)) {
            currentIndex = startIndex;
        }

        // Each image may appear at most twice, except on the winning slot where the third copy is forced
        boolean canLoad = false;
        while (!canLoad) {
            // On the winning slot, random positions are retried until one has exactly two copies.
            // In a three-image set this always ends, because five earlier slots capped at two
            // copies leave counts of 2, 2 and 1.
            if (isWinner && mustWin) {
                if (playCounts[currentIndex][0] == 2) {
                    canLoad = true;
                } else {
                    currentIndex = random.nextInt(endIndex);
                }
            } else {
                // For any other slot, random positions are retried while the current one is full,
                // and the first position with fewer than two copies is accepted.
                if (playCounts[currentIndex][0] == 2) {
                    currentIndex = random.nextInt(endIndex);
                } else {
                    canLoad = true;
                }
            }
        }
        // The count is raised before the next call so that call sees this copy.
        playCounts[currentIndex][0]++;

        ImageLoader2.withContext(context).load(cardImages[currentIndex]).apply(ImageRequestOptions.create()).into(siv);
        // Advances so that the next slot tries the following image first. The wrap-around check at
        // the top of the method handles running past the end.
        currentIndex++;
    }

    /**
     * Starts the ad load, shows the spinner and arms the timeout. The auth request is sent only
     * from onInterstitialLoaded, so a card is dealt only after an ad is ready. Both a load failure
     * and the timeout show a non-cancelable dialog titled R.string.scrp_nocards, whose button
     * finishes the activity.
     */
    private void loadInterstitial() {
        interstitialLoaded = false;
        loadingIndicator.show();
        interstitial = new MoPubInterstitial(this, "YOUR_MOPUB_AD_UNIT_ID");
        interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {

            @Override
            public void onInterstitialLoaded(MoPubInterstitial ad) {
                // Set first so that the timeout task, if it runs later, skips its dialog.
                interstitialLoaded = true;
                String requestUrl;

                // The query carries the amount, the stored email (URI-encoded), the device IMEI,
                // the stored auth code, the country and the language; values other than the email
                // are appended unencoded. The reply to type=auth decides isWinner.
                requestUrl = "https://server.example/scratch.php?type=auth"
                        + "&amount=" + prizeType
                        + "&email=" + Uri.encode(MyApplication.mAppPrefs.getString("email", ""))
                        + "&imei=" + DeviceUtils2.getImei(context)
                        + "&auth_code=" + MyApplication.mAppPrefs.getString("auth", "")
                        + "&country=" + DeviceUtils2.getCountryCode(context)
                        + "&language=" + Locale.getDefault().getLanguage();

                Log.d("Scratch", "Requesting scratch authorization, amount=" + prizeType);

                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                        Request.Method.GET, requestUrl, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // The ad is shown before the reply is checked, so it appears
                                    // even when the reply leads to finish(). onInterstitialShown
                                    // then hides the loading overlay.
                                    interstitial.show();
                                    // "1" deals a winning card and "0" a losing one. Any other
                                    // message closes the activity. So does a missing "message"
                                    // key, since getString throws, and any other exception.
                                    if (response.getString("message").equalsIgnoreCase("1")) {
                                        isWinner = true;
                                        setupScratchViews();
                                    } else if (response.getString("message").equalsIgnoreCase("0")) {
                                        isWinner = false;
                                        setupScratchViews();
                                    } else {
                                        finish();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    finish();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                finish();
                            }
                        }
                );

                RequestManager.getInstance(MyApplication.getAppContext()).addToRequestQueue(jsonObjectRequest);
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial ad, MoPubErrorCode errorCode) {
                // Cancelling the timer stops the timeout from showing a second, identical dialog
                // on top of this one, since interstitialLoaded stays false after a failure.
                if (loadTimer != null) {
                    loadTimer.cancel();
                }

                // The dialog is not cancelable, so the only way out is the positive button, which
                // dismisses it and finishes the activity.
                PromptDialog pd1 = new PromptDialog(context)
                        .setDialogType(4)
                        .setAnimationEnable(true)
                        .setTitleText(R.string.scrp_nocards)
                        .setContentText(R.string.scrp_nocards_details)
                        .setPositiveListener(R.string.ok, new PromptDialog.OnPositiveListener() {
                            @Override
                            public void onClick(PromptDialog dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                pd1.setCancelable(false);
                pd1.show();
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial ad) {
                // The view change is posted to the UI thread, so it works whichever thread the ad
                // library calls back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingIndicator.hide();
                        loadingLayout.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial ad) {

            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial ad) {

            }
        });
        interstitial.load();
        // The timeout is armed immediately after load() starts, so the 20 seconds cover the whole
        // ad load.
        startLoadTimeout();
    }

    /**
     * Schedules a one-shot check 20000 ms (20 s) later on the Timer's background thread, which
     * switches to the UI thread before touching views. If no ad has loaded by then, it destroys
     * the interstitial and shows the same non-cancelable dialog as onInterstitialFailed, whose
     * button finishes the activity.
     */
    private void startLoadTimeout() {
        loadTimer = new Timer();
        loadTimer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // interstitialLoaded is the only guard. If an ad loaded in time,
                                // this task does nothing, even though the timer was left running.
                                if (!interstitialLoaded) {
                                    if (interstitial != null) {
                                        interstitial.destroy();
                                    }
                                    PromptDialog pd1 = new PromptDialog(context)
                                            .setDialogType(4)
                                            .setAnimationEnable(true)
                                            .setTitleText(R.string.scrp_nocards)
                                            .setContentText(R.string.scrp_nocards_details)
                                            .setPositiveListener(R.string.ok, new PromptDialog.OnPositiveListener() {
                                                @Override
                                                public void onClick(PromptDialog dialog) {
                                                    dialog.dismiss();
                                                    finish();
                                                }
                                            });
                                    pd1.setCancelable(false);
                                    pd1.show();
                                }
                            }
                        });
                    }
                },
                20000
        );
    }

    /**
     * Sends the single result request for this card, chosen by isWinner. Winners send type=win and
     * are shown a code from the server; everyone else sends type=view. Most outcomes end in a
     * non-cancelable dialog whose button finishes the activity. resultRequested is set before
     * sending, so repeated reveal callbacks do nothing after the first call.
     */
    private void requestResult() {
        if (isWinner) {
            if (!resultRequested) {
                resultRequested = true;
                // Winners see the loading overlay again with a verifying message while the claim
                // is checked. The losing branch shows no overlay.
                loadingLayout.setVisibility(View.VISIBLE);
                loadingIndicator.show();
                loadingText.setText(R.string.scrp_verifying);

                // The query is the same as the auth request's, except for type=win.
                String requestUrl = "https://server.example/scratch.php?type=win"
                        + "&amount=" + prizeType
                        + "&email=" + Uri.encode(MyApplication.mAppPrefs.getString("email", ""))
                        + "&imei=" + DeviceUtils2.getImei(context)
                        + "&auth_code=" + MyApplication.mAppPrefs.getString("auth", "")
                        + "&country=" + DeviceUtils2.getCountryCode(context)
                        + "&language=" + Locale.getDefault().getLanguage();

                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                        Request.Method.GET, requestUrl, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {

                                try {

                                    // The overlay is hidden before the message is read, so it goes
                                    // away even if parsing then throws.
                                    loadingLayout.setVisibility(View.GONE);
                                    loadingIndicator.hide();
                                    // A "1" reply must also carry "code", which is shown after the
                                    // winner text. If "code" is missing, getString throws and the
                                    // catch finishes the activity without showing a dialog.
                                    if (response.getString("message").equalsIgnoreCase("1")) {
                                        final String code = response.getString("code");
                                        // The dialog is posted 2000 ms later through a Handler
                                        // bound to the current thread's looper.
                                        final Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                PromptDialog pd = new PromptDialog(context)
                                                        .setDialogType(PromptDialog.DIALOG_TYPE_SUCCESS)
                                                        .setAnimationEnable(true)
                                                        .setTitleText(R.string.scrp_congratulations)
                                                        .setContentText(getString(R.string.scrp_winner) + " " + code)
                                                        .setPositiveListener(R.string.thanks, new PromptDialog.OnPositiveListener() {
                                                            @Override
                                                            public void onClick(PromptDialog dialog) {
                                                                dialog.dismiss();
                                                                finish();
                                                            }
                                                        });
                                                pd.setCancelable(false);
                                                pd.show();
                                            }
                                        }, 2000);
                                    } else {
                                        final Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                PromptDialog pd = new PromptDialog(context)
                                                        .setDialogType(2)
                                                        .setAnimationEnable(true)
                                                        .setTitleText(getString(R.string.scrp_notwinner_title))
                                                        .setContentText(R.string.scrp_notwinner)
                                                        .setPositiveListener(R.string.scrp_nexttime, new PromptDialog.OnPositiveListener() {
                                                            @Override
                                                            public void onClick(PromptDialog dialog) {
                                                                dialog.dismiss();
                                                                finish();
                                                            }
                                                        });
                                                pd.setCancelable(false);
                                                pd.show();
                                            }
                                        }, 2000);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    finish();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                finish();
                            }
                        }
                );

                RequestManager.getInstance(MyApplication.getAppContext()).addToRequestQueue(jsonObjectRequest);
            }
        } else {
            // Losers send type=view and see no loading overlay while it runs.
            if (!resultRequested) {
                resultRequested = true;
                String requestUrl = "https://server.example/scratch.php?type=view"
                        + "&amount=" + prizeType
                        + "&email=" + Uri.encode(MyApplication.mAppPrefs.getString("email", ""))
                        + "&imei=" + DeviceUtils2.getImei(context)
                        + "&auth_code=" + MyApplication.mAppPrefs.getString("auth", "")
                        + "&country=" + DeviceUtils2.getCountryCode(context)
                        + "&language=" + Locale.getDefault().getLanguage();

                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                        Request.Method.GET, requestUrl, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {

                                try {

                                    // With "1", the server's "details" text is shown after 2
                                    // seconds. Any other message shows the fixed loser dialog at
                                    // once, without a delay.
                                    if (response.getString("message").equalsIgnoreCase("1")) {
                                        final String details = response.getString("details");
                                        final Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                // Exceptions thrown while building or showing this
                                                // dialog are swallowed, which leaves the activity
                                                // open with no dialog.
                                                if (context != null) {
                                                    try {
                                                        PromptDialog pd = new PromptDialog(context)
                                                                .setDialogType(PromptDialog.DIALOG_TYPE_INFO)
                                                                .setAnimationEnable(true)
                                                                .setTitleText(getString(R.string.scrp_notwinner_title))
                                                                .setContentText(details)
                                                                .setPositiveListener(R.string.thanks, new PromptDialog.OnPositiveListener() {
                                                                    @Override
                                                                    public void onClick(PromptDialog dialog) {
                                                                        dialog.dismiss();
                                                                        finish();
                                                                    }
                                                                });
                                                        pd.setCancelable(false);
                                                        pd.show();
                                                    } catch (Exception e) {

                                                    }
                                                }
                                            }
                                        }, 2000);
                                    } else {
                                        if (context != null) {
                                            PromptDialog pd = new PromptDialog(context)
                                                    .setDialogType(2)
                                                    .setAnimationEnable(true)
                                                    .setTitleText(getString(R.string.scrp_notwinner_title))
                                                    .setContentText(R.string.scrp_notwinner)
                                                    .setPositiveListener(R.string.scrp_nexttime, new PromptDialog.OnPositiveListener() {
                                                        @Override
                                                        public void onClick(PromptDialog dialog) {
                                                            dialog.dismiss();
                                                            finish();
                                                        }
                                                    });
                                            pd.setCancelable(false);
                                            pd.show();
                                        }
                                    }
                                } catch (Exception e) {
                                    // Here a parse failure is only logged and the activity stays
                                    // open; the win branch finishes instead.
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            // A network error on the losing path still ends with the standard
                            // loser dialog after 2 seconds, so a request failure looks the same to
                            // the player as a "0"-style reply.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (context != null) {
                                            PromptDialog pd = new PromptDialog(context)
                                                    .setDialogType(2)
                                                    .setAnimationEnable(true)
                                                    .setTitleText(getString(R.string.scrp_notwinner_title))
                                                    .setContentText(R.string.scrp_notwinner)
                                                    .setPositiveListener(R.string.scrp_nexttime, new PromptDialog.OnPositiveListener() {
                                                        @Override
                                                        public void onClick(PromptDialog dialog) {
                                                            dialog.dismiss();
                                                            finish();
                                                        }
                                                    });
                                            pd.setCancelable(false);
                                            pd.show();
                                        }
                                    }
                                }, 2000);
                            }
                        }
                );

                RequestManager.getInstance(MyApplication.getAppContext()).addToRequestQueue(jsonObjectRequest);
            }
        }
    }

    /**
     * Records that this amount's card has been played today. It calls
     * DeviceUtils2.resetDailyScratchFlags, sets the amount's boolean flag in the app preferences,
     * and stores the current day of the month. It runs on every reveal-percent report from 0.01
     * up, so the same values are written again and again.
     */
    private void markPrizePlayed(String prizeType) {
        DeviceUtils2.resetDailyScratchFlags();
        // Each amount has its own key; for example, "0.250" writes "scratch000250Played". An
        // unknown amount sets no flag but still stores the date below.
        switch (prizeType) {
            case "0.050":
                MyApplication.mAppPrefs.putBoolean("scratch000050Played", true);
                break;
            case "0.100":
                MyApplication.mAppPrefs.putBoolean("scratch000020Played", true);
                break;
            case "0.150":
                MyApplication.mAppPrefs.putBoolean("scratch000150Played", true);
                break;
            case "0.200":
                MyApplication.mAppPrefs.putBoolean("scratch000200Played", true);
                break;
            case "0.250":
                MyApplication.mAppPrefs.putBoolean("scratch000250Played", true);
                break;
            case "0.400":
                MyApplication.mAppPrefs.putBoolean("scratch000400Played", true);
                break;
            case "0.500":
                MyApplication.mAppPrefs.putBoolean("scratch000500Played", true);
                break;
            case "0.600":
                MyApplication.mAppPrefs.putBoolean("scratch000600Played", true);
                break;
            case "0.750":
                MyApplication.mAppPrefs.putBoolean("scratch000750Played", true);
                break;
            case "1.000":
                MyApplication.mAppPrefs.putBoolean("scratch001000Played", true);
                break;
            case "1.500":
                MyApplication.mAppPrefs.putBoolean("scratch001500Played", true);
                break;
            case "5.000":
                MyApplication.mAppPrefs.putBoolean("scratch005000Played", true);
                break;
            case "10.000":
                MyApplication.mAppPrefs.putBoolean("scratch010000Played", true);
                break;
            case "20.000":
                MyApplication.mAppPrefs.putBoolean("scratch020000Played", true);
                break;
        }

        Calendar cal = Calendar.getInstance();
        // Calendar.DATE is the day of the month (1 to 31) in the default time zone. Only that day
        // number is stored, not the month or year.
        int todayDate = cal.get(Calendar.DATE);
        MyApplication.mAppPrefs.putInt("scratchDatePlayed", todayDate);
    }
}
