/*
 * Robolectric tests of the ad view against ad units served through AppHost and StandInServer;
 * StandInServer records the ad requests and the tracking pings. load() attaches a listener that
 * turns each ad event into a string in events. until() drives the main looper while polling, so
 * asynchronous loads, refresh timers and pings can finish before the lists are compared. The tests
 * cover an inline banner's load, click and expand, timed refresh, user parameters, an empty unit,
 * HTML and video interstitials, and request URL and ad unit parsing.
 */
package com.elrilor.view.plugplay.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.VideoView;

import com.elrilor.view.plugplay.errors.AdException;
import com.elrilor.view.plugplay.listeners.AdEventsListener;
import com.elrilor.view.plugplay.models.AdConfiguration;
import com.elrilor.view.plugplay.models.AdDetails;
import com.elrilor.view.plugplay.networking.parameters.ParameterBuilder;
import com.elrilor.view.plugplay.networking.parameters.UserParameters;
import com.elrilor.view.plugplay.networking.urlBuilder.URLBuilder;
import com.elrilor.view.plugplay.networking.urlBuilder.URLPathBuilder;
import com.elrilor.view.plugplay.parser.AdUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import mobi.caldarel.host.AppHost;
import standin.StandInServer;

/** The elrilor ad view: ad units from its ad server, shown inline, as an interstitial and as a video. */
@RunWith(RobolectricTestRunner.class)
public class ElrilorAdViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The list is synchronized because ad callbacks may append from other threads while until()
     * and the assertions read it.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    static void until(BooleanSupplier done) throws InterruptedException {
        // Runs up to 200 passes of 25 ms, about 5 s in all. Each pass idles the main looper so
        // posted callbacks run, and a timeout just returns, leaving the failure to the next
        // assertion.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
    }

    AdView load(AdView view) {
        view.addAdEventListener(new AdEventsListener() {
            // A missing transaction id prints as "loaded null", which the video test waits for.
            public void adDidLoad(AdView v, AdDetails details) { events.add("loaded " + details.transactionId); }
            public void adDidDisplay(AdView v) { events.add("displayed"); }
            public void adDidFailToLoad(AdView v, AdException error) { events.add("failed " + error.getMessage()); }
            public void adDidComplete(AdView v) { events.add("complete"); }
            public void adWasClicked(AdView v) { events.add("clicked"); }
            public void adInterstitialDidClose(AdView v) { events.add("closed"); }
            public void adClickThroughDidClose(AdView v) { events.add("clickthrough closed"); }
            public void adDidExpand(AdView v) { events.add("expanded"); }
            public void adDidCollapse(AdView v) { events.add("collapsed"); }
        });
        view.load();
        return view;
    }

    /** An inline ad view of the unit on the screen, against a fresh stand-in ad server; not loaded yet. */
    AdView banner(String unit) throws Exception {
        AppHost.startServer();
        StandInServer.reset();
        AdView view = new AdView(activity, "ads.elrilor.example", unit, AdConfiguration.AdUnitIdentifierType.BANNER);
        activity.setContentView(view);
        return view;
    }

    @Test
    public void anInlineAdIsShownTrackedClickedAndExpanded() throws Exception {
        AdView view = banner("banner-1");
        load(view);
        until(() -> events.contains("displayed") && StandInServer.elrilorPings.contains("impression banner-1"));
        // A load reports loaded with the unit's transaction id, then displayed, and sends exactly
        // one impression ping.
        assertEquals("[loaded tx-banner-1, displayed]", events.toString());
        assertEquals(Collections.singletonList("impression banner-1"), StandInServer.elrilorPings);

        WebView page = (WebView) ((android.view.ViewGroup) view.getCreativeView()).getChildAt(0);
        // Feeding a landing URL to the page's WebViewClient counts as a click, and the expand URL
        // opens a dialog. Cancelling that dialog then collapses the ad.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://ads.elrilor.example/landing?auid=banner-1");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mraid://expand");
        ShadowDialog.getLatestDialog().cancel();
        until(() -> StandInServer.elrilorPings.contains("click banner-1") && events.contains("collapsed"));
        assertEquals("[loaded tx-banner-1, displayed, clicked, expanded, collapsed]", events.toString());
        assertTrue(StandInServer.elrilorPings.contains("click banner-1"));
    }

    @Test
    public void anAdViewRefreshesAfterTheUnitsDelayUpToItsMaximum() throws Exception {
        AdView view = banner("banner-3");
        load(view);
        until(() -> events.contains("displayed"));
        // The unit asks for a refresh every 30 s, at most twice.
        assertEquals("the unit's delay and maximum (30 s, 2)", "30000 2", view.getAutoRefreshDelay() + " " + view.getAutoRefreshMax());
        for (int loads = 2; loads <= 4; loads++) {
            // The first load is request 1. After 29 s there are still loads-1 requests, and one
            // more second brings the count to min(loads, 3): first 2, then 3, then 3 again once
            // both refreshes are spent.
            ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
            assertEquals("not before the delay", loads - 1, StandInServer.elrilorRequests.size());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            final int expected = Math.min(loads, 3);
            // Each completed load adds two events, loaded and displayed, so 2 loads mean 4 events
            // and 3 loads mean 6.
            until(() -> StandInServer.elrilorRequests.size() == expected && events.size() == 2 * expected);
        }
        // The extra half second leaves room for a fourth request to show up if the maximum were
        // exceeded.
        Thread.sleep(500);
        assertEquals("two refreshes, then no more", 3, StandInServer.elrilorRequests.size());
    }

    @Test
    public void userParametersReachTheAdServerWhole() throws Exception {
        AdView view = banner("banner-4");
        UserParameters user = new UserParameters();
        // The value holds spaces and an ampersand. The recorded request must carry it as written,
        // not cut off at the '&'.
        user.values.put("c.interests", "cars & bikes");
        view.setUserParameters(user);
        load(view);
        until(() -> !events.isEmpty());
        assertEquals("loaded tx-banner-4", events.get(0));
        assertTrue(StandInServer.elrilorRequests.toString(), StandInServer.elrilorRequests.get(0).contains("c.interests=cars & bikes"));
    }

    @Test
    public void anEmptyUnitFailsToLoad() throws Exception {
        AppHost.startServer();
        load(new AdView(activity, "ads.elrilor.example", "empty-1", AdConfiguration.AdUnitIdentifierType.BANNER));
        // An empty unit yields no loaded event, only a failure carrying the server's "No ad"
        // message.
        until(() -> !events.isEmpty());
        assertEquals("[failed Server error: Bad server response - No ad]", events.toString());
    }

    @Test
    public void interstitialsAndVideosCloseBackToTheHost() throws Exception {
        AppHost.startServer();
        StandInServer.reset();
        AdView html = load(new AdView(activity, "ads.elrilor.example", "banner-2", AdConfiguration.AdUnitIdentifierType.INTERSTITIAL));
        until(() -> events.contains("displayed"));
        html.showAsInterstitialFromRoot();
        // Dismissing the interstitial dialog is expected to report closed.
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();

        AdView video = new AdView(activity, "http://ads.elrilor.example/vast/clip.xml");
        load(video);
        // The first displayed event belongs to the HTML ad, so this waits for a displayed event
        // that comes after "loaded null".
        until(() -> events.contains("loaded null") && events.lastIndexOf("displayed") > events.indexOf("loaded null"));
        video.showVideoAsInterstitial();
        ShadowLooper.idleMainLooper();
        Dialog player = ShadowDialog.getLatestDialog();
        // The player's VideoView is the first child of the dialog's content view, and firing its
        // completion listener ends the clip.
        VideoView clip = (VideoView) ((android.view.ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(clip).getOnCompletionListener().onCompletion(null);
        // Four pings are expected: the HTML ad's impression plus the clip's start, complete and
        // close.
        until(() -> StandInServer.elrilorPings.size() == 4);
        assertEquals("[loaded tx-banner-2, displayed, closed, loaded null, displayed, closed]", events.toString());
        // the pings go out at once, each on its own thread
        assertEquals("[close clip, complete clip, impression banner-2, start clip]", new java.util.TreeSet<String>(StandInServer.elrilorPings).toString());
    }

    @Test
    public void requestUrlsAndAdUnitsAreRead() throws Exception {
        ArrayList<ParameterBuilder> builders = new ArrayList<ParameterBuilder>();
        builders.add(new ParameterBuilder() {
            public void appendBuilderParameters(AdRequestInput input) {
                input.queryArgs.put("lang", "en");
            }
        });
        URLBuilder urls = new URLBuilder(new URLPathBuilder() {
            public String buildURLPath(String domain) {
                return "http://" + domain + "/ma/1.0/arj";
            }
        }, builders);
        // buildURL adds the unit id as auid alongside each ParameterBuilder's arguments, after the
        // path that the URLPathBuilder makes from the domain.
        String url = urls.buildURL("ads.elrilor.example", "u1").getFullUrl();
        assertTrue(url, url.startsWith("http://ads.elrilor.example/ma/1.0/arj?"));
        assertTrue(url, url.contains("auid=u1") && url.contains("lang=en"));
        // For a VAST URL, only the builders' arguments are appended, with no auid.
        assertEquals("http://x/v.xml?lang=en", urls.buildVastUrlWithArgs("http://x/v.xml").getFullUrl());

        AdUnit unit = new AdUnit("{\"auid\":\"u1\",\"refresh_delay\":\"30\",\"refresh_max\":2,\"chain\":[{\"type\":\"html\",\"html\":\"<p>\"}]}");
        // refresh_delay arrives as the string "30" and comes back as 30000 ms.
        assertEquals(30000, unit.getRefreshInterval());
        assertEquals(1, unit.chainItems.size());
        // A unit with no chain still constructs, and reports this parse error message.
        assertEquals("Bad server response - [Unable to fetch chain from JSON dict]", new AdUnit("{\"auid\":\"u1\"}").getParseErrorMsg());
    }
}
