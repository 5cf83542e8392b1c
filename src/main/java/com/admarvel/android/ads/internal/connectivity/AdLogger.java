/*
 * Keeps one process-wide log level in static fields and filters messages sent to Android's log by
 * that level. setLevelByName maps a short code to a level name, saves it in the app's private
 * preferences, then reloads it. setLevelByOrdinal sets the level directly, then lets loadLevel
 * replace it with any saved value. log and logByCode read the shared level on each call, and
 * nothing is printed until a level is loaded or set.
 */
package com.admarvel.android.ads.internal.connectivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class AdLogger {

	

	public enum LogLevel {
		LEVEL_0, // Off
		LEVEL_1,
		LEVEL_2,
		LEVEL_3,
		LEVEL_PRIVATE
	}

	/**
	 * Null until set; log treats null like LEVEL_0 and prints nothing.
	 */
	private static LogLevel currentLevel = null;
	/**
	 * Lets setLevelByName apply only once, until resetConfigured clears it.
	 */
	private static boolean configured = false;
	// Set to 5657 when private debug logging is enabled
	private static int privateLevelValue = -1;
	
	public static LogLevel getLevel() {
		return currentLevel;
	}
	
	/**
	 * Matches the saved name ignoring case. A null context or a missing or empty value returns
	 * with both fields unchanged, and any other unmatched text falls back to LEVEL_0.
	 */
	public static void loadLevel(Context context) {
		SharedPreferences settings = getPreferences(context);
		if (settings != null) {
			String logLevel =  settings.getString("admarvel_server_logging_level", null);
			if (logLevel == null || "".equalsIgnoreCase(logLevel)) {
				return;
			}
			// Cleared first so that only the 5657 branch leaves private mode on.
			privateLevelValue = -1;
			if (LogLevel.LEVEL_0.name().equalsIgnoreCase(logLevel)) {
				currentLevel = LogLevel.LEVEL_0;
			} else 	if (LogLevel.LEVEL_1.name().equalsIgnoreCase(logLevel)) {
				currentLevel = LogLevel.LEVEL_1;
			} else  if (LogLevel.LEVEL_2.name().equalsIgnoreCase(logLevel)) {
				currentLevel = LogLevel.LEVEL_2;
			} else  if (LogLevel.LEVEL_3.name().equalsIgnoreCase(logLevel)) {
				currentLevel = LogLevel.LEVEL_3;
			} else if (String.valueOf(5657).equalsIgnoreCase(logLevel)) {
				privateLevelValue = Integer.valueOf(logLevel);
				currentLevel = LogLevel.LEVEL_PRIVATE;
			} else {
				currentLevel = LogLevel.LEVEL_0;
			}
		}
	}
	
	public static void setLevelByOrdinal(Context context, int logLevelOrdinal) {
		
		if (LogLevel.LEVEL_0.ordinal() == logLevelOrdinal) {
			currentLevel = LogLevel.LEVEL_0;
			privateLevelValue = -1;
		} else if (LogLevel.LEVEL_1.ordinal() == logLevelOrdinal) {
			currentLevel = LogLevel.LEVEL_1;
			privateLevelValue = -1;
		} else if (LogLevel.LEVEL_2.ordinal() == logLevelOrdinal) {
			currentLevel = LogLevel.LEVEL_2;
			privateLevelValue = -1;
		} else if (LogLevel.LEVEL_3.ordinal() == logLevelOrdinal) {
			currentLevel = LogLevel.LEVEL_3;
			privateLevelValue = -1;
		} else if (5657 == logLevelOrdinal) {
			privateLevelValue = logLevelOrdinal;
			currentLevel = LogLevel.LEVEL_PRIVATE;
		}else {
			currentLevel = LogLevel.LEVEL_0;
			Log.d("[AdMarvel]", "Error : passed log level isn't correct.");
		}
		// A non-empty saved level overrides the one just chosen; for example, with "LEVEL_3"
		// saved, passing 1 still ends at LEVEL_3.
		loadLevel(context);
	}

	public static void setLevelByName(Context context, String logLevelName) {

		if (!configured) {
			configured = true;

			String levelName = null;

			// Codes map to stored enum names, so "l2" saves "LEVEL_2", which loadLevel parses
			// back. An unknown code saves nothing, so the earlier saved level is reloaded.
			if ("L0".equalsIgnoreCase(logLevelName)) {
				levelName = LogLevel.LEVEL_0.name();
			} else if ("L1".equalsIgnoreCase(logLevelName)) {
				levelName = LogLevel.LEVEL_1.name();
			} else if ("L2".equalsIgnoreCase(logLevelName)) {
				levelName = LogLevel.LEVEL_2.name();
			} else if ("L3".equalsIgnoreCase(logLevelName)) {
				levelName = LogLevel.LEVEL_3.name();
			} else if (String.valueOf(5657).equalsIgnoreCase(logLevelName)) {
				levelName = logLevelName;
			}
			else {
				Log.d("[AdMarvel]", "Error : passed log level isn't correct.");
			}
			SharedPreferences settings = getPreferences(context);
			if (settings != null && levelName != null && !"".equalsIgnoreCase(levelName)) {
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("admarvel_server_logging_level", levelName);
				editor.commit();
			}
			loadLevel(context);
		}
	}

	public static void log(String message, LogLevel level) {
		if (getLevel() == null 
				|| getLevel().ordinal() == LogLevel.LEVEL_0.ordinal()) {
			return;
		}
		
		// In private mode every message prints, with LEVEL_PRIVATE messages under a separate tag.
		if( 5657 == privateLevelValue) {
			if(level.ordinal() == LogLevel.LEVEL_PRIVATE.ordinal()) {
				Log.d("[AdMarvelDebug]", message);
			} else {
				Log.d("[AdMarvel]", message);
			}
		} else {
			// LEVEL_1 prints only LEVEL_1 messages, while LEVEL_2 and LEVEL_3 print any message at
			// or below their own ordinal; at LEVEL_2 a LEVEL_3 message is dropped but a LEVEL_0
			// message prints.
			if (getLevel().ordinal() == LogLevel.LEVEL_1.ordinal()
					&& getLevel().ordinal() == level.ordinal()) {
				Log.d("[AdMarvel]", message);
			} else if (getLevel() == LogLevel.LEVEL_2) {
				if (level.ordinal() <= getLevel().ordinal()) {
					Log.d("[AdMarvel]", message);
				}
			} else if (getLevel() == LogLevel.LEVEL_3) {
				if (level.ordinal() <= getLevel().ordinal()) {
					Log.d("[AdMarvel]", message);
				}
			}
		}
	}

	/**
	 * Only l2, l3 and lp are forwarded, ignoring case; any other code, including l1, prints
	 * nothing.
	 */
	public static void logByCode(String message, String level) {
		if ("l2".equalsIgnoreCase(level)) {
			log(message, LogLevel.LEVEL_2);
		} else if ("l3".equalsIgnoreCase(level)) {
			log(message, LogLevel.LEVEL_3);
		} else if ("lp".equalsIgnoreCase(level)) {
			log(message, LogLevel.LEVEL_PRIVATE);
		}
	}
	
	private static SharedPreferences getPreferences(Context context) {
		return context != null ? context.getSharedPreferences("admarvel_preferences",
				Context.MODE_PRIVATE) : null;
	}

	public static void resetConfigured() {
		configured = false;
	}
}
