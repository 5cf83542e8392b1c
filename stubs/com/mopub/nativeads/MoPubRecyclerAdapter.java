/*
 * Stand-in for MoPub's recycler adapter: wraps the app's adapter and places placeholder native
 * ads at the positioning's places, between the app's items, once loadAds is called.
 */
package com.mopub.nativeads;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * loadAds ignores its ad unit and parameters and places ads at once, with no network request.
 */
public class MoPubRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int AD_VIEW_TYPE = -56;

    private final Activity activity;
    private final RecyclerView.Adapter original;
    private final MoPubNativeAdPositioning.MoPubClientPositioning positioning;
    private MoPubStaticNativeAdRenderer renderer;
    private boolean adsLoaded;
    private int served;

    public MoPubRecyclerAdapter(Activity activity, RecyclerView.Adapter original,
                                MoPubNativeAdPositioning.MoPubClientPositioning positioning) {
        this.activity = activity;
        this.original = original;
        this.positioning = positioning;
        // Only whole-set changes of the wrapped adapter are passed on; its item-range
        // notifications are not, unlike MoPub's adapter, which shifts and forwards them.
        original.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    public void loadAds(String adUnitId, Object requestParameters) {
        adsLoaded = true;
        notifyDataSetChanged();
    }

    public void clearAds() {
        adsLoaded = false;
        notifyDataSetChanged();
    }

    private boolean isAd(int position) {
        return adsLoaded && renderer != null && positioning.isAd(position);
    }

    /** Ads placed before this combined position. */
    private int adsBefore(int position) {
        int ads = 0;
        for (int i = 0; i < position; i++) {
            if (isAd(i)) {
                ads++;
            }
        }
        return ads;
    }

    @Override
    public int getItemCount() {
        int count = original.getItemCount();
        int total = 0;
        // An ad stands only where the app's items go on after it.
        for (int placed = 0; placed < count; total++) {
            if (!isAd(total)) {
                placed++;
            }
        }
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        return isAd(position) ? AD_VIEW_TYPE : original.getItemViewType(position - adsBefore(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == AD_VIEW_TYPE) {
            return new RecyclerView.ViewHolder(renderer.createAdView(activity, parent)) {
            };
        }
        return original.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isAd(position)) {
            renderer.renderAdView(holder.itemView, new NativeAd(++served, null));
        } else {
            original.onBindViewHolder(holder, position - adsBefore(position));
        }
    }
}
