/* Part of the belbelix ad SDK's stand-in: ask the ad server for the ad (getAd). */
package com.belbelix.sdk.base;

import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapter;
import com.belbelix.sdk.mediation.MediationAdapterFactory;

public class GetServerAdCommand extends MediationCommand {

    private final String requestData;

    public GetServerAdCommand(String adNetworkId, String mediationToken, String requestData) {
        super(adNetworkId, mediationToken);
        this.requestData = requestData;
    }

    public String getRequestData() {
        return requestData;
    }

    @Override
    protected MediationAdapter build(MediationAdapterFactory factory) throws InvalidConfigurationException {
        return factory.build(this);
    }
}
