/* Part of the belbelix ad SDK's stand-in: the networks registered by class name. */
package com.belbelix.sdk.mediation;

import java.util.HashMap;
import java.util.Map;

public class MediationAdapterRegistry {

    private static final Map<String, MediationConfig> CONFIGS = new HashMap<String, MediationConfig>();

    public static synchronized MediationConfig get(String network) {
        return CONFIGS.get(network);
    }

    public static synchronized void add(MediationConfig config) {
        CONFIGS.put(config.name(), config);
    }

    public static <T> T create(String className, Class<T> type) throws Exception {
        return type.cast(Class.forName(className).newInstance());
    }
}
