/*
 * Main screen for a logged-in user. On create it checks "isLoggedIn" and sets the Crashlytics user
 * email. On Lollipop and later it also colours the system bars black. It then wires seven
 * navigation buttons, each of which opens its own screen. The background service is started
 * through MyApplication in onCreate, onResume and onDestroy.
 */
package mobi.caldarel.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;

import mobi.caldarel.MyApplication;
import mobi.caldarel.R;

import unnamed.AnalyticsTracker;
import unnamed.DeviceUtils2;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    Context appContext;
    Context activityContext;
    AnalyticsTracker helper;
    public CoordinatorLayout mainCoordinator;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = MyApplication.getAppContext();
        activityContext = this;
        // With no stored login it shows a toast, opens Login and finishes this activity.
        if (!MyApplication.mAppPrefs.getBoolean("isLoggedIn", false)) {
            DeviceUtils2.showToast(getResources().getString(R.string.force_logout));
            Intent i = new Intent(appContext, Login.class);
            startActivity(i);
            finish();
        }
        setCrashlyticsUser();
        setContentView(R.layout.activity_main);
        mainCoordinator = (CoordinatorLayout) findViewById(R.id.mainCoordinator);
        // setNavigationBarColor and setStatusBarColor exist only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
            getWindow().setStatusBarColor(getResources().getColor(R.color.black));
        }
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        MyApplication.startMyService(MyApplication.getAppContext());
        bindNavigationButtons();
    }

    /**
     * Tags crash reports with the saved email, or "" when none is stored.
     */
    private void setCrashlyticsUser(){
        Crashlytics.setUserEmail(MyApplication.mAppPrefs.getString("email", ""));
    }

    @Override
    protected void onDestroy() {
        // Listeners and references are cleared before super.onDestroy; the service is then started
        // again with the application context.
        toolbar.setOnTouchListener(null);
        toolbar.setOnMenuItemClickListener(null);
        toolbar = null;
        helper = null;
        appContext = null;
        super.onDestroy();
        MyApplication.startMyService(MyApplication.getAppContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.startMyService(MyApplication.getAppContext());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * All seven layouts send their clicks to this activity's onClick, which tells them apart by
     * view id.
     */
    private void bindNavigationButtons() {
        LinearLayout _home = (LinearLayout) findViewById(R.id.homeButton);
        _home.setOnClickListener(this);
        LinearLayout _bonus = (LinearLayout) findViewById(R.id.bonusButton);
        _bonus.setOnClickListener(this);
        LinearLayout _redeem = (LinearLayout) findViewById(R.id.redeemButton);
        _redeem.setOnClickListener(this);
        LinearLayout _shop = (LinearLayout) findViewById(R.id.shopButton);
        _shop.setOnClickListener(this);
        LinearLayout _account = (LinearLayout) findViewById(R.id.accountbutton);
        _account.setOnClickListener(this);
        LinearLayout _share = (LinearLayout) findViewById(R.id.shareButton);
        _share.setOnClickListener(this);
        LinearLayout _history = (LinearLayout) findViewById(R.id.historyButton);
        _history.setOnClickListener(this);
    }

    /**
     * Each button id maps to one target activity, and a new Intent is built on every tap.
     */
    @Override
    public void onClick(View view) {
        Intent clickIntent = null;
        switch (view.getId()) {
            case R.id.homeButton: {
                clickIntent = new Intent(this, Home.class);
                break;
            }
            case R.id.bonusButton: {
                clickIntent = new Intent(this, Bonus.class);
                break;
            }
            case R.id.redeemButton: {
                clickIntent = new Intent(this, RequestRewards.class);
                break;
            }
            case R.id.shopButton: {
                clickIntent = new Intent(this, Shop.class);
                break;
            }
            case R.id.accountbutton: {
                clickIntent = new Intent(this, MyAccount.class);
                break;
            }
            case R.id.shareButton: {
                clickIntent = new Intent(this, Share.class);
                break;
            }
            case R.id.historyButton: {
                clickIntent = new Intent(this, History.class);
                break;
            }
            default:
                break;
        }
        startActivity(clickIntent);
    }
}
