/*
 * Posted by FlowScheduler once a queue drains with nothing left to run. Unless a selector flow
 * became active meanwhile, it returns the scheduler to Available.
 */
package unnamed;

final class RunNextCanceller
  implements Runnable
{
  private FlowScheduler scheduler;

  RunNextCanceller(FlowScheduler scheduler)
  {
    this.scheduler = scheduler;
  }

  public final void run() {
    if (!this.scheduler.selectorActive) {
      this.scheduler.logger.log("cancel runNext " + this.scheduler.flowName);
      this.scheduler.setState(FlowManager.State.Available);
    }
  }
}
