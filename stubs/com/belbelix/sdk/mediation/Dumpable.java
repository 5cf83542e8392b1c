/* Part of the belbelix ad SDK's stand-in: writes its state for debugging. */
package com.belbelix.sdk.mediation;

import android.util.Printer;

public interface Dumpable {
    void dump(Printer printer, String prefix);
}
