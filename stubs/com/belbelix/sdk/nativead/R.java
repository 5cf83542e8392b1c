/* Part of the belbelix ad SDK's stand-in: its resource ids: the native ad's media view. */
package com.belbelix.sdk.nativead;

public final class R {
    public static final class id {
        /** An id of the SDK's own range, clear of the app's (0x7f) resources. */
        public static final int avo_nativead_media_view = 0x7e010001;
    }
}
