/* Part of the belbelix ad SDK's stand-in: prepares a VAST document and plays it in the full-screen player. */
package com.belbelix.sdk.vast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.belbelix.sdk.vast.activity.VASTActivity;
import com.belbelix.sdk.vast.domain.Vast;
import com.belbelix.sdk.vast.domain.VastModel;
import com.belbelix.sdk.vast.util.VASTLog;

public class VASTPlayer {

    public interface VASTPlayerListener {
        void vastReady();

        void vastError(int code);

        void vastShow();

        void vastClick();

        void vastComplete();

        void vastDismiss();

        void vastClose();
    }

    /** VAST error codes: general linear error, no supported media file. */
    static final int ERROR_LINEAR = 400;
    static final int ERROR_NO_MEDIA = 403;

    private final Context context;
    private final boolean closeButtonEnabled;
    private final VASTPlayerListener listener;
    private final Handler ui = new Handler(Looper.getMainLooper());
    private VastModel model;
    private final BroadcastReceiver events = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            String message = intent.getStringExtra("message");
            if ("video_clicked".equals(message)) {
                listener.vastClick();
            } else if ("video_completed".equals(message)) {
                listener.vastComplete();
            } else if ("video_dismissed".equals(message)) {
                listener.vastDismiss();
            } else if ("video_closed".equals(message)) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                listener.vastClose();
            } else if ("video_failed".equals(message)) {
                listener.vastError(ERROR_LINEAR);
            }
        }
    };

    public VASTPlayer(Context context, boolean closeButtonEnabled, VASTPlayerListener listener) {
        this.context = context;
        this.closeButtonEnabled = closeButtonEnabled;
        this.listener = listener;
    }

    /** Processes the VAST document (wrappers followed) in the background; ready or an error code on the main thread. */
    public void prepareVastModel(final String xml) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                VastModel prepared = null;
                try {
                    prepared = VastModel.from(Vast.process(xml));
                } catch (Exception e) {
                    VASTLog.e("VAST processing failed", e);
                }
                final VastModel ready = prepared;
                ui.post(new Runnable() {
                    @Override
                    public void run() {
                        model = ready;
                        if (ready == null) {
                            listener.vastError(ERROR_NO_MEDIA);
                        } else {
                            listener.vastReady();
                        }
                    }
                });
            }
        }, "vast-player").start();
    }

    /** Opens the full-screen player; its events come back as local broadcasts. */
    public void play() {
        if (model == null) {
            listener.vastError(ERROR_NO_MEDIA);
            return;
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(events, new IntentFilter("vast_player_events"));
        context.startActivity(VASTActivity.createIntent(context, model, closeButtonEnabled).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        listener.vastShow();
    }
}
