/*
 * Contract for running an event's flows in sequence: fire starts them, addFlow and addSelectorFlow
 * append more, and getState reports availability.
 */
package unnamed;

public abstract interface FlowManager
{
  public static enum State
  {
    Available, 
    Unavailable;
  }

  public abstract State getState();

  public abstract void fire(Event event, Flow[] flows, Runnable onDone);

  public abstract void addFlow(Flow flow);

  public abstract void addSelectorFlow(Flow selectorFlow);
}
