package unnamed;

import android.content.DialogInterface;

import com.obrorio.android.views.webcontainer.WebContainerView;

/**
 *
 * Listener that handles clicks on dialog box
 *
 */
public final class ExitDialogClickListener implements DialogInterface.OnClickListener {

    private WebContainerView view;
    private BaseWebViewClient listener;

    /**
     *
     * Creates listener
     *
     * @param view view to work with
     * @param listener internal event listener
     */
    public ExitDialogClickListener(WebContainerView view, BaseWebViewClient listener) {
        this.view = view;
        this.listener = listener;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(which) {
        case DialogInterface.BUTTON_POSITIVE:
            WebContainerView.b(view).d();
            if (WebContainerView.j(view) != null) { // popup is opened: blank the popup
                WebContainerView.j(view).loadUrl("about:blank");
                WebContainerView.j(view).reload();
            } else { // otherwise blank the main web view
                WebContainerView.g(view).loadUrl("about:blank");
                WebContainerView.g(view).reload();
            }
            break;

        case DialogInterface.BUTTON_NEGATIVE:
            // The negative button goes through the client's onClose, the same path a close request
            // from the page takes.
            listener.onClose();
            break;

        default:
            break;
        }
        // This runs after every button, including buttons with no case above, so it applies
        // however the dialog is answered.
        WebContainerView.a(view, false);
    }

}
