/*
 * Runs a full-screen lock screen that shows ads, a scrolling feed, a clock and local weather, and
 * records an unlock when the user leaves it. onCreate builds the pager and the quick-launch menu
 * and starts the clock; then, depending on the stored mode, it loads a native ad, the feed and an
 * interstitial. onNewIntent reloads the ads when the same instance is brought back. The exit paths
 * (sliding to an edge page, a quick-launch button, a menu item, the bonus button, the home button,
 * an interstitial dismissal) set unlock flags and call onUnlock, which reports at most one unlock
 * per instance along with whether the required ads were shown. Several paths then kill the process
 * a second later, and a bound service can close the activity through a Messenger.
 */
package mobi.caldarel.activities;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;
import com.mopub.volley.Cache;
import com.mopub.volley.Network;
import com.mopub.volley.Request;
import com.mopub.volley.RequestQueue;
import com.mopub.volley.Response;
import com.mopub.volley.VolleyError;
import com.mopub.volley.toolbox.BasicNetwork;
import com.mopub.volley.toolbox.DiskBasedCache;
import com.mopub.volley.toolbox.HurlStack;
import com.mopub.volley.toolbox.StringRequest;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.SimpleCircleButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mobi.caldarel.MyApplication;
import mobi.caldarel.R;
import mobi.caldarel.adapters.LSFeedAdapter;
import mobi.caldarel.controllers.NewsFeedHolder;
import mobi.caldarel.controllers.NewsFeedPost;
import mobi.caldarel.models.AdType;
import mobi.caldarel.models.UnlockMethods;
import mobi.caldarel.services.MyService;
import mobi.caldarel.settings.AdmeModeSelection;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import unnamed.AdMeService;
import unnamed.AnalyticsHitBuilders;
import unnamed.AnalyticsTracker;
import unnamed.BoomButtonClickListener;
import unnamed.DeviceUtils2;
import unnamed.DividerBuilder;
import unnamed.DividerItemDecoration;
import unnamed.DividerParams;
import unnamed.HomeButtonWatcher;
import unnamed.ImageLoader2;
import unnamed.ImageRequestOptions;
import unnamed.LocationFetcher;
import unnamed.LockScreenPagerAdapter;

/**
 * Implements the popup-menu listener so that clicks in the settings overflow menu come back to
 * onMenuItemClick on this activity.
 */
public class LockScreenAppActivity extends Activity implements PopupMenu.OnMenuItemClickListener {


    /**
     * Set in onCreate from the version check when a network is present; it keeps its initial true
     * when there is no connection.
     */
    private boolean adsEnabled = true;

    /**
     * One instance per activity; it receives the feed-type toggle, every native and interstitial
     * view, interstitial clicks and the single unlock report.
     */
    private final AdMeService earningsTracker = new AdMeService();

    /**
     * Display mode read from preferences in onCreate, with a default of 1. startByMode treats 2 as
     * feed plus native ad and 3 as interstitial only. It treats 4 and every other value as native
     * ad, feed and interstitial. isUnlockSatisfied, isReady2Earn and onNewIntent branch on the
     * same values.
     */
    private int mode;

    private ViewPager viewPager;
    private LockScreenPagerAdapter pagerAdapter;
    private Context context;
    /**
     * Assigned by the helper thread started in onCreate and read in onDestroy on the main thread,
     * hence volatile. Interrupting it ends the clock loop.
     */
    private volatile Thread clockThread;
    private RecyclerView recyclerView;
    private FrameLayout nativeAdFrame;
    /**
     * nativeAdLoader is replaced by each loadMainNativeAd call. interstitial is replaced by each
     * loadInterstitial call that passes its guard and is destroyed in onDestroy.
     */
    private MoPubNative nativeAdLoader;
    private MoPubInterstitial interstitial;
    private ProgressBar progressBar;
    /**
     * Started in onCreate through setupHomeButtonWatcher, then stopped and cleared in onDestroy.
     */
    private HomeButtonWatcher homeButtonWatcher;
    private AnalyticsTracker tracker;
    /**
     * The time reads as hours and minutes with AM or PM, for example 9:05 PM. The date gives the
     * weekday name, month name and day of month. Both formats are used only inside the UI-thread
     * runnable in getDateTime.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, MMMM d");
    /**
     * Hour of day, 0 to 23, at which weather was last shown successfully. getWeatherByGPS skips a
     * new fetch while the current hour equals it.
     */
    private int lastWeatherHour = 0;
    /**
     * native1Shown turns true on the first native impression and is public. It is read by
     * isReady2Earn to decide whether the unlock earns.
     */
    public boolean native1Shown = false;
    /**
     * Interstitial cycle flags. loading runs from the load request until loaded or failed; loaded
     * is set on a successful load; shown is set on impression or dismissal; dismissed is set on
     * dismissal and cleared by the next load.
     */
    private boolean interstitialShown = false;
    private boolean interstitialLoading = false;
    private boolean interstitialDismissed = false;
    private boolean interstitialLoaded = false;
    private boolean awaitingFirstAd = true;
    /**
     * homeUnlocked is set by the home button and by the quick-launch buttons. unlocked is set by
     * the slide, quick-launch, bonus and menu exits. unlockRecorded guards onUnlock so only one
     * report is sent.
     */
    private boolean homeUnlocked = false;
    private boolean unlockRecorded = false;
    private boolean unlocked = false;

    private LSFeedAdapter feedAdapter;
    /**
     * Holds the most recent MoreFeedTask started by the scroll listener.
     */
    private AsyncTask feedTask;

    private NewsFeedHolder newsFeedHolder;
    /**
     * The list feedAdapter is built from in showFeed. MoreFeedTask appends to it and then notifies
     * feedAdapter.
     */
    private List<NewsFeedPost> posts;
    /**
     * Either fun or news. It is passed to NewsFeedHolder.start on every load and restored from
     * preferences in setupFeedControls.
     */
    private String feedType = "fun";
    /**
     * Null until the first feed with more than four posts is shown. The tab listener and the
     * scroll listener both call into it.
     */
    private MoPubRecyclerAdapter adRecyclerAdapter;
    /**
     * Request code shared by both location permission requests; onRequestPermissionsResult matches
     * it through the same literal in its switch.
     */
    private final int permissionRequestCode = 90210;

    // for launching new activity
    Intent launchIntent;

    /**
     * Lets a short first feed (four posts or fewer) trigger one retry with a larger count. It is
     * cleared on a good feed or once the retry starts.
     */
    boolean canRetryFeed = true;

    // These are for the service
    boolean serviceBound;
    /**
     * serviceMessenger is null until the service connects and again after it disconnects.
     * clientMessenger wraps MessageHandler, created with the activity on the main thread, and is
     * handed to the service as replyTo.
     */
    Messenger serviceMessenger = null;
    final Messenger clientMessenger = new Messenger(new MessageHandler());

    /**
     * On connect, wraps the binder in a Messenger and sends message code 1 with replyTo set, which
     * gives the service a way to reach MessageHandler. unbindAppService later sends code 2 with
     * the same replyTo before unbinding.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            serviceMessenger = new Messenger(service);

            try {
                Message msg = Message.obtain(null, 1);
                msg.replyTo = clientMessenger;
                // A RemoteException only logs, and the service is left without the reply Messenger
                // for this instance.
                serviceMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            serviceMessenger = null;
        }
    };

    /**
     * Order matters. The window setup and the content view come before initializeLayout and
     * startByMode, which find views by id, and mode is read before startByMode branches on it. Any
     * exception finishes the activity instead of leaving a half-built lock screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            native1Shown = false;
            interstitialShown = false;
            interstitialLoading = false;
            interstitialLoaded = false;
            // requestWindowFeature must run before setContentView, or the platform throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            context = this;
            tracker = ((MyApplication) getApplication()).getTracker(
                    MyApplication.TrackerName.APP_TRACKER);
            // A full-screen application window with FLAG_DISMISS_KEYGUARD, so the system keyguard
            // is dismissed while this activity shows.
            WindowManager.LayoutParams mainWinLayoutParams = new WindowManager.LayoutParams
                    (WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.TYPE_APPLICATION,
                            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                            PixelFormat.TRANSLUCENT);
            getWindow().setAttributes(mainWinLayoutParams);
            // set the content view
            setContentView(R.layout.activity_lockscreen_main);
            // start the home button watcher
            setupHomeButtonWatcher();
            // make sure the ui is hidden like a proper lockscreen should be
            hideSystemUi();
            initializeLayout();
            mode = MyApplication.mAppPrefs.getInt("mode", 1);
            // This extra thread only calls startClockThread, which starts the looping clock thread
            // and returns. The date and time views are therefore looked up off the main thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    startClockThread();
                }
            });
            thread.start();
            // without a connection only the ad-only layout is shown
            if (DeviceUtils2.isNetworkConnected(context)) {
                // An inactive version gets the update dialog and starts no native ad, feed or
                // interstitial. Pager, quick launch, clock and weather still work.
                adsEnabled = DeviceUtils2.checkVersionActive();
                if (DeviceUtils2.checkVersionActive()) {
                    startByMode();
                } else {
                    showUpdateDialog();
                }
            } else {
                showAdOnlyLayout();
            }
            // Bound on every path that reaches here, including offline and update-required, so the
            // unbind in onDestroy has a matching bind.
            bindAppService();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Each time the lock screen returns, refreshes weather (fetched at most once per hour of day)
     * and reapplies the immersive flags. It then runs two independent notification checks.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();
            getWeatherByGPS();
            DeviceUtils2.track("Ping LSA", "onResume");
            hideSystemUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reward history is a JSON array whose first entry holds the latest date and amount.
        // An empty or unparsable value throws. The referral check below has its own try, so it
        // still runs.
        String jsonRewardHistory = MyApplication.mAppPrefs.getString("rewardsHistoryJSON", "");
        try {
            JSONArray jsonArray = new JSONArray(jsonRewardHistory);
            JSONObject item = jsonArray.getJSONObject(0);
            String dateString = item.getString("date");
            String amountString = item.getString("amount");
            // Parsed with the Date(String) constructor. A string it cannot read throws, which
            // skips both the balance update and the earnings notification.
            Date date = new Date(dateString);
            Calendar cal = Calendar.getInstance();
            // Nothing happens before 06:00 local time. After that, balances refresh at most once
            // per day of year: if the stored day is 64, a second resume on day 64 skips the
            // update. The default 0 never matches, because day of year starts at 1.
            if (cal.get(Calendar.HOUR_OF_DAY) >= 6) {
                if (cal.get(Calendar.DAY_OF_YEAR) != MyApplication.mAppPrefs.getInt("lastDateEarnedUpdated", 0)) {
                    DeviceUtils2.updateBalances();
                    MyApplication.mAppPrefs.putInt("lastDateEarnedUpdated", cal.get(Calendar.DAY_OF_YEAR));
                }
                // Only the day of month (1 to 31) of the newest history entry is stored and
                // compared. One notification is shown per change in that value, and the stored
                // value is written before the notification is built.
                if (MyApplication.mAppPrefs.getInt("lastDateEarnedNotified", 0) != date.getDate()) {
                    Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.money);
                    MyApplication.mAppPrefs.putInt("lastDateEarnedNotified", date.getDate());
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.icon_adme)
                            .setContentText(getString(R.string.lsp_yesterday) + " " + amountString + ". " + getString(R.string.lsp_yesterday_2))
                            .setLargeIcon(bm)
                            .setContentTitle(getString(R.string.lsp_earnings));
                    NotificationCompat.InboxStyle inboxStyle =
                            new NotificationCompat.InboxStyle()
                                    .addLine(getString(R.string.lsp_yesterday) + " " + amountString + ".")
                                    .addLine(getString(R.string.lsp_checkin));
                    mBuilder.setStyle(inboxStyle);
                    Intent bonusIntent = new Intent(MyApplication.getAppContext(), Bonus.class);
                    bonusIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Tapping opens Bonus in a new task. With auto-cancel set, the notification
                    // clears itself on tap.
                    PendingIntent pending = PendingIntent.getActivity(getApplicationContext(), 0, bonusIntent, 0);
                    mBuilder.setContentIntent(pending);
                    mBuilder.setAutoCancel(true);
                    Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    mBuilder.setSound(alarmSound);
                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // mId allows you to update the notification later on.
                    mNotificationManager.notify(10101, mBuilder.build());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // check to see if there is any bonuses for referred users
            if (MyApplication.mAppPrefs.getInt("lastReferredUserCount", 0) != MyApplication.mAppPrefs.getInt("successfulReferrerCount", 0)) {
                // The new count is stored first, so the notification fires once per change in the
                // referral count, whether it went up or down.
                MyApplication.mAppPrefs.putInt("lastReferredUserCount", MyApplication.mAppPrefs.getInt("successfulReferrerCount", 0));
                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.money);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.icon_adme)
                        .setLargeIcon(bm)
                        .setContentText(getString(R.string.lsp_sharebonus))
                        .setContentTitle("");
                NotificationCompat.InboxStyle inboxStyle =
                        new NotificationCompat.InboxStyle()
                                .addLine(getString(R.string.lsp_sharebonus))
                                .addLine(getString(R.string.lsp_sharebonus_details));
                mBuilder.setStyle(inboxStyle);
                // Tapping opens Share. Its id differs from the earnings notification's, so both
                // can be visible at once.
                Intent bonusIntent = new Intent(MyApplication.getAppContext(), Share.class);
                bonusIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pending = PendingIntent.getActivity(getApplicationContext(), 0, bonusIntent, 0);
                mBuilder.setContentIntent(pending);
                mBuilder.setAutoCancel(true);
                Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                mBuilder.setSound(alarmSound);
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // mId allows you to update the notification later on.
                mNotificationManager.notify(20202, mBuilder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each of these lifecycle steps only sends a ping labelled with the step name through
     * DeviceUtils2.track.
     */
    @Override
    protected void onPause() {
        super.onPause();
        DeviceUtils2.track("Ping LSA", "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        DeviceUtils2.track("Ping LSA", "onStop");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DeviceUtils2.track("Ping LSA", "onRestart");
    }

    @Override
    protected void onDestroy() {
        DeviceUtils2.track("Ping LSA", "onDestroy");
        // Broadcast with an lsa extra of destroyed, for any receiver registered for this action.
        // It is sent before the cleanup, so it goes out even if cleanup throws.
        Intent intent = new Intent("mobi.caldarel.lockscreen.LockScreenReceiver");
        intent.putExtra("lsa", "destroyed"); //put the status into intent
        sendBroadcast(intent);
        try {
            if (interstitial != null) {
                interstitial.destroy();
            }
            // Sends the service its goodbye message and unbinds. The watcher is then stopped and
            // cleared, and the clock thread is interrupted, so no home callback or clock tick
            // reaches the finished activity.
            unbindAppService();
            if (homeButtonWatcher != null) {
                homeButtonWatcher.stop();
                homeButtonWatcher = null;
            }
            if (clockThread != null) {
                clockThread.interrupt();
            }
            // super.onDestroy runs inside the try; the catch calls it as well, so the superclass
            // call is not skipped when a cleanup step throws.
            super.onDestroy();
            // The mode rules in isUnlockSatisfied decide here; for example, mode 3 kills only if
            // the interstitial was shown. An unlock that onUnlock already reported also qualifies,
            // and in both cases the process is killed one second later.
            if (isUnlockSatisfied() || unlockRecorded) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        MyApplication.startMyService(MyApplication.getAppContext());
                    }
                }, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.onDestroy();
        }
    }
    // --------------------------------------------
    // our methods
    // --------------------------------------------

    // ignore all key presses
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning false without calling super means no key event reaches the views or the
        // activity's default key handling, including back.
        return false;

    }

    // hides ui, unless the user swipes on the top or bottom edge
    int uiVisibilityFlags;

    /**
     * Applies the immersive flags and installs a listener that reapplies them 100 ms after every
     * visibility change. This hides bars again shortly after a swipe reveals them. It is called
     * from onCreate and on every resume, and each call replaces the listener.
     */
    private void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(0, 0,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // Immersive flags need API 19. Older versions get the fullscreen, hide-navigation and
        // low-profile set instead.
        int KITKAT = 19;
        if (Build.VERSION.SDK_INT < KITKAT) {
            uiVisibilityFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | 0x00000008;
        } else {
            // kitkat and above hidey ui
            uiVisibilityFlags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        decorView.setSystemUiVisibility(uiVisibilityFlags);
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // A new main-thread Handler per change posts the reapply 100 ms later instead of
                // at once. It reads the field, so it uses whichever flag set was computed last.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        decorView.setSystemUiVisibility(uiVisibilityFlags);
                    }
                }, 100L);

            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    // ----------------------------------------------
    // activity control methods
    // ----------------------------------------------

    @Override
    protected void onNewIntent(Intent _intent) {
        // Runs when the still-alive lock screen is brought back. It returns the pager to page 1
        // without animation and the feed to its top, then requests fresh ads.
        DeviceUtils2.track("Ping LSA", "onNewIntent");

        if (viewPager != null) {
            viewPager.setCurrentItem(1, false);
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
                // The app bar is expanded again so the header shows together with the top of the
                // feed.
                AppBarLayout abl = (AppBarLayout) findViewById(R.id.main_appbar);
                abl.setExpanded(true);
            }
        }
        try {
            // Reloads the interstitial in modes 0, 1 and 4, and only once the previous one was
            // dismissed and no load is running. shown is cleared first because loadInterstitial
            // does nothing while it is true.
            if ((mode == 4 || mode == 1 || mode == 0) && (interstitialLoading == false && interstitialDismissed)) {
                DeviceUtils2.track("Ping LSA", "Interstital is null so restarting");

                interstitialShown = false;
                interstitial.destroy();
                loadInterstitial(false);
            }
            // Modes 0, 1, 2 and 4 get a fresh main native ad, and any failure is logged without
            // affecting the interstitial step above. Mode 3 never loads a native ad.
            if (mode == 1 || mode == 2 || mode == 4 || mode == 0) {
                try {
                    if (nativeAdLoader != null) {
                        nativeAdLoader.destroy();
                    }
                    if (nativeAdFrame != null) {
                    }
                    loadMainNativeAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Strips the screen for interstitial-only or offline use: transparent app bar, hidden toolbar
     * and feed list, and the bundled background image loaded into the background view.
     */
    private void showAdOnlyLayout() {
        AppBarLayout abl = (AppBarLayout) findViewById(R.id.main_appbar);
        abl.setBackgroundColor(getResources().getColor(R.color.transparent));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        RecyclerView rv = (RecyclerView) findViewById(R.id.lsfeed_recylcer);
        rv.setVisibility(View.GONE);
        ImageView bg = (ImageView) findViewById(R.id.background_image);
        ImageLoader2.with(this).load(R.drawable.background).apply(ImageRequestOptions.create()).into(bg);
    }

    // -----------------------------------------
    // ui
    // ----------------------------------------


    public void initializeLayout() {
        // Builds the pager and the quick-launch menu. The lock screen starts on page 1, and
        // selecting page 0 or 2 by swiping either way unlocks. Any failure finishes the activity.
        try {
            // pager
            pagerAdapter = new LockScreenPagerAdapter();
            viewPager = (ViewPager) findViewById(R.id.main_ls_viewpager);
            viewPager.setAdapter(pagerAdapter);
            // set the initially displayed page
            viewPager.setCurrentItem(1, true);
            // page control listener
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int arg0) {
                    // Page 0 or 2 means the user swiped off the middle page. unlocked is set
                    // before onUnlock so that isUnlockSatisfied sees it; the activity then
                    // finishes.
                    if (arg0 == 0 || arg0 == 2) {
                        tracker.send(new AnalyticsHitBuilders.EventBuilder()
                            .setCategory("QuickLaunch")
                            .setAction("Slide to Close")
                            .build());
                        // setStatusBarColor exists only from API 21, hence the check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Window window = getWindow();
                            window.setStatusBarColor(getResources().getColor(R.color.transparent));
                        }
                        unlocked = true;
                        onUnlock(UnlockMethods.slide);
                        finish();
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
            //setup the radial menu
            setupQuickLaunchMenu();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Wires the feed tab strip, the settings and bonus buttons, the two-column grid with its
     * load-more scroll listener, and the first FeedLoadTask with a count of 8. startByMode calls
     * it in every mode except 3.
     */
    private void setupFeedControls() {
        NavigationTabStrip navigationTabStrip = (NavigationTabStrip) findViewById(R.id.navigation_tab);
        navigationTabStrip.setOnTabStripSelectedIndexListener(new NavigationTabStrip.OnTabStripSelectedIndexListener() {
            @Override
            public void onStartTabSelected(String s, int i) {
            }

            @Override
            public void onEndTabSelected(String s, int i) {
                // Tab 0 selects the fun feed and tab 1 the news feed, and the choice is stored.
                // Any other index keeps the current type but still reloads below.
                switch (i) {
                    case 0:
                        MyApplication.mAppPrefs.putString("feedType", "fun");
                        feedType = "fun";
                        break;
                    case 1:
                        MyApplication.mAppPrefs.putString("feedType", "news");
                        feedType = "news";
                        break;
                    default:
                        break;
                }
                earningsTracker.setToggle("feedtype", feedType);
                try {
                    // Clears the ads and posts, then loads a fresh first page of 8 for the new
                    // type. Before any feed has been shown, adRecyclerAdapter and feedAdapter are
                    // null; the call then throws, the catch logs it, and no reload starts.
                    adRecyclerAdapter.clearAds();
                    feedAdapter.clear();
                    newsFeedHolder.after = "";
                    new FeedLoadTask().execute(new String[]{"8"});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // set the default feed type by tab position, the first tab unless "news" was stored
        feedType = MyApplication.mAppPrefs.getString("feedType", "fun");
        switch (feedType) {
            case "news":
                navigationTabStrip.setTabIndex(1, true);
                break;
            case "fun":
            default:
                navigationTabStrip.setTabIndex(0, true);
                break;
        }
        ImageView settings = (ImageView) findViewById(R.id.settings_button);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopup(view);
            }
        });
        AppCompatButton bonus = (AppCompatButton) findViewById(R.id.bonus_button);
        bonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens Bonus in a fresh task that replaces the existing one. It then counts as a
                // quick-launch unlock, which onUnlock always records, and closes the lock screen.
                Intent intent = new Intent(context, Bonus.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                unlocked = true;
                onUnlock(UnlockMethods.quicklaunch);
                finish();
            }
        });
        // setup the news feed
        // the 5th, 10th, etc items take up both rows
        final GridLayoutManager gManager = new GridLayoutManager(context, 2);
        gManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 4 gives (4 + 1) % 5 == 0 and spans both columns; positions 0 to 3 span
                // one, and position 9 spans two. This matches the ad slots set in showFeed (4,
                // then every 5), so ads take the full width.
                return (position + 1) % 5 == 0 && position != 0 ? 2 : 1;
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.lsfeed_recylcer);
        recyclerView.setLayoutManager(gManager);
        Drawable exampleDrawable = getResources().getDrawable(R.drawable.dividers);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(
                new DividerParams(
                        DividerBuilder.create()
                                .setDrawable(exampleDrawable)
                                .build()
                ));
        recyclerView.addItemDecoration(itemDecoration);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        // adRecyclerAdapter is still null on the first setup. showFeed attaches the real adapter
        // once posts arrive, and until then the list has no adapter to scroll.
        recyclerView.setAdapter(adRecyclerAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires when the last fully visible item is the last item and has index 5 or more.
                // For example, with 10 items in the wrapped adapter (ads included), item 9 must be
                // fully visible. Each qualifying scroll callback starts a new MoreFeedTask.
                if (gManager.findLastCompletelyVisibleItemPosition() == (adRecyclerAdapter.getItemCount() - 1)
                        && gManager.findLastCompletelyVisibleItemPosition() >= 5) {
                    feedTask = new MoreFeedTask().execute(new String[0]);
                }
            }
        });
        new FeedLoadTask().execute(new String[]{"8"});
    }

    // ---------------------------------------------------
    // Native Ad Stuff
    // ---------------------------------------------------

    // native main ads
    private void loadMainNativeAd() {
        // Replaces any existing native loader with a new one and registers a static renderer bound
        // to the main-page layout, then requests one ad. On load, the ad view replaces whatever is
        // in nativeAdFrame. On impression, native1Shown becomes true, which isReady2Earn needs in
        // modes 0, 1, 2 and 4.
        nativeAdFrame = (FrameLayout) findViewById(R.id.nativeAdFrame);
        final ViewBinder binder = new ViewBinder.Builder(R.layout.nativeads_main_page)
                .mainImageId(R.id.post_image)
                .titleId(R.id.post_title)
                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)  // (optional)
                .callToActionId(R.id.cta_button)
                .build();
        try {
            // use the pre-made native view
            final ViewBinder viewBinder1 = binder;
            if (nativeAdLoader != null) {
                nativeAdLoader.destroy();
                nativeAdLoader = null;
            }
            nativeAdLoader = new MoPubNative(this, DeviceUtils2.getAppSecret(), new MoPubNative.MoPubNativeNetworkListener() {
                @Override
                public void onNativeLoad(NativeAd nativeAd) {
                    DeviceUtils2.track("Adme Native", "Native ad 1 loaded for main page");
                    // Add it to the top of a view somewhere.
                    AdapterHelper ah = new AdapterHelper(context, 0, 3);
                    // Builds the ad view from the binder with no recycled view and no parent; it
                    // is then placed as the only child of nativeAdFrame.
                    View adView1 = ah.getAdView(null, null, nativeAd, viewBinder1);
                    try {
                        nativeAdFrame.removeAllViews();
                        nativeAdFrame.addView(adView1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        tracker.send(new AnalyticsHitBuilders.EventBuilder()
                            .setCategory("Ad Loaded")
                            .setAction("Native 1")
                            .build());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNativeFail(NativeErrorCode errorCode) {
                    DeviceUtils2.track("Adme Native", "Native 1 Failed. Error: " + errorCode + " Details: " + errorCode.toString());
                }

                @Override
                public void onNativeShown() {
                    DeviceUtils2.track("Adme Native", "Ad 1 shown for main page");
                    // Set only here. Every impression callback also reports a native view to
                    // earningsTracker.
                    native1Shown = true;
                    earningsTracker.reportAdViewed(AdType.nativeAd);
                    try {
                        tracker.send(new AnalyticsHitBuilders.EventBuilder()
                            .setCategory("Ad Impression")
                            .setAction("Native 1")
                            .build());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            final MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer1 = new MoPubStaticNativeAdRenderer(viewBinder1);
            nativeAdLoader.registerAdRenderer(moPubStaticNativeAdRenderer1);
            try {
                tracker.send(new AnalyticsHitBuilders.EventBuilder()
                    .setCategory("Ad Requested")
                    .setAction("Native 1")
                    .build());
            } catch (Exception e) {
                Log.d("mobileads", "crashed while loading native");
                e.printStackTrace();
            }
            // The request is made after the renderer is registered; the result arrives through the
            // listener above.
            nativeAdLoader.makeRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the settings overflow menu anchored to the tapped view. Item clicks go to
     * onMenuItemClick on this activity.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.inflate(R.menu.menu_ql);
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }

    // overflow menu button clicked
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The account, bonus, help, mode and share items each open their screen in a fresh task,
        // record a quick-launch unlock and close the lock screen. The tutorial item opens on top
        // without unlocking or finishing. Any other item does nothing but is still reported as
        // handled.
        Intent intent = null;
        switch (item.getItemId()) {
            case R.id.action_balance:
                intent = new Intent(context, MyAccount.class);
                break;
            case R.id.action_bonus:
                intent = new Intent(context, Bonus.class);
                break;
            case R.id.action_help:
                intent = new Intent(context, Help.class);
                break;
            case R.id.action_mode:
                intent = new Intent(context, AdmeModeSelection.class);
                break;
            case R.id.action_share:
                intent = new Intent(context, Share.class);
                break;
        }
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            unlocked = true;
            onUnlock(UnlockMethods.quicklaunch);
            finish();
        } else if (item.getItemId() == R.id.action_tutorial) {
            Intent intent1 = new Intent(context, Tutorial.class);
            startActivity(intent1);
        }
        return true;
    }

    /**
     * Loops once a second until interrupted, handing each tick to the UI thread through
     * getDateTime. The views are looked up once, before the loop. context is never reset to null
     * in this class, so the interrupt from onDestroy is what ends the loop.
     */
    private void startClockThread() {
        final TextView dateField = (TextView) findViewById(R.id.date);
        final TextView timeField = (TextView) findViewById(R.id.time);

        Runnable runnable = new Runnable() {

            public void run() {
                while (!Thread.currentThread().isInterrupted() && context != null) {
                    try {
                        getDateTime(dateField, timeField);
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // sleep clears the interrupt flag when it throws; setting the flag again
                        // lets the while test see it and exit.
                        Thread.currentThread().interrupt();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        Thread myThread = new Thread(runnable);
        clockThread = myThread;
        myThread.start();
    }

    /**
     * Posts the text update to the UI thread because the clock thread calls it. Formatting errors
     * are only logged, so the loop keeps running.
     */
    public void getDateTime(final TextView date, final TextView time) {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Date dt = new Date();

                    time.setText(timeFormat.format(dt));
                    date.setText(dateFormat.format(dt));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rationale dialog with an empty body. OK re-requests fine location with the shared request
     * code, but only on API 23 and up, where runtime permissions exist. Cancel just closes the
     * dialog.
     */
    private void showLocationPermissionDialog() {
        new MaterialDialog.Builder(this)
                .title(getString(R.string.permission_needed))
                .content("")
                .cancelable(true)
                .theme(Theme.LIGHT)
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            LockScreenAppActivity.this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, permissionRequestCode);
                        }
                    }
                })
                .negativeText(R.string.cancel)
                .show();
    }


    /**
     * Without either location permission, shows the add-weather row, stores location as false and
     * makes the row request permission. With permission, hides the row, stores true and, if the
     * hour differs from the last shown one, fetches a location. It then queries the public
     * forecast service for that point and fills in city, temperature and icon from its XML.
     */
    public void getWeatherByGPS() {
        // get the current hour
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        final TextView weatherCity = (TextView) findViewById(R.id.weather_city);
        final TextView weatherTemp = (TextView) findViewById(R.id.weather_temp);
        final ImageView weatherIcon = (ImageView) findViewById(R.id.weather_icon);
        final LinearLayout weatherAdd = (LinearLayout) findViewById(R.id.add_weather_layout);

        // This branch needs both fine and coarse location to be missing; either one alone counts
        // as granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            weatherAdd.setVisibility(View.VISIBLE);
            MyApplication.mAppPrefs.putBoolean("location", false);
            weatherAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the system says a rationale should be shown, the custom dialog comes
                    // first; otherwise the system prompt is shown directly.
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        showLocationPermissionDialog();
                    } else {
                        ActivityCompat.requestPermissions((Activity) context,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                permissionRequestCode);
                    }
                }
            });
        } else {
            weatherAdd.setVisibility(View.GONE);
            MyApplication.mAppPrefs.putBoolean("location", true);
            // lastWeatherHour changes only after a parse with non-empty fields, so a failed or
            // empty fetch is tried again on the next resume in the same hour.
            if (lastWeatherHour != currentHour) {
                LocationFetcher locationFetcher = new LocationFetcher();
                locationFetcher.fetch(context, new LocationFetcher.LocationListener2() {
                    @Override
                    public void onLocationFound(Location location) {
                        if (location != null) {
                            // A null location ends the attempt silently, with no request made and
                            // lastWeatherHour unchanged.
                            Double lat = location.getLatitude();
                            Double lon = location.getLongitude();
                            String weatherURL = "http://forecast.weather.gov/MapClick.php?lat=" + lat + "&lon=" + lon + "&FcstType=dwml";
                            // Set up the network to use HttpURLConnection as the HTTP client.

                            Cache cache = new DiskBasedCache(context.getCacheDir(), 1024 * 1024); // 1MB cap

                            Network network = new BasicNetwork(new HurlStack());

                            // Instantiate the RequestQueue with the cache and network.
                            RequestQueue mRequestQueue = new RequestQueue(cache, network);

                            // Start the queue
                            mRequestQueue.start();
                            // Request a string response from the provided URL.
                            StringRequest weatherRequest = new StringRequest(Request.Method.GET, weatherURL,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            mRequestQueue.stop();
                                            showWeather(response);
                                        }

                                        // Takes the first data element's location description as
                                        // the city. It then scans every data element for the one
                                        // whose type is current observations, ignoring case, and
                                        // takes its first value as the temperature and its
                                        // weather-summary attribute, lowercased, as the
                                        // description. With no such element, temp and desc stay
                                        // empty.
                                        public void showWeather(String response) {
                                            try {
                                                NodeList nodes = DeviceUtils2.parseXml(context, response).getElementsByTagName("data");
                                                String city;
                                                String temp = "";
                                                String desc = "";
                                                Element element = (Element) nodes.item(0);
                                                city = ((Element) element.getElementsByTagName("location").item(0)).getElementsByTagName("description").item(0).getTextContent();
                                                int size = nodes.getLength();
                                                for (int i = 0; i < size; i++) {
                                                    element = (Element) nodes.item(i);
                                                    if (element.getAttribute("type").equalsIgnoreCase("current observations")) {
                                                        temp = element.getElementsByTagName("value").item(0).getTextContent();
                                                        desc = ((Element) element.getElementsByTagName("weather-conditions").item(0)).getAttribute("weather-summary").toLowerCase();
                                                    }
                                                }

                                                // All three values must be non-empty; otherwise the
                                                // views keep their previous content and the hour is
                                                // not recorded.
                                                if (city != null && temp != null && desc != null && !city.equals("") && !temp.equals("") && !desc.equals("")) {
                                                    weatherCity.setText(city);
                                                    weatherCity.setVisibility(View.VISIBLE);
                                                    weatherTemp.setText(temp + " ºF");
                                                    weatherTemp.setVisibility(View.VISIBLE);

                                                    // weather icon
                                                    if (
                                                            (desc.contains("overcast") || desc.contains("cloud"))
                                                                    && (desc.contains("breez") || desc.contains("wind")))
                                                        weatherIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_weather_windy_variant_white_36dp));
                                                    else if (desc.contains("mostly cloudy") || desc.contains("overcast"))
                                                        weatherIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_weather_cloudy_white_36dp));
                                                    else if (desc.contains("snow") || desc.contains("flurr"))
                                                        weatherIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_weather_snowy_white_36dp));
                                                    else if (desc.contains("light rain") || desc.contains("chance of rain") || desc.contains("drizzle"))
                                                        weatherIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_weather_rainy_white_36dp));
                                                    else if (desc.contains("shower") || desc.contains("rain"))
                                                        weatherIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_weather_pouring_white_36dp));
                                                    else if (desc.contains("cloud")) {
                                                        // Daytime runs from 07:00 to 18:59, by the hour
                                                        // captured when getWeatherByGPS started. Outside it,
                                                        // the night variant is shown.
                                                        if (currentHour >= 7 && currentHour < 19) {
                                                            weatherIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_weather_partlycloudy));
                                                        } else {
                                                            weatherIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_weather_partlycloudy_night));
                                                        }
                                                    } else if (desc.contains("wind"))
                                                        weatherIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_weather_windy_white_36dp));
                                                    else if (desc.contains("sunny"))
                                                        weatherIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_weather_sunny));
                                                    else if (desc.contains("clear") || desc.contains("fair")) {
                                                        // Clear or fair skies follow the same 07:00 to 18:59
                                                        // day rule. A summary containing sunny was already
                                                        // matched above without any hour check.
                                                        if (currentHour >= 7 && currentHour < 19) {
                                                            weatherIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_weather_sunny));
                                                        } else {
                                                            weatherIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_weather_night_white_36dp));
                                                        }
                                                    } else if (desc.contains("storm"))
                                                        weatherIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_weather_lightning_white_36dp));
                                                    else if (desc.contains("fog"))
                                                        weatherIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_weather_fog_white_36dp));
                                                    // The icon checks run top to bottom and the first
                                                    // match wins. Partly cloudy with breezy gives the
                                                    // windy-cloud icon, mostly cloudy gives plain
                                                    // cloudy, and rain and snow gives snowy because snow
                                                    // is tested before rain. A summary matching nothing
                                                    // keeps the old icon, which is still made visible.
                                                    weatherIcon.setVisibility(View.VISIBLE);
                                                    lastWeatherHour = currentHour;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Log.e("Weather", "Error with response from: " + weatherURL);
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    mRequestQueue.stop();
                                }
                            });
                            mRequestQueue.add(weatherRequest);
                        }
                    }
                });
            }
        }
    }

    // result of the location permission request
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the shared request code is handled here. An empty result, as after a cancelled
        // prompt, does nothing; a grant loads weather at once; a denial shows the rationale dialog
        // again.
        switch (requestCode) {
            case 90210: {
                if (grantResults.length < 1) {
                    // no operation
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getWeatherByGPS();
                } else {
                    showLocationPermissionDialog();
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    // ------------------------------------------
    // more methods
    // ----------------------------------------

    // start the home button watcher
    private void setupHomeButtonWatcher() {
        // A home press sets homeUnlocked and reports a home-button unlock, which onUnlock accepts
        // in every mode. The process is killed a second later unless an interstitial is loading
        // and not yet shown. In that case the interstitial's failure or dismissal callback does
        // the kill, because homeUnlocked is now set. A long press only reports the unlock.
        homeButtonWatcher = new HomeButtonWatcher(this);
        homeButtonWatcher.setListener(new HomeButtonWatcher.HomeButtonListener() {

            @Override
            public void onHomePressed() {
                homeUnlocked = true;
                onUnlock(UnlockMethods.homebutton);
                if (interstitialShown || !interstitialLoading) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            android.os.Process.killProcess(android.os.Process.myPid());
                            MyApplication.startMyService(MyApplication.getAppContext());
                        }
                    }, 1000);
                }
            }

            @Override
            public void onHomeLongPressed() {
                onUnlock(UnlockMethods.homebutton);
            }

        });
        homeButtonWatcher.start();
    }

    /**
     * Mode 2 needs only an unlock gesture, and mode 3 needs only the interstitial shown. Every
     * other mode needs the gesture plus one of: an interstitial shown, none ever loaded, or one
     * still loading. For example, mode 1 after a slide with an interstitial loaded but not shown
     * returns false.
     */
    private boolean isUnlockSatisfied() {
        boolean response = false;
        switch (mode) {
            case 2:
                if (unlocked) {
                    response = true;
                }
                break;
            case 3:
                if (interstitialShown) {
                    response = true;
                }
                break;
            default:
                if (unlocked && (interstitialShown || !interstitialLoaded || interstitialLoading)) {
                    response = true;
                }
                break;
        }
        return response;
    }

    /**
     * Mode 2 loads the native ad and the feed. Mode 3 loads an interstitial that finishes the
     * activity on dismissal and shows the bare layout. Mode 4 and every other value load the
     * native ad, the feed and an interstitial that leaves the activity open. Each mode sends a
     * screen view under its own name.
     */
    private void startByMode() {
        switch (mode) {
            case 2:
                loadMainNativeAd();
                setupFeedControls();
                tracker.setScreenName("Feed Only");
                tracker.send(new AnalyticsHitBuilders.ScreenViewBuilder().build());
                break;
            case 3:
                loadInterstitial(true);
                showAdOnlyLayout();
                tracker.setScreenName("Ad Only");
                tracker.send(new AnalyticsHitBuilders.ScreenViewBuilder().build());
                break;
            case 4:
                loadMainNativeAd();
                setupFeedControls();
                loadInterstitial(false);
                tracker.setScreenName("Ultra");
                tracker.send(new AnalyticsHitBuilders.ScreenViewBuilder().build());
                break;
            default:
                loadMainNativeAd();
                setupFeedControls();
                loadInterstitial(false);
                tracker.setScreenName("Default");
                tracker.send(new AnalyticsHitBuilders.ScreenViewBuilder().build());
                break;
        }
    }

    // the quicklaunch menu
    private void setupQuickLaunchMenu() {
        // Builds a circular menu whose loop runs once per piece of the DOT_9_1 layout, with the
        // switch filling indices 0 to 8. Each button launches an app and sends a QuickLaunch
        // event. It then sets unlocked, records a quick-launch unlock, sets homeUnlocked and
        // finishes, whether or not the launch worked; a failed launch shows a toast.
        try {
            BoomMenuButton bmb = (BoomMenuButton) findViewById(R.id.boom_quicklaunch);
            bmb.setButtonEnum(ButtonEnum.SimpleCircle);
            bmb.setNormalColor(getResources().getColor(R.color.blue_grey_300));
            bmb.setPiecePlaceEnum(PiecePlaceEnum.DOT_9_1);
            bmb.setButtonPlaceEnum(ButtonPlaceEnum.SC_9_1);
            bmb.setCacheOptimization(true);
            for (int i = 0; i < bmb.getPiecePlaceEnum().pieceNumber(); i++) {
                SimpleCircleButton.Builder builder = new SimpleCircleButton.Builder()
                        .normalColorRes(R.color.white);
                switch (i) {
                    case 0:
                        builder.normalImageRes(R.drawable.l_youtube);
                        builder.listener(new BoomButtonClickListener() {
                            @Override
                            public void onClick(int index) {
                                // Opens a video site URL with a view intent, so whichever
                                // installed app handles that URL receives it.
                                String uriTube = String.format(Locale.ENGLISH, "http://www.youtube.com");
                                launchIntent = new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(uriTube)
                                );
                                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                try {
                                    startActivity(launchIntent);
                                } catch (Exception e) {
                                    Toast.makeText(context, "No app available to do this.", Toast.LENGTH_SHORT).show();
                                }
                                tracker.send(new AnalyticsHitBuilders.EventBuilder()
                                    .setCategory("QuickLaunch")
                                    .setAction("YouTube")
                                    .build());
                                // unlocked is set before onUnlock and homeUnlocked after it.
                                // onUnlock accepts quick launch regardless of flags, and
                                // homeUnlocked later lets an interstitial failure or dismissal
                                // kill the process.
                                unlocked = true;
                                onUnlock(UnlockMethods.quicklaunch);
                                homeUnlocked = true;
                                finish();
                            }
                        });
                        break;
                    case 1:
                        builder.normalImageRes(R.drawable.l_chrome);
                        builder.listener(new BoomButtonClickListener() {
                            @Override
                            public void onClick(int index) {
                                try {
                                    PackageManager pm = getPackageManager();
                                    // Resolves which activity would handle a web URL and launches
                                    // that activity as a main intent, which opens the browser
                                    // itself instead of a page. If nothing resolves, af is null,
                                    // the next line throws, and the toast is shown.
                                    ActivityInfo af = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com")).resolveActivityInfo(pm, 0);
                                    launchIntent = new Intent(Intent.ACTION_MAIN);
                                    launchIntent.setClassName(af.packageName, af.name);
                                    startActivity(launchIntent);
                                } catch (Exception e) {
                                    Toast.makeText(context, "No app available to do this.", Toast.LENGTH_SHORT).show();
                                }
                                tracker.send(new AnalyticsHitBuilders.EventBuilder()
                                    .setCategory("QuickLaunch")
                                    .setAction("Browser")
                                    .build());
                                unlocked = true;
                                onUnlock(UnlockMethods.quicklaunch);
                                homeUnlocked = true;
                                finish();
                            }
                        });
                        break;
                    case 2:
                        builder.normalImageRes(R.drawable.l_store);
                        builder.listener(new BoomButtonClickListener() {
                            @Override
                            public void onClick(int index) {
                                launchIntent = new Intent(Intent.ACTION_MAIN);
                                // CATEGORY_APP_MARKET with ACTION_MAIN opens the device's app
                                // store main screen; with no store installed, the catch shows the
                                // toast.
                                launchIntent.addCategory(Intent.CATEGORY_APP_MARKET);
                                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                try {
                                    startActivity(launchIntent);
                                } catch (Exception e) {
                                    Toast.makeText(context, "No app available to do this.", Toast.LENGTH_SHORT).show();
                                }
                                tracker.send(new AnalyticsHitBuilders.EventBuilder()
                                    .setCategory("QuickLaunch")
                                    .setAction("Market")
                                    .build());
                                unlocked = true;
                                onUnlock(UnlockMethods.quicklaunch);
                                homeUnlocked = true;
                                finish();
                            }
                        });
                        break;
                    case 3:
                        builder.normalImageRes(R.drawable.l_photos);
                        builder.listener(new BoomButtonClickListener() {
                            @Override
                            public void onClick(int index) {
                                launchIntent = new Intent(Intent.ACTION_MAIN);
                                // CATEGORY_APP_GALLERY with ACTION_MAIN opens the default gallery
                                // app's main screen.
                                launchIntent.addCategory(Intent.CATEGORY_APP_GALLERY);
                                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                try {
                                    startActivity(launchIntent);
                                } catch (Exception e) {
                                    Toast.makeText(context, "No app available to do this.", Toast.LENGTH_SHORT).show();
                                }
                                tracker.send(new AnalyticsHitBuilders.EventBuilder()
                                    .setCategory("QuickLaunch")
                                    .setAction("Gallery")
                                    .build());
                                unlocked = true;
                                onUnlock(UnlockMethods.quicklaunch);
                                homeUnlocked = true;
                                finish();
                            }
                        });
                        break;
                    case 4:
                        builder.normalImageRes(R.drawable.l_maps);
                        builder.listener(new BoomButtonClickListener() {
                            @Override
                            public void onClick(int index) {
                                // A maps URL opened with a view intent, so a maps app or a browser
                                // can take it.
                                String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps");
                                launchIntent = new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(uri)
                                );
                                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                try {
                                    startActivity(launchIntent);
                                } catch (Exception e) {
                                    Toast.makeText(context, "No app available to do this.", Toast.LENGTH_SHORT).show();
                                }
                                tracker.send(new AnalyticsHitBuilders.EventBuilder()
                                    .setCategory("QuickLaunch")
                                    .setAction("Maps")
                                    .build());
                                unlocked = true;
                                onUnlock(UnlockMethods.quicklaunch);
                                homeUnlocked = true;
                                finish();
                            }
                        });
                        break;
                    case 5:
                        builder.normalImageRes(R.drawable.l_gmail);
                        builder.listener(new BoomButtonClickListener() {
                            @Override
                            public void onClick(int index) {
                                try {
                                    // Launches the installed mail app by its package name. If the
                                    // package is missing, the launch fails and the catch shows the
                                    // toast.
                                    launchIntent = getPackageManager().getLaunchIntentForPackage("com.google.android.gm");
                                    startActivity(launchIntent);
                                } catch (Exception e) {
                                    Toast.makeText(context, "No app available to do this.", Toast.LENGTH_SHORT).show();
                                }
                                tracker.send(new AnalyticsHitBuilders.EventBuilder()
                                    .setCategory("QuickLaunch")
                                    .setAction("Gmail")
                                    .build());
                                unlocked = true;
                                onUnlock(UnlockMethods.quicklaunch);
                                homeUnlocked = true;
                                finish();
                            }
                        });
                        break;
                    case 6:
                        builder.normalImageRes(R.drawable.l_phone);
                        builder.listener(new BoomButtonClickListener() {
                            @Override
                            public void onClick(int index) {
                                try {
                                    launchIntent = new Intent(Intent.ACTION_DIAL);
                                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    launchIntent.setData(Uri.parse("tel:"));
                                    // Opens the dialer with an empty number. resolveActivity
                                    // checks for a handler first, so a device without a dialer
                                    // gets the toast without an exception.
                                    if (launchIntent.resolveActivity(getPackageManager()) != null) {
                                        startActivity(launchIntent);
                                    } else {
                                        Toast.makeText(context, "No app available to do this.", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(context, "No app available to do this.", Toast.LENGTH_SHORT).show();
                                }
                                tracker.send(new AnalyticsHitBuilders.EventBuilder()
                                    .setCategory("QuickLaunch")
                                    .setAction("Phone")
                                    .build());
                                unlocked = true;
                                onUnlock(UnlockMethods.quicklaunch);
                                homeUnlocked = true;
                                finish();
                            }
                        });
                        break;
                    case 7:
                        builder.normalImageRes(R.drawable.l_camera);
                        builder.listener(new BoomButtonClickListener() {
                            @Override
                            public void onClick(int index) {
                                try {
                                    // From API 19, finds the app that would take a picture and
                                    // launches it as a plain launcher entry, opening the camera
                                    // itself instead of a capture request that returns a result.
                                    // Older versions send the capture intent directly.
                                    if (Build.VERSION.SDK_INT >= 19) {
                                        // start the default camera
                                        Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
                                        ResolveInfo mInfo = context.getPackageManager().resolveActivity(i, 0);
                                        Intent intent = new Intent();
                                        intent.setComponent(new ComponentName(mInfo.activityInfo.packageName, mInfo.activityInfo.name));
                                        intent.setAction("android.intent.action.MAIN");
                                        intent.addCategory("android.intent.category.LAUNCHER");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(intent);
                                    } else {
                                        launchIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(launchIntent);
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(context, "No app available to do this.", Toast.LENGTH_SHORT).show();
                                }
                                tracker.send(new AnalyticsHitBuilders.EventBuilder()
                                    .setCategory("QuickLaunch")
                                    .setAction("Camera")
                                    .build());
                                unlocked = true;
                                onUnlock(UnlockMethods.quicklaunch);
                                homeUnlocked = true;
                                finish();
                            }
                        });
                        break;
                    case 8:
                        builder.normalImageRes(R.drawable.l_messages);
                        builder.listener(new BoomButtonClickListener() {
                            @Override
                            public void onClick(int index) {
                                try {
                                    if (Build.VERSION.SDK_INT >= 19) {
                                        // From API 19, reads the default SMS app's package from
                                        // secure settings and launches it. If it has no launch
                                        // intent, nothing opens and no toast appears. Older
                                        // versions use a main intent typed for SMS content.
                                        String defaultApplication = Settings.Secure.getString(getContentResolver(), "sms_default_application");
                                        PackageManager pm = context.getPackageManager();
                                        Intent intent = pm.getLaunchIntentForPackage(defaultApplication);
                                        if (intent != null) {
                                            context.startActivity(intent);
                                        }
                                    } else {
                                        //On older, API 18 and below, lets fake it.
                                        Intent intent = new Intent(Intent.ACTION_MAIN);
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        intent.setType("vnd.android-dir/mms-sms");
                                        startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(context, "No app available to do this.", Toast.LENGTH_SHORT).show();
                                }
                                tracker.send(new AnalyticsHitBuilders.EventBuilder()
                                    .setCategory("QuickLaunch")
                                    .setAction("Text")
                                    .build());
                                unlocked = true;
                                onUnlock(UnlockMethods.quicklaunch);
                                homeUnlocked = true;
                                finish();
                            }
                        });
                        break;
                }
                // Builders are added in slot order, so the image and listener for index i end up
                // on menu button i.
                bmb.addBuilder(builder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while an interstitial is loading or after one was shown in this cycle.
     * Otherwise it marks loading, clears dismissed, replaces any old interstitial and loads a new
     * one whose listener shows it as soon as it loads. autoClose, true only in mode 3, makes
     * dismissal finish the activity.
     */
    private void loadInterstitial(boolean _autoClose) {
        if (!interstitialShown && !interstitialLoading) {
            interstitialLoading = true;
            interstitialDismissed = false;
            final boolean autoClose = _autoClose;
            String moPubIntId = DeviceUtils2.getApiKey();
            DeviceUtils2.track("Adme Mopub", "loading interstitial");
            if (interstitial != null) {
                interstitial.destroy();
            }
            try {
                // The activity itself hosts the ad. If construction throws, interstitial stays
                // null and no load is made, while interstitialLoading stays true from above.
                interstitial = new MoPubInterstitial((Activity) context, moPubIntId);
                interstitial.setKeywords("m_version:79");
            } catch (Exception e) {
                interstitial = null;
                e.printStackTrace();
            }
            if (interstitial != null) {
                interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                    @Override
                    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                        interstitialLoading = false;
                        interstitialLoaded = true;
                        // The ad is shown as soon as it loads. If it reports not ready, the
                        // failure path runs with a no-fill code, which kills the process if the
                        // user already unlocked.
                        if (LockScreenAppActivity.this.interstitial.isReady()) {
                            LockScreenAppActivity.this.interstitial.show();
                        } else {
                            onInterstitialFailed(interstitial, MoPubErrorCode.NETWORK_NO_FILL);
                        }
                        DeviceUtils2.track("Adme Mopub", "Interstitial loaded");
                        if (tracker != null) {
                            try {
                                tracker.send(new AnalyticsHitBuilders.EventBuilder()
                                    .setCategory("Ad Loaded")
                                    .setAction("Interstitial")
                                    .build());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                        DeviceUtils2.track("Mopub Adme", "Interstitial failed to load");
                        interstitialLoading = false;
                        // A failure only clears the loading flag, unless the user already left by
                        // a gesture, quick launch or home press. In that case the process is
                        // killed one second later.
                        if (unlocked || homeUnlocked) {
                            try {
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                        MyApplication.startMyService(MyApplication.getAppContext());
                                    }
                                }, 1000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onInterstitialShown(MoPubInterstitial interstitial) {
                        DeviceUtils2.track("Adme MoPub", "Interstitial shown");
                        // Marks the interstitial as shown, so loadInterstitial refuses to reload
                        // until onNewIntent clears the flag. It also counts an interstitial view
                        // for earnings and clears awaitingFirstAd.
                        interstitialShown = true;
                        earningsTracker.reportAdViewed(AdType.interstitialAd);
                        awaitingFirstAd = false;
                        if (tracker != null) {
                            try {
                                tracker.send(new AnalyticsHitBuilders.EventBuilder()
                                    .setCategory("Ad Impression")
                                    .setAction("Interstitial")
                                    .build());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onInterstitialClicked(MoPubInterstitial interstitial) {
                        // Each click is reported to earningsTracker as an interstitial click and
                        // sent as an analytics event.
                        earningsTracker.reportAdClicked(AdType.interstitialAd);
                        tracker.send(new AnalyticsHitBuilders.EventBuilder()
                            .setCategory("Ad Clicked")
                            .setAction("Interstitial")
                            .build());
                    }

                    @Override
                    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                        // Dismissal also counts as shown, then tries to record a slide unlock.
                        // onUnlock records it only if isUnlockSatisfied holds: mode 3 now
                        // qualifies because interstitialShown is true, while mode 1 still needs an
                        // earlier unlock gesture.
                        interstitialShown = true;
                        interstitialDismissed = true;
                        onUnlock(UnlockMethods.slide);
                        DeviceUtils2.track("Adme MoPub", "Interstitial Dismissed");
                        // In mode 3 this finish leads to onDestroy, where isUnlockSatisfied is now
                        // true, so the process is killed from there.
                        if (autoClose) {
                            DeviceUtils2.track("Adme MoPub", "Interstitial Dismissed: Autoclosing");
                            finish();
                        }
                        if (unlocked || homeUnlocked) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                    MyApplication.startMyService(MyApplication.getAppContext());
                                }
                            }, 1000);
                        }
                    }
                });
            }
            try {
                if (interstitial != null) {
                    // load is asynchronous; its outcome arrives through the listener set above,
                    // and the analytics hit is sent right after the request.
                    interstitial.load();
                    try {
                        tracker.send(new AnalyticsHitBuilders.EventBuilder()
                            .setCategory("Ad Requested")
                            .setAction("Interstitial")
                            .build());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports whether the ads this mode requires were shown; the value goes with each unlock
     * report. Modes 0 and 4 need both the native ad and the interstitial, 1 and 2 the native ad,
     * and 3 the interstitial. Any other value never qualifies. For example, mode 4 with only the
     * native ad shown returns false.
     */
    public boolean isReady2Earn() {
        boolean ready = true;
        switch (mode) {
            case 0:
            case 4:  // ultra
                if (interstitialShown && native1Shown) {
                } else {
                    ready = false;
                }
                break;
            case 1:  // default
            case 2:  // feed only
                if (!native1Shown) {
                    ready = false;
                } else {
                }
                break;
            case 3:  // adonly
                if (interstitialShown) {
                } else {
                    ready = false;
                }
                break;
            default:
                ready = false;
                break;
        }
        return ready;
    }

    /**
     * Records at most one unlock per activity instance. Quick-launch and home-button unlocks,
     * matched ignoring case, are always recorded. Slide unlocks are recorded only when
     * isUnlockSatisfied holds; otherwise nothing is set and a later call can still record. For
     * example, a slide in mode 1 while a loaded interstitial is unshown records nothing.
     */
    public void onUnlock(String method) {
        if (!unlockRecorded) {
            if (isUnlockSatisfied() || method.equalsIgnoreCase(UnlockMethods.quicklaunch) ||
                    method.equalsIgnoreCase(UnlockMethods.homebutton)) {

                DeviceUtils2.track("Adme LS Activity", "Paying if the user is eligible for it");
                earningsTracker.reportUnlock(method, Boolean.valueOf(isReady2Earn()));
                unlockRecorded = true;
            }
        }
    }

    /**
     * Shown instead of any ads when the version check fails. Update opens the store listing, with
     * a toast if no store app exists. Remind me later just closes the dialog and leaves the lock
     * screen without feed or ads.
     */
    private void showUpdateDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.update_required)
                .content(R.string.update_required_details)
                .icon(getResources().getDrawable(R.drawable.ic_warning_black_24dp))
                .cancelable(true)
                .theme(Theme.LIGHT)
                .positiveText(R.string.update)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        Uri uri = Uri.parse("market://details?id=mobi.caldarel");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, "No app available to do this.", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .negativeText(R.string.remind_me_later)
                .show();
    }

    /**
     * Finishes the activity; MessageHandler calls it when the service sends the close message.
     */
    public void killActivity() {
        finish();
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed. serviceBound is set right after the request,
     * not on connection, so unbindAppService unbinds even if the connection never completed.
     */
    void bindAppService() {
        bindService(new Intent(this, MyService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        serviceBound = true;
    }

    void unbindAppService() {
        // Sends message code 2 while the service Messenger is still connected, then unbinds.
        // Clearing the flag makes a second call a no-op.
        if (serviceBound) {
            if (serviceMessenger != null) {
                try {
                    Message msg = Message.obtain(null, 2);
                    msg.replyTo = clientMessenger;
                    serviceMessenger.send(msg);

                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // Detach our existing connection.
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    //Communicating Between Service and Activity [sendMessage]
    class MessageHandler extends Handler {

        /**
         * Runs on the main thread. Message code 3 with arg1 100 closes the activity; code 3 with
         * any other arg1 is ignored, and other codes go to the default handler.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    if (msg.arg1 == 100) {
                        killActivity();
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * The only param is the post count as a string. The background step creates a fresh
     * NewsFeedHolder and fetches posts for the current feedType. The main-thread step builds the
     * feed adapter wrapped in the ad adapter, or, if four or fewer posts came back, retries once
     * with 12.
     */
    class FeedLoadTask extends AsyncTask {
        boolean retried = false;
        String postCount;

        @Override
        protected void onPreExecute() {
            DeviceUtils2.track("reddit", "pre-executing");
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return loadFeed((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            showFeed((List<NewsFeedPost>) o);
        }

        protected List<NewsFeedPost> loadFeed(String... params) {
            List<NewsFeedPost> tempRedList = null;
            try {
                DeviceUtils2.track("reddit", "starting background activities");
                postCount = params[0];
                if (context != null) {
                    DeviceUtils2.track("reddit", "context not null");
                    // posts and newsFeedHolder are replaced from the background thread.
                    // MoreFeedTask later reuses this holder and appends to this list.
                    posts = new ArrayList<>();
                    newsFeedHolder = new NewsFeedHolder();
                    newsFeedHolder.start(postCount, feedType);
                    posts.addAll(newsFeedHolder.fetchPosts(context));
                }
                tempRedList = posts;
            } catch (Exception e) {
                DeviceUtils2.track("reddit", "error on doinbackground");
                e.printStackTrace();
            }
            return tempRedList;
        }

        protected void showFeed(List<NewsFeedPost> _serverResponse) {
            DeviceUtils2.track("reddit", "post-executing");
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            try {
                if (_serverResponse != null && context != null) {
                    DeviceUtils2.track("reddit", "server response and context are not null");
                    posts = (List<NewsFeedPost>) _serverResponse;
                    // More than four posts are needed. With exactly 4, the adapter is not rebuilt
                    // and the single retry runs instead.
                    if (posts.size() > 4) {
                        canRetryFeed = false;
                        DeviceUtils2.track("reddit", "Lists of posts returned containing " + posts.size() + " entries");
                        feedAdapter = new LSFeedAdapter((LockScreenAppActivity) context, context, posts);
                        ViewBinder viewBinder = new ViewBinder.Builder(R.layout.nativeads_newsfeed)
                                .mainImageId(R.id.post_image)
                                .titleId(R.id.post_title)
                                .textId(R.id.post_text)
                                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                                .addExtra("sponsoredtext", R.id.post_domain)
                                .build();
                        DeviceUtils2.track("reddit", "rAdapter has " + feedAdapter.getItemCount() + " entries");
                        MoPubNativeAdPositioning.MoPubClientPositioning adPositioning = MoPubNativeAdPositioning.clientPositioning();
                        // first ad at position 4
                        adPositioning.addFixedPosition(4);
                        // then one every 5 positions
                        adPositioning.enableRepeatingPositions(5);
                        // A new ad adapter per successful load wraps feedAdapter and inserts
                        // native ads at the positions above. It is attached to recyclerView and
                        // then asked to load ads with the app secret.
                        adRecyclerAdapter = new MoPubRecyclerAdapter((Activity) context, feedAdapter, adPositioning);
                        MoPubStaticNativeAdRenderer adRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
                        adRecyclerAdapter.registerAdRenderer(adRenderer);
                        // attach to the recyler view
                        if (recyclerView != null) {
                            recyclerView.setAdapter(adRecyclerAdapter);
                            recyclerView.scrollToPosition(0);
                        }
                        // load the ads
                        adRecyclerAdapter.loadAds(DeviceUtils2.getAppSecret(), null);
                        DeviceUtils2.track("reddit", "myMoPubAdapter has " + adRecyclerAdapter.getItemCount() + " entries");
                    } else {
                        DeviceUtils2.track("reddit", "not greater than 4 so starting over one time");
                        // canRetryFeed is cleared on the main thread right after the retry starts.
                        // It is read only here, also on the main thread, so the retry's own short
                        // result cannot trigger another retry.
                        if (canRetryFeed) {
                            new FeedLoadTask().execute(new String[]{"12"});
                            canRetryFeed = false;
                        }
                    }
                }
            } catch (Exception e) {
                DeviceUtils2.track("reddit", "error on post-executing");
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches 15 more posts for the current feed type through the NewsFeedHolder kept by the last
     * FeedLoadTask, appends them to posts and refreshes the adapters. Its pre-step sends a
     * QuickLaunch event for the more-feed action.
     */
    class MoreFeedTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            tracker.send(new AnalyticsHitBuilders.EventBuilder()
                    .setCategory("QuickLaunch")
                    .setAction("Feed Page - More")
                    .build());
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return loadMorePosts((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            showMorePosts((List<NewsFeedPost>) o);
        }

        protected List<NewsFeedPost> loadMorePosts(String... params) {
            List<NewsFeedPost> tempRedList = null;
            try {
                // Returns null without fetching when cancelled or before a first feed load has
                // created the holder and list.
                if (!isCancelled() && context != null && newsFeedHolder != null && posts != null) {
                    newsFeedHolder.start("15", feedType);
                    tempRedList = newsFeedHolder.fetchPosts(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
                tempRedList = null;
            }
            return tempRedList;
        }

        protected void showMorePosts(List<NewsFeedPost> _serverResponse) {
            try {
                // The progress bar is hidden first, so it disappears even when the result is null
                // or an adapter is missing. In those cases the feed stays as it is.
                progressBar.setVisibility(View.GONE);
                if (_serverResponse != null && recyclerView != null && adRecyclerAdapter != null && context != null) {
                    // Appends to the list feedAdapter was built from, then notifies feedAdapter
                    // and the ad adapter so both pick up the new items.
                    posts.addAll(_serverResponse);
                    feedAdapter.notifyDataSetChanged();
                    adRecyclerAdapter.notifyItemRangeChanged(0, posts.size() - 1);
                    adRecyclerAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
