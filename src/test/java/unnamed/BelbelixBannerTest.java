/*
 * Runs the banner, interstitial and empty-waterfall flows end to end under Robolectric. Each ad
 * callback is recorded as a short word in events, and the test checks both that sequence and the
 * reports StandInServer collects. Progress is waited for with host.until on a condition rather
 * than fixed sleeps, then asserted. The banner and interstitial tests also reach into the view
 * tree to click the rendered ad and to find the popup or full-screen dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.belbelix.sdk.banner.BannerAd;
import com.belbelix.sdk.banner.listeners.BannerAdCallback;
import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.interstitial.InterstitialAd;
import com.belbelix.sdk.interstitial.listeners.InterstitialAdCallback;
import com.belbelix.sdk.mediation.BannerSize;
import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.mediation.StandaloneVisibilityChecker;
import com.belbelix.sdk.mraid.MRAIDView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import mobi.caldarel.host.AppHost;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BelbelixBannerTest {

    /**
     * JUnit 4 builds a new instance for each test method, so this host and the events list start
     * fresh in every test.
     */
    private final AppHost host = new AppHost();
    /**
     * Holds callback words in arrival order; the assertions compare its toString, so both the
     * order and the exact wording matter.
     */
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        AppHost.startServer();
        // Clearing after the server is up leaves adReports holding only what this test causes,
        // which the exact list comparisons below rely on.
        StandInServer.reset();
    }

    /**
     * Builds a 320x50 banner for the given unit with its own refresh controller, visibility
     * checker and the unit's stored state. Every callback appends one word to events; a failure
     * appends "failed " plus the status, as in "failed EMPTY".
     */
    private BannerAdImpl banner(String unit, FrameLayout container, Activity activity) {
        BannerAdImpl banner = new BannerAdImpl(activity, container, unit, BannerSize.BANNER_SIZE_320x50, new AutoRefreshController(),
                new StandaloneVisibilityChecker(), AdUnitStorage.getInstance(unit, AdType.BANNER));
        banner.setCallback(new BannerAdCallback() {
            public void onAdLoaded(BannerAd ad) { events.add("loaded"); }
            public void onAdFailed(BannerAd ad, ResponseStatus status) { events.add("failed " + status); }
            public void onAdOpened(BannerAd ad) { events.add("opened"); }
            public void onAdClicked(BannerAd ad) { events.add("clicked"); }
            public void onAdClosed(BannerAd ad) { events.add("closed"); }
        });
        return banner;
    }

    private void awaitReports(int count) {
        // Uses >= rather than ==, so an extra report does not stall the wait; the exact contents
        // are still checked later by the list comparisons.
        host.until(() -> StandInServer.adReports.size() >= count, 5);
    }

    @Test
    public void bannerLoadsThroughTheServerCommandAndReportsTheMissingClientNetworkImpressionAndClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        BannerAdImpl banner = banner("banner-1", container, activity);
        banner.loadAd();
        // Waits on "opened" rather than "loaded", because the assertion that follows shows opened
        // arrives first.
        host.until(() -> events.contains("opened"), 5);
        assertEquals("visible at once: the impression comes before the loaded callback", "[opened, loaded]", events.toString());
        assertTrue(container.getChildAt(0) instanceof MRAIDView);
        // Waits for the reportClientAd and impression reports before clicking, so the click report
        // lands third in the list.
        awaitReports(2);
        container.getChildAt(0).performClick();
        awaitReports(3);
        assertEquals("the waterfall's client network (admob) is missing, so it is reported before the next command",
                "[reportClientAd banner-1, impression banner-1, click banner-1]", StandInServer.adReports.toString());
        assertEquals("[opened, loaded, clicked]", events.toString());
        // The click opens a dialog; the WebView is the first child of that dialog's content view,
        // and its last loaded URL is the landing link.
        WebView popup = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("the link's entities are decoded", "https://ads.belbelix.example/landing?ad=banner-1&src=mraid",
                shadowOf(popup).getLastLoadedUrl());
    }

    @Test
    public void interstitialShowsFullScreenReportsImpressionAndClickAndCloses() {
        // Launching first gives host.top() an activity to create the interstitial against.
        host.launch();
        InterstitialAd ad = new InterstitialAdSource().createAd(host.top(), "interstitial-1");
        ad.setCallback(new InterstitialAdCallback() {
            public void onAdLoaded(InterstitialAd ad) { events.add("loaded"); }
            public void onAdFailed(InterstitialAd ad, ResponseStatus status) { events.add("failed " + status); }
            public void onAdOpened(InterstitialAd ad) { events.add("opened"); }
            public void onAdClicked(InterstitialAd ad) { events.add("clicked"); }
            public void onAdClosed(InterstitialAd ad) { events.add("closed"); }
        });
        ad.reloadAd();
        host.until(() -> events.contains("loaded"), 5);
        // Loading alone must not put up any dialog; only showAd does.
        assertTrue(host.dialogs().isEmpty());
        ad.showAd();
        host.until(() -> events.contains("opened"), 5);
        Dialog fullScreen = host.dialog();
        // The clickable ad sits three levels down: the content view's first child, then its first
        // child, then that view's first child.
        ViewGroup screen = (ViewGroup) ((ViewGroup) fullScreen.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) screen.getChildAt(0)).getChildAt(0).performClick();
        awaitReports(2);
        assertEquals("[impression interstitial-1, click interstitial-1]", StandInServer.adReports.toString());
        // Closing goes through a host step named by its label, after which closed is the last
        // event and the dialog is no longer showing.
        host.step("tap Close");
        assertEquals("[loaded, opened, clicked, closed]", events.toString());
        assertFalse(fullScreen.isShowing());
    }

    @Test
    public void emptyWaterfallReportsNoAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        banner("empty-1", container, activity).loadAd();
        // Any first event ends the wait, since a failed load produces nothing more; comparing the
        // whole list proves no other callback fired.
        host.until(() -> !events.isEmpty(), 5);
        assertEquals("[failed EMPTY]", events.toString());
    }
}
