/*
 * Checks each MoPub custom event by instantiating it and invoking its protected load and show
 * hooks through reflection, with a real Robolectric activity and maps of server extras. The
 * interstitial and banner listeners append short strings to the shared events list, so tests
 * assert on its toString, e.g. "[loaded, shown, dismissed]", and clear it between loads. The main
 * looper is idled after loading so callbacks posted to it have run before the assertions. call and
 * extras are package-level so AdSdksExample can reuse them.
 */
package com.mopub.mobileads.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.CustomEventNative;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.StaticNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The custom events, loaded and shown as the MoPub SDK does: by class name, with server extras. */
@RunWith(RobolectricTestRunner.class)
public class CustomEventsTest {
    /**
     * Filled in callback order by the interstitial and banner listeners and by the native test's
     * failed and shown callbacks. JUnit makes a new instance per test, so each test starts with an
     * empty list.
     */
    private final List<String> events = new ArrayList<String>();
    /**
     * A fully set-up activity (created, started, resumed), passed as the Context or Activity to
     * every hook these tests call.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Creates the event by name and calls one of its protected hooks, as the MoPub SDK does. */
    static Object call(Object event, String hook, Object... args) throws Exception {
        // Walks from the object's own class up through its superclasses and takes the first
        // declared method whose name and parameter count match, so a subclass override wins and
        // overloads with equal counts are not told apart. setAccessible lets protected or private
        // hooks be called. The invoke result is returned (null for void hooks), and a
        // NoSuchMethodException naming the hook is thrown when no class in the chain declares it.
        for (Class<?> type = event.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals(hook) && method.getParameterTypes().length == args.length) {
                    method.setAccessible(true);
                    return method.invoke(event, args);
                }
            }
        }
        throw new NoSuchMethodException(hook);
    }

    /**
     * Reads the arguments as key, value pairs: extras("appKey", "key-1", "floor", "0.5") gives
     * {appKey=key-1, floor=0.5}, and no arguments give an empty map. A later duplicate key
     * overwrites the earlier value, and an odd count makes the last key's value read past the
     * array and throw.
     */
    static Map<String, String> extras(String... keysAndValues) {
        Map<String, String> extras = new HashMap<String, String>();
        for (int i = 0; i < keysAndValues.length; i += 2) extras.put(keysAndValues[i], keysAndValues[i + 1]);
        return extras;
    }

    CustomEventInterstitial.CustomEventInterstitialListener interstitialListener() {
        return new CustomEventInterstitial.CustomEventInterstitialListener() {
            public void onInterstitialLoaded() { events.add("loaded"); }
            public void onInterstitialFailed(MoPubErrorCode code) { events.add("failed " + code); }
            public void onInterstitialShown() { events.add("shown"); }
            public void onInterstitialClicked() { events.add("clicked"); }
            public void onInterstitialDismissed() { events.add("dismissed"); }
        };
    }

    CustomEventBanner.CustomEventBannerListener bannerListener() {
        return new CustomEventBanner.CustomEventBannerListener() {
            public void onBannerLoaded(View view) { events.add("loaded " + view.getClass().getSimpleName()); }
            public void onBannerFailed(MoPubErrorCode code) { events.add("failed " + code); }
            public void onBannerExpanded() { events.add("expanded"); }
            public void onBannerCollapsed() { events.add("collapsed"); }
            public void onBannerClicked() { events.add("clicked"); }
        };
    }

    /** Loads an interstitial by name, shows it once loaded and closes it. */
    private void interstitial(String name, Context context, Map<String, String> serverExtras) throws Exception {
        Object event = Class.forName("com.mopub.mobileads.custom." + name).newInstance();
        call(event, "loadInterstitial", context, interstitialListener(), new HashMap<String, Object>(), serverExtras);
        ShadowLooper.idleMainLooper();
        if (events.contains("loaded")) {
            call(event, "showInterstitial");
            ShadowLooper.idleMainLooper();
            ShadowDialog.getLatestDialog().dismiss();
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void amazonInterstitialLoadsShowsAndCloses() throws Exception {
        interstitial("AmazonInterstitial", activity, extras("appKey", "key-1", "floor", "0.5"));
        assertEquals("[loaded, shown, dismissed]", events.toString());
        events.clear();
        interstitial("AmazonInterstitial", activity, extras());
        assertEquals("an unregistered key is an unspecified error", "[failed UNSPECIFIED]", events.toString());
    }

    @Test
    public void adMarvelInterstitialNeedsALocationPermission() throws Exception {
        interstitial("AdMarvelInterstitial", activity, extras("siteid", "s1", "partnerid", "p1"));
        assertEquals("[failed ADAPTER_CONFIGURATION_ERROR]", events.toString());
        events.clear();
        // Granting coarse location is enough for the same extras to load, show and dismiss.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        interstitial("AdMarvelInterstitial", activity, extras("siteid", "s1", "partnerid", "p1"));
        assertEquals("[loaded, shown, dismissed]", events.toString());
        events.clear();
        // With the permission still granted, missing siteid and partnerid give NETWORK_NO_FILL
        // rather than a configuration error.
        interstitial("AdMarvelInterstitial", activity, extras());
        assertEquals("[failed NETWORK_NO_FILL]", events.toString());
    }

    @Test
    public void appNextInterstitialLoadsAndShows() throws Exception {
        interstitial("AppNextInt", activity, extras());
        // AppNextInt reports no shown callback: the list goes straight from loaded to dismissed.
        assertEquals("[loaded, dismissed]", events.toString());
    }

    @Test
    public void appnextVideoAdsAndTheDownloadConnector() throws Exception {
        unnamed.AppnextVideoAd video = new unnamed.AppnextVideoAd(activity, "placement-1");
        assertEquals("placement-1", video.getPlacementId());
        // Hook "b" is found through call's superclass walk and must return the VideoManager
        // singleton.
        assertEquals(unnamed.VideoManager.getInstance(), call(video, "b"));
        // The anonymous subclass supplies the url extra; the assertions check that bind started
        // com.appnext.core.DownloadService with it, as recorded by the shadow application.
        new unnamed.DownloadServiceConnector() {
            protected void prepareIntent(android.content.Intent intent) {
                intent.putExtra("url", "http://cdn.appnext.example/app.apk");
            }
        }.bind(activity);
        android.content.Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals("com.appnext.core.DownloadService", started.getComponent().getClassName());
        assertEquals("http://cdn.appnext.example/app.apk", started.getStringExtra("url"));
    }

    @Test
    public void bannersLoadTheirNetworksViews() throws Exception {
        call(new AmazonSmallBanner(), "loadBanner", activity, bannerListener(), new HashMap<String, Object>(), extras("appKey", "key-1"));
        call(new AdMarvelSmallBanner(), "loadBanner", activity, bannerListener(), new HashMap<String, Object>(), extras("siteid", "s1", "partnerid", "p1"));
        // This AdMarvel banner has no extras and fails with NETWORK_NO_FILL; the single idle
        // afterwards lets all three loads report, and the expected list keeps their call order.
        call(new AdMarvelSmallBanner(), "loadBanner", activity, bannerListener(), new HashMap<String, Object>(), extras());
        ShadowLooper.idleMainLooper();
        assertEquals("[loaded AdLayout, loaded AdMarvelView, failed NETWORK_NO_FILL]", events.toString());
    }

    @Test
    public void adMarvelNativeLoadsWithTheHostsActivityAndReportsItsImpression() throws Exception {
        final List<BaseNativeAd> ads = new ArrayList<BaseNativeAd>();
        call(new AdMarvelNative(), "loadNativeAd", activity, new CustomEventNative.CustomEventNativeListener() {
            public void onNativeAdLoaded(BaseNativeAd ad) { ads.add(ad); }
            public void onNativeAdFailed(NativeErrorCode code) { events.add("failed " + code); }
            public void onNativeShown() { events.add("shown"); }
        }, new HashMap<String, Object>(), extras("siteid", "s1", "partnerid", "p1", "sponsored", "Ad"));
        ShadowLooper.idleMainLooper();
        // ads.get(0) throws if onNativeAdLoaded never ran; the ad is cast to StaticNativeAd to
        // read its extras and call to action.
        StaticNativeAd ad = (StaticNativeAd) ads.get(0);
        assertEquals("Ad", ad.getExtra("sponsoredtext"));
        assertEquals("Install", ad.getCallToAction());
        // recordImpression both marks the ad impressed and brings onNativeShown, the only entry
        // expected in events.
        ad.recordImpression(new View(activity));
        assertTrue(ad.isImpressed());
        assertEquals(Collections.singletonList("shown"), events);
    }
}
