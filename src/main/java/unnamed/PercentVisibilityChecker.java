package unnamed;

import android.graphics.Rect;
import android.view.View;

public class PercentVisibilityChecker implements VisibilityChecker2 {
    private final int minPercentage;

    /**
     * Holds visible view's area (used to avoid memory allocation on every check)
     */
    private static final Rect visibleRect = new Rect();

    PercentVisibilityChecker(int minPercentage) {
        this.minPercentage = minPercentage;
    }

    @Override
    public boolean isVisible(View view) {
        // Is there any view?
        return view != null &&
                // and is the view visible?
                view.getVisibility() == View.VISIBLE &&
                // and is the view attached to its parent?
                view.getParent() != null &&
                // and is enough of the view's area visible?
                isVisibleByPercentage(view);
    }

    // Formula: visibleHeight * visibleWidth * 100 >= (height * width * minPercentage)
    private boolean isVisibleByPercentage(View view) {
        final long height = view.getHeight();
        final long width = view.getWidth();
        // For example, a 100x200 view with minPercentage 50 gives 20000 here. It then needs
        // visible height × width × 100 ≥ 1,000,000, so at least 10000 visible pixels.
        final long areaPercentage = height * width;

        // A view with zero or negative size never counts as visible.
        if (areaPercentage > 0) {
            final boolean isVisible = view.getGlobalVisibleRect(visibleRect);
            return isVisible && (visibleRect.height() * visibleRect.width() * 100L) >= (areaPercentage * minPercentage);
        }
        return false;
    }
}
