/* Part of the belbelix ad SDK's stand-in: told when its activity resumes. */
package com.belbelix.sdk.base;

public interface ActivityResumedCallback {
    void onActivityResumed();
}
