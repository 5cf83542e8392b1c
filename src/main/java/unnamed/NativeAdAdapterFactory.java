/*
 * Builds native ad mediation adapters from the three command kinds the base factory accepts,
 * sharing one app context, ad unit id, loader options, storage and listener across everything it
 * builds. Client commands are always rejected. Show commands become a NativeAdController directly,
 * while server commands become a NativeServerAdAdapter wrapping a GetAdLoadable around a new
 * GetAdCall.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.base.GetClientAdCommand;
import com.belbelix.sdk.base.GetServerAdCommand;
import com.belbelix.sdk.base.ShowAdCommand;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.mediation.BannerSize;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapterFactory;
import com.belbelix.sdk.mediation.ViewImpressionTrackerManager;
import com.belbelix.sdk.nativeassets.mediation.NativeAdResourceLoaderOptions;
import com.belbelix.sdk.nativeassets.model.NativeAdData;
import com.belbelix.sdk.network.GetAdCall;
import com.belbelix.sdk.network.GetAdLoadable;
import com.belbelix.sdk.network.http.HttpClient;

import java.util.Collections;

class NativeAdAdapterFactory extends MediationAdapterFactory {

    private final Context appContext;
    private final String adUnitId;
    private final NativeAdResourceLoaderOptions loaderOptions;
    private final AdUnitStorage adUnitStorage;
    private final NativeAdListener listener;

    NativeAdAdapterFactory(Context appContext, String adUnitId,
                           NativeAdResourceLoaderOptions loaderOptions,
                           AdUnitStorage adUnitStorage, NativeAdListener listener) {

        this.appContext = appContext;
        this.adUnitId = adUnitId;
        this.loaderOptions = loaderOptions;
        this.adUnitStorage = adUnitStorage;
        this.listener = listener;
    }

    @NonNull
    @Override
    public NativeAdMediationAdapter build(@NonNull GetClientAdCommand command) throws InvalidConfigurationException {
        // Client-side ad commands have no native path here, so this overload throws for every
        // input.
        throw new InvalidConfigurationException("Not supported in NativeAssetsAd");
    }

    @NonNull
    @Override
    public NativeAdMediationAdapter build(@NonNull ShowAdCommand command) throws InvalidConfigurationException {
        // Without native data there is nothing for the controller to render, so a null payload is
        // rejected as a configuration error.
        NativeAdData nativeAdData = command.getNativeData();
        if (nativeAdData == null)
            throw new InvalidConfigurationException("Not supported in NativeAssetsAd");

        return new NativeAdController(appContext, nativeAdData, command.getCallbacks(), adUnitStorage, loaderOptions, listener, new ViewImpressionTrackerManager());
    }

    @NonNull
    @Override
    public NativeAdMediationAdapter build(@NonNull GetServerAdCommand command) throws InvalidConfigurationException {
        String requestData = command.getRequestData();
        String networkToken = command.getMediationToken();
        // Both the request data and the mediation token go into the server call, so an empty or
        // null value in either fails fast here.
        if (TextUtils.isEmpty(requestData) || TextUtils.isEmpty(networkToken)) {
            throw new InvalidConfigurationException("Not all mandatory parameters are present");
        }


        // The call carries no client adapters, a fixed NATIVE type and the interstitial banner
        // size, and gets its own new HttpClient on every build.
        GetAdCall adCall = new GetAdCall(adUnitId, Collections.<String>emptySet(), AdType.NATIVE, BannerSize.BANNER_SIZE_INTERSTITIAL, networkToken, requestData, adUnitStorage, new HttpClient());

        return new NativeServerAdAdapter(appContext, command, loaderOptions, new GetAdLoadable(appContext, adCall), adUnitStorage, listener);
    }
}
