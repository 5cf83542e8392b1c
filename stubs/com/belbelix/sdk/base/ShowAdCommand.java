/* Part of the belbelix ad SDK's stand-in: show the creative the ad server sent (HTML, VAST or native data) and report to its URLs. */
package com.belbelix.sdk.base;

import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapter;
import com.belbelix.sdk.mediation.MediationAdapterFactory;
import com.belbelix.sdk.nativeassets.model.NativeAdData;
import com.belbelix.sdk.network.parsers.Callbacks;

public class ShowAdCommand extends MediationCommand {

    private final String html;
    private final String vast;
    private final NativeAdData nativeData;
    private final Callbacks callbacks;

    public ShowAdCommand(String adNetworkId, String mediationToken, String html, String vast, NativeAdData nativeData, Callbacks callbacks) {
        super(adNetworkId, mediationToken);
        this.html = html;
        this.vast = vast;
        this.nativeData = nativeData;
        this.callbacks = callbacks;
    }

    public String getHtml() {
        return html;
    }

    public String getVast() {
        return vast;
    }

    public NativeAdData getNativeData() {
        return nativeData;
    }

    public Callbacks getCallbacks() {
        return callbacks;
    }

    @Override
    protected MediationAdapter build(MediationAdapterFactory factory) throws InvalidConfigurationException {
        return factory.build(this);
    }
}
