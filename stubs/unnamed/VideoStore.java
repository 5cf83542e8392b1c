package unnamed;

/** Stand-in for the Appnext SDK (an ad service, not rebuilt): the settings of stored video ads. */
public final class VideoStore extends VideoConfig {
    private static final VideoStore INSTANCE = new VideoStore();

    public static VideoStore getInstance() {
        return INSTANCE;
    }
}
