/* Stand-in for MoPub's AdapterHelper: a native ad's view from its binder. */
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike MoPub's AdapterHelper, the start and interval arguments are ignored here.
 */
public class AdapterHelper {

    private final Context context;

    public AdapterHelper(Context context, int start, int interval) {
        this.context = context;
    }

    public View getAdView(View convertView, ViewGroup parent, NativeAd ad, ViewBinder binder) {
        MoPubStaticNativeAdRenderer renderer = new MoPubStaticNativeAdRenderer(binder);
        View view = convertView != null ? convertView : renderer.createAdView(context, parent);
        renderer.renderAdView(view, ad);
        return view;
    }
}
