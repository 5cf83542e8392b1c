/* Part of the belbelix ad SDK's stand-in: whether stream native ads may play video. */
package com.belbelix.sdk.nativead;

public class NativeAdConfig {

    public final boolean videoAllowed;

    public NativeAdConfig(boolean videoAllowed) {
        this.videoAllowed = videoAllowed;
    }
}
