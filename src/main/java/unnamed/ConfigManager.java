/*
 * Builds typed configuration objects from the inherited a_4 tree and reports which top-level
 * sections differ between two JSON snapshots. The static *Changed predicates only test whether
 * either snapshot carries a section key; offers and app config delegate that test to AppInfo and
 * AppConfig. Instance getters create their object on first call from a child of a_4 and return the
 * cached instance afterwards. Event access runs from getEventNames through getEvents and the
 * per-name cache in getEventConfig. The subflow, AdColony and HyprMX collectors then walk every
 * flow of every event.
 */
package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigManager extends com.obrorio.android.configuration.c {
    private static final JSONObject defaults = new JSONObject();
    private AppInfo offersConfig;
    private CustomParamsConfig customParamsConfig;
    private AppConfig appConfig;
    private MessageConfig combusConfig;
    private Token flowConfig;
    private AssetConfigs assetConfig;
    private DownloadConfig downloadConfig;
    private LocalizationConfig localizationConfig;
    /**
     * Maps an event name to the FlowConfig built by getEventConfig. Entries are only ever added,
     * so each event's config is built once per manager.
     */
    private HashMap eventCache;
    private Logger2 log;

    {
        // Instance initializers run right after super(config) returns, so the cache and logger
        // exist before any method here can use them.
        eventCache = new HashMap();
        log = Logger2.getInstance().forOwner(this);
    }

    static {
        // put declares a checked JSONException, which a static initializer cannot throw, so it is
        // rethrown unchecked.
        try {
            defaults.put("events", new JSONObject());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public ConfigManager(ConfigJson config) {
        super(config);
    }

    /**
     * Each of these predicates is true when either snapshot contains the section key, whatever its
     * value. For example, customParamsChanged is true even if only the second object has
     * "custom_params".
     */
    public static boolean offersChanged(JSONObject first, JSONObject second) {
        return AppInfo.hasChanges(first, second);
    }

    public static boolean customParamsChanged(JSONObject first, JSONObject second) {
        return first.has("custom_params") || second.has("custom_params");
    }

    public static boolean appConfigChanged(JSONObject first, JSONObject second) {
        return AppConfig.hasChanges(first, second);
    }

    public static boolean combusConfigChanged(JSONObject first, JSONObject second) {
        return first.has("combus_config") || second.has("combus_config");
    }

    public static boolean localizationChanged(JSONObject first, JSONObject second) {
        return first.has("localization") || second.has("localization");
    }

    public static boolean assetsChanged(JSONObject first, JSONObject second) {
        // Three keys count here because loadAssets reads "assets", "urls" and "offers_api" when it
        // builds the asset configs.
        return first.has("assets") || first.has("urls") || first.has("offers_api") || second.has("assets") || second.has("urls") || second.has("offers_api");
    }

    public static boolean networkChanged(JSONObject first, JSONObject second) {
        return first.has("network") || second.has("network");
    }

    public static boolean commonSettingsChanged(JSONObject first, JSONObject second) {
        return first.has("common_settings") || second.has("common_settings");
    }

    /**
     * Unlike the other getters, this one and getCommonSettings are not cached, so each call
     * performs the child lookup again.
     */
    public final ConfigJson getNetworkConfig() {
        return a_4.child("network", "{}");
    }

    public final ConfigJson getCommonSettings() {
        return a_4.child("common_settings", "{}");
    }

    public static boolean isEnabled() {
        return true;
    }

    public static boolean downloadChanged(JSONObject first, JSONObject second) {
        return first.has("download") || second.has("download");
    }

    /**
     * Also the shared body of the three eventsChangedFor* instance methods at the end of the
     * class.
     */
    public static boolean eventsChanged(JSONObject first, JSONObject second) {
        return first.has("events") || second.has("events");
    }

    /**
     * On a cache hit the flowFactory argument is ignored, so every later caller gets the instance
     * built with the first factory. The "rewards" event is the only one built as a RewardConfig.
     * Every other name, including names absent from "events", gets a plain FlowConfig over the
     * events.<name> child.
     */
    public final com.obrorio.android.flow.FlowConfig getEventConfig(String s, FlowFactory flowFactory) {
        com.obrorio.android.flow.FlowConfig eventConfig = (com.obrorio.android.flow.FlowConfig) eventCache.get(s);
        if (eventConfig == null) {
            if (s.equals("rewards")) {
                eventConfig = new RewardConfig(a_4.child("events", "{}").child(s, "{}"), flowFactory);
            } else {
                eventConfig = new com.obrorio.android.flow.FlowConfig(a_4.child("events", "{}").child(s, "{}"), flowFactory);
            }
            eventCache.put(s, eventConfig);
        }
        return eventConfig;
    }

    /**
     * Only the first call builds anything, so the first caller's flag decides whether URL sets and
     * TTLs are attached. Later calls return that same object whatever flag they pass.
     */
    public final AssetConfigs loadAssets(boolean flag) {
        if (assetConfig == null) {
            assetConfig = new AssetConfigs(a_4.child("assets", "{}"));
            if (flag) {
                // For each of the three config types, a urls.<type> entry attaches a UrlSet and a
                // TTL to that type's asset config. The TTL is read from a_4 under the key given by
                // configType.c(). Types without a urls entry are left untouched.
                for (com.obrorio.android.configuration.e.b configType : new com.obrorio.android.configuration.e.b[]{com.obrorio.android.configuration.e.b.APP_CONFIG,
                        com.obrorio.android.configuration.e.b.DEFAULT_CONFIG,
                        com.obrorio.android.configuration.e.b.USER_CONFIG}) {
                    ConfigJson urlJson = a_4.child("urls", "{}").child(configType.toString(), null);
                    if (urlJson != null) {
                        com.obrorio.android.configuration.UrlSet urlset = new com.obrorio.android.configuration.UrlSet(urlJson);
                        Integer integer = a_4.getInt(configType.c(), (Integer) null);
                        AssetConfig assetconfig = assetConfig.getConfig(configType.toString());
                        // A missing entry is created empty and then fetched again, so the setters
                        // below act on the instance stored in assetConfig.
                        if (assetconfig == null) {
                            assetConfig.putConfig(configType.toString(), new AssetConfig(null));
                            assetconfig = assetConfig.getConfig(configType.toString());
                        }
                        assetconfig.setUrlConfig(urlset);
                        assetconfig.setTtl(integer);
                    }
                }

                ConfigJson offersUrlJson = a_4.child("urls", "{}").child("offers_api", null);
                ConfigJson offersApiJson = a_4.child("offers_api", null);
                // Both urls.offers_api and a top-level offers_api object are required. If either
                // is absent, no offers_api asset config is added.
                if (offersUrlJson != null && offersApiJson != null) {
                    com.obrorio.android.configuration.UrlSet urlset = new com.obrorio.android.configuration.UrlSet(offersUrlJson);
                    Integer ttl = offersApiJson.getInt("ttl", (Integer) null);
                    DownloadConfig downloadconfig = new DownloadConfig(offersApiJson.child("download", "{}"));
                    AssetConfig offersAssetConfig = assetConfig.getConfig("offers_api");
                    if (offersAssetConfig == null) {
                        assetConfig.putConfig("offers_api", new AssetConfig(null));
                        offersAssetConfig = assetConfig.getConfig("offers_api");
                    }
                    offersAssetConfig.setTtl(ttl);
                    offersAssetConfig.setUrlConfig(urlset);
                    offersAssetConfig.setDownloadConfig(downloadconfig);
                }
            }
        }
        return assetConfig;
    }

    /**
     * The argument only matters on the first call; afterwards the stored Token is returned
     * whatever s is.
     */
    public final Token getFlowConfig(String s) {
        if (flowConfig == null) {
            flowConfig = new Token(s);
        }
        return flowConfig;
    }

    /**
     * The map is new on every call, but its values come from the getEventConfig cache, so repeated
     * calls share the same FlowConfig instances.
     */
    public final HashMap getEvents(FlowFactory flowFactory) {
        Set eventNames = getEventNames();
        HashMap hashmap = new HashMap();
        for (String s : (Set<String>) eventNames) {
            hashmap.put(s, getEventConfig(s, flowFactory));
        }
        return hashmap;
    }

    @Override
    public final JSONObject a() {
        return null;
    }

    /**
     * Looks in the given JSON's own "events" object, not in a_4. Returns false for null json or a
     * missing "events" key, and a JSONException is logged and also yields false.
     */
    public final boolean hasEvent(JSONObject json, String s) {
        boolean flag = false;
        if (json != null) {
            try {
                if (json.has("events")) {
                    return ((JSONObject) json.get("events")).has(s);
                }
            } catch (JSONException jsonException) {
                log.debug(jsonException.getMessage());
                log.logException(jsonException);
                return flag;
            }
        }
        return false;
    }

    /**
     * This and the other lazy getters build once and then reuse the object. AppInfo and AppConfig
     * receive the whole a_4, while the other getters receive one named child.
     */
    public final AppInfo getOffersConfig() {
        if (offersConfig == null) {
            offersConfig = new AppInfo(a_4);
        }
        return offersConfig;
    }

    /**
     * Collects the non-null SubflowConfig behind every key of each flow's "subflows" child, across
     * all events. Null flows are logged and skipped, and the Set merges entries its equals
     * considers the same.
     */
    public final Set getSubflowConfigs(FlowFactory flowFactory) {
        Set set = new HashSet();
        for (com.obrorio.android.flow.FlowConfig eventConfig : (Collection<com.obrorio.android.flow.FlowConfig>) getEvents(flowFactory).values()) {
            for (String s : (Set<String>) eventConfig.getFlowIds()) {
                com.obrorio.android.container.ContainerConfig flow = eventConfig.getFlow(s);
                if (flow != null) {
                    ConfigJson subflows = flow.a_4.child("subflows", null);
                    // A flow without a "subflows" child iterates an empty set, so it contributes
                    // nothing.
                    for (Iterator iterator = (subflows == null ? new HashSet<>() : subflows.keys()).iterator(); iterator.hasNext(); ) {
                        String s1 = (String) iterator.next();
                        SubflowConfig subflowConfig = flow.getSubflow(s1);
                        if (subflowConfig != null) {
                            set.add(subflowConfig);
                        }
                    }
                    continue;
                }
                log.error("flowConfig was null - getVideoManagerConfig");
            }
        }
        return set;
    }

    public final CustomParamsConfig getCustomParamsConfig() {
        if (customParamsConfig == null) {
            customParamsConfig = new CustomParamsConfig(a_4.child("custom_params", "{}"));
        }
        return customParamsConfig;
    }

    /**
     * Keyed by flow id, not event name. If two events list the same flow id, the one visited last
     * wins, and HashMap value order is unspecified.
     */
    public final Map getAdColonyConfigs(FlowFactory flowFactory) {
        Map map = new HashMap();
        for (com.obrorio.android.flow.FlowConfig eventConfig : (Collection<com.obrorio.android.flow.FlowConfig>) getEvents(flowFactory).values()) {
            for (String s : (Set<String>) eventConfig.getFlowIds()) {
                com.obrorio.android.container.ContainerConfig flow = eventConfig.getFlow(s);
                if (flow != null) {
                    AdZoneConfig adColonyConfig = flow.getAdColonyConfig();
                    if (adColonyConfig != null) {
                        map.put(s, adColonyConfig);
                    }
                    continue;
                }
                log.error("flowConfig was null - getAdColonyConfig");
            }
        }
        return map;
    }

    public final AppConfig getAppConfig() {
        if (appConfig == null) {
            appConfig = new AppConfig(a_4);
        }
        return appConfig;
    }

    /**
     * Same walk as getAdColonyConfigs, keyed by flow id, with the same last-visited-wins rule for
     * flow ids shared between events.
     */
    public final Map getHyprMXConfigs(FlowFactory flowFactory) {
        Map map = new HashMap();
        for (com.obrorio.android.flow.FlowConfig eventConfig : (Collection<com.obrorio.android.flow.FlowConfig>) getEvents(flowFactory).values()) {
            for (String s : (Set<String>) eventConfig.getFlowIds()) {
                com.obrorio.android.container.ContainerConfig flow = eventConfig.getFlow(s);
                if (flow != null) {
                    ConfigSettings hyprMxConfig = flow.getHyprMxConfig();
                    if (hyprMxConfig != null) {
                        map.put(s, hyprMxConfig);
                    }
                    continue;
                }
                log.error("flowConfig was null - getHyprMXConfig");
            }
        }
        return map;
    }

    public final MessageConfig getCombusConfig() {
        if (combusConfig == null) {
            combusConfig = new MessageConfig(a_4.child("combus_config", "{}"));
        }
        return combusConfig;
    }

    public final LocalizationConfig getLocalizationConfig() {
        if (localizationConfig == null) {
            localizationConfig = new LocalizationConfig(a_4.child("localization", "{}"));
        }
        return localizationConfig;
    }

    public final DownloadConfig getDownloadConfig() {
        if (downloadConfig == null) {
            downloadConfig = new DownloadConfig(a_4.child("download", "{}"));
        }
        return downloadConfig;
    }

    /**
     * The key set of the "events" child; getEvents builds one config per name in it.
     */
    public final Set getEventNames() {
        return a_4.child("events", "{}").keys();
    }

    /**
     * This and the two methods below only forward to eventsChanged, so all three give the same
     * answer for the same input.
     */
    public final boolean eventsChangedForOffers(JSONObject first, JSONObject second) {
        return eventsChanged(first, second);
    }

    public final boolean eventsChangedForFlows(JSONObject first, JSONObject second) {
        return eventsChanged(first, second);
    }

    public final boolean eventsChangedForSubflows(JSONObject first, JSONObject second) {
        return eventsChanged(first, second);
    }
}
