/*
 * Gives a touched view focus when a finger goes down or lifts, without consuming the event; the
 * constructor ignores its argument, so the listener keeps no state.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.obrorio.android.views.webcontainer.WebContainerView;

/**
 *
 * Listener that requests focus for touched view
 *
 */
public final class TouchFocusListener implements View.OnTouchListener {

    /**
     *
     * Creates listener
     *
     * @param svc view container
     */
    public TouchFocusListener(WebContainerView svc) {
    }

    /* (non-Javadoc)
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_DOWN:
            // The check avoids asking for focus again on the release when the press already gained
            // it.
            if (v.hasFocus() == false) {
                v.requestFocus();
            }
            break;

        // Move, cancel and other actions leave focus unchanged.
        default:
            break;
        }
        // Returning false lets the view's own touch handling still run.
        return false;
    }
}
