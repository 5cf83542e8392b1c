package unnamed;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

import com.obrorio.android.configuration.e;
import com.obrorio.android.flow.FlowConfig;

/**
 * Stand-in (obrorio SDK): the SDK core behind the facade. On its thread it builds the storage,
 * URL builder, asset cache, flow scheduler and config provider, downloads the config scopes as
 * assets, and pushes each config update to the targets below.
 */
public final class Session {
    interface Target1<A> {
        void update(A a);
    }

    interface Target2<A, B> {
        void update(A a, B b);
    }

    interface Target3<A, B, C> {
        void update(A a, B b, C c);
    }

    final class State {
        boolean isUpToDate() {
            return config != null;
        }
    }

    final class Rewards {
        void updateRewards(RewardConfig rewards) {
            rewardConfig = rewards;
            urlBuilder.setRewardConfig(rewards);
        }

        void updateSettings(ConfigJson settings) {
            logger.value("common settings", settings.serialize());
        }
    }

    /** Polls the message bus of the config's message stores; config messages edit the config. */
    final class Bus implements MsgDownloader.Listener {
        private MessageConfig messages;
        private boolean polling;

        void update(ConfigJson network, MessageConfig messages, ConfigJson settings) {
            this.messages = messages;
            if (!polling && messages.getMsgStores().getHosts().length > 0) {
                polling = true;
                poll();
            }
        }

        private void poll() {
            String[] host = messages.getMsgStores().getHosts()[0].split(":");
            new ComBusClient("http", host[0], host.length > 1 ? Integer.parseInt(host[1]) : 80, appInfo, messages.getMsgStores().getDownload())
                    .addListener(this).start(null, 30, messages.getLastId(), null);
        }

        @Override
        public void onMessages(final JSONObject[] received, final long lastId) {
            getDispatcher().post(() -> {
                messages.setLastId(lastId);
                for (JSONObject message : received) {
                    String type = message.optString("type");
                    ComBusMessage parsed = "config".equals(type) ? new ConfigMessage(type, message.optJSONObject("body")) : new DataMessage(type, message.optJSONObject("body"));
                    logger.value("message", parsed);
                    try {
                        if (parsed instanceof ConfigMessage) provider.edit(message.getJSONObject("body"));
                    } catch (org.json.JSONException ex) {
                        logger.error(ex);
                    }
                }
                getDispatcher().postDelayed(this::poll, 1000);
            });
        }

        /** The poll failed: try again later. */
        @Override
        public void onDone() {
            getDispatcher().postDelayed(this::poll, 5000);
        }
    }

    final Logger2 logger = Logger2.getInstance().forObject(this);
    final State state = new State();
    final Map eventHandles = new HashMap();
    final Collection<WeakReference<Request2>> pendingRequests = new ArrayList<>();
    final List<WeakReference<Event>> events = new ArrayList<>();
    final VideoPlayer videoTracker;
    final ActivityEventDispatcher activityEvents;
    private final Context context;
    private final Activity hostActivity;
    private final AppInfo appInfo;
    JsonEditor mergedConfig;
    ConfigManager configManager;
    ConfigJson config;
    UrlBuilder urlBuilder;
    AssetManager assetManager;
    FlowScheduler flowManager;
    FlowFactory eventDefs;
    WebEventHandler brain;
    RewardConfig rewardConfig;
    e provider;

    Target3<ConfigJson, AppInfo, AppConfig> offersTarget;
    Target3<ConfigJson, MessageConfig, ConfigJson> combusTarget;
    Target1<LocalizationConfig> localizationTarget;
    Target2<Token, AppConfig> flowTarget;
    Target2<Map, ConfigJson> assetsTarget;
    Target1<HashMap> eventsTarget;
    Target1<AppConfig> appConfigTarget;
    final Rewards rewardsTarget = new Rewards();
    Target2<Map, DownloadConfig> downloadTarget;
    Target1<Set> subflowTarget;
    Target1<Map> adColonyTarget, hyprMXTarget;

    public Session(Context context, String appId, final String configUrl) {
        this.context = context.getApplicationContext();
        hostActivity = context instanceof Activity ? (Activity) context : null;
        JsonConfig ids = new JsonConfig();
        ids.putString("app_id", appId);
        ids.putString("sid", UUID.randomUUID().toString());
        appInfo = new AppInfo(ids);
        videoTracker = new VideoPlayer(this.context);
        activityEvents = new ActivityEventDispatcher(videoTracker);
        ExternalBridge.getInstance().setDelegate(activityEvents);
        getDispatcher().post(() -> start(configUrl));
    }

    static Dispatcher getDispatcher() {
        return Dispatcher.getInstance();
    }

    private void start(String configUrl) {
        ContextFileStorage storage = new ContextFileStorage(context);
        DeviceInfo device = new DeviceInfo(context);
        urlBuilder = new UrlBuilder();
        urlBuilder.setDeviceInfo(device);
        urlBuilder.setConfigs(appInfo, null, null);
        urlBuilder.setVideoProvider(new FlowSetProvider(this));
        assetManager = new AssetManager(urlBuilder, storage);
        flowManager = new FlowScheduler(activityEvents);
        eventDefs = new FlowFactory(context, urlBuilder, videoTracker);
        eventDefs.setHyprMxBridge(new HyprMxService(context));
        if (hostActivity != null) {
            // AdColony needs the host's activity
            AdColonyService adColony = new AdColonyService(hostActivity);
            adColony.setRewardListener((name, amount) -> {
                try {
                    ExternalBridge.getInstance().onRewardReceived(new JSONObject().put("name", name).put("amount", amount));
                } catch (org.json.JSONException ex) {
                    logger.error(ex);
                }
            });
            eventDefs.setAdColonyBridge(adColony);
            adColonyTarget = adColony::setConfig;
        }
        brain = new WebEventHandler(context, assetManager);
        brain.setListener(new BrainCallback(this));
        brain.updateDeviceInfo(device);
        assetManager.subscribe("event_handler_js", brain);

        offersTarget = (network, offers, user) -> urlBuilder.setConfigs(appInfo, new CustomParamsConfig(config.child("custom_params", "{}")), user);
        combusTarget = new Bus()::update;
        localizationTarget = localization -> logger.value("localization", localization.a());
        flowTarget = brain::updateConfig;
        assetsTarget = (assets, settings) -> logger.value("default assets", assets.keySet());
        eventsTarget = this::updateEvents;
        appConfigTarget = user -> logger.value("user", user.a_4.serialize());
        downloadTarget = assetManager::setConfig;
        subflowTarget = subflows -> {
            for (Object subflow : subflows) videoTracker.requestVideo(((SubflowConfig) subflow).getUrl(), null, false);
        };

        provider = new e(storage, configUrl);
        provider.addListener((tree, changes, baseChanges) -> config = tree);
        provider.addListener(new ConfigChangeHandler(this));
        for (e.b scope : new e.b[] {e.b.DEFAULT_CONFIG, e.b.APP_CONFIG, e.b.USER_CONFIG}) {
            assetManager.subscribe(scope.toString(), new AssetUpdateListener(provider, assetManager, scope));
        }
    }

    Set getEventNames() {
        return configManager == null ? new java.util.HashSet() : configManager.getEventNames();
    }

    private synchronized void updateEvents(HashMap defs) {
        for (WeakReference<Event> ref : events) {
            Event event = ref.get();
            if (event != null) event.setFlowConfig((FlowConfig) defs.get(event.getId()));
        }
    }

    public synchronized EventHandle createEvent(String name, Event.StatusCallback callback) {
        final Event event = new Event(this, name, callback);
        events.add(new WeakReference<>(event));
        eventHandles.put(name, event.getHandle());
        getDispatcher().post(() -> {
            event.flowManager = flowManager;
            if (configManager != null) event.setFlowConfig(configManager.getEventConfig(name, eventDefs));
        });
        return event.getHandle();
    }
}
