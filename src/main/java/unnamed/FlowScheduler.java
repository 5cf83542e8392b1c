/*
 * Runs a fired event's flows one after another on the dispatcher thread. fire replaces the queue,
 * marks the scheduler Unavailable and executes the first flow. ActivityWatcher calls runNext again
 * whenever the tracked activity stack empties. Once the queue drains, onDone runs. If that queues
 * nothing, a RunNextCanceller is posted one second later to restore Available unless a selector
 * flow is active.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

public final class FlowScheduler
  implements FlowManager
{
  String flowName;
  private FlowManager.State state = FlowManager.State.Available;

  Logger2 logger = Logger2.getInstance().forOwner(this);

  private ArrayList observers = new ArrayList();

  private Runnable onDone;
  private LinkedList queue = new LinkedList();
  /**
   * Class names of created activities, newest first. ActivityWatcher pushes to and pops from this
   * stack.
   */
  LinkedList activityStack = new LinkedList();

  boolean selectorActive = false;

  private ExternalDelegate lifecycle;

  public FlowScheduler(ExternalDelegate lifecycle)
  {
    this.lifecycle = lifecycle;
    lifecycle.addListener(new ActivityWatcher(this));
  }

  final void runNext() {
    Dispatcher.getInstance().checkThread();
    this.logger.log("runNext " + this.flowName + " runningFlows " + this.queue.size());
    Flow next = (Flow)this.queue.pollFirst();
    if (next == null) {
      if (this.onDone != null) {
        this.onDone.run();
      }

      // onDone may append a flow, as FireCompletion does with a reward flow, so the queue is
      // polled again before scheduling the cancel.
      next = (Flow)this.queue.pollFirst();

      if (next == null)
        Dispatcher.getInstance().postDelayed(new RunNextCanceller(this), 1000L);
      else {
        this.logger.log("beforeCloseCallback offered another flow, let's proceed - " + this.flowName);
      }
    }

    if (next != null)
      next.execute();
  }

  public final FlowManager.State getState()
  {
    Dispatcher.getInstance().checkThread();
    return this.state;
  }

  public final void fire(Event event, Flow[] flows, Runnable onDone) {
    Dispatcher.getInstance().checkThread();
    this.flowName = event.getId();
    this.logger.log("fire " + this.flowName + " flows " + flows.length);
    this.onDone = onDone;
    // Copied into a LinkedList because addFlow appends, which the fixed-size Arrays.asList view
    // would reject.
    this.queue = new LinkedList(Arrays.asList(flows));
    setState(FlowManager.State.Unavailable);
    runNext();
  }

  public final void addFlow(Flow flow)
  {
    Dispatcher.getInstance().checkThread();
    this.queue.add(flow);
  }

  protected final void setState(FlowManager.State s)
  {
    Dispatcher.getInstance().checkThread();
    FlowManager.State prev = this.state;
    this.state = s;
    if (prev != s) {
      this.logger.log("state " + s + " " + this.flowName);
      for (Object observer : this.observers) {
      }
    }
  }

  public final ExternalDelegate getLifecycle() {
    return this.lifecycle;
  }

  /**
   * Setting selectorActive makes an already posted RunNextCanceller leave the state Unavailable
   * while the selector flow runs.
   */
  public final void addSelectorFlow(Flow selectorFlow) {
    Dispatcher.getInstance().checkThread();
    this.logger.log("addSelectorFlow " + this.flowName);
    setState(FlowManager.State.Unavailable);
    this.queue.add(selectorFlow);
    this.selectorActive = true;

    runNext();
  }
}
