/*
 * When the class loads, an instance is created through MediationAdapterRegistry for each listed
 * adapter class name. Names that fail are skipped; the rest are kept locally and added to the
 * registry. getAvailableNetworks reports the names of the kept configs that currently report
 * themselves available. createBannerAdapter looks a network up in the registry, instantiates its
 * banner builder class and builds the adapter, throwing InvalidConfigurationException when any
 * step is missing.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.belbelix.sdk.banner.mediation.BannerMediationAdapter;
import com.belbelix.sdk.banner.mediation.BannerMediationAdapterBuilder;
import com.belbelix.sdk.banner.mediation.BannerMediationListener;
import com.belbelix.sdk.mediation.AdRequestData;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapterRegistry;
import com.belbelix.sdk.mediation.MediationConfig;
import com.belbelix.sdk.mediation.MediationLogger;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Registers the mediation configs of the known ad networks and builds banner adapters for them.
 */
public final class MediationAdapters {

    // The strings that defines the class name of the available ad adapters.
    private static final List<String> adapterClassNames = Collections.unmodifiableList(Arrays.asList(
            "com.belbelix.sdk.mediation.admob.AdMobMediation",
            "com.belbelix.sdk.mediation.admob.DoubleClickAdxMediation",
            "com.belbelix.sdk.mediation.baidu.BaiduMediation",
            "com.belbelix.sdk.mediation.facebook.FacebookMediation",
            "com.belbelix.sdk.mediation.inlocomedia.InLocoMediaMediation",
            "com.belbelix.sdk.mediation.mopub.MopubMediation"
    ));

    /**
     * Filled once in the static block, and holds only configs whose class could be instantiated.
     */
    private static final Set<MediationConfig> registeredConfigs;

    static {
        registeredConfigs = new HashSet<>(6);
        for (String className : adapterClassNames) {
            // Any failure to create a config leaves that network out without stopping the others.
            createAndAddConfig(className);
        }
    }

    /*
     * *************************************
     * Methods
     * *************************************
     */

    public static Set<String> getAvailableNetworks() {
        // Rebuilt on each call because availability is asked of each config at call time.
        Set<String> available = new HashSet<String>(registeredConfigs.size());
        for (MediationConfig mediationConfig : registeredConfigs) {
            if (mediationConfig != null && mediationConfig.available()) {
                available.add(mediationConfig.name());
            }
        }
        // Read-only view, so callers can't change the reported set.
        return Collections.unmodifiableSet(available);
    }

    public static BannerMediationAdapter createBannerAdapter(String network,
                                                             Activity activity,
                                                             ViewGroup container,
                                                             AdRequestData requestData,
                                                             BannerMediationListener mediationListener,
                                                             MediationLogger logger)
            throws InvalidConfigurationException {
        final MediationConfig config = MediationAdapterRegistry.get(network);
        // A config without a banner builder name makes the network unsupported for banners.
        final String className = config == null ? null : config.getBannerAdapterBuilder();

        if (config != null && config.available() && !TextUtils.isEmpty(className)) {
            final BannerMediationAdapterBuilder builder;
            try {
                builder = MediationAdapterRegistry.create(className, BannerMediationAdapterBuilder.class);
            } catch (Exception e) {
                // Any failure while instantiating the builder is reported as the same
                // unsupported-network error, and the cause is not attached.
                throw new InvalidConfigurationException("[BannerAd] not supported on [" + network + "]");
            }
            return builder.build(activity, container, config, requestData, mediationListener, logger);
        } else {
            throw new InvalidConfigurationException("[BannerAd] not supported on [" + network + "]");
        }
    }

    private static void createAndAddConfig(String className) {
        final MediationConfig config;
        try {
            config = MediationAdapterRegistry.create(className, MediationConfig.class);
        } catch (Exception e) {
            // The failure is swallowed, so the network is simply absent from both sets.
            return;
        }
        registeredConfigs.add(config);
        // Each config is kept locally for availability checks and also added to the shared
        // registry that createBannerAdapter queries.
        MediationAdapterRegistry.add(config);
    }
}
