/* Stand-in for the Amazon ad SDK (an ad service, not rebuilt): what an ad callback names. */
package com.amazon.device.ads;

public interface Ad {
}
