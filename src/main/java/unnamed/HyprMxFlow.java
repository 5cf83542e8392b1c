/*
 * A Flow whose trigger asks the injected ad service to show the ad named by the container config's
 * vic, which is captured at construction.
 */
package unnamed;

import com.obrorio.android.container.ContainerConfig;

public final class HyprMxFlow extends Flow {
	private final String flowId;
	private final HyprMxService hyprMxService;

	public HyprMxFlow(ContainerConfig config, HyprMxService hyprMxService) {
		flowId = config.getVic();
		this.hyprMxService = hyprMxService;
	}

	@Override
	protected final void trigger() {
		hyprMxService.showAd(flowId);
	}
}
