package unnamed;

import android.support.annotation.VisibleForTesting;
import android.view.View;

public class ViewHierarchyVisibilityChecker extends PercentVisibilityChecker {

    public ViewHierarchyVisibilityChecker(int minimalVisiblePercentage) {
        super(minimalVisiblePercentage);
    }

    /**
     * Checks alpha and visibility for the whole hierarchy (from {@param view} up to a root view)
     *
     * @param view target view
     * @return if the whole hierarchy is visible
     */
    @VisibleForTesting
    static boolean isHierarchyVisible(View view) {
        // Stops at the first ancestor that is not a View, which is the view root. The check fails
        // at any level that is transparent or not VISIBLE.
        Object current = view;
        while (current instanceof View) {
            final View currentView = (View) current;
            if (ViewUtils2.getAlpha(currentView) <= 0 || currentView.getVisibility() != View.VISIBLE) {
                return false;
            }
            current = currentView.getParent();
        }
        return true;
    }

    @Override
    public boolean isVisible(View view) {
        return
                // Is the view and its hierarchy do exist?
                view != null &&
                // Is the window hosting the view visible?
                view.getWindowVisibility() == View.VISIBLE &&
                // Is the view visible?
                super.isVisible(view) &&
                // Is the view's hierarchy visible?
                isHierarchyVisible(view) &&
                // Is the parent visible?
                (view.getParent() instanceof View && super.isVisible((View) view.getParent()));
    }
}
