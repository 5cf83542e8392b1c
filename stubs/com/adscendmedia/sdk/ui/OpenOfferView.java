/* Part of the survey SDK's stand-in: an offer clicked but not credited, with its missing-points button. */
package com.adscendmedia.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adscendmedia.sdk.R;
import com.adscendmedia.sdk.rest.model.Transaction;

public class OpenOfferView extends LinearLayout {

    public View missingPoints;

    public OpenOfferView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        missingPoints = findViewById(R.id.adscend_open_offer_missing_points);
    }

    public void setModel(Transaction transaction) {
        ((TextView) findViewById(R.id.adscend_open_offer_name)).setText(transaction.offerName);
        ((TextView) findViewById(R.id.adscend_open_offer_details)).setText("Open · " + transaction.hours + " hours ago");
    }
}
