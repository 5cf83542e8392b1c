/*
 * A fullscreen Video ad that takes its configuration from the VideoStore instance and exposes the
 * fields of an optional VideoMetadata as strings, each falling back to an empty string when there
 * is no metadata.
 */
package unnamed;

import com.appnext.ads.fullscreen.Video;

public class VideoAdWithMetadata extends Video {
    private VideoMetadata metadata;

    @Override
    protected VideoConfig b() {
        return VideoStore.getInstance();
    }

    public VideoMetadata getMetadata() {
        // Returns null when metadata is absent or all five fields are empty; a metadata object
        // with only a title set is still returned.
        if (!getTitle().equals("") || !getDescription().equals("") || !getCategory().equals("") || !getCreative().equals("") || !getVideoUrl().equals("")) {
            return this.metadata;
        }
        return null;
    }

    public String getTitle() {
        return this.metadata == null ? "" : this.metadata.getTitle();
    }

    public String getDescription() {
        return this.metadata == null ? "" : this.metadata.getDescription();
    }

    public String getCategory() {
        return this.metadata == null ? "" : this.metadata.getCategory();
    }

    public String getCreative() {
        return this.metadata == null ? "" : this.metadata.getCreative();
    }

    public String getVideoUrl() {
        return this.metadata == null ? "" : this.metadata.getVideoUrl();
    }

    protected VideoAdWithMetadata() {
        // Passes a null context and 0 to Video, so construction is limited to this class and its
        // subclasses.
        super(null, 0);
    }
}
