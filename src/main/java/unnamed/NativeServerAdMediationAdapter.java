/*
 * Wraps the native ad adapter for server-delivered ads: initBelbelixAdapter builds a
 * BelbelixNativeAdapter from a ShowAdCommand, using the video flag, phase listener and logger kept
 * here. Each forwarding method casts the inherited adapter field to BelbelixNativeAdapter, so that
 * field must hold one whenever it is not null. isReady and getUniqueId answer without the inner
 * adapter, and onClose reports to the listener directly.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belbelix.sdk.adapters.ServerAdMediationAdapter;
import com.belbelix.sdk.base.GetServerAdCommand;
import com.belbelix.sdk.base.ShowAdCommand;
import com.belbelix.sdk.mediation.ImpressionOptions;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapter;
import com.belbelix.sdk.mediation.MediationLogger;
import com.belbelix.sdk.mediation.VisibilityChecker;
import com.belbelix.sdk.nativead.NativeAdView;
import com.belbelix.sdk.nativead.mediation.NativeMediationAdapter;
import com.belbelix.sdk.nativead.mediation.NativeMediationListener;
import com.belbelix.sdk.network.GetAdLoadable;

/**
 * Forwards each call to the BelbelixNativeAdapter created for the shown ad. Before that adapter
 * exists, these calls do nothing.
 */
public class NativeServerAdMediationAdapter extends ServerAdMediationAdapter
        implements NativeMediationAdapter, VideoAdController {
    /**
     * Passed unchanged to each inner adapter built by createAdapter.
     */
    private final MediationLogger logger;
    private final boolean videoAllowed;
    /**
     * May be null; the inner adapter then uses itself as the phase listener.
     */
    private final VideoCheckListener phasedListener;

    @Override
    protected MediationAdapter initBelbelixAdapter(ShowAdCommand command)
            throws InvalidConfigurationException {
        // createAdapter is protected, so a subclass can supply a different BelbelixNativeAdapter.
        return createAdapter(command);
    }

    public NativeServerAdMediationAdapter(@NonNull Context context,
            @NonNull GetServerAdCommand mediationCommand, boolean videoAllowed,
            @NonNull GetAdLoadable getAdLoadable,
            @Nullable VideoCheckListener phasedListener,
            @NonNull NativeMediationListener mediationListener,
            @NonNull MediationLogger logger
    ) {
        super(context, mediationCommand, getAdLoadable, mediationListener);
        this.logger = logger;
        this.videoAllowed = videoAllowed;
        this.phasedListener = phasedListener;
    }

    @Override
    public void renderAdView(@NonNull NativeAdView adView,
            @NonNull VisibilityChecker visibilityChecker,
            @NonNull ImpressionOptions impressionOptions) {
        if (adapter != null) {
            ((BelbelixNativeAdapter) adapter)
                    .renderAdView(adView, visibilityChecker, impressionOptions);
        }
    }

    @Override
    public void clear() {
        if (adapter != null) {
            ((BelbelixNativeAdapter) adapter).clear();
        }
    }

    // Factory

    @NonNull
    protected BelbelixNativeAdapter createAdapter(ShowAdCommand showAdCommand)
            throws InvalidConfigurationException {
        // The native data and callbacks come from the command; the context and listener are reused
        // from the base class, with the listener cast to NativeMediationListener.
        return new BelbelixNativeAdapter(
                context,
                showAdCommand.getNativeData(),
                showAdCommand.getCallbacks(),
                videoAllowed,
                phasedListener,
                (NativeMediationListener) mediationListener,
                logger);
    }

    @Override
    public void setListener(VideoCheckListener listener) {
        // The given listener is forwarded; with no inner adapter, it never receives
        // onVideoChecked.
        if (adapter != null) {
            ((BelbelixNativeAdapter) adapter).setListener(listener);
        }
    }

    @Override
    public void show() {
        if (adapter != null) {
            ((BelbelixNativeAdapter) adapter).show();
        }
    }

    @Override
    public boolean isPlaying() {
        // False when no inner adapter exists; otherwise the inner adapter's videoAvailable flag.
        return adapter != null && ((BelbelixNativeAdapter) adapter).isPlaying();
    }

    @Override
    public void setMuted(boolean muted) {
        if (adapter != null) {
            ((BelbelixNativeAdapter) adapter).setMuted(muted);
        }
    }

    @Override
    public boolean isReady() {
        // True only when video is allowed and an inner adapter exists.
        return videoAllowed && adapter != null;
    }

    @Override
    public int getUniqueId() {
        // Same value as BelbelixNativeAdapter.getUniqueId.
        return 3;
    }

    @Override
    public void onClose() {
        // Uses the inherited isDestroyed flag rather than the inner adapter's, and calls the
        // listener directly, so a close is reported even before the inner adapter exists.
        if (!isDestroyed) {
            ((NativeMediationListener) mediationListener).onBannerClose();
        }
    }
}
