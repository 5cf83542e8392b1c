/*
 * Shows the tutorial pages from TutorialPagerAdapter in a ViewPager and links the SpringIndicator
 * to that pager; it uses its own layout, not MainActivity's frame.
 */
package mobi.caldarel.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import github.chenupt.springindicator.SpringIndicator;

import mobi.caldarel.R;

import unnamed.TutorialPagerAdapter;

/**
 * The tutorial pages, in a pager with its indicator as on the Login screen.
 */
public class Tutorial extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        ViewPager pager = (ViewPager) findViewById(R.id.tutorial_pager);
        pager.setAdapter(new TutorialPagerAdapter(this));
        ((SpringIndicator) findViewById(R.id.indicator)).setViewPager(pager);
    }
}
