/*
 * Reacts to web event handler notifications by updating the Session's config and marking the
 * Session's tracked events dirty. Events are held through weak references and walked while locked
 * on the Session. onReady2 dirties every live event. onFlowChanged dirties only events whose ids
 * are listed, and it drops entries whose event has been collected.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

final class BrainCallback
  implements WebEventHandler.FlowListener
{
  private Session host;

  BrainCallback(Session host)
  {
    this.host = host;
  }

  public final void onReady2()
  {
    this.host.logger.log("onBrainReady");
    synchronized (this.host) {
      for (Object wr : this.host.events) {
        Event event = (Event)((WeakReference)wr).get();
        if (event != null) {
          event.markDirty("dirty all events");
        }
      }
    }
  }

  public final void onFlowChanged(JSONObject json, List dirtyEvents)
  {
    if (json != null) {
      // A null json leaves the config untouched, and a null or empty list skips the event walk.
      this.host.config.derive(json);
    }

    if ((dirtyEvents != null) && (!dirtyEvents.isEmpty()))
      synchronized (this.host) {
        Iterator itr = this.host.events.iterator();
        while (itr.hasNext()) {
          Event e = (Event)((WeakReference)itr.next()).get();
          if (e != null) {
            if (dirtyEvents.contains(e.getId()))
              e.markDirty("dirty event");
          }
          else {
            this.host.logger.log("GC for event");
            itr.remove();
          }
        }
      }
  }
}
