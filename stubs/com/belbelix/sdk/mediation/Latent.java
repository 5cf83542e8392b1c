/* Part of the belbelix ad SDK's stand-in: something that measured its latency. */
package com.belbelix.sdk.mediation;

public interface Latent {
    Latency getLatency();
}
