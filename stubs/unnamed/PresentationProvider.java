package unnamed;

import com.hyprmx.android.sdk.HyprMXPresentation;

/** Stand-in (obrorio SDK): the HyprMX presentation the service prepared. */
public final class PresentationProvider {
    static HyprMXPresentation presentation;

    public static HyprMXPresentation getPresentation() {
        return presentation;
    }
}
