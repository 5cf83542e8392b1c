/*
 * A WebFlow that opens its content in the popup web container activity. Only the intent target
 * differs, so URL building, extras and close handling come from WebFlow.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.obrorio.android.views.webcontainer.WebContainerPopupActivity;

public final class PopupWebFlow extends WebFlow {
	public PopupWebFlow(Context context, PopupFlowConfig config, UrlBuilder flowConfig, FlowManager manager, FlowFactory factory, Event event) {
		super(context, config, flowConfig, manager, factory, event);
	}

	@Override
	protected final Intent createIntent() {
		return new Intent(this.context, WebContainerPopupActivity.class);
	}
}
