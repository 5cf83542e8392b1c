/* Stand-in for the Flurry ad network's error types. */
package com.flurry.android.ads;

public enum FlurryAdErrorType {
    FETCH, RENDER, CLICK
}
