package unnamed;

import android.app.Activity;
import android.widget.TextView;

import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.mediation.StandaloneVisibilityChecker;
import com.belbelix.sdk.nativead.NativeAd;
import com.belbelix.sdk.nativead.NativeAdConfig;
import com.belbelix.sdk.nativead.NativeAdImpl;
import com.belbelix.sdk.nativead.NativeAdView;
import com.belbelix.sdk.nativead.listeners.NativeAdCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import mobi.caldarel.host.AppHost;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BelbelixNativeTest {

    private final AppHost host = new AppHost();
    /**
     * Filled in callback order and never cleared, so the exact-sequence assertion covers every
     * event since setUp.
     */
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        AppHost.startServer();
        // Reset comes before launch so the exact adReports list asserted later holds only this
        // test's impression and click.
        StandInServer.reset();
        host.launch();
    }

    /**
     * Only waits and never asserts: if the event never comes, a later assertion on events or
     * server state fails instead.
     */
    private void await(String event) {
        host.until(() -> events.contains(event), 10);
    }

    private NativeAdCallback callback() {
        return new NativeAdCallback() {
            public void onAdLoaded(NativeAd nativeAd) { events.add("loaded"); }
            public void onAdFailed(NativeAd nativeAd, ResponseStatus status) { events.add("failed " + status); }
            public void onAdOpened(NativeAd nativeAd) { events.add("opened"); }
            public void onAdClicked(NativeAd nativeAd) { events.add("clicked"); }
            public void onAdClosed(NativeAd nativeAd) { events.add("closed"); }
            public void onAdCompleted(NativeAd nativeAd) { events.add("completed"); }
        };
    }

    @Test
    public void nativeAdRendersIntoItsViewAndRecordsImpressionAndClick() {
        Activity activity = host.top();
        // The two tests differ only in the unit id and the boolean given to NativeAdConfig, which
        // is false here and true for the video ad.
        NativeAdImpl ad = new NativeAdImpl(activity, "native-2", null, null, new StandaloneVisibilityChecker(), null,
                new NativeAdConfig(false), false);
        ad.setCallback(callback());
        ad.loadMediation();
        await("loaded");
        NativeAdView view = ad.renderAdView();
        activity.setContentView(view);
        // The opened event is awaited only after the rendered view is set as content.
        await("opened");
        String texts = host.report("native ad");
        assertTrue(texts, texts.contains("Sample native ad") && texts.contains("Install"));
        host.step("tap Install");
        await("clicked");
        // The reports may reach the server after the click callback, so this waits for at least
        // two before comparing the exact list.
        host.until(() -> StandInServer.adReports.size() >= 2, 5);
        assertEquals("[loaded, opened, clicked]", events.toString());
        assertEquals("[impression native-2, click native-2]", StandInServer.adReports.toString());
    }

    @Test
    public void nativeVideoSendsItsStartAndQuartilePixels() {
        Activity activity = host.top();
        NativeAdImpl ad = new NativeAdImpl(activity, "native-video-1", null, null, new StandaloneVisibilityChecker(), null,
                new NativeAdConfig(true), false);
        ad.setCallback(callback());
        ad.loadMediation();
        await("loaded");
        activity.setContentView(ad.renderAdView());
        host.until(() -> StandInServer.pings.toString().contains("e=thirdQuartile"), 10);
        String pings = StandInServer.pings.toString();
        for (String event : new String[]{"start", "firstQuartile", "midpoint"}) {
            // Appending "}" makes the event value end a ping's entry, so a check for one name
            // cannot match a longer name that starts with it.
            assertTrue(event + " in " + pings, pings.contains("e=" + event + "}"));
        }
    }
}
