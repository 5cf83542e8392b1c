package unnamed;

import android.webkit.WebView;

import com.obrorio.android.views.webcontainer.WebContainerView;

/**
 *
 * Web view client that handles tp scheme links
 *
 */
final class TpSchemeWebViewClient extends BaseWebViewClient {

    private WebContainerController controller;

    /**
     *
     * Creates web view client
     *
     * @param controller controller associated with the client
     * @param svc WebContainerView instance
     */
    TpSchemeWebViewClient(WebContainerController controller, WebContainerView svc) {
        super(svc);
        this.controller = controller;
    }

    /* (non-Javadoc)
     * @see unnamed.BaseWebViewClient#onClose()
     */
    @Override
    protected final void onClose() {
        // handled the same way as a tp://close link
        WebContainerController.openUrl(controller, "tp://close");
    }

    /* (non-Javadoc)
     * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean isHandled = false;
        if (url.startsWith("tp://")) { // only do actions with urls starting with tp://
            WebContainerController.openUrl(controller, url.trim());
            isHandled = true;
        }
        return isHandled;
    }

}
