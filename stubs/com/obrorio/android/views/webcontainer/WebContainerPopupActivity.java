package com.obrorio.android.views.webcontainer;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import unnamed.ExternalBridge;
import unnamed.PopupKeyListener;

/** Stand-in (obrorio SDK): shows a popup web flow in a dialog over the host's screen. */
public class WebContainerPopupActivity extends Activity {
    String selectorKey;
    String beforeCloseCallback;
    private WebContainerView container;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        ExternalBridge.getInstance().onActivityCreated(getClass());
        container = WebContainerActivity.open(this);
        dialog = new Dialog(this);
        dialog.setContentView(container);
        dialog.setOnKeyListener(new PopupKeyListener(this));
        dialog.setOnDismissListener(d -> finish());
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        dialog.setOnDismissListener(null);
        dialog.dismiss();
        ExternalBridge.getInstance().onActivityDestroyed(this);
        super.onDestroy();
    }

    public static WebContainerView a(WebContainerPopupActivity activity) {
        return activity.container;
    }

    public String getSelectorKey() {
        return selectorKey;
    }

    public String getBeforeCloseCallback() {
        return beforeCloseCallback;
    }
}
