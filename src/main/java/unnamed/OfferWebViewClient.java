package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.obrorio.android.views.webcontainer.WebContainerView;

/**
 *
 * Web view client that processes messages from offer webview
 *
 */
public final class OfferWebViewClient extends BaseWebViewClient {

    private WebContainerView view;

    /**
     *
     * Creates client
     *
     * @param parent controller to work with
     * @param svc WebContainerView instance
     */
    public OfferWebViewClient(WebContainerView parent, WebContainerView svc) {
        super(svc);
        this.view = parent;
    }

    /* (non-Javadoc)
     * @see unnamed.BaseWebViewClient#onClose()
     */
    @Override
    protected final void onClose() {
        if (WebContainerView.j(view) != null) {
            view.a();
        }
    }

    /* (non-Javadoc)
     * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
     */
    @Override
    public final void onPageFinished(WebView view, String url) {
        WebContainerView.b(this.view).c();
        WebContainerView.b(this.view).a(NavigationBar.ContainerType.E_OFFER_CONTAINER, NavigationBar.LoadState.E_LOADING_FINISHED, url);
        super.onPageFinished(view, url);
    }

    /* (non-Javadoc)
     * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView, java.lang.String, android.graphics.Bitmap)
     */
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        WebContainerView.b(this.view).b();
        WebContainerView.b(this.view).a(NavigationBar.ContainerType.E_OFFER_CONTAINER, NavigationBar.LoadState.E_LOADING_STARTED, url);
        super.onPageStarted(view, url, favicon);
    }

    /* (non-Javadoc)
     * @see unnamed.BaseWebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only URLs starting with "http" set this to false. The external-app branch keeps it true
        // even when no app is found.
        boolean isHandled = true;


        WebContainerView.a(this.view).e("shouldOverrideUrlLoading");
        WebContainerView.a(this.view).e("url: " + url);
        if (url.startsWith("tp://navbar_js/")) { // communication from the nav bar

            String decodeddata = UrlBuilder.QueryUrl.decode(url.substring(15));
            WebContainerView.b(this.view).b(decodeddata);
            isHandled = true;

        } else if (url.startsWith("tp://close")) { // process messages from the offer page that trigger webview close

            WebContainerView.c(this.view);
            isHandled = true;

        } else if (url.startsWith("tpshr")) { // process messages from the offer page

            // The prefix test matches any "tpshr" URL, but this always drops 8 characters. A URL
            // shorter than 8 characters makes substring throw.
            String info = url.substring(8); // cut off the prefix ("tpshr://")
            this.view.a();
            WebContainerView.b(view.getContext(), info);
            isHandled = true;

        } else if (url.startsWith("http")) {
            // standard web url, leave default navigation behavior
            isHandled = false;
        } else {

            // redirect to other applications if possible

            if (url.startsWith("tpbow")) {
                url = url.substring(5); // cut off tpbow
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // BROWSABLE limits targets to activities that accept links from a browser. Clearing
            // the component and selector leaves the choice of target to intent resolution.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            // Starting an activity from a context that is not an Activity requires NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                this.view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // When no app matches, the error is only logged and the URL still counts as
                // handled, so the WebView does not try to load it.
                WebContainerView.a(this.view).b(e);
            }
        }
        return isHandled;
    }

}
