/* Part of the belbelix ad SDK's stand-in: the video player view; it shows a placeholder and keeps a playhead. */
package com.belbelix.sdk.vast.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class VastVideoView extends TextView {

    /** The placeholder playback's length. */
    static final int DURATION_MILLIS = 3000;
    private static final int TICK_MILLIS = 100;

    public interface Listener {
        void onProgress(int playhead, int duration);

        void onCompleted();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int playhead;
    private boolean playing;
    private Listener listener;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            playhead = Math.min(DURATION_MILLIS, playhead + TICK_MILLIS);
            setText("Video ad " + playhead / 1000 + " / " + DURATION_MILLIS / 1000 + " s");
            listener.onProgress(playhead, DURATION_MILLIS);
            if (playhead >= DURATION_MILLIS) {
                playing = false;
                listener.onCompleted();
            } else {
                handler.postDelayed(this, TICK_MILLIS);
            }
        }
    };

    /** A placeholder player: no media is decoded here; playback is a clock over a plain frame. */
    public VastVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void play(String mediaUrl) {
        setContentDescription(mediaUrl);
        playing = true;
        handler.postDelayed(tick, TICK_MILLIS);
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        if (!playing && playhead < DURATION_MILLIS) {
            playing = true;
            handler.postDelayed(tick, TICK_MILLIS);
        }
    }

    public int getPlayhead() {
        return playhead;
    }

    public int getVideoDuration() {
        return DURATION_MILLIS;
    }
}
