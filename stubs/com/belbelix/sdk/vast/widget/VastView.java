/* Part of the belbelix ad SDK's stand-in: the full-screen video view: the player, a close button, and the tracking of the video's events. */
package com.belbelix.sdk.vast.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.belbelix.sdk.vast.domain.VastModel;

import unnamed.TrackingDispatcher;

public class VastView extends FrameLayout {

    public interface Listener {
        void onClick();

        void onCompleted();

        void onClosed();

        void onError();
    }

    private final VastVideoView videoView;
    private final Button close;
    private Listener listener;
    private TrackingDispatcher dispatcher;
    private boolean closeButtonEnabled = true;
    private int quartile;

    public VastView(Context context) {
        super(context);
        videoView = new VastVideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatcher.sendEvent(16);
                listener.onClick();
            }
        });
        close = new Button(context);
        close.setText("Close");
        close.setVisibility(GONE);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatcher.release();
                listener.onClosed();
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Plays the model's media, firing its tracking events at start, each quartile and the end. */
    public void setVast(VastModel model) {
        dispatcher = new TrackingDispatcher(model);
        dispatcher.setVideoView(videoView);
        videoView.setListener(new VastVideoView.Listener() {
            @Override
            public void onProgress(int playhead, int duration) {
                int reached = playhead * 4 / duration;
                while (quartile < reached && quartile < 3) {
                    quartile++;
                    if (quartile == 1) {
                        dispatcher.sendFirstQuartile();
                    } else if (quartile == 2) {
                        dispatcher.sendMidpoint();
                    } else {
                        dispatcher.sendThirdQuartile();
                    }
                }
            }

            @Override
            public void onCompleted() {
                dispatcher.sendComplete();
                close.setVisibility(VISIBLE);
                listener.onCompleted();
            }
        });
        if (model.mediaModel == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onError();
                }
            });
            return;
        }
        dispatcher.resume();
        dispatcher.start();
        dispatcher.sendImpression();
        videoView.play(model.mediaModel.mediaUrl);
    }

    public void setCloseButtonEnabled(boolean enabled) {
        closeButtonEnabled = enabled;
        close.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void onPause() {
        videoView.pause();
        dispatcher.sendPause();
    }

    public void onResume() {
        videoView.resume();
        dispatcher.sendResume();
    }

    public void destroy() {
        videoView.pause();
        if (dispatcher != null) {
            dispatcher.release();
        }
    }
}
