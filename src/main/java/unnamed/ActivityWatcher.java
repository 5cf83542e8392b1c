/*
 * Keeps the owning FlowScheduler's activityStack in step with activity lifecycle events. A created
 * activity class is pushed by name only once. A destroyed activity is popped only when its name is
 * on top of the stack.
 */
package unnamed;

import android.app.Activity;

final class ActivityWatcher
  implements ExternalDelegate.ActivityListener
{
  private FlowScheduler flowScheduler;

  ActivityWatcher(FlowScheduler flowScheduler)
  {
    this.flowScheduler = flowScheduler;
  }

  public final void onActivityDestroyed(Activity act) {
    Dispatcher.getInstance().checkThread();
    String name = act.getClass().getName();
    this.flowScheduler.logger.log("onActivityDestroyed " + name + " " + this.flowScheduler.flowName);

    if ((this.flowScheduler.activityStack.size() > 0) && (((String)this.flowScheduler.activityStack.peekFirst()).equals(name))) {
      this.flowScheduler.activityStack.pop();
    }

    // Every destroy clears selectorActive, so a pending RunNextCanceller can return the scheduler
    // to Available. Once the stack empties, the scheduler moves on to its next queued flow.
    this.flowScheduler.selectorActive = false;
    if (this.flowScheduler.activityStack.size() == 0)
      this.flowScheduler.runNext();
  }

  public final void onActivityCreated(Class activityClass)
  {
    Dispatcher.getInstance().checkThread();
    String name = activityClass.getName();
    if (!this.flowScheduler.activityStack.contains(name))
      this.flowScheduler.activityStack.push(name);
  }
}
