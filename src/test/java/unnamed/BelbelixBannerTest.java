package unnamed;

import android.app.Activity;
import android.widget.FrameLayout;

import com.belbelix.sdk.banner.BannerAd;
import com.belbelix.sdk.banner.listeners.BannerAdCallback;
import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.mediation.BannerSize;
import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.mediation.StandaloneVisibilityChecker;
import com.belbelix.sdk.mraid.MRAIDView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import mobi.caldarel.host.AppHost;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BelbelixBannerTest {

    private final AppHost host = new AppHost();
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        AppHost.startServer();
        StandInServer.reset();
    }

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
        host.until(() -> StandInServer.adReports.size() >= count, 5);
    }

    @Test
    public void bannerLoadsThroughTheServerCommandAndReportsImpressionAndClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        BannerAdImpl banner = banner("banner-1", container, activity);
        banner.loadAd();
        host.until(() -> events.contains("opened"), 5);
        assertEquals("visible at once: the impression comes before the loaded callback", "[opened, loaded]", events.toString());
        assertTrue(container.getChildAt(0) instanceof MRAIDView);
        awaitReports(1);
        container.getChildAt(0).performClick();
        awaitReports(2);
        assertEquals("[impression banner-1, click banner-1]", StandInServer.adReports.toString());
        assertEquals("[opened, loaded, clicked]", events.toString());
    }

    @Test
    public void emptyWaterfallReportsNoAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        banner("empty-1", container, activity).loadAd();
        host.until(() -> !events.isEmpty(), 5);
        assertEquals("[failed EMPTY]", events.toString());
    }
}
