/*
 * Runs on the main thread to build a WebContainerView for a WebFlow's preload. It loads the flow
 * and navbar URLs into the view and publishes it in WebFlow.webViews under its vic, where
 * getWebView can find it.
 */
package unnamed;

import android.content.MutableContextWrapper;

import com.obrorio.android.views.webcontainer.WebContainerView;

final class WebViewLoader implements Runnable {
    private WebFlow flow;
    private boolean isPreload;
    private String vic;
    private String orientation;
    private String url;
    private String nav_bar_url;

    WebViewLoader(WebFlow flow, boolean isPreload, String vic, String orientation, String url, String nav_bar_url) {
        this.flow = flow;
        this.isPreload = isPreload;
        this.vic = vic;
        this.orientation = orientation;
        this.url = url;
        this.nav_bar_url = nav_bar_url;
    }

    @Override public final void run() {
        // A MutableContextWrapper allows the base context beneath the view to be swapped later
        // through setBaseContext.
        MutableContextWrapper mutableContextWrapper = new MutableContextWrapper(flow.context);
        WebContainerView webView;
        if (isPreload) {
            webView = new WebContainerView(mutableContextWrapper, true, vic, orientation);
        } else {
            webView = new WebContainerView(mutableContextWrapper, vic, orientation);
        }
        webView.loadUrls(url, nav_bar_url);
        // preloaded views are looked up by vic
        WebFlow.webViews.put(vic, webView);
    }
}
