/*
 * Drives the SDK end to end inside a Robolectric host app. start() launches AppHost, runs the
 * SDK's static init and pulls its private session out by reflection. It then creates an event
 * whose status changes land in the shared events list. Tests that need other server data call
 * serverEvents() first: it reloads the server's config from its JSON file and hands back the
 * events object to edit, so that edit must come before start(). Reads and live edits of
 * session.config go through onSdkThread. The tests then wait on the host, the server's request log
 * and files under the app's files directory to check what the SDK did.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.obrorio.android.TPEventStatus;
import com.obrorio.android.configuration.UrlSet;
import com.obrorio.android.configuration.e;
import com.obrorio.android.views.videocontainer.VideoContainerActivity;
import com.obrorio.android.views.webcontainer.WebContainerActivity;
import com.obrorio.android.views.webcontainer.WebContainerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import mobi.caldarel.host.AppHost;
import standin.StandInServer;

/** The obrorio SDK's jobs, run as a host app runs them, against the stand-in config server. */
@RunWith(RobolectricTestRunner.class)
public class ObrorioTest {
    private final AppHost host = new AppHost();
    /**
     * Synchronized because SDK listeners may add to it from another thread while the test thread
     * reads it in its wait conditions.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private Activity home;
    /**
     * Set by start(). A later init() call returns its session without storing it here, so this
     * keeps pointing at the first one.
     */
    private Session session;

    /** Runs work on the SDK's thread and gives back its result. */
    static <T> T onSdkThread(Callable<T> work) throws Exception {
        // Wrapping the work in a FutureTask lets the test block until the dispatcher has run it.
        // An exception thrown by the work comes back from get wrapped in an ExecutionException,
        // and work not done within 10 seconds ends in a TimeoutException.
        FutureTask<T> task = new FutureTask<T>(work);
        Dispatcher.getInstance().post(task);
        return task.get(10, TimeUnit.SECONDS);
    }

    /** Starts the SDK on the server's config (edited by the caller first) and creates the event. */
    private EventHandle start(String event) {
        AppHost.startServer();
        host.launch();
        // Order matters: home must be the launched top activity before init receives it as the
        // context.
        home = host.top();
        session = init();
        // Only the reward's vic is recorded. A reward without one records "reward " with nothing
        // after it, because optString gives an empty string for a missing key.
        ExternalBridge.getInstance().addRewardListener(reward -> events.add("reward " + reward.optString("vic")));
        EventHandle handle = session.createEvent(event, (h, status) -> events.add(h.getName() + " " + status));
        // The wait accepts either the named event or offerwall reaching HAS_OFFERS; callers such
        // as the partners test create a different event here.
        host.until(() -> events.contains("offerwall HAS_OFFERS") || events.contains(event + " HAS_OFFERS"), 15);
        return handle;
    }

    /**
     * Gives an empty array when the file can't be read, such as before the SDK has written it.
     * That way, polling conditions that search its text stay false instead of throwing.
     */
    static byte[] readAll(File file) {
        try {
            return java.nio.file.Files.readAllBytes(file.toPath());
        } catch (java.io.IOException ex) {
            return new byte[0];
        }
    }

    /** Starts the SDK as a host does, and gives back its session. */
    private Session init() {
        com.obrorio.android.Obrorio.init(home, "test-app", ObrorioExample.CONFIG_URL);
        try {
            // Reads a private static field by reflection, hence get(null). If a field named
            // session is missing, every test that starts the SDK fails with the AssertionError
            // below.
            java.lang.reflect.Field field = com.obrorio.android.Obrorio.class.getDeclaredField("session");
            field.setAccessible(true);
            return (Session) field.get(null);
        } catch (ReflectiveOperationException ex) {
            throw new AssertionError(ex);
        }
    }

    /** The events the server will give, to edit before the start. */
    private JSONObject serverEvents() throws Exception {
        // Resets first, then replaces the config with a fresh copy of the JSON file, read relative
        // to the working directory, so edits from an earlier test don't carry over.
        StandInServer.reset();
        StandInServer.obrorioConfig = new JSONObject(new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/server/standin/obrorio/config.json"))));
        // The returned object lives inside StandInServer.obrorioConfig rather than being a copy,
        // so puts on it change what the server will serve.
        return StandInServer.obrorioConfig.getJSONObject("default_config").getJSONObject("events");
    }

    @Test
    public void initFetchesMergesSavesAndRestoresTheConfig() throws Exception {
        StandInServer.reset();
        start("offerwall");
        // The user config request comes after the start; its answer is expected to be saved to
        // user_config.json with the user's age, here 30.
        host.until(() -> StandInServer.obrorioRequests.stream().anyMatch(r -> r.startsWith("/obrorio/config/user_config")), 15);
        host.until(() -> new String(readAll(new File(home.getFilesDir(), "config/user_config.json"))).contains("age"), 20);
        JSONObject saved = new JSONObject(new String(readAll(new File(home.getFilesDir(), "config/user_config.json"))));
        assertEquals(30, saved.getJSONObject("user").getInt("age"));
        // the merged config holds every scope
        assertEquals("example", onSdkThread(() -> session.config.child("custom_params", "{}").getString("channel", null)));
        assertTrue(onSdkThread(() -> session.config.child("events", "{}").has("offerwall")));

        // Only requests after this count are checked, because the second init must restore the
        // saved default config instead of asking for it again. The request list is copied before
        // streaming so the check reads a fixed snapshot.
        int before = StandInServer.obrorioRequests.size();
        events.clear();
        Session again = init();
        again.createEvent("offerwall", (h, status) -> events.add("restored " + status));
        host.until(() -> events.contains("restored HAS_OFFERS"), 10);
        assertTrue(events.contains("restored HAS_OFFERS"));
        assertFalse(new java.util.ArrayList<String>(StandInServer.obrorioRequests).stream().skip(before)
                .anyMatch(r -> r.startsWith("/obrorio/config/default_config")));
    }

    @Test
    public void fileStorageKeepsScopesAndAssets() throws Exception {
        AppHost.startServer();
        host.launch();
        ContextFileStorage storage = new ContextFileStorage(host.top());
        // A fresh app's storage has no config. Saving APP_CONFIG alone leaves USER_CONFIG loading
        // as null.
        assertFalse(storage.hasConfig());
        storage.saveConfig(e.b.APP_CONFIG, new JSONObject("{\"a\":1}"));
        assertEquals(1, storage.loadConfig(e.b.APP_CONFIG).getInt("a"));
        assertNull(storage.loadConfig(e.b.USER_CONFIG));
        // An asset name containing a slash and a space is stored and read back byte for byte.
        storage.writeAsset("pages/wall page", new ByteArrayInputStream("<p>wall</p>".getBytes()));
        assertEquals("<p>wall</p>", new String(storage.readAsset("pages/wall page")));
        assertTrue(storage.hasConfig() && storage.hasAsset("pages/wall page"));
        // clean removes saved configs and assets alike.
        storage.clean();
        assertFalse(storage.hasConfig() || storage.hasAsset("pages/wall page"));
        // After disable, saves are not kept: the same save that worked above now loads back as
        // null.
        storage.disable();
        storage.saveConfig(e.b.APP_CONFIG, new JSONObject("{\"a\":1}"));
        assertNull(storage.loadConfig(e.b.APP_CONFIG));
    }

    @Test
    public void urlBuilderExpandsPlaceholdersAndAddsTheParamsOfEachKind() throws Exception {
        AppHost.startServer();
        host.launch();
        // UrlBuilder is made and used on the SDK thread; the last block shows that a build on the
        // test thread throws IllegalStateException.
        String url = onSdkThread(() -> {
            UrlBuilder builder = new UrlBuilder();
            builder.setDeviceInfo(new DeviceInfo(host.top()));
            builder.setConfigs(new AppInfo(new JsonConfig("{\"app_id\":\"a1\",\"sid\":\"s1\"}")),
                    new CustomParamsConfig(new JsonConfig("{\"k\":\"v w\"}")),
                    new AppConfig(new JsonConfig("{\"user\":{\"gender\":\"m\",\"age\":20,\"visit_timestamps\":[1,2,3]}}")));
            // Trace: %app_id% becomes a1 from AppInfo, while %nope%, which no config names, stays
            // as written. The params of each url_info kind are then appended after &, since the
            // URL already has a query.
            return builder.buildUrl(new UrlSet(new JsonConfig(
                    "{\"url\":\"http://h/p?x=%app_id%&y=%nope%\",\"url_info\":[\"App\",\"CustomParams\",\"ExtendedApi\",\"DeviceIds\",\"Sid\"]}")));
        });
        assertTrue(url, url.startsWith("http://h/p?x=a1&y=%nope%&app_id=a1&"));
        // App adds app_id=a1, and CustomParams adds k=v w encoded as k=v%20w. ExtendedApi adds
        // tp_gender=m and tp_age=20, payer_profile=non_payer for a user with no payer data, and
        // visit timestamps 1,2,3 in reverse order as 3%2C2%2C1. Sid then adds sid=s1.
        assertTrue(url, url.contains("&k=v%20w&tp_gender=m&tp_age=20&payer_profile=non_payer&visit_timestamps=3%2C2%2C1&sid=s1"));
        assertFalse("no advertising id, no DeviceIds params", url.contains("gaid"));
        Set<String> shown = new HashSet<String>();
        String later = onSdkThread(() -> {
            UrlBuilder builder = new UrlBuilder();
            // The provider hands back the set itself, so the trailer added between the two builds
            // is seen by the second one. An empty set gives loaded_vts= with no value, and a URL
            // with no query gets a ? first.
            builder.setVideoProvider(() -> shown);
            UrlSet videos = new UrlSet(new JsonConfig("{\"url\":\"http://h/p\",\"url_info\":[\"Video\"]}"));
            assertEquals("http://h/p?loaded_vts=", builder.buildUrl(videos));
            shown.add("trailer");
            return builder.buildUrl(videos);
        });
        assertEquals("a video shown since the last build is listed", "http://h/p?loaded_vts=trailer", later);
        try {
            // The AssertionError is not an IllegalStateException, so it escapes the catch and
            // fails the test if the build is allowed.
            new UrlBuilder().buildUrl(new UrlSet(null));
            throw new AssertionError("built off the SDK thread");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void anEventHasOffersOnlyWhileItsConfigNamesAFlow() throws Exception {
        StandInServer.reset();
        EventHandle offers = start("offerwall");
        // unknown is not among the server's events, so it stays NO_OFFERS and firing it opens no
        // activity.
        EventHandle unknown = session.createEvent("unknown", (h, status) -> events.add(h.getName() + " " + status));
        host.settle(1);
        assertEquals(TPEventStatus.HAS_OFFERS, offers.getStatus());
        assertEquals(TPEventStatus.NO_OFFERS, unknown.getStatus());
        unknown.fire();
        host.settle(1);
        assertSame("an event with no offers shows nothing", home, host.top());
    }

    @Test
    public void firingShowsTheWebFlowThenTheRewardVideo() throws Exception {
        StandInServer.reset();
        EventHandle offers = start("offerwall");
        offers.fire();
        Activity wall = host.waitFor(WebContainerActivity.class, 10);
        // Both page URLs come from the config with query params appended: the app id for the page,
        // the sid for the nav bar.
        assertTrue(wall.getIntent().getStringExtra("url").startsWith("http://config.obrorio.example/obrorio/pages/wall.html?app_id=test-app&"));
        assertTrue(wall.getIntent().getStringExtra("nav_bar_url").startsWith("http://config.obrorio.example/obrorio/pages/navbar.html?sid="));
        // Closing the web page hands on to the reward video. Its end yields a reward whose vic is
        // trailer.
        ObrorioExample.tap(wall, "tp://close");
        Activity video = host.waitFor(VideoContainerActivity.class, 10);
        assertEquals("http://config.obrorio.example/obrorio/videos/trailer.mp4", video.getIntent().getStringExtra("url"));
        ObrorioExample.watch(host, video);
        host.until(() -> host.top() == home, 10);
        host.until(() -> events.contains("reward trailer"), 5);
        assertTrue(events.contains("reward trailer"));
        // A second fire must open the web flow again once the first run has completed.
        offers.fire();
        assertTrue("the gate opens again", host.waitFor(WebContainerActivity.class, 10) instanceof WebContainerActivity);
    }

    @Test
    public void rewardModePlacesTheRewardFlow() throws Exception {
        // before puts the reward video ahead of the web flow, so below the video is watched first
        // and the page closed second.
        serverEvents().getJSONObject("offerwall").put("reward_mode", "before");
        EventHandle offers = start("offerwall");
        offers.fire();
        ObrorioExample.watch(host, host.waitFor(VideoContainerActivity.class, 10));
        ObrorioExample.tap(host.waitFor(WebContainerActivity.class, 10), "tp://close");
        host.until(() -> host.top() == home, 10);

        // a live edit of the event: no reward flow at all
        onSdkThread(() -> {
            // The live edit runs on the SDK thread. With no_rewards, closing the page returns home
            // with no video, and the reward count stays at the one from the first run.
            session.config.child("events", "{}").child("offerwall", "{}").putString("reward_mode", "no_rewards");
            return null;
        });
        host.settle(1);
        offers.fire();
        ObrorioExample.tap(host.waitFor(WebContainerActivity.class, 10), "tp://close");
        host.settle(3);
        assertSame(home, host.top());
        assertEquals(1, events.stream().filter(e -> e.startsWith("reward")).count());
    }

    @Test
    public void aPreRenderEventShowsOnItsNextFireTheViewPreloadedForIt() throws Exception {
        serverEvents().getJSONObject("offerwall").put("pre_render", true).put("reward_mode", "no_rewards");
        // WebFlow.webViews is static and outlives a test, so a view preloaded for wall by an
        // earlier test is removed first.
        WebFlow.webViews.remove("wall");
        EventHandle offers = start("offerwall");
        offers.fire();
        Activity first = host.waitFor(WebContainerActivity.class, 10);
        ObrorioExample.tap(first, "tp://close");
        // Closing the first page leaves a preloaded view for the wall flow, already loaded with
        // the wall page. The next fire must show that very instance.
        host.until(() -> WebFlow.getWebView("wall") != null, 10);
        WebContainerView preloaded = WebFlow.getWebView("wall");
        assertTrue(shadowOf(WebContainerView.g(preloaded)).getLastLoadedUrl().contains("wall.html?app_id=test-app"));
        offers.fire();
        host.until(() -> host.top() != home && host.top() != first, 10);
        assertSame(preloaded, ObrorioExample.container(host.top()));
    }

    @Test
    public void subflowVideosAreFetchedAheadAndPlayedFromTheCache() throws Exception {
        serverEvents().getJSONObject("offerwall").getJSONObject("flows").getJSONObject("wall").put("subflows",
                new JSONObject("{\"video\":{\"offer_rotation\":{\"video_trailer_data\":{\"url\":\"http://config.obrorio.example/obrorio/videos/sub.mp4\"}}}}"));
        start("offerwall");
        // Cache name trace: the video URL's String.hashCode in hex, under the cache dir's videos
        // folder. The file appearing right after start shows the subflow video was downloaded
        // before any fire.
        File cached = new File(home.getCacheDir(), "videos/" + Integer.toHexString("http://config.obrorio.example/obrorio/videos/sub.mp4".hashCode()));
        host.until(cached::exists, 10);
        assertTrue(new ArrayList<String>(StandInServer.obrorioRequests).stream().anyMatch(r -> r.startsWith("/obrorio/videos/sub.mp4")));
        session.videoTracker.requestVideo("http://config.obrorio.example/obrorio/videos/sub.mp4", "sub", true);
        Activity video = host.waitFor(VideoContainerActivity.class, 10);
        // The player gets the cached file as a file URI in the file extra, not the remote URL.
        assertEquals(android.net.Uri.fromFile(cached).toString(), video.getIntent().getStringExtra("file"));
    }

    @Test
    public void pageLinksDriveTheContainer() throws Exception {
        StandInServer.reset();
        start("offerwall").fire();
        Activity wall = host.waitFor(WebContainerActivity.class, 10);
        WebContainerView container = ObrorioExample.container(wall);
        WebView bar = WebContainerView.b(container).getView();
        ObrorioExample.tap(wall, "tp://navbar_js/title%28%27Offers%27%29");
        assertEquals("javascript:title('Offers')", shadowOf(bar).getLastLoadedUrl());
        shadowOf(bar).getWebViewClient().shouldOverrideUrlLoading(bar, "tp://offer/http%3A%2F%2Fconfig.obrorio.example%2Fobrorio%2Fpages%2Fwall.html%3Fo%3D7");
        host.settle(0.2);
        assertEquals("http://config.obrorio.example/obrorio/pages/wall.html?o=7", shadowOf(WebContainerView.g(container)).getLastLoadedUrl());
        shadowOf(bar).getWebViewClient().shouldOverrideUrlLoading(bar, "tp://reload");
        assertEquals(1, shadowOf(bar).getReloadInvocations());

        wall.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        android.app.AlertDialog exit = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(0.2);
        assertEquals("about:blank", shadowOf(WebContainerView.g(container)).getLastLoadedUrl());
        assertFalse(wall.isFinishing());
        ObrorioExample.tap(wall, "tp://close");
        assertTrue(wall.isFinishing());
    }

    @Test
    public void partnerFlowsHandOnToTheNextFlow() throws Exception {
        // This local shadows the events field, which is why this.events is used below for the
        // recorded rewards.
        JSONObject events = serverEvents();
        // Two partner events, a HyprMX flow and an AdColony flow with its zone id, both with
        // reward_mode after, so the reward video follows each partner screen.
        events.put("partners", new JSONObject("{\"reward_mode\":\"after\",\"flows\":{\"h\":{\"container\":\"hyprmx\",\"vic\":\"h1\"}}}"));
        events.put("colony", new JSONObject("{\"reward_mode\":\"after\",\"flows\":{\"z1\":{\"container\":\"adcolony\",\"vic\":\"z1\","
                + "\"third_party_sdks\":{\"adcolony\":{\"zone_id\":\"zone-1\"}}}}}"));
        start("partners").fire();
        // the HyprMX screen has no ad and closes; the reward video follows
        ObrorioExample.watch(host, host.waitFor(VideoContainerActivity.class, 10));
        host.until(() -> host.top() == home, 10);
        // A null listener is passed, so this event's status changes are not recorded.
        session.createEvent("colony", null).fire();
        // the AdColony video rewards when it closes, then the reward video follows
        host.until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 10);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        ObrorioExample.watch(host, host.waitFor(VideoContainerActivity.class, 10));
        // Three rewards in all across the two events. One of them has no vic and shows as "reward
        // ".
        host.until(() -> this.events.stream().filter(e -> e.startsWith("reward")).count() == 3, 10);
        assertTrue(this.events.contains("reward "));
        assertEquals(3, this.events.stream().filter(e -> e.startsWith("reward")).count());
    }

    @Test
    public void busMessagesEditTheConfig() throws Exception {
        StandInServer.reset();
        start("offerwall");
        // A bus message of type config with id 7 edits the offerwall event. Its reward_mode must
        // reach the live event's flow config, and the id must be saved as combus_config.last_id.
        StandInServer.obrorioMessages.add(new JSONObject("{\"id\":7,\"type\":\"config\",\"body\":{\"events\":{\"offerwall\":{\"reward_mode\":\"replace\"}}}}"));
        host.until(() -> session.events.get(0).get().flowConfig.getRewardMode() == com.obrorio.android.flow.FlowConfig.RewardMode.Replace, 10);
        assertEquals(com.obrorio.android.flow.FlowConfig.RewardMode.Replace, session.events.get(0).get().flowConfig.getRewardMode());
        File saved = new File(home.getFilesDir(), "config/sdk_config.json");
        host.until(() -> new String(readAll(saved)).contains("\"last_id\":7"), 10);
        assertEquals(7, new JSONObject(new String(readAll(saved))).getJSONObject("combus_config").getInt("last_id"));
    }

    @Test
    public void typedReadersReadTheirSections() throws Exception {
        // The container value picks the typed config class; an unknown container gives null.
        assertTrue(FlowFactory.createConfig(new JsonConfig("{\"container\":\"popup\"}")) instanceof PopupFlowConfig);
        assertTrue(FlowFactory.createConfig(new JsonConfig("{\"container\":\"video\"}")) instanceof VideoFlowConfig);
        assertNull(FlowFactory.createConfig(new JsonConfig("{\"container\":\"other\"}")));
        com.obrorio.android.container.ContainerConfig flow = new com.obrorio.android.container.ContainerConfig(new JsonConfig(
                "{\"third_party_sdks\":{\"adcolony\":{\"zone_id\":\"z\"},\"hyprmx\":{\"availability_check_interval\":5}}}"));
        assertEquals("z", flow.getAdColonyConfig().getZoneId());
        assertEquals(5, (int) flow.getHyprMxConfig().getAvailabilityCheckInterval());
        // With no vic set, the flow reads "undefined".
        assertEquals("undefined", flow.getVic());

        // an asset's URL set is read back from where it was written
        JsonConfig node = new JsonConfig();
        // Two AssetConfig objects over the same node: the URL set written through one is read back
        // whole through another.
        new AssetConfig(node).setUrlConfig(new UrlSet(new JsonConfig("{\"url\":\"http://a\",\"url_info\":[\"App\"]}")));
        assertEquals("http://a", new AssetConfig(node).getUrlConfig().getUrl());
        assertEquals(UrlSet.UrlInfo.App, new AssetConfig(node).getUrlConfig().getUrlInfos()[0]);

        // the two setter sets of DownloadConfig name the same settings
        DownloadConfig a = new DownloadConfig(null);
        // setFactor/setDelay/setRetries and setBackoffFactor/setMaxBackoff/setMaxRetries set the
        // same values, so the two configs compare equal.
        a.setFactor(2.0);
        a.setDelay(10.0);
        a.setRetries(3);
        DownloadConfig b = new DownloadConfig(null);
        b.setBackoffFactor(2.0);
        b.setMaxBackoff(10.0);
        b.setMaxRetries(3);
        assertEquals(a, b);
    }

    @Test
    public void liveEditsAreSaved() throws Exception {
        StandInServer.reset();
        EventHandle offers = start("offerwall");
        offers.fire();
        ObrorioExample.tap(host.waitFor(WebContainerActivity.class, 10), "tp://close");
        File saved = new File(home.getFilesDir(), "config/sdk_config.json");
        // One fire and close should save fire_counter 1 for offerwall in sdk_config.json, along
        // with an updated_on stamp for the default config asset. The wait checks existence and
        // length first so the file is never parsed while empty.
        host.until(() -> saved.exists() && saved.length() > 0 && new String(readAll(saved)).contains("fire_counter"), 10);
        JSONObject sdk = new JSONObject(new String(readAll(saved)));
        assertEquals(1, sdk.getJSONObject("events").getJSONObject("offerwall").getInt("fire_counter"));
        assertTrue(sdk.getJSONObject("assets").getJSONObject("default_config").has("updated_on"));
    }
}
