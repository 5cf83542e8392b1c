/* Stand-in for the MoPub ad SDK's error codes. */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    INTERNAL_ERROR, NETWORK_NO_FILL, NETWORK_TIMEOUT, UNSPECIFIED, NETWORK_INVALID_STATE, ADAPTER_CONFIGURATION_ERROR
}
