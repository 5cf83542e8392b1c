/*
 * Runs a JavaScript asset in a hidden WebView and asks it to compute flow configurations from the
 * merged config, an event and device info. When the asset is present or updated, AssetUpdateTask
 * calls initWebView on the main thread; the page's call to Android.onReady through JsBridge then
 * makes the new view current and queues RefreshTask and ReadyTask. A computation builds a JSON
 * input, stores it under a random callback id, and posts a task for that id to the main thread. It
 * then blocks in awaitResponse for up to 2000 ms, until the script's onResult reaches
 * deliverResult, which stores the answer and wakes waiters. parseResponse forwards any config and
 * dirty events to the FlowListener and returns the "output" part, with maps, views and listener
 * guarded by this instance's lock.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WebEventHandler implements AssetManager.AssetUpdateListener {
	
	/**
	 * onReady2 is reached through notifyReady; onFlowChanged receives the config and dirty event
	 * names carried by a script result.
	 */
	public interface FlowListener {
		public void onReady2();
		public void onFlowChanged(JSONObject newConfig, List dirtyEvents);
	}
	
	/**
	 * Exposed to the script as the global Android object; its methods run on the web view's bridge
	 * thread, not the main thread, and lock the outer instance.
	 */
	final class JsBridge {
		final WebEventHandler owner = WebEventHandler.this;
		
		@JavascriptInterface
		public final String getInputParams(String callbackId) {
			// Returns the input stored under callbackId, or null once the requesting call's
			// finally block has removed it.
			synchronized (WebEventHandler.this) {
				return inputParamsMap.get(callbackId);
			}
		}
		
		
		@JavascriptInterface
		public final void onReady() {
			synchronized (WebEventHandler.this) {
				logger.debug("ready at 1 (of 2)");
				if (webView != null) {
					// This runs on the bridge's thread; the old view is released on its own
					// (main) thread.
					final WebView oldView = webView;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							oldView.removeJavascriptInterface("Android");
							oldView.destroy();
						}
					});
					webView = null;
				}
				
				// loadWebView, built by initWebView, becomes the active view only once its script
				// has run.
				webView = loadWebView;
				
				
				// Both tasks are queued while the lock is still held, so they are queued after the
				// view swap.
				Dispatcher.getInstance().execute(new RefreshTask (this));
				
				mainHandler.post(new ReadyTask (this));
			}
		}
		
		
		@JavascriptInterface
		public final void onResult(String callbackId, String result) {
			logger.value("onResult callbackId", callbackId);
			logger.value("result", result);

			// Hands the result to any thread blocked in awaitResponse for that id.
			deliverResult(callbackId, result);
		}
	}

	
	
	/**
	 * Pieces joined around the merged config, the escaped event name and the raw input data,
	 * giving [{"config": C,"event": {"name": "E", "info": {"info": D}}}], with device fields
	 * optionally inserted before the closing "}]".
	 */
	private static final String flowTemplate[] = new String[] {
		"[{\"config\":  ",
		",\"event\": {       \"name\" : ",
		",        \"info\" :{               \"info\":  ",
		"           }       }",
		"}]"
	};
	
	
	/**
	 * Same shape without the event part: [{"config": C}], plus optional device fields.
	 */
	private static final String configTemplate[] = new String[] {
		"[{\"config\":  ",
		"}]"
	};



	private FlowListener callback;
	private AppConfig lastConfig;

	WebView webView;
	private WebView loadWebView;
	AssetManager assetsManager;
	/**
	 * Script source run in every rebuilt web view; replaced by AssetUpdateTask.
	 */
	byte[] brainBytes;

	private Context context;

	/**
	 * JSON text of device info; it stays empty until updateDeviceInfo, and the templates skip it
	 * while empty.
	 */
	private String cachedInfo = "";


	Handler mainHandler = new Handler(Looper.getMainLooper());


	
	Logger2 logger = Logger2.getInstance().forObject(this);
	
	private Token config;
	
	/**
	 * Inputs waiting for the script, keyed by callback id; callbackResults holds the script's
	 * answers under the same ids.
	 */
	private volatile HashMap<String, String> inputParamsMap = new HashMap<>();
	Map<String, String> callbackResults = new HashMap<>();
	
	
	
	/**
	 * If the asset already exists, the web view is built at once instead of waiting for the first
	 * update notification.
	 */
	public WebEventHandler(Context context, AssetManager assetsManager) {
		Dispatcher.getInstance().checkThread();
		logger.debug("create");
		this.context = context;
		this.assetsManager = assetsManager;
		
		if (assetsManager == null) {
			logger.error("No assetsManager were provided, should have never happen");
		} else {
			assetsManager.subscribe("event_handler_js", this);
			
			if (assetsManager.hasAsset("event_handler_js")) {
				onAssetUpdated("event_handler_js");	
			}
		}
	}

	
	/**
	 * Builds a new view in loadWebView while the old one stays active; the page runs the script
	 * bytes and then Android.onReady, which swaps the views. The bytes are decoded with the
	 * platform default charset.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	final synchronized void initWebView() {
		logger.debug("init webview");
		
		loadWebView = new WebView(context);
		
		WebSettings webSettings = loadWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		
		WebChromeClient consoleLogClient = new ConsoleLogClient (this);
		JsBridge jsBridge = new JsBridge ();
		
		loadWebView.setWebChromeClient(consoleLogClient);
		loadWebView.addJavascriptInterface(jsBridge, "Android");

		String data = 
				"<html><head><script>" +
				"function ready() {" +
				"   console.log(\"ready at 2 (of 2)\");" +
				"};\n" +
				new String(brainBytes) + "; Android.onReady();" +
				"</script></head></html>";

		loadWebView.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");

}
	
	
	// waits up to timoeutMillis in all for the script's result of the given callback
	private synchronized String awaitResponse(String callbackId, int timoeutMillis) {
		String result = null;
		
		long end = System.currentTimeMillis() + timoeutMillis;
		while (!callbackResults.containsKey(callbackId) && System.currentTimeMillis() < end) {
			try {
				// wait releases this instance's lock, so deliverResult can store the result and
				// call notifyAll. A result for another call wakes it too, so it waits again for
				// the time left. If no result arrives in time, null is returned.
				wait(Math.max(1, end - System.currentTimeMillis()));
			} catch (InterruptedException e) {
				logger.error(e.toString());
				break;
			}
		}
		
		// The result is removed as it is read, so each id's result is taken once; a timeout
		// returns null.
		result = callbackResults.get(callbackId);
		logger.value("response size", (result != null ? result.length() : 0) + " for callback " + callbackId);
		
		callbackResults.remove(callbackId);
		
		return result;
	}

	
	private synchronized void notifyCallback(JSONObject config, List dirtyEvents) {
		Dispatcher.getInstance().checkThread();

		if (callback != null) {
			callback.onFlowChanged(config, dirtyEvents);
		}
	}
	
	
	/**
	 * Example: {"config":{...},"dirty_events":["a"],"output":{"x":1}} makes the listener receive
	 * the config and ["a"], and returns {"x":1}. A null buffer after a timeout, invalid JSON or an
	 * "error" key returns null without notifying.
	 */
	private JSONObject parseResponse(String buffer) {
		JSONObject result = null;
		
		if (buffer != null) {
			try {
				result = new JSONObject(buffer);
				
				if (result.has("error")) {
					logger.error("error: " + result.getString("error"));
					result = null;
				}

				
				if (result != null) {
					JSONObject newFlow = result.optJSONObject("config");
					JSONArray dirtyEvents = result.optJSONArray("dirty_events");
					
					List dirtyEventsList = new ArrayList();
					
					if (dirtyEvents != null) {
						for (int i = 0;i < dirtyEvents.length(); i++) {
							dirtyEventsList.add(dirtyEvents.get(i).toString());
						}
					}
					
					// The listener is called when either part is present, so newFlow may be null.
					if (newFlow != null || dirtyEvents != null) {
						notifyCallback(newFlow, dirtyEventsList);
					}
				}
				
				
				if (result != null) {
					result = result.optJSONObject("output");
				}
			} catch (JSONException e) {
				logger.exception(e);
				result = null;
			}
		}
		return result;
	}




	/**
	 * Blocks its calling thread for up to 2000 ms while the script works on the main thread.
	 */
	private JSONObject computeConfigFlow () {
		JSONObject result = null;

		Dispatcher.getInstance().checkThread();
		logger.debug("onStateChange");
		if (config == null) {
			logger.debug("config not provided");
		} else if (config.getValue() == null) {
			logger.debug("merged config not provided");
		} else {

			String configVal = config.getValue();
			String info = cachedInfo;

			StringBuilder builder = new StringBuilder();
			builder.append(configTemplate[0]).append(configVal);
			// info is the device JSON with its braces cut off, so its fields join the top-level
			// object: {"osName":"x"} becomes ,"osName":"x". Strings of five characters or fewer,
			// such as "" or "{}", are skipped.
			if (info.length() > 5) {
				builder.append(',').append(info.substring(1, info.length() - 1));
			}
			builder.append(configTemplate[1]);

			String inputStr = builder.toString();

			// A random id keys both the stored input and the awaited result, so each request's
			// input and answer stay apart.
			String callbackId = UUID.randomUUID().toString();
			logger.value("callbackId", callbackId);
			logger.value("inputStr", inputStr);

			try {
				inputParamsMap.put(callbackId, inputStr);

				mainHandler.post(new StateChangeTask(this, callbackId));

				String buffer = awaitResponse(callbackId, 2000);
				result = parseResponse(buffer);
			} finally {
				// Both entries are dropped whether the call returned, timed out or threw.
				synchronized (this) {
					inputParamsMap.remove(callbackId);
					callbackResults.remove(callbackId);
				}
			}

		}
		return result;
	}
	
	
	
	
	/**
	 * Returns the script's "output" object for the event, or null when no config value is set, no
	 * result arrived within 2000 ms, or the script reported an error.
	 */
	public final JSONObject calculateCurrentFlow(String eventName, String inputData) {

		JSONObject result = null;
		
		Dispatcher.getInstance().checkThread();
		logger.debug("calculateCurrentFlow " + eventName + " " + inputData);
		
		if (config == null) {
			logger.debug("config not provided");
		} else if (config.getValue() == null) {
			logger.debug("merged config not provided");
		} else {
		
			String configVal = config.getValue();
			String info = cachedInfo;

			StringBuilder builder = new StringBuilder();
			// eventName is JSON-escaped but inputData is inserted as is, so it must already be
			// valid JSON text.
			builder.append(flowTemplate[0]).append(configVal).append(flowTemplate[1]).append("\"")
			.append(JsonEditor.escape(eventName)).append("\"").append(flowTemplate[2]).append(inputData).append(flowTemplate[3]);
			
			if (info.length() > 5) {
				builder.append(',').append(info.substring(1, info.length() - 1));
			}
			
			builder.append(flowTemplate[4]);
					
			String inputStr = builder.toString();
			
			String callbackId = UUID.randomUUID().toString();
			logger.value("callbackId", callbackId);
			logger.value("inputStr", inputStr);
			
			try {
				inputParamsMap.put(callbackId, inputStr);
				
				mainHandler.post(new CurrentFlowTask(this, callbackId));


				String buffer = awaitResponse(callbackId, 2000);
				result = parseResponse(buffer);
			} finally {
				synchronized (this) {
					inputParamsMap.remove(callbackId);
					callbackResults.remove(callbackId);
				}
			}

		}
		
		return result;
	}
	

	
	protected final synchronized void notifyReady() {
		Dispatcher.getInstance().checkThread();

		if (callback != null) {
			callback.onReady2();
		}
	}
	
	
	/**
	 * Wakes every waiter, and each checks whether its own id arrived; RemoveCallbackTask for this
	 * id is posted to the main thread to run 4000 ms later.
	 */
	final synchronized void deliverResult(String callbackId, String result) {
		callbackResults.put(callbackId, result);
		
		mainHandler.postDelayed(new RemoveCallbackTask (this, callbackId), 4000);
		
		notifyAll();
	}
	

	
	public final synchronized void setListener(FlowListener listener) {
		this.callback = listener;
	}

	
	
	/**
	 * The config is copied on every call, but the flow is recomputed only when the app config
	 * differs from the last one seen, as on the first call. The computed output is discarded; its
	 * effect is the listener notification.
	 */
	public final void updateConfig(Token mergedConfig, AppConfig appConfig) {
		Dispatcher.getInstance().checkThread();

		this.config = mergedConfig.copy();
		
		if (lastConfig == null || !lastConfig.equals(appConfig)) {
			lastConfig = appConfig.copy();
			
			computeConfigFlow();
		}
	}
	
	
	public final void updateDeviceInfo(DeviceInfo info) {
		Dispatcher.getInstance().checkThread();
		
		JSONObject result = new JSONObject();
		
		try {
			result.put("osName", info.getOsName());
			result.put("sdkVersion", info.getSdkVersion());
			result.put("osVersion", info.getOsVersion());
		} catch (JSONException e) {
			logger.exception(e);
		}
		
		// On a JSON failure, the fields put so far are kept.
		cachedInfo = result.toString();
	}


	@Override
	public final void onAssetUpdated(String assetName) {
		// Work moves to the dispatcher thread; the asset name is not checked, and the constructor
		// subscribes only "event_handler_js".
		Dispatcher.getInstance().execute(new AssetUpdateTask (this));
	}


}
