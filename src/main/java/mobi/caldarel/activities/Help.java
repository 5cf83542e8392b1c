/*
 * Shows the help screen by inflating its layout into the mainFrame container set up by
 * MainActivity, so super.onCreate must run first.
 */
package mobi.caldarel.activities;

import android.os.Bundle;
import android.widget.FrameLayout;

import mobi.caldarel.R;

/**
 * The help text, inside MainActivity's layout.
 */
public class Help extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = (FrameLayout) findViewById(R.id.mainFrame);
        frame.addView(getLayoutInflater().inflate(R.layout.activity_help, null));
    }
}
