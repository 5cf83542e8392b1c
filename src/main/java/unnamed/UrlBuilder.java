/*
 * buildUrl takes the cached params map, which refreshParams rebuilds only when it is null, and
 * refreshes loaded_vts on every call. It then expands placeholders in the UrlSet's URL from that
 * same map, wraps the result in a QueryUrl and appends the params that each UrlInfo names. Because
 * the map serves both placeholders and query params, a template may use any key it holds, such as
 * %sid%. setConfigs and setRewardConfig null the map so it is rebuilt lazily, whereas
 * setDeviceInfo rebuilds it at once.
 */
package unnamed;

import android.net.Uri;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import com.obrorio.android.configuration.UrlSet;

/**
 * Builds request URLs from a UrlSet. It expands %name% placeholders, then appends the query params
 * that each UrlInfo selects. Params are cached until the configs change; the time and the loaded
 * videos are read on every build.
 */
public final class UrlBuilder {

	public interface VideoIdsProvider {

		public Set getLoadedVideoIds();
	}

	public static final class QueryUrl {

		/**
		 * The part before the first '?' goes in base and everything after it goes in query;
		 * addParam appends only to query.
		 */
		private final StringBuilder base = new StringBuilder();
		private final StringBuilder query = new StringBuilder();
		private Logger2 log = Logger2.getInstance().forObject(this);

		public static String decode(String str) {
			if (str == null || str.equals("")) {
				return "";
			}
			return Uri.decode(str);
		}

		private static String encode(String str) {
			if (str == null || str.equals("")) {
				return "";
			}
			// Uri.encode leaves ( ) ! ' * unescaped as unreserved characters, so the replacements
			// below percent-encode them too.
			str = Uri.encode(str);
			str = str.replace("(", "%28");
			str = str.replace(")", "%29");
			str = str.replace("!", "%21");
			str = str.replace("'", "%27");
			str = str.replace("*", "%2A");
			return str;
		}

		public QueryUrl(String url) {
			if (url != null) {
				if (url.contains("?")) {
					this.base.append(url.substring(0, url.indexOf('?')));
					this.query.append(url.substring(url.indexOf('?') + 1));
				} else {
					this.base.append(url);
				}
			}
		}

		public final QueryUrl addParam(String key, String value) {
			// A null value adds nothing, but an empty value still adds "key=".
			if (value != null) {
				key = encode(key);
				value = encode(value);
				if (this.query.length() > 0) {
					this.query.append("&");
				}
				this.query.append(key).append('=').append(value);
			}
			return this;
		}

		@Override
		public final String toString() {
			String result = base.toString();
			if (query.length() > 0)
				result = result + "?" + query.toString();
			log.debug("URL: " + result);
			return result;
		}
	}

	private UrlBuilder.VideoIdsProvider videoProvider;
	/**
	 * A set of built URLs.
	 */
	private static HashSet builtUrls = new HashSet();
	private Map params;
	private DeviceInfo deviceInfo;
	private AppInfo basicConfig;
	private StateProvider stateProvider;
	private AppConfig extendedConfig;
	private RewardConfig rewardConfig;
	private Logger2 log = Logger2.getInstance().forObject(this);

	/** Joins the values with commas, each next value put in front. */
	private static String joinValues(Object[] vals) {
		StringBuilder sb = new StringBuilder();
		for (Object v : vals) {
			if (sb.length() == 0) {
				sb.append(v);
			} else {
				sb.insert(0, ",").insert(0, v);
			}
		}
		return sb.toString();
	}

	/** Replaces %name% tokens with values from env; unknown tokens are kept as they are. */
	private static String replacePlaceholders(String src, Map env, char delim) {
		StringBuffer sb = new StringBuffer();
		int pos = 0, posNext = 0;
		// Example: "a%x%b" with x mapped to "1" gives "a1b". An unknown name re-appends "%x%"
		// unchanged, and a lone '%' with no closing partner copies the rest of the string
		// literally.
		while (pos < src.length()) {
			posNext = src.indexOf('%', pos);
			if (posNext == -1) {
				sb.append(src.substring(pos));
				break;
			}
			sb.append(src.substring(pos, posNext));
			pos = posNext;
			posNext = src.indexOf('%', pos + 1);
			if (posNext == -1) {
				sb.append(src.substring(pos));
				break;
			}
			String name = src.substring(pos + 1, posNext);
			pos = posNext + 1;
			String value = (String) env.get(name);
			if (value == null) {
				pos = posNext + 1;
				sb.append(src.substring(posNext - name.length() - 1, pos));
			} else {
				sb.append(value);
			}
		}
		return sb.toString();
	}

	private void refreshParams() {
		Dispatcher.getInstance().checkThread();

		params = new HashMap();
		// tp_base_page is always "1", and the Base info sends only that value.
		params.put("tp_base_page", "1");
		if (deviceInfo != null) {
			params.put("sdkver", deviceInfo.getSdkVersion());
			params.put("os", deviceInfo.getOs());
			params.put("os_version", deviceInfo.getOsVersion());
			params.put("ua", deviceInfo.getUserAgent());
			params.put("gaid", deviceInfo.getGaid());
			params.put("gaid_en", deviceInfo.isGaidEnabled() ? "1" : "0");
			params.put("width", deviceInfo.getWidth() + "");
			params.put("height", deviceInfo.getHeight() + "");
			params.put("appver", deviceInfo.getAppVersion()); // version name
			params.put("appvercode", deviceInfo.getAppVersionCode() + ""); // version code
			params.put("localization", deviceInfo.getLocalization());
		}
		if (basicConfig == null) {
			log.warn("no basic config was provided");
		} else {
			params.put("app_id", basicConfig.getAppId());
			params.put("sid", basicConfig.getSid());
		}

		if (extendedConfig == null) {
			log.warn("no extended params config was provided");
		} else {
			Dispatcher.getInstance().checkThread();

			params.put("tp_gender", String.valueOf(extendedConfig.getGender().getUrlChar()));
			Integer age = extendedConfig.getAge();
			if (age != null) {
				params.put("tp_age", String.valueOf(age.intValue()));
			}
			Integer level = extendedConfig.getLevel();
			if (level != null) {
				params.put("current_level", String.valueOf(level.intValue()));
			}
			params.put("payer_profile", extendedConfig.getPayerProfile().getValue());
			if (extendedConfig.getBalances().size() > 0) {
				params.put("balance", extendedConfig.getBalanceString());
			}
			Long creationTs = extendedConfig.getUserCreationTimestamp();
			if (creationTs != null) {
				params.put("user_creation_timestamp", String.valueOf(creationTs.longValue()));
			}
			Long[] visitTs = extendedConfig.getVisitTimestamps();
			if (visitTs != null && visitTs.length > 0) {
				params.put("visit_timestamps", joinValues(visitTs));
			}
			Integer[] visitLengths = extendedConfig.getVisitLengths();
			if (visitLengths != null && visitLengths.length > 0) {
				params.put("visit_lengths", joinValues(visitLengths));
			}
		}

		// Completion ids are written as a bracketed list, for example "[4,7]", skipping null
		// entries; an empty set gives "[]". The check for a length above 1 accounts for the '['
		// already in the buffer.
		if (rewardConfig != null) {
			Set completions = rewardConfig.getCompletionIds();
			StringBuffer sb = new StringBuffer("[");
			Iterator i = completions.iterator();
			while (i.hasNext()) {
				Long val = (Long) i.next();
				if (val != null) {
					if (sb.length() > 1) {
						sb.append(",");
					}
					sb.append(val);
				}
			}
			sb.append("]");
			params.put("completion_ids", sb.toString());
		} else {
			log.warn("no reward event config was provided");
		}
	}

	private void addParams(QueryUrl url, Map impl, String[] params) {
		for (String pname : params) {
			// Names whose value is missing, such as tp_age when no age is set, are skipped and not
			// sent.
			String pvalue = (String) impl.get(pname);
			if (pvalue == null) {
				log.verbose("Unknown param " + pname + ", skip");
			} else {
				url.addParam(pname, pvalue);
			}
		}
	}

	private void addLoadedVideos() {
		Dispatcher.getInstance().checkThread();

		Set vids = videoProvider.getLoadedVideoIds();
		StringBuilder sb = new StringBuilder();
		Iterator i = vids.iterator();
		while (i.hasNext()) {
			String vid = (String) i.next();
			// Ids are joined with '-' in the set's iteration order; an empty set stores "", which
			// is still sent as "loaded_vts=".
			if (sb.length() > 0) {
				sb.append("-");
			}
			sb.append(vid);
		}
		params.put("loaded_vts", sb.toString());
	}

	public final String buildUrl(UrlSet urlSet) {
		Dispatcher.getInstance().checkThread();
		log.debug("buildUrl");
		String urlStr;
		if (params == null) {
			refreshParams();
		}
		// Loaded videos change without a config change, so their list is read on every build.
		if (videoProvider != null) {
			addLoadedVideos();
		}

		urlStr = urlSet.getUrl();
		UrlSet.UrlInfo[] infos;

		log.debug("urlStr: " + urlStr);
		urlStr = replacePlaceholders(urlStr, params, '%');
		log.debug("urlStr(replaced): " + urlStr);
		QueryUrl url = new QueryUrl(urlStr);
		infos = urlSet.getUrlInfos();
		// ts is stored after placeholders are expanded, so in this call it reaches the URL only
		// through the Timestamp info.
		params.put("ts", Clock.currentTime() + "");

		for (UrlSet.UrlInfo info : infos) {
			log.keyValue("info", info.toString());
			switch (info) {
				case System:
					addParams(url, params, new String[] { "sdkver", "os", "os_version", "ua" });
					break;
				case Localization:
					addParams(url, params, new String[] { "localization" });
					break;
				case SdkVersion:
					addParams(url, params, new String[] { "sdkver" });
					break;
				case UserAgent:
					addParams(url, params, new String[] { "ua" });
					break;
				case Os:
					addParams(url, params, new String[] { "os" });
					break;
				case OsVersion:
					addParams(url, params, new String[] { "os_version" });
					break;
				case DeviceIds:
					// A missing or empty gaid drops both gaid and gaid_en; continue here simply
					// moves on to the next info.
					if (params.get("gaid") == null || "".equals(params.get("gaid"))) {
						log.warn("gaid was not provided, skip");
						continue;
					}
					addParams(url, params, new String[] { "gaid", "gaid_en" });
					break;
				case Completions:
					addParams(url, params, new String[] { "completion_ids" });
					break;
				case Video:
					addParams(url, params, new String[] { "loaded_vts" });
					break;
				case CustomParams:
					if (this.stateProvider == null) {
						log.info("state is not provided, skip");
					} else {
						// Custom params come straight from the state provider on each build and
						// are not cached in params.
						Set customParams = this.stateProvider.getParamNames();
						Iterator i = customParams.iterator();
						while (i.hasNext()) {
							String param = (String) i.next();
							url.addParam(param, this.stateProvider.getParam(param));
						}
					}
					break;
				case ExtendedApi:
					addParams(url, params, new String[] { "tp_gender", "tp_age", "current_level", "payer_profile", "balance",
							"user_creation_timestamp", "visit_timestamps", "visit_lengths" });
					break;
				case Timestamp:
					addParams(url, params, new String[] { "ts" });
					break;
				case Base:
					addParams(url, params, new String[] { "tp_base_page" });
					break;
				case Display:
					addParams(url, params, new String[] { "width", "height" });
					break;
				case App:
					addParams(url, params, new String[] { "app_id", "appver", "appvercode" });
					break;
				case AppVersion:
					addParams(url, params, new String[] { "appver" });
					break;
				case AppId:
					addParams(url, params, new String[] { "app_id" });
					break;
				case Sid:
				// Sid and User both send the same sid value.
				case User:
					addParams(url, params, new String[] { "sid" });
					break;
				default:
					log.info("Unknown url_info, skip");
					log.debug("url_info: " + info);
					break;
			}
		}

		// The latest built URL is recorded in a static set shared by all instances.
		builtUrls.clear();
		builtUrls.add(url.toString());
		return url.toString();
	}

	public final void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
		// Unlike the other setters, this one rebuilds the params at once rather than nulling them
		// for a lazy rebuild.
		refreshParams();
	}

	public final void setRewardConfig(RewardConfig rewardConfig) {
		Dispatcher.getInstance().checkThread();
		this.rewardConfig = rewardConfig;
		// Nulling params makes the next buildUrl call rebuild them with the new completion ids.
		this.params = null;
	}

	public final void setVideoProvider(UrlBuilder.VideoIdsProvider videoProvider) {
		// Without a provider, loaded_vts stays unset, and the Video info then adds nothing.
		this.videoProvider = videoProvider;
	}

	public final void setConfigs(AppInfo basicConfig, StateProvider stateProvider, AppConfig extendedConfig) {
		Dispatcher.getInstance().checkThread();
		this.basicConfig = basicConfig;
		this.stateProvider = stateProvider;
		this.extendedConfig = extendedConfig;
		this.params = null;
	}

}
