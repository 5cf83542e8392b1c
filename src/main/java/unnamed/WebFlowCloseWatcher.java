/*
 * Handles the first activity-destroyed notification on behalf of a WebFlow. A selector key from a
 * web container activity, when configured under selector_flows, makes the flow queue that selector
 * flow. Otherwise a before-close callback name is passed to the event. The watcher then
 * unregisters itself, so later destroys reach only other listeners.
 */
package unnamed;

import android.app.Activity;

import com.obrorio.android.views.webcontainer.WebContainerActivity;
import com.obrorio.android.views.webcontainer.WebContainerPopupActivity;

final class WebFlowCloseWatcher
  implements ExternalDelegate.ActivityListener
{
  private WebFlow flow;
  private FlowManager manager;

  WebFlowCloseWatcher(WebFlow webFlow, FlowManager flowManager)
  {
    this.flow = webFlow;
    this.manager = flowManager;
  }

  public final void onActivityDestroyed(Activity act)
  {
    Dispatcher.getInstance().checkThread();
    String name = act.getClass().getName();
    this.flow.logger.log("onActivityDestroyed: " + name);

    String selectorKey = null;
    String beforeCloseCallback = null;
    if ((act instanceof WebContainerActivity)) {
      WebContainerActivity webAct = (WebContainerActivity)act;
      selectorKey = webAct.getSelectorKey();
      beforeCloseCallback = webAct.getBeforeCloseCallback();
    } else if ((act instanceof WebContainerPopupActivity)) {
      WebContainerPopupActivity webAct = (WebContainerPopupActivity)act;
      selectorKey = webAct.getSelectorKey();
      beforeCloseCallback = webAct.getBeforeCloseCallback();
    }

    // A non-null selector key takes precedence: the before-close callback is ignored even when the
    // key is not configured.
    if (selectorKey != null) {
      if (this.flow.config.store.child("container_config", "{}").child("selector_flows", "{}").has(selectorKey)) {
        this.flow.createSelectedFlow(selectorKey);
      }
    }
    else if (beforeCloseCallback != null) {
      this.flow.event.notifyCallback(beforeCloseCallback);
    }

    ((FlowScheduler)this.manager).getLifecycle().removeListener(this);
  }

  public final void onActivityCreated(Class activityClass)
  {
  }
}
