package unnamed;

/** Stand-in for the Appnext SDK (an ad service, not rebuilt): an interstitial callback. */
public interface AdErrorCallback {
    void adError(String message);
}
