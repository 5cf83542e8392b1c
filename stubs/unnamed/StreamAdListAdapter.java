/* Part of the belbelix ad SDK's stand-in: the stream ad adapter for a ListView: places the stream source's native ads among the wrapped adapter's items when the list stops scrolling. */
package unnamed;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.nativead.StreamAdSource;
import com.belbelix.sdk.nativead.listeners.NativeAdCallback;

public class StreamAdListAdapter extends PlacedAdapterWrapper implements AbsListView.OnScrollListener {

    private static final String AD_FRAME = "stream ad";

    private final StreamAdSource source;
    private final StreamAdManager manager;
    private final DataSetObservable placedObservable = new DataSetObservable();
    private AbsListView list;
    /** The source holds its callback and listener weakly, so they are kept here. */
    private NativeAdCallback callback;
    private final StreamAdSource.AdsAvailableListener adsAvailable = new StreamAdSource.AdsAvailableListener() {
        @Override
        public void onAdsAvailable() {
            update();
        }
    };

    public StreamAdListAdapter(Context context, String adUnitId, BaseAdapter original) {
        super(original);
        source = StreamAdSource.getInstance(context, adUnitId);
        manager = new StreamAdManager(source, new StreamAdPlacer(AdUnitStorage.getInstance(adUnitId, AdType.NATIVE)));
        registerObservers();
    }

    /** Follows the list's scrolling and starts loading ads; once some are ready they fill the visible range. */
    public void loadAds(AbsListView list, NativeAdCallback callback) {
        this.list = list;
        this.callback = callback;
        list.setOnScrollListener(this);
        source.loadAd(callback, adsAvailable);
    }

    private void update() {
        if (list != null && list.getChildCount() > 0
                && !manager.getUpdates(new VisibleRange(list.getFirstVisiblePosition(), list.getLastVisiblePosition())).isEmpty()) {
            placedObservable.notifyChanged();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            update();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public boolean isViewInstantiated(View view) {
        return view != null && AD_FRAME.equals(view.getTag());
    }

    @Override
    public void onBindView(View view, int position) {
    }

    @Override
    public View getPlacedView(int position, View currentViewInstance, ViewGroup parent) {
        if (!manager.isPlaced(position)) {
            return null;
        }
        FrameLayout frame = currentViewInstance != null ? (FrameLayout) currentViewInstance : new FrameLayout(parent.getContext());
        frame.setTag(AD_FRAME);
        frame.removeAllViews();
        frame.addView(manager.getAd(position).renderAdView());
        return frame;
    }

    @Override
    public void registerPlacedDataSetObserver(DataSetObserver dataSetObserver) {
        placedObservable.registerObserver(dataSetObserver);
    }

    @Override
    public int getAdjustedCount() {
        return manager.getCount();
    }

    @Override
    public void setOriginalCount(int size) {
        manager.setCount(size);
    }

    @Override
    public int getOriginalPosition(int position) {
        return manager.toDataPosition(position);
    }

    @Override
    public boolean isPlacedPosition(int position) {
        return manager.isPlaced(position);
    }

    @Override
    public Object getPlacedItem(int position) {
        return manager.getAd(position);
    }

    @Override
    public long getPlacedItemId(int position) {
        return -1 - position;
    }

    @Override
    public int getPlacedViewTypeCount() {
        return 1;
    }

    @Override
    public int getPlacedItemViewType(int position) {
        return 1;
    }
}
