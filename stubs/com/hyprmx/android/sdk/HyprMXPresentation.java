package com.hyprmx.android.sdk;

import android.app.Activity;

/** Stand-in for the HyprMX ad SDK (an ad service, not rebuilt): it has no ad, so it closes. */
public final class HyprMXPresentation {
    public boolean isEnabled() {
        return false;
    }

    public void show(Activity activity) {
        activity.finish();
    }
}
