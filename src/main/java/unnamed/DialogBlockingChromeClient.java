/*
 * Suppresses JavaScript alert, confirm and prompt dialogs in a WebView by answering every dialog
 * callback with a cancelled result.
 */
package unnamed;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Cancels all JavaScript alert, confirm and prompt dialogs.
 */
public class DialogBlockingChromeClient extends WebChromeClient {

    /**
     * Returning true tells the WebView the dialog is handled, so no dialog appears, and cancel()
     * reports a dismissed dialog back to the page's script.
     */
    private static boolean cancelDialog(JsResult result) {
        result.cancel();
        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return cancelDialog(result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return cancelDialog(result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return cancelDialog(result);
    }
}
