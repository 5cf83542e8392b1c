/* Stand-in for the Appnext SDK (an ad service, not rebuilt): the service that downloads an ad's app. */
package com.appnext.core;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class DownloadService extends Service {
    /** The binder that hands the service to its client. */
    public final class a extends Binder {
        public DownloadService a() {
            return DownloadService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new a();
    }
}
