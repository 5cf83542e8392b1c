/* Part of the belbelix ad SDK's stand-in: get the ad from a third-party network on the device. */
package com.belbelix.sdk.base;

import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapter;
import com.belbelix.sdk.mediation.MediationAdapterFactory;

import java.util.Map;

public class GetClientAdCommand extends MediationCommand {

    private final Map<String, String> adNetworkSettings;

    public GetClientAdCommand(String adNetworkId, String mediationToken, Map<String, String> adNetworkSettings) {
        super(adNetworkId, mediationToken);
        this.adNetworkSettings = adNetworkSettings;
    }

    public Map<String, String> getAdNetworkSettings() {
        return adNetworkSettings;
    }

    @Override
    protected MediationAdapter build(MediationAdapterFactory factory) throws InvalidConfigurationException {
        return factory.build(this);
    }
}
