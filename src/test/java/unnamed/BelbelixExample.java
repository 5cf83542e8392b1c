/*
 * Drives one activity through every ad format in turn: banner, interstitial, video, native, native
 * assets and stream ads inside a RecyclerView. Each format's callbacks must arrive before the next
 * format starts, because every click or placement needs the ad's view to exist already. All
 * callbacks pass through event, which prints them and records them in one shared list, and await
 * waits on that list through host.until. The formats share the activity and the vertical screen
 * layout until the list replaces the content view at the end.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbelix.sdk.banner.BannerAd;
import com.belbelix.sdk.banner.listeners.BannerAdCallback;
import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.interstitial.InterstitialAd;
import com.belbelix.sdk.interstitial.listeners.InterstitialAdCallback;
import com.belbelix.sdk.mediation.BannerSize;
import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.mediation.StandaloneVisibilityChecker;
import com.belbelix.sdk.nativead.NativeAd;
import com.belbelix.sdk.nativead.NativeAdConfig;
import com.belbelix.sdk.nativead.NativeAdImpl;
import com.belbelix.sdk.nativead.StreamAdRecyclerAdapter;
import com.belbelix.sdk.nativead.listeners.NativeAdCallback;
import com.belbelix.sdk.nativeassets.NativeAssetsAd;
import com.belbelix.sdk.nativeassets.NativeAssetsConfig;
import com.belbelix.sdk.nativeassets.listeners.NativeAssetsAdCallback;
import com.belbelix.sdk.nativeassets.mediation.NativeAdResourceLoaderOptions;
import com.belbelix.sdk.nativeassets.model.NativeAdData;
import com.belbelix.sdk.nativeassets.model.NativeAssets;
import com.belbelix.sdk.video.VideoAd;
import com.belbelix.sdk.video.listeners.VideoAdCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.caldarel.host.AppHost;
import standin.StandInServer;

/**
 * The belbelix SDK's example (see README): a host app's screen that loads a banner into a
 * container, plays a video ad, renders a native and a native-assets ad, and places stream ads in a
 * list, printing each callback and what reached the ad server. Not a test: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class BelbelixExample {

    private final AppHost host = new AppHost();
    private final List<String> events = new ArrayList<String>();

    /**
     * The indent sets callback lines apart in the printed run. Recording the event as well lets
     * await find it.
     */
    private void event(String event) {
        System.out.println("  " + event);
        events.add(event);
    }

    /**
     * events is never cleared during the run, so each awaited name must be unique across formats;
     * that is why every event carries a format prefix.
     */
    private void await(String event) {
        host.until(() -> events.contains(event), 10);
    }

    @Test
    public void run() {
        AppHost.startServer();
        host.launch();
        Activity activity = host.top();
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(screen);

        FrameLayout bannerContainer = new FrameLayout(activity);
        // The height is 50 dp turned into pixels: at density 2.0 that is 100 px, matching the
        // height of the 320x50 banner.
        screen.addView(bannerContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (50 * activity.getResources().getDisplayMetrics().density)));
        BannerAdImpl banner = new BannerAdImpl(activity, bannerContainer, "banner-1", BannerSize.BANNER_SIZE_320x50,
                new AutoRefreshController(), new StandaloneVisibilityChecker(), AdUnitStorage.getInstance("banner-1", AdType.BANNER));
        banner.setCallback(new BannerAdCallback() {
            public void onAdLoaded(BannerAd ad) { event("banner loaded"); }
            public void onAdFailed(BannerAd ad, ResponseStatus status) { event("banner failed " + status); }
            public void onAdOpened(BannerAd ad) { event("banner opened"); }
            public void onAdClicked(BannerAd ad) { event("banner clicked"); }
            public void onAdClosed(BannerAd ad) { event("banner closed"); }
        });
        banner.loadAd();
        await("banner opened");
        // The container's first child is the rendered banner, clicked only after it has opened.
        bannerContainer.getChildAt(0).performClick();
        await("banner clicked");

        InterstitialAd interstitial = new InterstitialAdSource().createAd(activity, "interstitial-1");
        interstitial.setCallback(new InterstitialAdCallback() {
            public void onAdLoaded(InterstitialAd ad) { event("interstitial loaded"); }
            public void onAdFailed(InterstitialAd ad, ResponseStatus status) { event("interstitial failed " + status); }
            public void onAdOpened(InterstitialAd ad) { event("interstitial opened"); }
            public void onAdClicked(InterstitialAd ad) { event("interstitial clicked"); }
            public void onAdClosed(InterstitialAd ad) { event("interstitial closed"); }
        });
        interstitial.reloadAd();
        await("interstitial loaded");
        interstitial.showAd();
        await("interstitial opened");
        host.report("interstitial shown");
        // The interstitial is closed through a host step by its button label, and the video is not
        // started until the close callback arrives.
        host.step("tap Close");
        await("interstitial closed");

        VideoAdImpl video = new VideoAdImpl(activity, "video-1", true, new VideoAdCallback() {
            public void onAdLoaded(VideoAd ad) { event("video loaded"); }
            public void onAdFailed(VideoAd ad, ResponseStatus status) { event("video failed " + status); }
            public void onAdOpened(VideoAd ad) { event("video opened"); }
            public void onAdClicked(VideoAd ad) { event("video clicked"); }
            public void onAdClosed(VideoAd ad) { event("video closed"); }
            public void onAdCompleted(VideoAd ad) { event("video completed"); }
        });
        video.loadAd();
        await("video loaded");
        video.showAd();
        // The short settle lets the video screen come up first. The click target is then looked up
        // on host.top() rather than activity, so it hits whichever activity is topmost after
        // showAd.
        host.settle(0.5);
        ((ViewGroup) ((ViewGroup) host.top().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        await("video clicked");
        // await only checks that an event is present, so the order of clicked and completed is not
        // assumed.
        await("video completed");
        host.report("video played");
        host.step("tap Close");
        await("video closed");

        NativeAdImpl nativeAd = new NativeAdImpl(activity, "native-2", null, null, new StandaloneVisibilityChecker(), null,
                new NativeAdConfig(false), false);
        nativeAd.setCallback(nativeCallback("native"));
        nativeAd.loadMediation();
        await("native loaded");
        // The rendered view goes into the screen before opened is awaited, since the ad can only
        // be seen once it is in the layout.
        screen.addView(nativeAd.renderAdView());
        await("native opened");
        host.step("tap Install");
        await("native clicked");

        // A one-element array lets the anonymous callback store the loaded data, because locals
        // captured by inner classes must be effectively final.
        final NativeAdData[] assets = new NativeAdData[1];
        NativeAssetsAdWrapper assetsAd = new NativeAssetsAdWrapper(new NativeAssetsBaseAd(activity, "native-1",
                new NativeAssetsConfig(new NativeAdResourceLoaderOptions(true, true)),
                AdUnitStorage.getInstance("native-1", AdType.NATIVE)), new NativeAssetsAdSource());
        assetsAd.setCallback(new NativeAssetsAdCallback() {
            public void onAdLoaded(NativeAssetsAd ad, NativeAssets loaded) {
                assets[0] = (NativeAdData) loaded;
                event("native assets loaded");
            }
            public void onAdFailed(NativeAssetsAd ad, ResponseStatus status) { event("native assets failed " + status); }
            public void onAdOpened(NativeAssetsAd ad) { event("native assets opened"); }
            public void onAdClicked(NativeAssetsAd ad) { event("native assets clicked"); }
        });
        assetsAd.load();
        await("native assets loaded");
        LinearLayout card = new LinearLayout(activity);
        TextView title = new TextView(activity);
        // The data is safe to read here: the callback assigns assets[0] before recording the event
        // that the await above waited for.
        title.setText(assets[0].adData.title);
        card.addView(title);
        Button install = new Button(activity);
        install.setText(assets[0].adData.callToAction);
        card.addView(install);
        screen.addView(card);
        // The whole card counts for the impression, but only the install button is registered for
        // clicks; opened is awaited before that button is clicked.
        assetsAd.registerViewForImpression(card);
        assetsAd.registerViewsForClick(Collections.<android.view.View>singletonList(install));
        await("native assets opened");
        host.report("banner, native and native-assets ads");
        install.performClick();
        await("native assets clicked");

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Wraps a plain adapter of 20 text rows, "Item 0" to "Item 19", into which the stream
        // adapter places its ads.
        final StreamAdRecyclerAdapter stream = new StreamAdRecyclerAdapter(activity, "stream-1", new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("Item " + position);
            }

            public int getItemCount() {
                return 20;
            }
        });
        list.setAdapter(stream);
        activity.setContentView(list);
        stream.loadAds(nativeCallback("stream"));
        // An item count other than the wrapped 20 rows is the sign that stream ads were placed.
        host.until(() -> stream.getItemCount() != 20, 10);
        host.report("stream ads in a list");
        // The last position includes the placed ads, and the two-second settle gives the scroll
        // time to finish before the report.
        list.smoothScrollToPosition(stream.getItemCount() - 1);
        host.settle(2);
        host.report("the list scrolled to its end");
        System.out.println("ad server reports: " + StandInServer.adReports);
    }

    /**
     * One callback factory serves both the native ad and the stream ads; the name prefix keeps
     * their events apart in the shared list, as in "native loaded" versus "stream loaded".
     */
    private NativeAdCallback nativeCallback(final String name) {
        return new NativeAdCallback() {
            public void onAdLoaded(NativeAd ad) { event(name + " loaded"); }
            public void onAdFailed(NativeAd ad, ResponseStatus status) { event(name + " failed " + status); }
            public void onAdOpened(NativeAd ad) { event(name + " opened"); }
            public void onAdClicked(NativeAd ad) { event(name + " clicked"); }
            public void onAdClosed(NativeAd ad) { event(name + " closed"); }
            public void onAdCompleted(NativeAd ad) { event(name + " completed"); }
        };
    }
}
