/* Part of the belbelix ad SDK's stand-in: the kinds of ad, sent as the ad place type. */
package com.belbelix.sdk.consts;

public enum AdType {
    BANNER, INTERSTITIAL, VIDEO, NATIVE
}
