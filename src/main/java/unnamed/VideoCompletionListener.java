/*
 * Reacts to MediaPlayer completion: completes the object from b(activity) if not yet completed,
 * then calls a(activity, true) and c(activity), in that order.
 */
package unnamed;

import android.media.MediaPlayer;

import com.obrorio.android.views.videocontainer.VideoContainerActivity;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    private VideoContainerActivity activity;

    public VideoCompletionListener(VideoContainerActivity videocontaineractivity) {
        this.activity = videocontaineractivity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaplayer) {
        // When b(activity) returns null the completion step is skipped, but the two later calls
        // still run.
        if (VideoContainerActivity.b(activity) != null && !VideoContainerActivity.b(activity).isCompleted())
            VideoContainerActivity.b(activity).complete();
        VideoContainerActivity.a(activity, Boolean.valueOf(true));
        VideoContainerActivity.c(activity);
    }
}
