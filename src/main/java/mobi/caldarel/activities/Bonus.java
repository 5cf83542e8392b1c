/*
 * Adds the bonus hub's layout into MainActivity's frame and rebuilds one button per scratch card
 * each time the screen resumes. A button is disabled while its played flag in AppPrefs is set,
 * after DeviceUtils2.resetDailyScratchFlags has cleared every flag if the stored scratchDatePlayed
 * day differs from today's day of the month. Tapping a card opens Scratch with its prize code as
 * "type"; the questions button initializes OblaRa with the stored account and then opens its
 * BonusActivity.
 */
package mobi.caldarel.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import co.oblara.sdk.BonusActivity;
import co.oblara.sdk.OblaRa;

import mobi.caldarel.MyApplication;
import mobi.caldarel.R;

import unnamed.DeviceUtils2;

/**
 * The bonus hub: the scratch cards by prize, a card played today shown as played, and the entry
 * to the bonus questions.
 */
public class Bonus extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = (FrameLayout) findViewById(R.id.mainFrame);
        frame.addView(getLayoutInflater().inflate(R.layout.activity_bonus, null));
        findViewById(R.id.bonus_questions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBonusQuestions();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must run before the flags are read below, or a card played on an earlier day would still
        // show as played.
        DeviceUtils2.resetDailyScratchFlags();
        LinearLayout cards = (LinearLayout) findViewById(R.id.scratch_cards);
        // Cleared first because onResume runs again on returning from Scratch; without it a second
        // set of buttons would be appended.
        cards.removeAllViews();
        for (final String[] flag : DeviceUtils2.SCRATCH_FLAGS) {
            Button card = new Button(this);
            boolean played = MyApplication.mAppPrefs.getBoolean(flag[1], false);
            // The prize code, e.g. "0.050", fills the string resource's argument.
            card.setText(getString(played ? R.string.bonus_card_played : R.string.bonus_card, flag[0]));
            card.setEnabled(!played);
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Bonus.this, Scratch.class).putExtra("type", flag[0]));
                }
            });
            cards.addView(card);
        }
    }

    private void openBonusQuestions() {
        String auth = MyApplication.mAppPrefs.getString("auth", "");
        String email = MyApplication.mAppPrefs.getString("email", "");
        int points = MyApplication.mAppPrefs.getInt("scPointsBalance", 0);
        // Initialized before the activity starts so the SDK holds the e-mail, auth token and
        // points balance that also go into the extras below.
        OblaRa.init(MyApplication.getAppContext(), email, auth, points);
        // conversion falls back to 1000 when scExchangeRate was never stored, and the country is
        // upper-cased, e.g. "us" becomes "US".
        startActivity(new Intent(this, BonusActivity.class)
                .putExtra("uuid", auth)
                .putExtra("email", email)
                .putExtra("balance", points)
                .putExtra("country", DeviceUtils2.getCountryCode(this).toUpperCase())
                .putExtra("conversion", MyApplication.mAppPrefs.getInt("scExchangeRate", 1000)));
    }
}
