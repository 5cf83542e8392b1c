package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obrorio.android.views.webcontainer.WebContainerView;

/** Stand-in (obrorio SDK): a web container's page client, with what a close does. */
public abstract class BaseWebViewClient extends WebViewClient {
    protected final WebContainerView container;

    public BaseWebViewClient(WebContainerView container) {
        this.container = container;
    }

    protected abstract void onClose();

    /** Once the offer page is loaded, it is told the container's config. */
    @Override
    public void onPageFinished(WebView view, String url) {
        if (view == WebContainerView.g(container) && WebContainerView.h(container) != null) {
            new ContainerHolder(container).sendConfig(new Handler(Looper.getMainLooper()));
        }
    }
}
