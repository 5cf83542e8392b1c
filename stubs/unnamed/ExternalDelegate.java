package unnamed;

/** Stand-in (obrorio SDK): where the flows watch the SDK's activities come and go. */
public interface ExternalDelegate {
    interface ActivityListener extends ActivityLifecycle.ActivityCallback {
    }

    void addListener(ActivityListener listener);

    void removeListener(ActivityListener listener);
}
