package unnamed;

/** Stand-in for the Appnext SDK (an ad service, not rebuilt): where video ads get their settings. */
public abstract class VideoConfig {
    public interface ConfigListener {
        void onConfigLoaded();
    }

    ConfigListener listener;

    public void setConfigListener(ConfigListener listener) {
        this.listener = listener;
    }
}
