/* Part of the belbelix ad SDK's stand-in: a third-party ad network the SDK can mediate (none is present here). */
package com.belbelix.sdk.mediation;

public interface MediationConfig {
    boolean available();

    String name();

    String getBannerAdapterBuilder();

    String getVideoAdapterBuilder();
}
