package unnamed;

import android.view.View;

/**
 *
 * Listener that reloads view on click
 *
 */
final class ReloadClickListener implements android.view.View.OnClickListener {

    private WebContainerController controller;

    /**
     *
     * Creates listener
     *
     * @param controller controller associated with view
     */
    ReloadClickListener(WebContainerController controller) {
        this.controller = controller;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // This reloads the controller's own web view, not the clicked view v, so any view can
        // carry this listener.
        WebContainerController.reload(controller, controller.webView);
    }

}
