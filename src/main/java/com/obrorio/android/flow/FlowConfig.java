/*
 * Holds flow-level settings and builds one ContainerConfig for each entry under flows, using the
 * supplied FlowFactory. The constructor loads that map eagerly, so getFlow and getFlowIds reflect
 * the store as it was at construction. The other getters read the store directly and apply their
 * own defaults.
 */
package com.obrorio.android.flow;

import com.obrorio.android.configuration.BaseConfig;
import com.obrorio.android.container.ContainerConfig;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

import unnamed.ConfigJson;
import unnamed.FlowFactory;

public class FlowConfig extends BaseConfig {
    public enum RewardMode {
        Unknown("unknown"),
        Before("before"),
        Replace("replace"),
        NoRewards("no_rewards"),
        After("after");

        private String label;

        RewardMode(String label) {
            this.label = label;
        }

        /**
         * Unlike the container enums, an unmatched label maps to Unknown rather than null; a
         * missing reward_mode reads as "unknown" and also ends at Unknown.
         */
        public static RewardMode fromLabel(String label) {
            for (RewardMode mode : RewardMode.values()) {
                if (mode.label.equals(label)) {
                    return mode;
                }
            }
            return Unknown;
        }
    }

    private FlowFactory flowFactory;
    private HashMap flows = new HashMap();

    public FlowConfig(ConfigJson configStore, FlowFactory flowFactory) {
        super(configStore);
        // Must be assigned before loadFlows, which calls the factory; the flows map already exists
        // from its field initializer.
        this.flowFactory = flowFactory;
        loadFlows();
    }

    private void loadFlows() {
        ConfigJson flowsStore = configStore.child("flows", "{}");
        Set keys = flowsStore.keys();
        for (String key : (Set<String>) keys) {
            ConfigJson flowStore = flowsStore.child(key, "{}");
            // The factory decides which ContainerConfig is built for each entry, and the entry's
            // key becomes its flow id.
            ContainerConfig flow = flowFactory.createConfig(flowStore);
            flows.put(key, flow);
        }
    }

    public final ContainerConfig getFlow(String key) {
        return (ContainerConfig) flows.get(key);
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    public final boolean isPreRender() {
        return this.configStore.getBoolean("pre_render", Boolean.valueOf(false));
    }

    public final RewardMode getRewardMode() {
        return RewardMode.fromLabel(this.configStore.getString("reward_mode", RewardMode.Unknown.label));
    }

    public FlowConfig copy() {
        return new FlowConfig(this.configStore.derive(toJson()), this.flowFactory);
    }

    public final Set getFlowIds() {
        // Returns the map's live key set, not a copy.
        return this.flows.keySet();
    }

    public final boolean isActive() {
        return this.configStore.getBoolean("active", Boolean.TRUE);
    }

    public final Integer getAutoUpdateStatusDelay() {
        return this.configStore.getInt("auto_update_status_delay", Integer.valueOf(2000));
    }

    public final FlowFactory getFlowFactory() {
        return this.flowFactory;
    }
}
