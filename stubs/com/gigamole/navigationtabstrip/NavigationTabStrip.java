/*
 * Stand-in for the navigation tab strip library: a row of tabs titled by android:entries. A tap
 * selects its tab and calls the listener as the selection starts and as it ends; setTabIndex
 * selects a tab without calling it.
 */
package com.gigamole.navigationtabstrip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NavigationTabStrip extends LinearLayout {

    public interface OnTabStripSelectedIndexListener {
        void onEndTabSelected(String title, int index);

        void onStartTabSelected(String title, int index);
    }

    private OnTabStripSelectedIndexListener listener;

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] titles = a.getTextArray(0);
        a.recycle();
        for (int i = 0; titles != null && i < titles.length; i++) {
            final int index = i;
            final TextView tab = new TextView(context);
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(16, 8, 16, 8);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabIndex(index, false);
                    if (listener != null) {
                        listener.onStartTabSelected(tab.getText().toString(), index);
                        listener.onEndTabSelected(tab.getText().toString(), index);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setOnTabStripSelectedIndexListener(OnTabStripSelectedIndexListener listener) {
        this.listener = listener;
    }

    /**
     * The force flag is ignored in this stub; in the library, without force, selecting the tab
     * that is already selected does nothing.
     */
    public void setTabIndex(int index, boolean force) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == index ? Color.WHITE : 0x99FFFFFF);
            getChildAt(i).setBackgroundColor(i == index ? 0x33FFFFFF : Color.TRANSPARENT);
        }
    }
}
