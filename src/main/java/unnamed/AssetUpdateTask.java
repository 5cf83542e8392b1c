/*
 * Runs when the script asset changes: it rereads the asset's bytes and, unless they equal the
 * current ones, rebuilds the web view on the main thread. The rebuild happens directly when
 * already on the main looper, or through a posted ReloadTask otherwise.
 */
package unnamed;

import android.os.Looper;

import java.util.Arrays;

final class AssetUpdateTask implements Runnable {

	private WebEventHandler owner;

	AssetUpdateTask (WebEventHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		byte[] newBrain = owner.assetsManager.readAsset("event_handler_js");
		owner.logger.debug("on asset updated");
		// A null read keeps the previous bytes and still rebuilds from them if they exist; only
		// identical new bytes skip the rebuild.
		if (newBrain != null) {
			if (Arrays.equals(newBrain, owner.brainBytes)) {
				owner.logger.debug("Same brain, skip");
				return;
			}

			owner.brainBytes = newBrain;
		}

		synchronized (owner) {
			if (owner.brainBytes != null) {
				Dispatcher.getInstance().checkThread();
				if (Looper.getMainLooper() == Looper.myLooper()) {
					owner.initWebView();
				} else {
					owner.mainHandler.post (new ReloadTask (owner));
				}
			}
		}
	}
}
