package com.obrorio.android.views.webcontainer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import unnamed.BaseWebViewClient;
import unnamed.ExitDialogClickListener;
import unnamed.LoadUrlRunnable;
import unnamed.Logger2;
import unnamed.NavigationBar;
import unnamed.OfferWebViewClient;
import unnamed.QuotaDoublingChromeClient;
import unnamed.ResizeContainerRunnable;
import unnamed.TouchFocusListener;

/**
 * Stand-in (obrorio SDK): the offer-wall container: the nav bar page above the offer page. Back
 * asks before leaving; tp://close closes the activity that shows it.
 */
public final class WebContainerView extends LinearLayout {
    private final Logger2 log = Logger2.getInstance().forObject(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String vic;
    private final String containerConfig;
    private final WebView main;
    private final NavigationBar navBar;
    private final BaseWebViewClient offerClient;
    private WebView popup;
    private boolean dialogShown;
    private Runnable resize;
    private int targetHeight;

    public WebContainerView(Context context, boolean preload, String vic, String containerConfig) {
        super(context);
        setOrientation(VERTICAL);
        this.vic = vic;
        this.containerConfig = containerConfig;
        navBar = new NavigationBar(context, this);
        addView(navBar.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density)));
        main = new WebView(context);
        main.getSettings().setJavaScriptEnabled(true);
        offerClient = new OfferWebViewClient(this, this);
        main.setWebViewClient(offerClient);
        main.setWebChromeClient(new QuotaDoublingChromeClient(this));
        main.setOnTouchListener(new TouchFocusListener(this));
        addView(main, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        log.e("container " + vic + (preload ? " (preloaded)" : ""));
    }

    public WebContainerView(Context context, String vic, String containerConfig) {
        this(context, false, vic, containerConfig);
    }

    public void loadUrls(String url, String navBarUrl) {
        main.loadUrl(url);
        navBar.load(navBarUrl);
    }

    /** Closes the popup offer, if one is open. */
    public void a() {
        if (popup != null) {
            removeView(popup);
            popup.destroy();
            popup = null;
        }
    }

    /** Opens an offer in the offer page. */
    public void a(Context context, String url) {
        handler.post(new LoadUrlRunnable(this, url, null));
    }

    /** The page chose a selector flow: close with it. */
    public void select(String key) {
        Activity activity = activity();
        if (activity instanceof WebContainerActivity) ((WebContainerActivity) activity).selectorKey = key;
        if (activity instanceof WebContainerPopupActivity) ((WebContainerPopupActivity) activity).selectorKey = key;
        c(this);
    }

    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyUp(keyCode, event);
        if (popup != null) {
            a();
        } else if (!dialogShown) {
            ExitDialogClickListener listener = new ExitDialogClickListener(this, offerClient);
            new AlertDialog.Builder(getContext()).setMessage("Leave this page?").setPositiveButton("Leave", listener)
                    .setNegativeButton("Stay", listener).show();
            a(this, true);
        }
        return true;
    }

    public static Logger2 a(WebContainerView view) {
        return view.log;
    }

    public static void a(WebContainerView view, boolean dialogShown) {
        view.dialogShown = dialogShown;
    }

    public static void a(WebContainerView view, Runnable pendingResize) {
        view.resize = pendingResize;
    }

    /** Resizes the offer page to the given height after the delay. */
    public static void a(WebContainerView view, int heightPx, int delayMs) {
        view.targetHeight = heightPx;
        if (view.resize != null) view.handler.removeCallbacks(view.resize);
        a(view, new ResizeContainerRunnable(view));
        view.handler.postDelayed(view.resize, delayMs);
    }

    public static NavigationBar b(WebContainerView view) {
        return view.navBar;
    }

    /** Shares a text the page chose. */
    public static void b(Context context, String info) {
        context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, info), null)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void c(WebContainerView view) {
        Activity activity = view.activity();
        if (activity != null) activity.finish();
    }

    public static WebView g(WebContainerView view) {
        return view.main;
    }

    public static String h(WebContainerView view) {
        return view.containerConfig;
    }

    public static WebView j(WebContainerView view) {
        return view.popup;
    }

    /** The page's content height, in CSS px. */
    public static int p(WebContainerView view) {
        return view.main.getContentHeight();
    }

    public static int q(WebContainerView view) {
        return view.targetHeight;
    }
}
