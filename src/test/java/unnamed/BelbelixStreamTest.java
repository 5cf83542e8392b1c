/*
 * Covers stream ad placement in both list types, where a wrapping adapter inserts server-chosen
 * ads among an eight-item content adapter. As ads load, the wrapper's count grows, and awaitCount
 * waits for each exact count. text() and firstText() then read what is shown at an adapter
 * position. Two more tests check separate pieces: ViewPositionTracker reporting a visible range
 * inside a NestedScrollView only after scrolling settles, and StreamAdManager reporting a removal
 * at the removed ad's own position.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.nativead.NativeAd;
import com.belbelix.sdk.nativead.StreamAdRecyclerAdapter;
import com.belbelix.sdk.nativead.listeners.NativeAdCallback;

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
public class BelbelixStreamTest {

    private final AppHost host = new AppHost();
    /**
     * No-op callbacks: these tests judge loading by adapter counts and rendered text instead.
     */
    private final NativeAdCallback callback = new NativeAdCallback() {
        public void onAdLoaded(NativeAd ad) { }
        public void onAdFailed(NativeAd ad, ResponseStatus status) { }
        public void onAdOpened(NativeAd ad) { }
        public void onAdClicked(NativeAd ad) { }
        public void onAdClosed(NativeAd ad) { }
        public void onAdCompleted(NativeAd ad) { }
    };

    @Test
    public void streamAdsArePlacedAtTheServersPositionsAmongTheItems() {
        AppHost.startServer();
        StandInServer.reset();
        host.launch();
        Activity activity = host.top();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        StreamAdRecyclerAdapter adapter = new StreamAdRecyclerAdapter(activity, "stream-1", new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView item = new TextView(parent.getContext());
                // Each item is at least a third of the list's height, so only a few fit at once
                // and later positions are reached by scrolling.
                item.setMinHeight(parent.getHeight() / 3);
                return new RecyclerView.ViewHolder(item) {
                };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("Item " + position);
            }

            public int getItemCount() {
                return 8;
            }
        });
        list.setAdapter(adapter);
        activity.setContentView(list);
        adapter.loadAds(callback);
        // Nine is the eight items plus the first ad. With that ad at position 2, Item 1 stays at
        // position 1.
        awaitCount(adapter::getItemCount, 9);
        assertEquals("Item 1", text(list, 1));
        assertEquals("Sample native ad", text(list, 2));
        // Scrolling to the end lets the second ad come in, bringing the count to ten. With ads at
        // 2 and 6, position 5 holds Item 4 (0, 1, ad, 2, 3, 4) and position 7 holds Item 5.
        list.smoothScrollToPosition(9);
        awaitCount(adapter::getItemCount, 10);
        assertEquals("Item 4", text(list, 5));
        assertEquals("Sample native ad", text(list, 6));
        assertEquals("Item 5", text(list, 7));
    }

    @Test
    public void streamAdsArePlacedAmongAListViewsItemsToo() {
        AppHost.startServer();
        StandInServer.reset();
        host.launch();
        Activity activity = host.top();
        ListView list = new ListView(activity);
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < 8; i++) {
            items.add("Item " + i);
        }
        final StreamAdListAdapter adapter = new StreamAdListAdapter(activity, "stream-2",
                new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Unlike the recycler adapter, the list-view adapter's loadAds also takes the ListView
        // itself.
        adapter.loadAds(list, callback);
        awaitCount(adapter::getCount, 10);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // With a null convertView, each position gets a freshly made view, and its first text
            // stands for the row.
            texts.add(firstText(adapter.getView(i, null, list)));
        }
        // Ads land at positions 2 and 6, the same as in the RecyclerView test.
        assertEquals("[Item 0, Item 1, Sample native ad, Item 2, Item 3, Item 4, Sample native ad, Item 5, Item 6, Item 7]", texts.toString());
    }

    @Test
    public void aListInANestedScrollViewReportsItsVisibleRangeOnlyOnceTheScrollStops() {
        // Needs neither the server nor the host app: a plain activity is enough for layout and
        // scrolling.
        Activity activity = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        android.support.v4.widget.NestedScrollView scroll = new android.support.v4.widget.NestedScrollView(activity);
        RecyclerView list = new RecyclerView(activity);
        // With nested scrolling off, the outer NestedScrollView does the scrolling, and the
        // tracker must learn of it through the view tree observer.
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("Item " + position);
            }

            public int getItemCount() {
                return 3;
            }
        });
        scroll.addView(list);
        activity.setContentView(scroll);
        // Lets the first layout finish before the tracker attaches, so no range is reported for
        // the initial layout.
        host.settle(0.1);
        final List<String> ranges = new ArrayList<String>();
        new ViewPositionTracker(new ViewPositionTracker.VisibleRangeListener() {
            public void onVisibleRangeChanged(VisibleRange range) {
                ranges.add(range.start + "-" + range.end);
            }
        }).attach(list);
        scroll.scrollTo(0, 10);
        // Fires the view tree observer's scroll-changed notification by reflection, as a real
        // scroll would.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(list.getViewTreeObserver(), "dispatchOnScrollChanged");
        assertEquals("still scrolling", "[]", ranges.toString());
        host.settle(0.1);
        // After settling, exactly one range arrives, covering all three items, 0 through 2.
        assertEquals("[0-2]", ranges.toString());
    }

    @Test
    public void aRemovedAdIsReportedAtItsOwnPositionNotOneShiftedByTheAdsBeforeIt() {
        host.launch();
        Activity activity = host.top();
        // Neither ad is loaded; both only serve as keys in the placed map.
        com.belbelix.sdk.nativead.b first = new com.belbelix.sdk.nativead.NativeAdImpl(activity, "stream-3", null, null,
                new com.belbelix.sdk.mediation.StandaloneVisibilityChecker(), null, new com.belbelix.sdk.nativead.NativeAdConfig(false), false);
        com.belbelix.sdk.nativead.b second = new com.belbelix.sdk.nativead.NativeAdImpl(activity, "stream-3", null, null,
                new com.belbelix.sdk.mediation.StandaloneVisibilityChecker(), null, new com.belbelix.sdk.nativead.NativeAdConfig(false), false);
        // Maps adapter position to ad: the first ad sits at 2, ahead of the second at 6.
        android.support.v4.util.SparseArrayCompat<com.belbelix.sdk.nativead.b> placed = new android.support.v4.util.SparseArrayCompat<com.belbelix.sdk.nativead.b>();
        placed.put(2, first);
        placed.put(6, second);
        StreamAdManager manager = new StreamAdManager(com.belbelix.sdk.nativead.StreamAdSource.getInstance(activity, "stream-3"),
                new StreamAdPlacer(com.belbelix.sdk.base.AdUnitStorage.getInstance("stream-3", com.belbelix.sdk.consts.AdType.NATIVE)),
                placed, new java.util.HashMap<com.belbelix.sdk.nativead.b, Long>());
        // Removing only the second ad must give a single RemovalUpdate at 6, not 5, and leave the
        // first placed at 2.
        List<StreamAdUpdate> updates = manager.removeAds(java.util.Collections.singleton(second));
        assertEquals(1, updates.size());
        assertEquals(6, ((StreamAdUpdate.RemovalUpdate) updates.get(0)).position);
        assertTrue(manager.isPlaced(2));
    }

    /** The first text of the item at the adapter position, laid out after scrolling to it. */
    private String text(RecyclerView list, int position) {
        // The view holder exists only once the position is laid out, so this scrolls and settles
        // first; otherwise findViewHolderForAdapterPosition would give null here.
        list.scrollToPosition(position);
        host.settle(0.1);
        return firstText(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * Depth-first in child order, returning the first TextView's text (a Button counts too), or
     * null when the tree holds none.
     */
    private static String firstText(android.view.View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // The instanceof test sits in the loop condition, so a view that is not a group ends the
        // loop at once and yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    /**
     * Waits until the count is at least the expected value, then asserts equality, so overshooting
     * (an extra ad) also fails.
     */
    private void awaitCount(java.util.function.IntSupplier count, int expected) {
        host.until(() -> count.getAsInt() >= expected, 10);
        assertEquals(expected, count.getAsInt());
    }
}
