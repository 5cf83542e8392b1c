/* Part of the belbelix ad SDK's stand-in: the device's location, where known. */
package com.belbelix.sdk.network;

public class VisitorDetectedLocation {
    public Double lat;
    public Double lon;
}
