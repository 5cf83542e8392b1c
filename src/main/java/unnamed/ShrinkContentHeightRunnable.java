/*
 * Logs a tag and two height values, then hands the container view a height scaled by the display
 * density; the runnable keeps only the view it was given, so it reads both heights when it runs,
 * not when it is built.
 */
package unnamed;

import com.obrorio.android.views.webcontainer.WebContainerView;

/**
 *
 * Runnable that shrinks actual content height
 *
 */
public final class ShrinkContentHeightRunnable implements Runnable {

    private WebContainerView view;

    /**
     *
     * Creates runnable
     *
     * @param view view to work with
     */
    public ShrinkContentHeightRunnable(WebContainerView view) {
        this.view = view;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        WebContainerView.a(view).e("issue18726doShrinkOwcRunnable");
        WebContainerView.a(view).a("owcCorrectContentHeight", WebContainerView.p(view));
        WebContainerView.a(view).a("offerwallContainer.getContentHeight", WebContainerView.g(view).getContentHeight());

        // The value is multiplied by density and the int cast drops the fraction: 301 at density
        // 1.5 gives 451.5, passed as 451, along with the fixed 1000.
        WebContainerView.a(view,(int) ((WebContainerView.p(view)) * view.getContext().getResources().getDisplayMetrics().density), 1000);
    }

}
