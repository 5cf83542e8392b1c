/*
 * A fluent holder for one Drawable: create starts empty, setDrawable returns the same builder for
 * chaining, and build returns the drawable as set, or null if it was never set.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Builds the divider a DividerParams draws: DividerBuilder.create().setDrawable(d).build().
 */
public class DividerBuilder {

    private Drawable drawable;

    public static DividerBuilder create() {
        return new DividerBuilder();
    }

    public DividerBuilder setDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    public Drawable build() {
        return drawable;
    }
}
