/* Stand-in for the Amazon ad SDK (an ad service, not rebuilt): a loaded ad's properties. */
package com.amazon.device.ads;

public final class AdProperties {
}
