/* Stand-in for the MoPub native ad error codes. */
package com.mopub.nativeads;

public enum NativeErrorCode {
    EMPTY_AD_RESPONSE, NETWORK_NO_FILL, NETWORK_TIMEOUT, UNSPECIFIED
}
