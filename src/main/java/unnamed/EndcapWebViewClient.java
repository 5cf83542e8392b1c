package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obrorio.android.views.videocontainer.VideoContainerActivity;

public final class EndcapWebViewClient extends WebViewClient {
    private VideoContainerActivity activity;
    private String appId;

    public EndcapWebViewClient(VideoContainerActivity videocontaineractivity, String s) {
        this.activity = videocontaineractivity;
        this.appId = s;
    }

    @Override
    public final void onReceivedError(WebView webview, int i, String s, String s1) {
        activity.finish();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
        VideoContainerActivity.d(activity).log("shouldOverrideUrlLoading");
        VideoContainerActivity.d(activity).log((new StringBuilder()).append("url: ").append(s).toString());
        if (s.startsWith("tp://")) {
            if (s.equals("tp://closeEndcap"))
                activity.finish();
            else if (s.equals("tp://showAppStore"))
                try {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse((new StringBuilder()).append("market://details?id=").append(appId).toString())));
                } catch (ActivityNotFoundException activitynotfoundexception) {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse((new StringBuilder()).append("http://play.google.com/store/apps/details?id=").append(appId).toString())));
                }
            return true;
        }
        // Returning false lets the WebView load the page itself; this prefix test also matches
        // https.
        if (s.startsWith("http"))
            return false;
        // Drop the "tpbow" prefix so the remaining http(s) URL opens outside the WebView.
        if (s.startsWith("tpbowhttp"))
            s = s.substring(5);
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(s));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        // NEW_TASK is needed because the start goes through the WebView's context, which may not
        // be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            webview.getContext().startActivity(intent);
        } catch (ActivityNotFoundException activitynotfoundexception) {
            // No installed app handles this link; the WebView stays on the current page.
        }
        return true;
    }
}
