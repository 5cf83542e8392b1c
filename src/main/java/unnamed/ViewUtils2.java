/*
 * Reads a view's alpha, returning the value of View.getAlpha().
 */
package unnamed;

import android.view.View;

public final class ViewUtils2 {

    public static float getAlpha(View view) {
        return view.getAlpha();
    }
}
