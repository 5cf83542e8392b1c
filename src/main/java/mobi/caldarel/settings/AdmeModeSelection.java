package mobi.caldarel.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import mobi.caldarel.MyApplication;
import mobi.caldarel.R;

import unnamed.AdMeService;

/**
 * Lets the user pick the lock screen mode: 2 feed, 3 ad, 4 double. The choice is stored as the
 * int pref "mode" and sent to the server, which returns it as appmode at the next login.
 */
public class AdmeModeSelection extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode_selection);
        findViewById(R.id.mode_feed).setOnClickListener(this);
        findViewById(R.id.mode_ad).setOnClickListener(this);
        findViewById(R.id.mode_double).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int mode;
        switch (view.getId()) {
            case R.id.mode_feed:
                mode = 2;
                break;
            case R.id.mode_ad:
                mode = 3;
                break;
            default:
                mode = 4;
                break;
        }
        MyApplication.mAppPrefs.putInt("mode", mode);
        new AdMeService(this).setToggle("mode", String.valueOf(mode));
        finish();
    }
}
