/* Stand-in for the elrilor ad SDK: told when the SDK is ready. */
package com.elrilor.view.plugplay.sdk.deviceData.listeners;

public interface SDKInitListener {
    void onSDKInit();
}
