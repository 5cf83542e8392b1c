/*
 * Shows ads through the SDK bridge held in sdk, keyed by string vic values that each map to an
 * AdZoneConfig. setConfig stores its own AdZoneConfig objects, indexes them by zone ID and, the
 * first time a non-empty config arrives, posts a ConfigureTask to the main looper with the
 * distinct zone IDs. SDK callbacks come back through Scheduler.post and update availableZones, the
 * per-zone config sets and the reward listener. showAd posts a ShowTask to the main looper and
 * signals ExternalBridge before and after the ad. setConfig and showAd call Scheduler.checkThread
 * first, while everything that touches the SDK runs on the main thread via mainHandler.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class AdColonyService {
    Logger2 log = Logger2.getInstance().withTag(this);
    volatile AdColonyBridge sdk;
    /**
     * vic to AdZoneConfig; only ever replaced as a whole by setConfig, never edited entry by
     * entry.
     */
    private Map configs;
    /**
     * Zone ID to the set of AdZoneConfig objects, not vic strings, that use that zone;
     * AvailabilityChangeTask reads it to flag each config.
     */
    Map vicsByZone;
    /**
     * vic to zone ID, cleared and rebuilt together with vicsByZone.
     */
    private Map zoneByVic;
    /**
     * First config in the HashMap's iteration order at initialization; supplies client_options and
     * app_id to ConfigureTask.
     */
    AdZoneConfig primaryConfig;
    final Activity activity;
    Handler mainHandler;
    /**
     * Config of the ad most recently started by ShowTask; RewardTask reads its
     * is_notify_rewards_delegate flag.
     */
    AdZoneConfig showingConfig;
    /**
     * Zone IDs the SDK last reported as available; kept across setConfig calls so rebuilt configs
     * get their availability back.
     */
    Set availableZones;
    /**
     * Set to true once, in setConfig, and never reset; gates pause, resume and showAd.
     */
    private boolean initialized;
    String userCustomId;
    RewardListener rewardListener;

    public AdColonyService(Activity activity) {
        this.configs = new HashMap();
        this.zoneByVic = new HashMap();
        this.vicsByZone = new HashMap();
        this.sdk = null;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.availableZones = new HashSet();
        this.activity = activity;
        this.sdk = new AdColonyBridge();
    }

    public final void setUserCustomId(String userCustomId) {
        this.log.info("setAdColonyUserCustomId " + userCustomId);
        this.userCustomId = userCustomId;
    }

    public final void setRewardListener(RewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    /**
     * Lifecycle calls are forwarded only after setConfig has initialized the SDK; before that they
     * are dropped.
     */
    public final void onActivityPaused() {
        if(this.initialized)
            this.sdk.pause();

    }

    public final void onActivityResumed(Activity activity) {
        if(this.initialized)
            this.sdk.resume(activity);

    }

    /**
     * Compares the new map with the stored one by size and by per-vic equals, and any difference
     * replaces configs and rebuilds both indexes. Example: {v1 on zone Z1, v2 on Z1, v3 on Z2}
     * gives vicsByZone {Z1 to {cfg1, cfg2}, Z2 to {cfg3}} and a two-element zoneIds array.
     */
    public final void setConfig(Map config) {
        Scheduler.getInstance().checkThread();
        this.log.info("setConfig");
        if(!this.sdk.isInstalled()) {
            this.log.info("sdk is not found");
        } else {
            boolean isEqual = this.configs.size() == config.size();
            if(isEqual) {
                Iterator iterator = this.configs.entrySet().iterator();

                while(iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    String vic = (String)entry.getKey();
                    AdZoneConfig current = (AdZoneConfig)entry.getValue();
                    AdZoneConfig otherConfig = (AdZoneConfig)config.get(vic);
                    if(otherConfig == null) {
                        isEqual = false;
                        break;
                    }

                    if(!current.equals(otherConfig)) {
                        isEqual = false;
                        break;
                    }
                }
            }

            if(isEqual) {
                this.log.info("nothing to do");
            } else {
                HashMap copy = new HashMap();
                for(Map.Entry entry : (Set<Map.Entry>) config.entrySet()) {
                    // Each stored value is a new AdZoneConfig built from derive(null) on the
                    // incoming config's JSON, not the caller's object.
                    copy.put(entry.getKey(), new AdZoneConfig(((AdZoneConfig)entry.getValue()).a_4.derive((JSONObject)null)));
                }

                this.configs = copy;
                this.zoneByVic.clear();
                this.vicsByZone.clear();

                for(Map.Entry entry : (Set<Map.Entry>) this.configs.entrySet()) {
                    String vic = (String)entry.getKey();
                    AdZoneConfig zoneConfig = (AdZoneConfig)entry.getValue();
                    String zoneId = zoneConfig.getZoneId();
                    // Availability reported before this call is applied again, so a reconfigure
                    // does not lose it.
                    zoneConfig.setAvailable(this.availableZones.contains(zoneId));
                    this.zoneByVic.put(vic, zoneId);
                    Set zoneVics = (Set)this.vicsByZone.get(zoneId);
                    if(zoneVics == null) {
                        zoneVics = new HashSet();
                        this.vicsByZone.put(zoneId, zoneVics);
                    }

                    zoneVics.add(zoneConfig);
                }

                // Initialization happens only once and only for a non-empty map; later changes
                // just rebuild the maps and do not configure the SDK again.
                if(this.initialized || this.configs.size() <= 0) {
                    return;
                }

                Scheduler.getInstance().checkThread();
                this.log.info("init");
                if(!this.sdk.isInstalled()) {
                    this.log.info("sdk is not found");
                    return;
                }

                this.initialized = true;
                // With several vics, which one becomes primaryConfig depends on HashMap iteration
                // order.
                Iterator values = this.configs.values().iterator();
                if(values.hasNext()) {
                    this.primaryConfig = (AdZoneConfig)values.next();
                }

                // The keys of vicsByZone list each zone ID once, even when several vics share it.
                String[] zoneIds = new String[this.vicsByZone.size()];
                Set zones = this.vicsByZone.keySet();
                zones.toArray(zoneIds);
                this.mainHandler.post(new ConfigureTask(this, zoneIds));
            }

        }
    }

    public final boolean isSdkAvailable() {
        return this.sdk.isInstalled();
    }

    /**
     * Returns true only when a ShowTask was posted. On every false path onDone runs at once, so
     * the StartActivityTask posted first is followed by a LaunchActivityTask either immediately or
     * from ShowCallback.onAdFinished.
     */
    public final boolean showAd(String vic) {
        Scheduler.getInstance().checkThread();
        this.log.info("fire");
        this.mainHandler.post(new StartActivityTask(this));
        final LaunchTask onDone = new LaunchTask(this);
        if(!this.initialized) {
            this.log.warn("AdColony hasn't been initialized");
            onDone.run();
            return false;
        } else if(!this.sdk.isInstalled()) {
            this.log.warn("no AdColony SDK was provided, skip");
            onDone.run();
            return false;
        } else {
            AdZoneConfig config = (AdZoneConfig)this.configs.get(vic);
            if(config == null) {
                this.log.warn("no AdColony configuration for the vic " + vic);
                onDone.run();
                return false;
            } else if(!ConfigReader.readBoolean(config.a_4, "is_available", Boolean.valueOf(false))) {
                this.log.warn("not available, something went wrong");
                onDone.run();
                return false;
            } else {
                this.mainHandler.post(new ShowTask(this, config, onDone));
                return true;
            }
        }
    }

    public interface RewardListener {
        void onReward(String rewardName, int amount);
    }
}
