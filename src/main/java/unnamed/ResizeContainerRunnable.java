package unnamed;

import android.view.ViewGroup;

import com.obrorio.android.views.webcontainer.WebContainerView;

/**
 *
 * Runnable that resizes container and configures visible view
 *
 */
public final class ResizeContainerRunnable implements Runnable {

    private WebContainerView view;

    /**
     *
     * Creates runnable
     *
     * @param view view to work with
     */
    public ResizeContainerRunnable(WebContainerView view) {
        this.view = view;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        ViewGroup.LayoutParams params = WebContainerView.g(view).getLayoutParams();
        // The existing params object is changed in place. setLayoutParams must follow so the new
        // height is applied.
        params.height = WebContainerView.q(view);
        WebContainerView.g(view).setLayoutParams(params);
        WebContainerView.a(view, null);
    }

}
