/* Part of the belbelix ad SDK's stand-in: the mobile network's country and network codes. */
package com.belbelix.sdk.network;

public class MobileNetworkOperatorParams {
    public String mcc;
    public String mnc;
}
