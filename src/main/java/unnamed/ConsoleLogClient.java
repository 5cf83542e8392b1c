/*
 * Routes the web view's JavaScript console into the owner's logger. Messages starting with "I " go
 * to info with that prefix removed, others go to debug, each with its line number and source.
 */
package unnamed;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

final class ConsoleLogClient extends WebChromeClient {
	
		private WebEventHandler owner;

		ConsoleLogClient(WebEventHandler owner) {
			this.owner = owner;
		}
		
		@Override
		public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			String sourceId = consoleMessage.sourceId() == null ? "null" : consoleMessage.sourceId();
			
			if (consoleMessage.message().length() < 2) {
				owner.logger.debug("message too short JS: " + consoleMessage.message() + " at " + consoleMessage.lineNumber() + ", " + sourceId);
			} else
			if (consoleMessage.message().substring(0, 2).equals("I ")) {
				owner.logger.info("JS: " + consoleMessage.message().substring(2) + " at " + consoleMessage.lineNumber() + ", " + sourceId);
			} else {
				owner.logger.debug("JS: " + consoleMessage.message() + " at " + consoleMessage.lineNumber() + ", " + sourceId);
			}
			
			// Returning true marks the message as handled.
			return true;
		}
}
