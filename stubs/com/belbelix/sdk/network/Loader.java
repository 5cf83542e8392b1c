/* Part of the belbelix ad SDK's stand-in: runs a load in the background and answers on the main thread. */
package com.belbelix.sdk.network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public class Loader {

    public interface Loadable {
        void cancelLoad();

        boolean isLoadCanceled();

        void load() throws IOException, InterruptedException;
    }

    public interface Callback {
        void onLoadCompleted(Loadable loadable);

        void onLoadError(Loadable loadable, IOException error);
    }

    private static final Handler UI = new Handler(Looper.getMainLooper());

    /** Runs the loadable on a background thread and answers on the main thread, unless it was canceled. */
    public static void start(final Loadable loadable, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                IOException error = null;
                try {
                    loadable.load();
                } catch (IOException e) {
                    error = e;
                } catch (InterruptedException e) {
                    error = new IOException(e);
                }
                final IOException failure = error;
                UI.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadable.isLoadCanceled()) {
                            return;
                        }
                        if (failure == null) {
                            callback.onLoadCompleted(loadable);
                        } else {
                            callback.onLoadError(loadable, failure);
                        }
                    }
                });
            }
        }, "belbelix-loader").start();
    }
}
