package unnamed;

import android.content.Context;

import com.obrorio.android.views.webcontainer.WebContainerView;

/**
 *
 * Listener that forwards clicks on navigation bar to the current web view
 *
 */
public final class OfferNavigationListener implements NavigationBar.OfferListener {

    private WebContainerView view;
    private Context context;

    /**
     *
     * Creates listener
     *
     * @param view view to work with
     * @param context context to show popups in
     */
    public OfferNavigationListener(WebContainerView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /* (non-Javadoc)
     * @see unnamed.NavigationBar.OfferListener#onOfferSelected(java.lang.String)
     */
    @Override
    public final void onOfferSelected(String id) {
        WebContainerView.a(view).e("Navigation Bar: OFFER: " + id);
        // The id is loaded as a URL in both branches. The only thing that chooses the target is
        // whether WebContainerView.j(view) returns null.
        if (WebContainerView.j(view) != null) {
            WebContainerView.j(view).loadUrl(id);
        } else {
            view.a(context, id);
        }
    }

}
