package unnamed;

import android.content.Context;
import android.webkit.WebView;

import com.obrorio.android.views.webcontainer.WebContainerView;

/**
 * Stand-in (obrorio SDK): the nav bar page above the offer page. The offer page's state and
 * scripts are passed into it; its tp:// links go to its {@link WebContainerController}.
 */
public final class NavigationBar {
    public interface OfferListener {
        void onOfferSelected(String id);
    }

    public enum ContainerType {
        E_OFFER_CONTAINER
    }

    public enum LoadState {
        E_LOADING_STARTED, E_LOADING_FINISHED
    }

    final WebContainerController controller;
    final OfferListener listener;
    private boolean loading;

    public NavigationBar(Context context, WebContainerView container) {
        listener = new OfferNavigationListener(container, context);
        controller = new WebContainerController(context, container, this);
    }

    public WebView getView() {
        return controller.webView;
    }

    public void load(String url) {
        if (url != null) controller.webView.loadUrl(url);
    }

    private void run(String script) {
        if (script != null) controller.webView.loadUrl("javascript:" + script);
    }

    /** Runs a script of the offer page's in the bar. */
    public void a(String script) {
        run(script);
    }

    public void b() {
        loading = true;
    }

    public void c() {
        loading = false;
    }

    public boolean isLoading() {
        return loading;
    }

    /** The user confirmed leaving the offer page. */
    public void d() {
        run("exit_confirmed()");
    }

    public void a(ContainerType type, LoadState state, String url) {
        run(String.format("container_state(%s,%s,%s)", org.json.JSONObject.quote(type.name()), org.json.JSONObject.quote(state.name()),
                org.json.JSONObject.quote(url)));
    }

    /** Data the offer page sent to the bar through tp://navbar_js/. */
    public void b(String navbarJsData) {
        run(navbarJsData);
    }
}
