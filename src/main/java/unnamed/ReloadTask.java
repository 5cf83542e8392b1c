/*
 * Posted to the main thread so the owner's web view is rebuilt there.
 */
package unnamed;

final class ReloadTask implements Runnable {

	private WebEventHandler owner;
	
	ReloadTask (WebEventHandler owner) {
		this.owner = owner;
	}


	@Override
	public final void run() {
		owner.initWebView();
	}

}
