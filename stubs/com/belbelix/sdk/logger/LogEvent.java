/* Part of the belbelix ad SDK's stand-in: one logged event with its extra meta. */
package com.belbelix.sdk.logger;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LogEvent {

    public final String level;
    public final String message;
    public final List<String> meta = new ArrayList<String>();

    public LogEvent(String level, String message) {
        this.level = level;
        this.message = message;
    }

    public LogEvent addExtraMeta(String... extra) {
        if (extra != null) {
            for (String item : extra) {
                meta.add(item);
            }
        }
        return this;
    }

    public LogEvent addThrowableMeta(Throwable throwable) {
        if (throwable != null) {
            meta.add(Log.getStackTraceString(throwable));
        }
        return this;
    }

    @Override
    public String toString() {
        return level + " " + message + " " + meta;
    }
}
