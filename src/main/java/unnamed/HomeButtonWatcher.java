/*
 * Turns system-dialog-close broadcasts into listener calls. start() registers one receiver for
 * ACTION_CLOSE_SYSTEM_DIALOGS on the given Context, and stop() unregisters it, so each start needs
 * a matching stop before the next start. The receiver reads the broadcast's "reason" extra:
 * "homekey" becomes onHomePressed and "recentapps" becomes onHomeLongPressed.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports presses of the home and recent-apps keys, which the system announces by closing its
 * dialogs with a reason.
 */
public class HomeButtonWatcher {

    public interface HomeButtonListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    private final Context context;
    private HomeButtonListener listener;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            // Broadcasts are dropped when no listener is set or no reason extra is present, and so
            // are reasons other than the two checked below.
            if (listener == null || reason == null) {
                return;
            }
            if (reason.equals("homekey")) {
                listener.onHomePressed();
            } else if (reason.equals("recentapps")) {
                listener.onHomeLongPressed();
            }
        }
    };

    public HomeButtonWatcher(Context context) {
        this.context = context;
    }

    public void setListener(HomeButtonListener listener) {
        this.listener = listener;
    }

    public void start() {
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void stop() {
        context.unregisterReceiver(receiver);
    }
}
