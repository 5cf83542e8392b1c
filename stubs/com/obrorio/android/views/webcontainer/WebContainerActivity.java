package com.obrorio.android.views.webcontainer;

import android.app.Activity;
import android.content.MutableContextWrapper;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import unnamed.ExternalBridge;
import unnamed.FullscreenFlagRunnable;
import unnamed.WebFlow;

/**
 * Stand-in (obrorio SDK): shows a web flow full screen: the container the flow preloaded for its
 * vic, or a new one on the flow's URLs. It reports its start and end to the SDK.
 */
public class WebContainerActivity extends Activity {
    String selectorKey;
    String beforeCloseCallback;
    WebContainerView container;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        ExternalBridge.getInstance().onActivityCreated(getClass());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        new Handler().post(new FullscreenFlagRunnable(this));
        String orientation = getIntent().getStringExtra("allowed_orientation");
        if ("portrait".equals(orientation)) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if ("landscape".equals(orientation)) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        container = open(this);
        setContentView(container);
    }

    static WebContainerView open(Activity activity) {
        String vic = activity.getIntent().getStringExtra("vic");
        WebContainerView view = WebFlow.getWebView(vic);
        if (view != null && view.getContext() instanceof MutableContextWrapper && view.getParent() == null) {
            ((MutableContextWrapper) view.getContext()).setBaseContext(activity);
            return view;
        }
        view = new WebContainerView(activity, vic, activity.getIntent().getStringExtra("container_config"));
        view.loadUrls(activity.getIntent().getStringExtra("url"), activity.getIntent().getStringExtra("nav_bar_url"));
        return view;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return container.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (container.getParent() != null) ((ViewGroup) container.getParent()).removeView(container);
        ExternalBridge.getInstance().onActivityDestroyed(this);
        super.onDestroy();
    }

    public String getSelectorKey() {
        return selectorKey;
    }

    public String getBeforeCloseCallback() {
        return beforeCloseCallback;
    }
}
