/* Part of the belbelix ad SDK's stand-in: the MRAID creative view: a WebView showing the creative. */
package com.belbelix.sdk.mraid;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MRAIDView extends WebView {

    private static final Pattern LINK = Pattern.compile("href=[\"']([^\"']+)[\"']");

    private final MRAIDNativeFeatureListener featureListener;
    private boolean destroyed;

    /**
     * Shows the creative's HTML. There is no MRAID bridge here: the view reports itself loaded once
     * the HTML is set, and a tap opens the creative's first link (its entities decoded) as mraid.open would.
     */
    public MRAIDView(Activity activity, String baseUrl, String html, MRAIDNativeFeatureListener featureListener,
                     final MRAIDViewListener viewListener, boolean isInterstitial) {
        super(activity);
        this.featureListener = featureListener;
        loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
        final Matcher link = LINK.matcher(html);
        final String clickUrl = link.find() ? Html.fromHtml(link.group(1)).toString() : null;
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickUrl != null && !destroyed) {
                    MRAIDView.this.featureListener.mraidNativeFeatureOpenBrowser(clickUrl);
                }
            }
        });
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    viewListener.mraidViewLoaded(MRAIDView.this);
                }
            }
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
        super.destroy();
    }
}
