/*
 * Part of the belbelix ad SDK's stand-in: a full-screen ad. It loads through the handshake and
 * mediation path of every ad, with the interstitial ad type, into a plain full-screen view that
 * shows the creative until the user closes it.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.belbelix.sdk.banner.mediation.BannerMediationAdapter;
import com.belbelix.sdk.banner.mediation.BannerMediationListener;
import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.base.BaseAd;
import com.belbelix.sdk.base.BaseMediationAdapterListener;
import com.belbelix.sdk.base.GetClientAdCommand;
import com.belbelix.sdk.base.GetServerAdCommand;
import com.belbelix.sdk.base.MediationCommand;
import com.belbelix.sdk.base.ShowAdCommand;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.interstitial.InterstitialAd;
import com.belbelix.sdk.interstitial.listeners.InterstitialAdCallback;
import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.mediation.AdRequestData;
import com.belbelix.sdk.mediation.BannerSize;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapter;
import com.belbelix.sdk.mediation.MediationAdapterFactory;
import com.belbelix.sdk.mediation.MediationLogger;
import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.network.GetAdCall;
import com.belbelix.sdk.network.GetAdLoadable;
import com.belbelix.sdk.network.http.HttpClient;

public class InterstitialAdImpl extends BaseAd implements InterstitialAd {

    private final Activity activity;
    private final FrameLayout container;
    private InterstitialAdCallback callback;

    public InterstitialAdImpl(Activity activity, String adUnitId) {
        super(activity, adUnitId, AdType.INTERSTITIAL, BannerSize.BANNER_SIZE_INTERSTITIAL, MediationAdapters.getAvailableNetworks(),
                AdUnitStorage.getInstance(adUnitId, AdType.INTERSTITIAL));
        this.activity = activity;
        this.container = new FrameLayout(activity);
    }

    @Override
    protected MediationAdapter buildMediationAdapter(MediationCommand command) throws InvalidConfigurationException {
        final BannerMediationListener listener = new InterstitialListener(command);
        return command.buildMediationAdapter(new MediationAdapterFactory() {
            @Override
            public MediationAdapter build(GetClientAdCommand command) throws InvalidConfigurationException {
                AdRequestData requestData = new AdRequestData.Builder().setBannerSize(bannerSize)
                        .setServerParameters(command.getAdNetworkSettings()).build();
                return MediationAdapters.createBannerAdapter(command.getAdNetworkId(), activity, container, requestData, listener,
                        MediationLogger.LOGGER);
            }

            @Override
            public MediationAdapter build(GetServerAdCommand command) throws InvalidConfigurationException {
                if (TextUtils.isEmpty(command.getRequestData()) || TextUtils.isEmpty(command.getMediationToken())) {
                    throw new InvalidConfigurationException("Not all mandatory parameters are present");
                }
                GetAdCall call = new GetAdCall(adUnitId, availableNetworks, adType, bannerSize, command.getMediationToken(),
                        command.getRequestData(), adUnitStorage, new HttpClient());
                return new BannerServerAdapter(activity, container, command, new GetAdLoadable(activity, call), listener);
            }

            @Override
            public MediationAdapter build(ShowAdCommand command) throws InvalidConfigurationException {
                return new MraidBannerAdapter(activity, container, command.getHtml(), command.getCallbacks(), listener);
            }
        });
    }

    /** Shows the loaded creative full screen with a Close button; the impression is registered as it shows. */
    @Override
    public void showAd() {
        if (!isReady() || adapter == null) {
            Logger.info("Can't show ad ID: " + adUnitId + ". Cause it's not ready. State is " + adState);
            return;
        }
        final FrameLayout screen = new FrameLayout(activity);
        screen.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        screen.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(screen);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                screen.removeView(container);
                notifyOnAdClosed();
            }
        });
        dialog.show();
        ((BannerMediationAdapter) adapter).registerImpression();
    }

    @Override
    public void reloadAd() {
        loadAd();
    }

    @Override
    public InterstitialAdCallback getCallback() {
        return callback;
    }

    @Override
    public void setCallback(InterstitialAdCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void notifyOnAdLoaded() {
        if (callback != null) {
            callback.onAdLoaded(this);
        }
    }

    @Override
    protected void notifyOnAdFailed(ResponseStatus status) {
        if (callback != null) {
            callback.onAdFailed(this, status);
        }
    }

    @Override
    protected void notifyOnAdOpened() {
        if (callback != null) {
            callback.onAdOpened(this);
        }
    }

    @Override
    protected void notifyOnAdClicked() {
        if (callback != null) {
            callback.onAdClicked(this);
        }
    }

    @Override
    protected void notifyOnAdClosed() {
        if (callback != null) {
            callback.onAdClosed(this);
        }
    }

    private final class InterstitialListener extends BaseMediationAdapterListener<BannerMediationAdapter, InterstitialAdImpl>
            implements BannerMediationListener {

        private InterstitialListener(MediationCommand command) {
            super(InterstitialAdImpl.this, command);
        }
    }
}
