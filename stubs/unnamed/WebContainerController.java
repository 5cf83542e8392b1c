package unnamed;

import android.content.Context;
import android.webkit.WebView;

import com.obrorio.android.views.webcontainer.WebContainerView;

/**
 * Stand-in (obrorio SDK): the nav bar's web view and its tp:// commands: tp://close closes the
 * container, tp://offer/<url> opens an offer, tp://select/<key> closes it choosing a selector
 * flow, tp://reload reloads the bar.
 */
public final class WebContainerController {
    final Logger2 log = Logger2.getInstance().forObject(this);
    final WebView webView;
    private final WebContainerView container;
    private final NavigationBar bar;

    WebContainerController(Context context, WebContainerView container, NavigationBar bar) {
        this.container = container;
        this.bar = bar;
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new TpSchemeWebViewClient(this, container));
        webView.setWebChromeClient(new ConsoleLogChromeClient(this));
    }

    static void openUrl(WebContainerController controller, String url) {
        controller.log.d("tp command " + url);
        if (url.startsWith("tp://close")) {
            WebContainerView.c(controller.container);
        } else if (url.startsWith("tp://offer/")) {
            controller.bar.listener.onOfferSelected(UrlBuilder.QueryUrl.decode(url.substring("tp://offer/".length())));
        } else if (url.startsWith("tp://select/")) {
            controller.container.select(url.substring("tp://select/".length()));
        } else if (url.startsWith("tp://reload")) {
            new ReloadClickListener(controller).onClick(controller.webView);
        }
    }

    static void reload(WebContainerController controller, WebView webView) {
        webView.reload();
    }
}
