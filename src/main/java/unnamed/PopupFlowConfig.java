/*
 * A ScreenConfig subtype whose only role is to let FlowFactory route a store to a popup web flow.
 */
package unnamed;

import com.obrorio.android.container.ScreenConfig;

public final class PopupFlowConfig extends ScreenConfig {
	public PopupFlowConfig(ConfigJson store) {
		super(store);
	}
}
