/*
 * Native adapter built on the server mediation base class, which is handed the loadable for the
 * server call; the overridden hook turns a show command into a NativeAdController. Every native
 * view call and the asset lookup are forwarded to the inner adapter held in the inherited adapter
 * field. While that field is null, the registration calls do nothing and getNativeAssets returns
 * null.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.belbelix.sdk.adapters.ServerAdMediationAdapter;
import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.base.GetServerAdCommand;
import com.belbelix.sdk.base.ShowAdCommand;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapter;
import com.belbelix.sdk.mediation.ViewImpressionTrackerManager;
import com.belbelix.sdk.nativeassets.mediation.NativeAdResourceLoaderOptions;
import com.belbelix.sdk.nativeassets.model.NativeAdData;
import com.belbelix.sdk.nativeassets.model.NativeAssets;
import com.belbelix.sdk.network.GetAdLoadable;

import java.util.Collection;

class NativeServerAdAdapter extends ServerAdMediationAdapter implements NativeAdMediationAdapter {

    private final NativeAdResourceLoaderOptions loaderOptions;
    private final AdUnitStorage adUnitStorage;

    NativeServerAdAdapter(Context context, GetServerAdCommand command,
                          NativeAdResourceLoaderOptions loaderOptions,
                          GetAdLoadable getAdLoadable, AdUnitStorage adUnitStorage,
                          NativeAdListener listener) {

        super(context, command, getAdLoadable, listener);
        this.loaderOptions = loaderOptions;
        this.adUnitStorage = adUnitStorage;
    }

    @Override
    protected MediationAdapter initBelbelixAdapter(@NonNull ShowAdCommand command) throws InvalidConfigurationException {
        return createNativeAdapter(command);
    }

    @Override
    public void registerViewForImpression(@NonNull View view) {
        // When the inherited adapter is still null the view is not registered and no error is
        // raised; the same null guard covers the other forwarding methods below.
        if (this.adapter != null)
            ((NativeAdMediationAdapter)this.adapter).registerViewForImpression(view);
    }

    @Override
    public void registerViewsForClick(@Nullable Collection<View> views) {
        if (this.adapter != null)
            ((NativeAdMediationAdapter)this.adapter).registerViewsForClick(views);
    }

    @Override
    public void registerAdChoiceViewForClick(@Nullable View adChoiceView) {
        if (this.adapter != null)
            ((NativeAdMediationAdapter)this.adapter).registerAdChoiceViewForClick(adChoiceView);
    }

    @Override
    public void unregisterViews() {
        if (this.adapter != null)
            ((NativeAdMediationAdapter)this.adapter).unregisterViews();
    }

    @Override
    public NativeAssets getNativeAssets() {
        // Returns null instead of throwing while no inner adapter exists, so callers must handle a
        // missing asset set.
        return this.adapter != null ?
                ((NativeAdMediationAdapter)this.adapter).getNativeAssets() : null;
    }

    protected NativeAdMediationAdapter createNativeAdapter(@NonNull ShowAdCommand command) throws InvalidConfigurationException {
        NativeAdData nativeAdData = command.getNativeData();
        // The controller needs native data to render, so a show command without it fails as a
        // configuration error.
        if (nativeAdData == null)
            throw new InvalidConfigurationException("ShowAdCommand has not nativeAdData");

        // The inherited mediationListener is cast to NativeAdListener, so it must be one or this
        // throws ClassCastException; each controller gets its own new impression tracker manager.
        return new NativeAdController(context,
                command.getNativeData(),
                command.getCallbacks(), adUnitStorage, loaderOptions,
                (NativeAdListener) mediationListener, new ViewImpressionTrackerManager());
    }
}
