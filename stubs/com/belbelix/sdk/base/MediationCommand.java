/* Part of the belbelix ad SDK's stand-in: one step of the ad server's waterfall. */
package com.belbelix.sdk.base;

import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapter;
import com.belbelix.sdk.mediation.MediationAdapterFactory;

public abstract class MediationCommand {

    private final String adNetworkId;
    private final String mediationToken;

    protected MediationCommand(String adNetworkId, String mediationToken) {
        this.adNetworkId = adNetworkId;
        this.mediationToken = mediationToken;
    }

    public String getAdNetworkId() {
        return adNetworkId;
    }

    public String getMediationToken() {
        return mediationToken;
    }

    /** The factory's adapter for this kind of command. */
    @SuppressWarnings("unchecked")
    public <T extends MediationAdapter> T buildMediationAdapter(MediationAdapterFactory factory) throws InvalidConfigurationException {
        return (T) build(factory);
    }

    protected abstract MediationAdapter build(MediationAdapterFactory factory) throws InvalidConfigurationException;
}
