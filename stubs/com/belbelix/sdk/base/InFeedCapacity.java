/* Part of the belbelix ad SDK's stand-in: how many stream ads to keep loaded. */
package com.belbelix.sdk.base;

public class InFeedCapacity {
    public int min = 1;
    public int max = 3;
    public int maxVideo = 2;
}
