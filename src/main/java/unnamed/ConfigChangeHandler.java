/*
 * Receives configuration updates and pushes each affected part to the session's targets. It first
 * decides whether the update is a full change: when the session is up to date and a merged config
 * and both change sets exist, the changes are merged in; otherwise the merged config is rebuilt,
 * or, for a session not up to date, the update simply counts as full. A ConfigManager over the new
 * config then supplies every slice, and each target is updated only on a full change or when
 * ConfigManager reports its section changed. For changed events it creates missing event handles
 * and refreshes live pending requests under the session lock, and it stores the new ConfigManager
 * last.
 */
package unnamed;

import com.obrorio.android.Obrorio;
import com.obrorio.android.configuration.ConfigProvider;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

final class ConfigChangeHandler implements ConfigProvider.Listener {
	
	
	private Session session;


	ConfigChangeHandler(Session session) {
		this.session = session;
	}
	
	
	@Override
	public final void onConfigUpdated(ObservableConfig config, JSONObject changes, JSONObject baseChanges) {
		Session.getDispatcher().checkThread();
		session.logger.debug("on configuration update");
		
		
		boolean fullChange = false;
		if (session.state.isUpToDate()) {
			try {
				// The incremental path needs an existing merged config and both change sets; if
				// any is missing, for example when changes is null, the merged config is rebuilt
				// and everything is refreshed.
				if (session.mergedConfig != null && changes != null && baseChanges != null) {
					fullChange = false;
					session.logger.value("merge changes", changes);
					session.mergedConfig.load(changes);
					session.logger.value("mergedConfigString", session.mergedConfig);
				} else {
					session.logger.debug("regenerate mergedConfigString");
					session.mergedConfig = config.getMergedConfig();
					
					fullChange = true;
					session.logger.value("mergedConfigString", session.mergedConfig);
				}
			} catch (JSONException e) {
				// A merge failure is rethrown unchecked, so no target is updated for this change.
				throw new RuntimeException(e);
			}
		} else {
			fullChange = true;
		}
		
		
		
		
		// Built from the new config and read by every update below; it replaces
		// session.configManager only at the end.
		ConfigManager cm = new ConfigManager(config);
		
		
		if (fullChange || ConfigManager.networkChanged(changes, baseChanges) || ConfigManager.offersChanged(changes, baseChanges) || ConfigManager.appConfigChanged(changes, baseChanges)) {
			session.offersTarget.update(
					cm.getNetworkConfig(),
					cm.getOffersConfig(),
					cm.getAppConfig());
		}

		if (fullChange || ConfigManager.networkChanged(changes, baseChanges) || ConfigManager.combusConfigChanged(changes, baseChanges) || ConfigManager.commonSettingsChanged(changes, baseChanges)) {
			session.combusTarget.update(
					cm.getNetworkConfig(),
					cm.getCombusConfig(),
					cm.getCommonSettings());
		}
		
		
		if (fullChange || ConfigManager.localizationChanged(changes, baseChanges)) {
			session.localizationTarget.update(cm.getLocalizationConfig());
		}

		
		
		// While the session is up to date, the flow target is fed on every update, whether or not
		// anything changed, using the merged config text.
		if (session.state.isUpToDate()) {
			if (!fullChange) {
				ConfigManager.isEnabled();
			}
			session.flowTarget.update(cm.getFlowConfig(session.mergedConfig.toString()), cm.getAppConfig());
		}
		
		
		if (fullChange || ConfigManager.assetsChanged(changes, baseChanges) || ConfigManager.commonSettingsChanged(changes, baseChanges)) {
			session.assetsTarget.update(cm.loadAssets(fullChange).getConfigsByStrategy("default"), cm.getCommonSettings());
		}
		
		if (fullChange || ConfigManager.eventsChanged(changes, baseChanges)) {
			session.eventsTarget.update(cm.getEvents(session.eventDefs));
		}
		
		if (fullChange || ConfigManager.appConfigChanged(changes, baseChanges)) {
			session.appConfigTarget.update(cm.getAppConfig());
		}
		
		if (fullChange || ConfigManager.eventsChanged(changes, baseChanges)) {
			session.rewardsTarget.updateRewards((RewardConfig) cm.getEventConfig("rewards", session.eventDefs));
		}
		
		if (fullChange || ConfigManager.commonSettingsChanged(changes, baseChanges)) {
			session.rewardsTarget.updateSettings(cm.getCommonSettings());
		}
		
		if (fullChange || ConfigManager.assetsChanged(changes, baseChanges)) {
			// fixed download settings, independent of the received configuration
			DownloadConfig downloadConfig = new DownloadConfig(null);
			
			downloadConfig.setBackoffFactor(Double.valueOf(2.0));
			downloadConfig.setMaxBackoff(10.0);
			downloadConfig.setMaxRetries(2);
			downloadConfig.setTimeout(60);
			downloadConfig.setRetryDelay(30);
			
			session.downloadTarget.update(cm.loadAssets(fullChange).getConfigsByStrategy("default"), downloadConfig);
		}
		
		if (fullChange || cm.eventsChangedForSubflows(changes, baseChanges)) {
			session.subflowTarget.update(cm.getSubflowConfigs(session.eventDefs));
		}
		
		// These two targets are optional; a null target is skipped.
		if (session.adColonyTarget != null && (fullChange || cm.eventsChangedForOffers(changes, baseChanges))) {
			session.adColonyTarget.update(cm.getAdColonyConfigs(session.eventDefs));
		}
		
		if (session.hyprMXTarget != null && (fullChange || cm.eventsChangedForOffers(changes, baseChanges))) {
			session.hyprMXTarget.update(cm.getHyprMXConfigs(session.eventDefs));
		}
		
		if (fullChange || ConfigManager.eventsChanged(changes, baseChanges)) {
			synchronized (session) {
				// Handles are only added here, for events not yet tracked whose config is active;
				// existing handles are kept.
				for (String eventName : (Set<String>) session.getEventNames()) {
					if (!session.eventHandles.containsKey(eventName)) {
						com.obrorio.android.flow.FlowConfig ed = cm.getEventConfig(eventName, session.eventDefs);
						if (ed.isActive()) {

							EventHandle eventHandle = Obrorio.createEvent(eventName, null);
							session.eventHandles.put(eventName, eventHandle);
						}
					}
				}
				
				// Requests are held weakly: cleared references are dropped while iterating, and
				// live ones get their event's new config and a refresh when the update is full or
				// touches their event.
				Iterator<WeakReference<Request2>> iter = session.pendingRequests.iterator();
				while (iter.hasNext()) {
					WeakReference<Request2> ref = iter.next();
					Request2 request = ref.get();
					if (request != null) {
						
						if (fullChange || cm.hasEvent(changes, request.getEventName())) {

							request.setEventDef( 
								cm.getEventConfig(request.getEventName(), session.eventDefs)
							);
							request.refresh("full refresh affects event");
						}
					} else {
						session.logger.debug("GC for event");
						iter.remove();
					}
				}
			}
		}

		synchronized (session) {
			// Published last under the session lock, after all targets have received the new
			// values.
			session.configManager = cm;
		}
	}
}
