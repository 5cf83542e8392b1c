package unnamed;

import android.view.View;
import android.view.ViewGroup;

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
import static org.junit.Assert.assertFalse;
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

    /** Each test its own ad unit: the server's reset drops the handshake that a unit keeps. */
    private VideoAdImpl video(String unit) {
        return new VideoAdImpl(host.top(), unit, true, new VideoAdCallback() {
            public void onAdLoaded(VideoAd ad) { events.add("loaded"); }
            public void onAdFailed(VideoAd ad, ResponseStatus status) { events.add("failed " + status); }
            public void onAdOpened(VideoAd ad) { events.add("opened"); }
            public void onAdClicked(VideoAd ad) { events.add("clicked"); }
            public void onAdClosed(VideoAd ad) { events.add("closed"); }
            public void onAdCompleted(VideoAd ad) { events.add("completed"); }
        });
    }

    @Test
    public void videoFollowsItsWrapperPlaysToTheEndAndReportsEachEvent() {
        VideoAdImpl video = video("video-1");
        video.loadAd();
        await("loaded");
        assertTrue(video.isReady());
        video.showAd();
        host.settle(0.1);
        // showAd puts VASTActivity on top of the host's stack.
        assertEquals(VASTActivity.class, host.top().getClass());
        host.settle(0.5);
        // Checked before any pause, so the resume pixel is known to come only from the pause and
        // resume below.
        assertFalse("no resume before a pause: " + StandInServer.pings, StandInServer.pings.toString().contains("e=resume"));
        // Pauses and resumes the topmost activity in the host's stack, the video player, and then
        // expects a resume pixel within the wait.
        host.stack.get(host.stack.size() - 1).pause().resume();
        host.until(() -> StandInServer.pings.toString().contains("e=resume"), 2);
        await("completed");
        host.settle(0.5);
        // Close is tapped only after completion plus a settle.
        host.step("tap Close");
        await("closed");
        assertEquals("[loaded, opened, completed, closed]", events.toString());
        assertTrue(StandInServer.adReports.toString(), StandInServer.adReports.contains("videoCompleted video-1"));
        String pings = StandInServer.pings.toString();
        for (String event : new String[]{"start", "firstQuartile", "midpoint", "thirdQuartile", "complete"}) {
            assertTrue(event + " in " + pings, pings.contains("e=" + event + "}"));
        }
        // The wrapper's pixel carries ad=wrapper-1, so it is told apart from the inline ad's own
        // complete pixel.
        assertTrue("the wrapper's own complete pixel is merged in: " + pings, pings.contains("ad=wrapper-1, e=complete"));
        java.util.regex.Matcher progress = java.util.regex.Pattern.compile("e=progress, t=([0-9:.]+)").matcher(pings);
        assertTrue(pings, progress.find());
        // Times are compared as strings, which matches time order for zero-padded values:
        // "00:00:03.1" sorts after "00:00:02", but "00:00:01.9" sorts before it.
        assertTrue("the progress pixel waits for its offset (00:00:02): " + pings, progress.group(1).compareTo("00:00:02") >= 0);
    }

    @Test
    public void videoClickOpensItsClickThroughAndFiresItsClickTrackingOnce() {
        VideoAdImpl video = video("video-2");
        video.loadAd();
        await("loaded");
        video.showAd();
        host.settle(0.1);
        // The player is the first child of the content view, and its first child takes the clicks,
        // which happen twice here.
        View player = ((ViewGroup) host.top().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) player).getChildAt(0).performClick();
        ((ViewGroup) player).getChildAt(0).performClick();
        await("clicked");
        host.settle(1);
        // host.outside holds intents that leave the app; the first is the click-through to the
        // landing page.
        assertEquals("https://ads.belbelix.example/landing?ad=video-1", host.outside.get(0).getDataString());
        assertEquals(StandInServer.pings.toString(), 1,
                new ArrayList<String>(StandInServer.pings).stream().filter(ping -> ping.contains("e=videoClick")).count());
    }
}
