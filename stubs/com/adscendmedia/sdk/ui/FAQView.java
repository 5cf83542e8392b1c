/* Part of the survey SDK's stand-in: a question whose answer opens and closes. */
package com.adscendmedia.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adscendmedia.sdk.R;

public class FAQView extends LinearLayout {

    private String title;
    private String content;

    public FAQView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setModel(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public void refresh() {
        ((TextView) findViewById(R.id.adscend_faq_title)).setText(title);
        ((TextView) findViewById(R.id.adscend_faq_content)).setText(content);
    }

    public void toggle() {
        View answer = findViewById(R.id.adscend_faq_content);
        answer.setVisibility(answer.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }
}
