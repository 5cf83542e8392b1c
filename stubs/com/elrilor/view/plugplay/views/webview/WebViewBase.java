/*
 * Stand-in for the elrilor ad SDK: an HTML creative's web view. A tap on a link is the ad's click; the page's
 * mraid://expand link opens it expanded, and closing that puts it back.
 */
package com.elrilor.view.plugplay.views.webview;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elrilor.view.plugplay.interstitial.AdExpandedDialog;
import com.elrilor.view.plugplay.views.webview.mraid.Views;

public class WebViewBase extends WebView {
    public interface Events {
        void clicked(String url);

        void stateChanged(String state);
    }

    /** The page's MRAID side: its state, and the close control of an expanded ad. */
    public final class MRAIDInterface {
        public final CloseableAdContainer closeableAdContainer = new CloseableAdContainer();
        public String state = "default";

        public void onStateChange(String state) {
            this.state = state;
            events.stateChanged(state);
        }
    }

    public static final class CloseableAdContainer {
        public boolean closeVisible;

        public void setCloseVisible(boolean visible) {
            closeVisible = visible;
        }
    }

    private final OpenXWebViewBase frame;
    private final Events events;
    private final MRAIDInterface mraid = new MRAIDInterface();
    private Dialog dialog;

    public WebViewBase(OpenXWebViewBase frame, String html, final Events events) {
        super(frame.getContext());
        this.frame = frame;
        this.events = events;
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("mraid://expand")) {
                    new AdExpandedDialog(getContext(), WebViewBase.this).show();
                } else {
                    events.clicked(url);
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                return true;
            }
        });
        frame.addView(this);
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    public boolean isMRAID() {
        return true;
    }

    public MRAIDInterface getMRAIDInterface() {
        return mraid;
    }

    public void detachFromParent() {
        Views.removeFromParent(this);
    }

    public OpenXWebViewBase getPreloadedListener() {
        return frame;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public Dialog getDialog() {
        return dialog;
    }
}
