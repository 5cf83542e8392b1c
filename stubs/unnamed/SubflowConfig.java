package unnamed;

/** Stand-in (obrorio SDK): a video subflow's video_trailer_data. */
public final class SubflowConfig {
    private final ConfigJson node;

    public SubflowConfig(ConfigJson node) {
        this.node = node;
    }

    public String getUrl() {
        return node.getString("url", null);
    }
}
