/*
 * Robolectric tests that drive the helpers against an Activity that has been set up. The shared
 * listener turns each callback into a short string in events, so a test can assert both which
 * callbacks came and in what order. One test feeds the native-ad listener filled and unfilled
 * results in its two construction modes. Another checks that connectivity broadcasts and GPS fixes
 * reach the ad's page as JavaScript calls, and the last checks the log level, numeric entity
 * decoding and the shared executor.
 */
package com.admarvel.android.ads.internal.connectivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;

import com.adcolony.sdk.AdColonyNativeAdView;
import com.admarvel.android.admarveladcolonyadapter.AdMarvelAdColonyAdapter;
import com.admarvel.android.admarveladcolonyadapter.InternalAdColonyNativeAdListener;
import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.internal.AdView;
import com.admarvel.android.ads.internal.mediation.AdMarvelAdapterListener;
import com.admarvel.android.ads.nativeads.AdMarvelNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The AdMarvel helpers: AdColony native ads passed on, and the device fed to an ad's script. */
@RunWith(RobolectricTestRunner.class)
public class AdMarvelHelpersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<String>();

    private final AdMarvelAdapterListener listener = new AdMarvelAdapterListener() {
        public void onClickAd(String url) { events.add("click"); }
        public void onClose() { events.add("close"); }
        public void onAudioStop() { events.add("audio stop"); }
        public void onAudioStart() { events.add("audio start"); }
        public void onAdMarvelVideoEvent(AdMarvelUtils.AdMarvelVideoEvents event, Object extra) { events.add("video " + event); }
        public void onExpand() { events.add("expand"); }
        public void onReceiveAd(View ad) { events.add("ad " + ad.getClass().getSimpleName()); }
        // Records the native ad's displayName field, which the test expects to be the first string
        // given to the filled ad view.
        public void onReceiveNativeAd(AdMarvelNativeAd ad) { events.add("native " + ad.getField("displayName")); }
        public void onFailedToReceiveAd(int code, AdMarvelUtils.ErrorReason reason) { events.add("failed " + code + " " + reason); }
    };

    @Test
    public void adColonyNativeAdsReachTheAdMarvelListener() {
        AdMarvelAdColonyAdapter adapter = new AdMarvelAdColonyAdapter();
        adapter.d = "true";
        AdColonyNativeAdView video = new AdColonyNativeAdView(activity, "Trailer", "A game", "Studio", "Play");
        AdMarvelNativeAd nativeAd = new AdMarvelNativeAd();
        // This constructor takes the native ad before the activity; the one used later takes the
        // activity and an AdMarvelAd, and reports a plain view instead.
        InternalAdColonyNativeAdListener nativeMode = new InternalAdColonyNativeAdListener(listener, adapter, nativeAd, activity);
        nativeMode.onRequestFilled(video);
        nativeMode.onNativeVideoStarted(video);
        // Starting the video is expected to mute it and, judging by the final event list, to
        // report a START video event.
        assertTrue(video.isMuted());
        // The third view string, "Studio", must come back as the appPublisherName entry of the
        // ad's metadatas map.
        assertEquals("Studio", ((java.util.Map) nativeAd.getField("metadatas")).get("appPublisherName").toString());
        assertEquals(video, adapter.c);

        InternalAdColonyNativeAdListener layoutMode = new InternalAdColonyNativeAdListener(listener, adapter, activity, new AdMarvelAd());
        layoutMode.onRequestFilled(new AdColonyNativeAdView(activity, "Trailer", "A game", "Studio", null));
        // Even with a null error, a no-fill result is expected to produce code 205 with
        // NO_AD_FOUND.
        layoutMode.onRequestNotFilled(null);
        assertEquals("[native Trailer, video START, ad LinearLayout, failed 205 NO_AD_FOUND]", events.toString());
    }

    @Test
    public void connectivityAndLocationReachTheAdsScript() {
        AdView ad = new AdView(activity);
        activity.setContentView(ad);
        android.webkit.WebView page = (android.webkit.WebView) ad.getChildAt(0);
        // The receiver is a singleton. setCallback names the page function, "network", that a
        // connectivity change calls.
        activity.registerReceiver(ConnectivityChangeReceiver.getInstance(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        ConnectivityChangeReceiver.setCallback(ad, "network");
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcast delivery runs on the main looper, so the looper is idled before the page's
        // last loaded URL is read.
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith("javascript:network('true','"));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationTracker.getInstance().startUpdates(ad, "located", 0, 0);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.5);
        here.setLongitude(-74.25);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
        ShadowLooper.idleMainLooper();
        // The fix 40.5, -74.25 is expected as the first two arguments and again as the quoted
        // string "40.5,-74.25".
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith("javascript:located(40.5,-74.25,\"40.5,-74.25\""));
        // The tracker is a singleton, so updates are stopped to keep it from outliving this test.
        LocationTracker.getInstance().stopUpdates(activity);
    }

    @Test
    public void loggerLevelEntitiesAndExecutor() throws Exception {
        AdLogger.setLevelByName(activity, "L2");
        assertEquals(AdLogger.LogLevel.LEVEL_2, AdLogger.getLevel());
        // Only decimal references are decoded. &#72;&#105; becomes "Hi", while the hex &#x41; and
        // the named &amp; stay as written.
        assertEquals("Hi &#x41; &amp;", new EntityDecoder().decodeNumericEntities("&#72;&#105; &#x41; &amp;"));
        // get() blocks until the submitted lambda has run on the provider's executor.
        assertEquals("done", ExecutorProvider.getInstance().getExecutor().submit(() -> "done").get());
    }
}
