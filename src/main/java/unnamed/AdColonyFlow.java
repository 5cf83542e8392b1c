/*
 * A Flow whose trigger asks the injected ad service to show the ad named by the container config's
 * vic, which is read once at construction.
 */
package unnamed;

import com.obrorio.android.container.ContainerConfig;

public final class AdColonyFlow extends Flow {
	private final String flowId;

	private final AdColonyService adService;

	public AdColonyFlow(ContainerConfig config, AdColonyService adService) {
		flowId = config.getVic();
		this.adService = adService;
	}

	@Override
	protected final void trigger() {
		adService.showAd(flowId);
	}
}
