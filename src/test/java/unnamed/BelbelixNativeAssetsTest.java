/*
 * Loads a native-assets ad with both resource-loader options on and checks its title and image
 * drawable. It then builds its own card of a title and an Install button, registering the card for
 * impressions and the button for clicks. The test checks the callback order, the server's reports,
 * and the last intent the host saw leave the app. setUp launches the host, so host.top() has an
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.nativeassets.NativeAssetsAd;
import com.belbelix.sdk.nativeassets.NativeAssetsConfig;
import com.belbelix.sdk.nativeassets.listeners.NativeAssetsAdCallback;
import com.belbelix.sdk.nativeassets.mediation.NativeAdResourceLoaderOptions;
import com.belbelix.sdk.nativeassets.model.NativeAdData;
import com.belbelix.sdk.nativeassets.model.NativeAssets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.caldarel.host.AppHost;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BelbelixNativeAssetsTest {

    private final AppHost host = new AppHost();
    private final List<String> events = new ArrayList<String>();
    /**
     * Set in onAdLoaded before "loaded" is recorded, so reading it after await("loaded") sees the
     * data.
     */
    private NativeAdData loaded;

    @Before
    public void setUp() {
        AppHost.startServer();
        // Clearing the server's state before each test means the exact report list asserted below
        // holds only this test's reports.
        StandInServer.reset();
        host.launch();
    }

    private void await(String event) {
        host.until(() -> events.contains(event), 10);
    }

    @Test
    public void nativeAssetsLoadWithImagesAndRecordImpressionAndClick() {
        Activity activity = host.top();
        NativeAssetsConfig config = new NativeAssetsConfig(new NativeAdResourceLoaderOptions(true, true));
        NativeAssetsAdWrapper ad = new NativeAssetsAdWrapper(new NativeAssetsBaseAd(activity, "native-1", config,
                AdUnitStorage.getInstance("native-1", AdType.NATIVE)), new NativeAssetsAdSource());
        ad.setCallback(new NativeAssetsAdCallback() {
            public void onAdLoaded(NativeAssetsAd nativeAd, NativeAssets assets) {
                loaded = (NativeAdData) assets;
                events.add("loaded");
            }
            public void onAdFailed(NativeAssetsAd nativeAd, ResponseStatus status) { events.add("failed " + status); }
            public void onAdOpened(NativeAssetsAd nativeAd) { events.add("opened"); }
            public void onAdClicked(NativeAssetsAd nativeAd) { events.add("clicked"); }
        });
        ad.load();
        await("loaded");
        assertEquals("Sample native ad", loaded.adData.title);
        assertNotNull("the image is loaded", loaded.adData.image.drawable);

        LinearLayout card = new LinearLayout(activity);
        TextView title = new TextView(activity);
        title.setText(loaded.adData.title);
        card.addView(title);
        Button install = new Button(activity);
        install.setText(loaded.adData.callToAction);
        card.addView(install);
        // The card must be the content view so it can become visible and earn the impression.
        activity.setContentView(card);
        ad.registerViewForImpression(card);
        ad.registerViewsForClick(Collections.<android.view.View>singletonList(install));
        await("opened");
        install.performClick();
        await("clicked");
        // Both reports must arrive before the exact comparison; >= keeps the wait from stalling on
        // extra reports.
        host.until(() -> StandInServer.adReports.size() >= 2, 5);
        assertEquals("[loaded, opened, clicked]", events.toString());
        assertEquals("[impression native-1, click native-1]", StandInServer.adReports.toString());
        // The short settle lets the click's outgoing intent reach host.outside. Only the newest
        // entry is checked, and the failure message prints the whole list.
        host.settle(0.1);
        assertTrue(host.outside.toString(), host.outside.get(host.outside.size() - 1).getDataString().contains("landing?ad=native-1"));
    }
}
