/*
 * Runs each ad integration once on a single Robolectric activity and prints listener callbacks
 * instead of asserting on them. The integrations are an elrilor AdView, loaded until StandInServer
 * records its banner-home impression; two banner custom events, four interstitial loads and an
 * AdMarvel native ad, each invoked through CustomEventsTest.call with its server extras; and one
 * image fetched twice through ImageLoader over a Volley BasicNetwork. Every step shares the
 * AppHost field and the activity it launched, and each load is followed by host.settle or
 * host.until before its outcome is printed.
 */
package com.mopub.mobileads.custom;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.elrilor.view.plugplay.errors.AdException;
import com.elrilor.view.plugplay.listeners.AdEventsListener;
import com.elrilor.view.plugplay.models.AdConfiguration;
import com.elrilor.view.plugplay.models.AdDetails;
import com.elrilor.view.plugplay.views.AdView;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.CustomEventNative;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.StaticNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import mobi.caldarel.host.AppHost;
import standin.StandInServer;
import unnamed.ImageLoader;
import unnamed.RequestQueue2;

/**
 * The other ad SDK parts' example (see README), doing their hosts' part: a screen with the
 * elrilor ad view, which loads and shows its ad server's ad; the MoPub custom events loaded by
 * class name with their server extras and shown, as the MoPub SDK does; and an image loaded
 * through ImageLoader, twice. Not a test: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdksExample {
    /**
     * One AppHost serves the whole run: run() starts its server and launches it before any ad is
     * created, and every wait in the file goes through it.
     */
    private final AppHost host = new AppHost();

    static void print(String line) {
        System.out.println("  " + line);
    }

    /**
     * Builds the named class in com.mopub.mobileads.custom with its no-argument constructor and
     * loads it with empty local extras. The ad is shown only if onInterstitialLoaded ran before
     * the settle returned, so a failed load prints one failure line and nothing else. After
     * showing, the latest Robolectric dialog is read and dismissed, so a shown interstitial is
     * expected to have opened one.
     */
    private void interstitial(Activity activity, final String name, Map<String, String> serverExtras) throws Exception {
        Object event = Class.forName("com.mopub.mobileads.custom." + name).newInstance();
        // A one-element array, because the anonymous listener cannot assign a captured local
        // variable but can change an array slot.
        final boolean[] loaded = {false};
        CustomEventsTest.call(event, "loadInterstitial", activity, new CustomEventInterstitial.CustomEventInterstitialListener() {
            public void onInterstitialLoaded() { print(name + " loaded"); loaded[0] = true; }
            public void onInterstitialFailed(MoPubErrorCode code) { print(name + " failed " + code); }
            public void onInterstitialShown() { print(name + " shown"); }
            public void onInterstitialClicked() { print(name + " clicked"); }
            public void onInterstitialDismissed() { print(name + " dismissed"); }
        }, new HashMap<String, Object>(), serverExtras);
        host.settle(0.2);
        if (loaded[0]) {
            CustomEventsTest.call(event, "showInterstitial");
            host.settle(0.2);
            print("  (dialog: " + ShadowDialog.getLatestDialog().isShowing() + ")");
            ShadowDialog.getLatestDialog().dismiss();
            host.settle(0.2);
        }
    }

    @Test
    public void run() throws Exception {
        AppHost.startServer();
        StandInServer.reset();
        host.launch();
        final Activity activity = host.top();
        final LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(screen);

        AdView adView = new AdView(activity, "ads.elrilor.example", "banner-home", AdConfiguration.AdUnitIdentifierType.BANNER);
        screen.addView(adView);
        adView.addAdEventListener(new AdEventsListener() {
            public void adDidLoad(AdView v, AdDetails details) { print("ad view loaded " + details.transactionId); }
            public void adDidDisplay(AdView v) { print("ad view shows " + v.getCreativeView()); }
            public void adDidFailToLoad(AdView v, AdException error) { print("ad view failed " + error.getMessage()); }
            public void adDidComplete(AdView v) { }
            public void adWasClicked(AdView v) { print("ad view clicked"); }
            public void adInterstitialDidClose(AdView v) { }
            public void adClickThroughDidClose(AdView v) { }
            public void adDidExpand(AdView v) { }
            public void adDidCollapse(AdView v) { }
        });
        // load() comes after the listener is added, so callbacks raised by the load have a
        // receiver. The until call then waits, with limit 10, for StandInServer to list
        // "impression banner-home", banner-home being the unit id given to the AdView.
        adView.load();
        host.until(() -> StandInServer.elrilorPings.contains("impression banner-home"), 10);
        print("ad server pings: " + StandInServer.elrilorPings);

        // CustomEventsTest shows AdMarvelInterstitial failing with ADAPTER_CONFIGURATION_ERROR
        // until a location permission is granted, so one is granted before that interstitial loads
        // below.
        org.robolectric.Shadows.shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // Each row pairs an event with its server extras; call matches loadBanner by name and
        // argument count only, so the extras map can pass through as a plain Object.
        for (Object[] banner : new Object[][] {{new AmazonSmallBanner(), CustomEventsTest.extras("appKey", "amazon-app-1")},
                {new AdMarvelSmallBanner(), CustomEventsTest.extras("siteid", "site-1", "partnerid", "partner-1")}}) {
            final String name = banner[0].getClass().getSimpleName();
            CustomEventsTest.call(banner[0], "loadBanner", activity, new com.mopub.mobileads.CustomEventBanner.CustomEventBannerListener() {
                // isShown is read only after the loaded view has been added to the screen layout.
                public void onBannerLoaded(View view) { screen.addView(view); print(name + " loaded, shown: " + view.isShown()); }
                public void onBannerFailed(MoPubErrorCode code) { print(name + " failed " + code); }
                public void onBannerExpanded() { }
                public void onBannerCollapsed() { }
                public void onBannerClicked() { print(name + " clicked"); }
            }, new HashMap<String, Object>(), banner[1]);
            host.settle(0.2);
        }
        interstitial(activity, "AmazonInterstitial", CustomEventsTest.extras("appKey", "amazon-app-1", "floor", "0.25"));
        // With empty extras, CustomEventsTest expects this load to fail with UNSPECIFIED, so this
        // call prints a failure and shows nothing.
        interstitial(activity, "AmazonInterstitial", CustomEventsTest.extras());
        interstitial(activity, "AdMarvelInterstitial", CustomEventsTest.extras("siteid", "site-1", "partnerid", "partner-1"));
        interstitial(activity, "AppNextInt", CustomEventsTest.extras());
        CustomEventsTest.call(new AdMarvelNative(), "loadNativeAd", activity, new CustomEventNative.CustomEventNativeListener() {
            public void onNativeAdLoaded(BaseNativeAd ad) {
                // The "sponsored" server extra comes back as the ad's "sponsoredtext" extra, as
                // CustomEventsTest asserts; recordImpression is what leads to the "AdMarvelNative
                // shown" line.
                print("AdMarvelNative loaded \"" + ((StaticNativeAd) ad).getTitle() + "\" " + ((StaticNativeAd) ad).getExtra("sponsoredtext"));
                ad.recordImpression(new View(activity));
            }
            public void onNativeAdFailed(NativeErrorCode code) { print("AdMarvelNative failed " + code); }
            public void onNativeShown() { print("AdMarvelNative shown"); }
        }, new HashMap<String, Object>(), CustomEventsTest.extras("siteid", "site-1", "partnerid", "partner-1", "sponsored", "Sponsored"));
        host.settle(0.2);

        // With NoCache the LruCache below is the only store of loaded bitmaps; the queue is
        // started before any image is requested.
        RequestQueue2 queue = new RequestQueue2(new NoCache(), new BasicNetwork(new HurlStack()));
        queue.start();
        // Without a sizeOf override, LruCache counts entries, so it holds up to 10 bitmaps, and
        // size() > 0 means at least one has been put.
        final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(10);
        ImageLoader images = new ImageLoader(queue, new ImageLoader.ImageCache() {
            public Bitmap getBitmap(String key) { return memory.get(key); }
            public void putBitmap(String key, Bitmap bitmap) { memory.put(key, bitmap); }
        });
        ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {
            public void onImageLoaded(ImageLoader.ImageContainer image, boolean immediate) {
                // A null bitmap prints "placeholder", otherwise its width, e.g. "320px (at once)"
                // when immediate is true.
                print("image " + (image.getBitmap() == null ? "placeholder" : image.getBitmap().getWidth() + "px") + (immediate ? " (at once)" : ""));
            }
            public void onErrorResponse(VolleyError error) { print("image failed " + error); }
        };
        images.get("http://cdn.appnext.example/banner/3.png", listener, 0, 0);
        // The run waits, with limit 5, until the cache holds an entry and then settles further, so
        // the second get for the same URL runs with that bitmap already in memory.
        host.until(() -> memory.size() > 0, 5);
        host.settle(0.5);
        images.get("http://cdn.appnext.example/banner/3.png", listener, 0, 0);
    }
}
