/* Part of the belbelix ad SDK's stand-in: the in-feed video view of a native ad. */
package com.belbelix.sdk.vast.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.belbelix.sdk.vast.domain.VastModel;

import unnamed.TrackingDispatcher;

public class NativeVastView extends FrameLayout {

    public interface Listener {
        void onClick();

        void onError();

        void onCompleted();

        void onStarted();
    }

    private final VastVideoView videoView;
    private Listener listener;
    private TrackingDispatcher dispatcher;
    private int quartile;

    public NativeVastView(Context context) {
        super(context);
        videoView = new VastVideoView(context);
        addView(videoView);
    }

    /** Plays the model's media in the feed (a placeholder player here), with its tracking events as the full-screen player sends them. */
    public void setVast(final VastModel model) {
        dispatcher = new TrackingDispatcher(model);
        dispatcher.setVideoView(videoView);
        videoView.setListener(new VastVideoView.Listener() {
            @Override
            public void onProgress(int playhead, int duration) {
                quartile = VastView.sendQuartiles(dispatcher, quartile, playhead, duration);
            }

            @Override
            public void onCompleted() {
                dispatcher.sendComplete();
                if (listener != null) {
                    listener.onCompleted();
                }
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                if (model.mediaModel == null) {
                    if (listener != null) {
                        listener.onError();
                    }
                    return;
                }
                dispatcher.resume();
                dispatcher.start();
                dispatcher.sendImpression();
                videoView.play(model.mediaModel.mediaUrl);
                if (listener != null) {
                    listener.onStarted();
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void clear() {
        videoView.pause();
        if (dispatcher != null) {
            dispatcher.release();
        }
    }
}
