/*
 * Part of the survey SDK's stand-in: hosts the FAQ, the support form and the offer history under
 * three tabs. The host app passes pub_id, adwall_id and sub_id as extras.
 */
package com.adscendmedia.sdk.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.adscendmedia.sdk.rest.AdscendAPI;

import unnamed.FaqFragment;
import unnamed.OfferHistoryFragment;
import unnamed.SupportFragment;

public class SupportActivity extends AppCompatActivity {

    private FrameLayout container;
    private OfferHistoryFragment history;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdscendAPI.pubId = getIntent().getStringExtra("pub_id");
        AdscendAPI.adwallId = getIntent().getStringExtra("adwall_id");
        AdscendAPI.subId1 = getIntent().getStringExtra("sub_id");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabs = new LinearLayout(this);
        tab(tabs, "FAQ", 0);
        tab(tabs, "Support", 1);
        tab(tabs, "History", 2);
        layout.addView(tabs);
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        layout.addView(container);
        setContentView(layout);
        show(0);
    }

    private void tab(LinearLayout tabs, String title, final int index) {
        Button tab = new Button(this);
        tab.setText(title);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(index);
            }
        });
        tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    private void show(int index) {
        history = index == 2 ? OfferHistoryFragment.newInstance() : null;
        Fragment fragment = index == 0 ? FaqFragment.newInstance() : index == 1 ? SupportFragment.newInstance() : history;
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitAllowingStateLoss();
    }

    /** From the missing-points form, back returns to the history list. */
    @Override
    public void onBackPressed() {
        if (history != null && history.getSupportContainerVisibility() == View.VISIBLE) {
            history.showHistory();
        } else {
            super.onBackPressed();
        }
    }
}
