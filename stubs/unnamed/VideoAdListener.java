/* Part of the belbelix ad SDK's stand-in: told when a native ad's video is shown and complete. */
package unnamed;

public interface VideoAdListener {
    void notifyVideoComplete();

    void notifyBannerShown();
}
