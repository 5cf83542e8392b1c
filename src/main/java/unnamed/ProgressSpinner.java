/*
 * A progress bar that starts hidden (GONE) and is toggled with show() and hide().
 */
package unnamed;

import android.content.Context;
import android.widget.ProgressBar;

public class ProgressSpinner extends ProgressBar {
	 public ProgressSpinner(Context context) {
        super(context);
        setVisibility(GONE);
    }
	  public void hide() {
        setVisibility(GONE);
    }
    public void show() {
        setVisibility(VISIBLE);
    }
}
