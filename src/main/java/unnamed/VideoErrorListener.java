/*
 * On a MediaPlayer error, reports the current content's id through the shared bridge's markShown.
 */
package unnamed;

import android.media.MediaPlayer;

import com.obrorio.android.views.videocontainer.VideoContainerActivity;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    private VideoContainerActivity activity;

    public VideoErrorListener(VideoContainerActivity videocontaineractivity) {
        this.activity = videocontaineractivity;
    }

    @Override
    public final boolean onError(MediaPlayer mediaplayer, int i, int j) {
        ExternalBridge.getInstance().getBridge().markShown(VideoContainerActivity.a(activity).getContent().getId());
        // Returning false marks the error unhandled, so MediaPlayer also calls the completion
        // listener.
        return false;
    }
}
