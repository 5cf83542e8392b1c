/* Part of the belbelix ad SDK's stand-in: the states of an ad. */
package com.belbelix.sdk.base;

public enum AdState {
    INITIAL, LOADING, READY, SHOWN, CLICK, FAILED
}
