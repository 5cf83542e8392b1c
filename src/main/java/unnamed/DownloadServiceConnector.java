/*
 * Binds to and starts the download service with one intent, keeping the instance handed back
 * through the binder while connected. Subclasses add to the intent in prepareIntent, which runs
 * before both calls.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.appnext.core.DownloadService;

public abstract class DownloadServiceConnector {

    private DownloadService service;
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // onServiceDisconnected clears this again, so service is null whenever no connection
            // is live.
            DownloadServiceConnector.this.service = ((DownloadService.a) service).a();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            DownloadServiceConnector.this.service = null;
        }
    };

    public void bind(Context context) {
        try {
            Intent intent = new Intent(context, DownloadService.class);
            prepareIntent(intent);
            // BIND_AUTO_CREATE creates the service if needed, and startService keeps it running
            // apart from the binding; any exception is only printed.
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void prepareIntent(Intent intent);
}
