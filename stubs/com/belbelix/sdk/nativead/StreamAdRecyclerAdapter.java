/* Part of the belbelix ad SDK's stand-in: the stream ad adapter: places the stream source's native ads into a RecyclerView as it scrolls. */
package com.belbelix.sdk.nativead;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.nativead.listeners.NativeAdCallback;

import unnamed.StreamAdManager;
import unnamed.StreamAdPlacer;
import unnamed.StreamAdUpdate;
import unnamed.ViewPositionTracker;
import unnamed.VisibleRange;

public class StreamAdRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ViewPositionTracker.VisibleRangeListener {

    private static final int AD_VIEW_TYPE = -77;

    private final RecyclerView.Adapter original;
    private final StreamAdSource source;
    private final StreamAdManager manager;
    private final ViewPositionTracker tracker = new ViewPositionTracker(this);
    /** The source holds its callback and listener weakly, so they are kept here. */
    private NativeAdCallback callback;
    private final StreamAdSource.AdsAvailableListener adsAvailable = new StreamAdSource.AdsAvailableListener() {
        @Override
        public void onAdsAvailable() {
            VisibleRange range = tracker.getVisibleRange();
            if (range != null) {
                onVisibleRangeChanged(range);
            }
        }
    };

    /** Wraps the host's adapter; ads of the ad unit are placed where the ad server's stream positions say, as the list scrolls. */
    public StreamAdRecyclerAdapter(Context context, String adUnitId, RecyclerView.Adapter original) {
        this.original = original;
        this.source = StreamAdSource.getInstance(context, adUnitId);
        this.manager = new StreamAdManager(source, new StreamAdPlacer(AdUnitStorage.getInstance(adUnitId, AdType.NATIVE)));
        original.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    /** Starts loading ads; once some are ready they fill the visible range. */
    public void loadAds(NativeAdCallback callback) {
        this.callback = callback;
        source.loadAd(callback, adsAvailable);
    }

    @Override
    public void onVisibleRangeChanged(VisibleRange range) {
        for (StreamAdUpdate update : manager.getUpdates(range)) {
            update.notifyAdapter(this);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        tracker.attach(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        tracker.detach();
    }

    @Override
    public int getItemCount() {
        manager.setCount(original.getItemCount());
        return manager.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return manager.isPlaced(position) ? AD_VIEW_TYPE : original.getItemViewType(manager.toDataPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == AD_VIEW_TYPE) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(frame) {
            };
        }
        return original.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (manager.isPlaced(position)) {
            FrameLayout frame = (FrameLayout) holder.itemView;
            frame.removeAllViews();
            frame.addView(manager.getAd(position).renderAdView());
        } else {
            original.onBindViewHolder(holder, manager.toDataPosition(position));
        }
    }
}
