package unnamed;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/**
 *
 * Chrome client that prints console messages to log
 *
 */
final class ConsoleLogChromeClient extends WebChromeClient {

    private WebContainerController controller;

    /**
     *
     * Creates client
     *
     * @param controller controller to log messages to
     */
    ConsoleLogChromeClient(WebContainerController controller) {
        this.controller = controller;
    }

    /* (non-Javadoc)
     * @see android.webkit.WebChromeClient#onConsoleMessage(android.webkit.ConsoleMessage)
     */
    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // The output reads message, line, then source, e.g. "x is undefined @ 12: page.js".
        controller.log.d(String.format("%s @ %d: %s", consoleMessage.message(), consoleMessage.lineNumber(),
            consoleMessage.sourceId()));
        // Returning true marks the message as handled, so the WebView's default console logging is
        // skipped.
        return true;
    }

}
