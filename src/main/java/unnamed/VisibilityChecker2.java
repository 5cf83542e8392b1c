package unnamed;

import android.view.View;

/**
 * Decides whether a view counts as visible.
 */
public interface VisibilityChecker2 {
	    /**
	     * @param view the counted view
	     * @return true for visible, false otherwise
	     */
	    boolean isVisible(View view);
	}
