/*
 * Supplies the URL builder with the loaded video ids by delegating to the Session's video tracker.
 */
package unnamed;

import java.util.Set;

final class FlowSetProvider implements UrlBuilder.VideoIdsProvider {
	private Session host;

	FlowSetProvider(Session session) {
		this.host = session;
	}

	@Override
	public final Set getLoadedVideoIds() {
		return host.videoTracker.getLoadedVideoIds();
	}
}
