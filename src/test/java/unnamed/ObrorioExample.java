package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obrorio.android.Obrorio;
import com.obrorio.android.views.videocontainer.VideoContainerActivity;
import com.obrorio.android.views.webcontainer.WebContainerActivity;
import com.obrorio.android.views.webcontainer.WebContainerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.caldarel.host.AppHost;
import standin.StandInServer;

/**
 * The obrorio SDK's example (see README): a host app initialises the SDK, creates an event, waits
 * for it to have offers, fires it through its web flow and the video flow that rewards, and
 * receives the reward; then the server changes the config, and a second start restores the saved
 * one. Not a test: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class ObrorioExample {
    static final String CONFIG_URL = "http://config.obrorio.example/obrorio/config/default_config";

    private final AppHost host = new AppHost();
    private final List<String> events = new ArrayList<String>();

    private void event(String event) {
        System.out.println("  " + event);
        events.add(event);
    }

    /** The web container the activity shows. */
    static WebContainerView container(Activity wall) {
        return (WebContainerView) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The page's URL as the web container loaded it. */
    static String pageUrl(Activity wall) {
        return shadowOf(WebContainerView.g(container(wall))).getLastLoadedUrl();
    }

    /** A link on the page, as a user's tap would follow it. */
    static void tap(Activity wall, String link) {
        WebView page = WebContainerView.g(container(wall));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
    }

    /** Plays the video to its end, then closes its end card. */
    static void watch(AppHost host, Activity video) {
        android.widget.VideoView player = (android.widget.VideoView) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(player).getOnCompletionListener().onCompletion(null);
        host.settle(0.2);
        WebView card = (WebView) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(card).getWebViewClient().shouldOverrideUrlLoading(card, "tp://closeEndcap");
    }

    @Test
    public void run() throws Exception {
        AppHost.startServer();
        StandInServer.reset();
        host.launch();
        Activity home = host.top();
        Obrorio.addRewardListener(reward -> event("reward " + reward));
        Obrorio.init(home, "example-app", CONFIG_URL);
        EventHandle offers = Obrorio.createEvent("offerwall", (handle, status) -> event(handle.getName() + " " + status));
        host.until(() -> events.contains("offerwall HAS_OFFERS"), 15);
        System.out.println("  config requests: " + StandInServer.obrorioRequests);
        host.until(() -> new File(home.getFilesDir(), "config/sdk_config.json").exists(), 5);
        System.out.println("  saved: " + java.util.Arrays.toString(new File(home.getFilesDir(), "config").list())
                + ", cached assets: " + new File(home.getFilesDir(), "assets").list().length);

        offers.fire();
        Activity wall = host.waitFor(WebContainerActivity.class, 10);
        event("web flow " + pageUrl(wall));
        tap(wall, "tp://close");
        Activity video = host.waitFor(VideoContainerActivity.class, 10);
        event("video flow " + video.getIntent().getStringExtra("url"));
        watch(host, video);
        host.until(() -> host.top() == home && events.stream().anyMatch(e -> e.startsWith("reward")), 10);

        StandInServer.obrorioConfig.getJSONObject("app_config").getJSONObject("custom_params").put("channel", "promo");
        host.settle(4);
        offers.fire();
        wall = host.waitFor(WebContainerActivity.class, 10);
        event("after the config change: " + pageUrl(wall));
        tap(wall, "tp://close");
        watch(host, host.waitFor(VideoContainerActivity.class, 10));
        host.until(() -> host.top() == home, 10);

        int before = StandInServer.obrorioRequests.size();
        Obrorio.init(home, "example-app", CONFIG_URL);
        Obrorio.createEvent("offerwall", (handle, status) -> event("second start: " + handle.getName() + " " + status));
        host.until(() -> events.stream().anyMatch(e -> e.startsWith("second start")), 10);
        System.out.println("  default config requests after the second start: "
                + new java.util.ArrayList<String>(StandInServer.obrorioRequests).stream().skip(before).filter(r -> r.contains("default_config")).count());
    }
}
