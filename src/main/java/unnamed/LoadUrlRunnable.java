package unnamed;

import com.obrorio.android.views.webcontainer.WebContainerView;

/**
 *
 * Runnable that loads url and resets nav bar content
 *
 */
public final class LoadUrlRunnable implements Runnable {

    private WebContainerView view;
    private String url;
    private String script;

    /**
     *
     * Creates runnable
     *
     * @param view view to work with
     * @param url url to load
     * @param script script to pass to navigation bar to reload
     */
    public LoadUrlRunnable(WebContainerView view, String url, String script) {
        this.view = view;
        this.url = url;
        this.script = script;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        // Locking on the view serialises this with other work that locks the same view, such as
        // the container config script. Without the lock, their loadUrl calls could interleave.
        synchronized(view) {
            view.a();
            WebContainerView.g(view).loadUrl(this.url);
            WebContainerView.b(view).a(this.script);
        }
    }

}
