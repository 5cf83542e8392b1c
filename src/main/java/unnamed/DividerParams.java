package unnamed;

import android.graphics.drawable.Drawable;

/**
 * The divider drawn between a grid's cells.
 */
public class DividerParams {

    final Drawable divider;

    public DividerParams(Drawable divider) {
        this.divider = divider;
    }
}
