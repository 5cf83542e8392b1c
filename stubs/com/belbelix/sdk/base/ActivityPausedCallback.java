/* Part of the belbelix ad SDK's stand-in: told when its activity pauses. */
package com.belbelix.sdk.base;

public interface ActivityPausedCallback {
    void onActivityPaused();
}
