/* Part of the survey SDK's stand-in: a credited offer of the history. */
package com.adscendmedia.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adscendmedia.sdk.R;
import com.adscendmedia.sdk.rest.model.Transaction;

public class TransactionView extends LinearLayout {

    public TransactionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setModel(Transaction transaction) {
        ((TextView) findViewById(R.id.adscend_transaction_name)).setText(transaction.offerName);
        ((TextView) findViewById(R.id.adscend_transaction_details)).setText("+" + transaction.currencyAdjustment + " · " + transaction.timestamp);
    }
}
