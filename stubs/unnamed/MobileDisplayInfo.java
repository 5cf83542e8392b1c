package unnamed;

/** Stand-in (obrorio SDK): a container's mobile_display_info section; nothing reads it yet. */
public final class MobileDisplayInfo {
    public MobileDisplayInfo(ConfigJson node) {
    }
}
