package com.hyprmx.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Stand-in for the HyprMX ad SDK (an ad service, not rebuilt): its hooks do nothing. */
public final class HyprMXHelper {
    public interface HyprMXListener {
    }

    public static void processActivityResult(Activity activity, int requestCode, int resultCode, Intent data, HyprMXListener listener) {
    }

    public static void handleOnBackPressed() {
    }

    public static void handleOnCreate(Activity activity, Bundle state) {
    }
}
