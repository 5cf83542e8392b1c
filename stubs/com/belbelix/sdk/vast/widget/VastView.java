/* Part of the belbelix ad SDK's stand-in: the full-screen video view: the player, a close button, and the tracking of the video's events. */
package com.belbelix.sdk.vast.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.belbelix.sdk.vast.domain.TrackingEvent;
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
    private String clickThroughUrl;
    private boolean paused;

    public VastView(Context context) {
        super(context);
        videoView = new VastVideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatcher.sendEvent(16);
                dispatcher.sendEvent(TrackingEvent.CLICK);
                if (clickThroughUrl != null) {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickThroughUrl))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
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

    /** Sends the quartile events that the playhead has passed since the given quartile; returns the quartile reached. */
    static int sendQuartiles(TrackingDispatcher dispatcher, int quartile, int playhead, int duration) {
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
        return quartile;
    }

    /** Plays the model's media, firing its tracking events at start, each quartile and the end; a click opens its click-through. */
    public void setVast(VastModel model) {
        dispatcher = new TrackingDispatcher(model);
        dispatcher.setVideoView(videoView);
        clickThroughUrl = model.mediaModel == null ? null : model.mediaModel.videoClickThroughUrl;
        videoView.setListener(new VastVideoView.Listener() {
            @Override
            public void onProgress(int playhead, int duration) {
                quartile = sendQuartiles(dispatcher, quartile, playhead, duration);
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
        paused = true;
    }

    /** Resumes the video; "resume" is sent only after a pause, not on the first resume. */
    public void onResume() {
        videoView.resume();
        if (paused) {
            paused = false;
            dispatcher.sendResume();
        }
    }

    public void destroy() {
        videoView.pause();
        if (dispatcher != null) {
            dispatcher.release();
        }
    }
}
