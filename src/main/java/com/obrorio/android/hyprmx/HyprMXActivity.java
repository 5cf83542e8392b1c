/*
 * Hosts a HyprMX presentation. On creation it hands setup to HyprMXHelper, registers with the
 * external bridge and shows the presentation taken from PresentationProvider. Back presses and
 * activity results go to the helper before the default handling, and destruction reports to the
 * bridge.
 */
package com.obrorio.android.hyprmx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hyprmx.android.sdk.HyprMXHelper;
import com.hyprmx.android.sdk.HyprMXPresentation;

import unnamed.ExternalBridge;
import unnamed.Logger2;
import unnamed.PresentationProvider;

public class HyprMXActivity extends Activity implements HyprMXHelper.HyprMXListener {
    private HyprMXPresentation presentation = null;
    private Logger2 log = Logger2.getInstance().forTag(this);

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        log.info("hyprmx - onActivityResult " + "requestCode: " + requestCode + " resultCode: " + resultCode);
        // Passes this as the listener, so the helper reports results back to this activity.
        HyprMXHelper.processActivityResult(this, requestCode, resultCode, data, this);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        log.info("hyprmx - onBackPressed");
        HyprMXHelper.handleOnBackPressed();
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        log.info("hyprmx - activity onCreate");
        // super.onCreate runs first, as Android requires, before the helper sets up the activity.
        super.onCreate(savedInstanceState);
        HyprMXHelper.handleOnCreate(this, savedInstanceState);

        ExternalBridge.getInstance().onActivityCreated(getClass());

        presentation = PresentationProvider.getPresentation();
        if (presentation != null) {
            log.info("hyprmx - " + "presentation.show");
            // isEnabled only adds a log line and show runs in either case, while a null
            // presentation leaves the activity with nothing shown.
            if (presentation.isEnabled()) {
                log.info("hyprmx - " + "presentation enabled");
            }
            presentation.show(this);
        } else {
            log.warning("hyprmx - " + "presentation null");
        }

        log.info("hyprmx - onCreate done");
    }

    protected void onDestroy() {
        super.onDestroy();
        log.info("hyprmx - activity onDestroy");
        ExternalBridge.getInstance().onActivityDestroyed(this);
    }
}
