/* Part of the belbelix ad SDK's stand-in: the id the ad server knows the device by. */
package com.belbelix.sdk.device;

public class DeviceId {

    public final String id;
    public final String type;

    public DeviceId(String id, String type) {
        this.id = id;
        this.type = type;
    }
}
