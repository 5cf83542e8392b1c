package unnamed;

/** Stand-in for the Appnext SDK (an ad service, not rebuilt): the shared video ad settings. */
public final class VideoManager extends VideoConfig {
    private static final VideoManager INSTANCE = new VideoManager();

    public static VideoManager getInstance() {
        return INSTANCE;
    }
}
