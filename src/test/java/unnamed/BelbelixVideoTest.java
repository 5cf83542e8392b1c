package unnamed;

import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.vast.activity.VASTActivity;
import com.belbelix.sdk.video.VideoAd;
import com.belbelix.sdk.video.listeners.VideoAdCallback;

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
public class BelbelixVideoTest {

    private final AppHost host = new AppHost();
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        AppHost.startServer();
        StandInServer.reset();
        host.launch();
    }

    private void await(String event) {
        host.until(() -> events.contains(event), 10);
    }

    @Test
    public void videoFollowsItsWrapperPlaysToTheEndAndReportsEachEvent() {
        VideoAdImpl video = new VideoAdImpl(host.top(), "video-1", true, new VideoAdCallback() {
            public void onAdLoaded(VideoAd ad) { events.add("loaded"); }
            public void onAdFailed(VideoAd ad, ResponseStatus status) { events.add("failed " + status); }
            public void onAdOpened(VideoAd ad) { events.add("opened"); }
            public void onAdClicked(VideoAd ad) { events.add("clicked"); }
            public void onAdClosed(VideoAd ad) { events.add("closed"); }
            public void onAdCompleted(VideoAd ad) { events.add("completed"); }
        });
        video.loadAd();
        await("loaded");
        assertTrue(video.isReady());
        video.showAd();
        host.settle(0.1);
        assertEquals(VASTActivity.class, host.top().getClass());
        await("completed");
        host.settle(0.5);
        host.step("tap Close");
        await("closed");
        assertEquals("[loaded, opened, completed, closed]", events.toString());
        assertTrue(StandInServer.adReports.toString(), StandInServer.adReports.contains("videoCompleted video-1"));
        String pings = StandInServer.pings.toString();
        for (String event : new String[]{"start", "firstQuartile", "midpoint", "thirdQuartile", "complete"}) {
            assertTrue(event + " in " + pings, pings.contains("e=" + event + "}"));
        }
        assertTrue("the wrapper's own complete pixel is merged in: " + pings, pings.contains("ad=wrapper-1, e=complete"));
    }
}
