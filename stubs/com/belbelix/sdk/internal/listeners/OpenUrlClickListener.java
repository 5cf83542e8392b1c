/* Part of the belbelix ad SDK's stand-in: opens a URL in the browser when its view is tapped. */
package com.belbelix.sdk.internal.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class OpenUrlClickListener implements View.OnClickListener {

    private final String url;

    public OpenUrlClickListener(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        if (url != null) {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
