package unnamed;

public interface VideoAdController {

    boolean isReady();
    boolean isPlaying();
    void show();

    /**
     * Specify mute property of the video ad.
     *
     * @param isMuted True for video in mute state or false for otherwise.
     */
    void setMuted(boolean isMuted);

    /**
     * Both callbacks pass the controller they concern, so one listener can serve several
     * controllers.
     */
    interface VideoCheckListener {
        void onResourcesLoaded(VideoAdController videoAd);
        void onVideoChecked(boolean hasVideo, VideoAdController videoAd);
    }

    void setListener(VideoCheckListener listener);
}
