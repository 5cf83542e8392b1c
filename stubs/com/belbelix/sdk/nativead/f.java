/* Part of the belbelix ad SDK's stand-in: a data-source callback type that only appears as a parameter. */
package com.belbelix.sdk.nativead;

public class f {
    public interface a {
    }
}
