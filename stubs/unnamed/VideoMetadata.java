package unnamed;

/** Stand-in for the Appnext SDK (an ad service, not rebuilt): what a video ad tells of itself. */
public interface VideoMetadata {
    String getTitle();

    String getDescription();

    String getCategory();

    String getCreative();

    String getVideoUrl();
}
