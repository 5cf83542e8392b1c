/* Part of the belbelix ad SDK's stand-in: says which list positions hold ads. */
package com.belbelix.sdk.nativead;

public interface StreamAdPositionTranslator {
    boolean isAdPosition(int position);
}
