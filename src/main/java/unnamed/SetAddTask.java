/*
 * Runnable that adds the stored activity listener to the dispatcher's listeners collection, so the
 * addition happens on whichever thread runs it.
 */
package unnamed;

final class SetAddTask implements Runnable {
  private ExternalDelegate.ActivityListener listener;
  
  private ActivityEventDispatcher dispatcher;

  SetAddTask(ActivityEventDispatcher dispatcher, ExternalDelegate.ActivityListener listener)
  {
    this.dispatcher = dispatcher;
    this.listener = listener;
  }

  @Override
  public final void run()
  {
    this.dispatcher.listeners.add(this.listener);
  }
}
