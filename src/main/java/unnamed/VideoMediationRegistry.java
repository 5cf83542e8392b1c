/*
 * Static registry of video mediation networks. On class load it tries to create a MediationConfig
 * for each of five known network class names, keeps those that succeed and adds them to the shared
 * MediationAdapterRegistry. getAvailableNetworks reports the names of kept configs that are
 * available at call time, and createVideoAdapter looks a network id up in the shared registry and
 * builds its video adapter through the builder class named by that config.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.belbelix.sdk.mediation.AdRequestData;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapterRegistry;
import com.belbelix.sdk.mediation.MediationConfig;
import com.belbelix.sdk.mediation.MediationLogger;
import com.belbelix.sdk.video.mediation.VideoMediationAdapter;
import com.belbelix.sdk.video.mediation.VideoMediationAdapterBuilder;
import com.belbelix.sdk.video.mediation.VideoMediationListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class VideoMediationRegistry {

    /**
     * Fixed, unmodifiable list of config class names, tried in order when the class loads.
     */
    private static final List<String> networkClassNames =
            Collections.unmodifiableList(Arrays.asList(
                    "com.belbelix.sdk.mediation.adcolony.AdColonyMediation",
                    "com.belbelix.sdk.mediation.baidu.BaiduMediation",
                    "com.belbelix.sdk.mediation.nativex.NativeXMediation",
                    "com.belbelix.sdk.mediation.unityads.UnityAdsMediation",
                    "com.belbelix.sdk.mediation.vungle.VungleMediation"));

    /**
     * Holds only configs created successfully; filled once in the static block and read by
     * getAvailableNetworks.
     */
    private static final Set<MediationConfig> registeredConfigs = new HashSet<>(5);

    static {
        MediationConfig mediationConfig;
        for (String networkClassName : networkClassNames) {
            // Networks whose config cannot be created are skipped
            try {
                mediationConfig = MediationAdapterRegistry.create(networkClassName, MediationConfig.class);
            } catch (Exception ignored) {
                continue;
            }
            registeredConfigs.add(mediationConfig);
            // Also registered in the shared registry, which createVideoAdapter queries by network
            // id.
            MediationAdapterRegistry.add(mediationConfig);
        }
    }

    public static Set<String> getAvailableNetworks() {
        // Rebuilt on each call, so availability is checked every time; with all five configs
        // registered and two unavailable, the result holds three names, and it is returned
        // unmodifiable.
        Set<String> availableNetworks = new HashSet<>(registeredConfigs.size());
        for (MediationConfig mediationConfig : registeredConfigs) {
            if (mediationConfig != null && mediationConfig.available()) {
                availableNetworks.add(mediationConfig.name());
            }
        }
        return Collections.unmodifiableSet(availableNetworks);
    }

    public static VideoMediationAdapter createVideoAdapter(
            String adNetworkId,
            Activity activity,
            AdRequestData requestData,
            boolean closeButtonEnabled,
            VideoMediationListener listener,
            MediationLogger logger) throws InvalidConfigurationException {
        // An adNetworkId with no registered config is not supported, like an unavailable one.
        MediationConfig mediationConfig = MediationAdapterRegistry.get(adNetworkId);
        String videoAdapterBuilderName = mediationConfig == null ? null : mediationConfig.getVideoAdapterBuilder();

        // An adapter is built only when the config exists, reports itself available and names a
        // non-empty builder class; otherwise the same not-supported exception is thrown.
        if (mediationConfig != null && mediationConfig.available() && !TextUtils.isEmpty(videoAdapterBuilderName)) {
            VideoMediationAdapterBuilder builder;
            try {
                // The builder is created by class name, and any exception during creation becomes
                // the not-supported InvalidConfigurationException.
                builder = MediationAdapterRegistry.create(videoAdapterBuilderName, VideoMediationAdapterBuilder.class);
            } catch (Exception ignored) {
                throw new InvalidConfigurationException("[VideoAd] not supported on [" + adNetworkId + "]");
            }

            return builder.build(activity, mediationConfig, requestData, closeButtonEnabled, listener, logger);
        } else {
            throw new InvalidConfigurationException("[VideoAd] not supported on [" + adNetworkId + "]");
        }
    }
}
