package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.obrorio.android.views.webcontainer.WebContainerPopupActivity;

/**
 *
 * Listener that listens to key events and dispatches them to popup
 *
 */
public final class PopupKeyListener implements DialogInterface.OnKeyListener {

    private WebContainerPopupActivity activity;

    /**
     *
     * Creates listener
     *
     * @param activity activity to work with
     */
    public PopupKeyListener(WebContainerPopupActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnKeyListener#onKey(android.content.DialogInterface, int, android.view.KeyEvent)
     */
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Key down events return false, so the dialog still handles them by default.
        if (event.getAction() == KeyEvent.ACTION_UP) { // only key up events are dispatched
            // For key up events, the return value of onKeyUp decides whether the event counts as
            // consumed.
            return WebContainerPopupActivity.a(activity).onKeyUp(keyCode, event); // dispatch key up event
        }
        return false;
    }

}
