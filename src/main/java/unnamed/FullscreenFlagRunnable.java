package unnamed;

import com.obrorio.android.views.webcontainer.WebContainerActivity;

/**
 *
 * Runnable that sets the fullscreen flag of the activity window again if it is set
 *
 */
public final class FullscreenFlagRunnable implements Runnable {

    private WebContainerActivity activity;

    /**
     *
     * Creates runnable
     *
     * @param activity activity to work with
     */
    public FullscreenFlagRunnable(WebContainerActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        // The flag is re-applied only if it is still present, so a window that has left fullscreen
        // stays out of it.
        if ((activity.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) { // check if the flag is still set
            // Passing the same value as both flag and mask changes only FLAG_FULLSCREEN and leaves
            // the other window flags as they are.
            activity.getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN); // set the flag again
        }
    }

}
