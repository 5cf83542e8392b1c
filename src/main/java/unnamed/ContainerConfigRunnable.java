package unnamed;

import com.obrorio.android.views.webcontainer.WebContainerView;

/**
 *
 * Runnable that passes configuration info to container
 *
 */
final class ContainerConfigRunnable implements Runnable {
    private ContainerHolder holder;

    /**
     *
     * Creates runnable
     *
     * @param holder container holder to work with
     */
    ContainerConfigRunnable(ContainerHolder holder) {
        this.holder = holder;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        // This shares the view lock with LoadUrlRunnable, so the config script is never loaded in
        // the middle of that URL load.
        synchronized (holder.view) {

            // The brackets make a JSON array literal, e.g. {"a":1} yields
            // set_container_config(JSON.stringify([{"a":1}])). The value is inserted as-is, so it
            // must be valid script.
            String script = "[" + WebContainerView.h(holder.view) + "]";
            script = String.format("javascript:set_container_config(JSON.stringify(%s))", script);
            WebContainerView.a(holder.view).e("selector - : " + script);
            WebContainerView.g(holder.view).loadUrl(script);
        }
    }

}
