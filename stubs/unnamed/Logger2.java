package unnamed;

import android.util.Log;

/**
 * Stand-in (obrorio SDK): the SDK's tagged log over android.util.Log. The one-letter methods are
 * the names the config and web container code calls.
 */
public final class Logger2 {
    private static final Logger2 INSTANCE = new Logger2("obrorio");
    private final String tag;

    private Logger2(String tag) {
        this.tag = tag;
    }

    public static Logger2 getInstance() {
        return INSTANCE;
    }

    public Logger2 forObject(Object owner) {
        return new Logger2(owner instanceof String ? (String) owner : owner.getClass().getSimpleName());
    }

    public Logger2 forOwner(Object owner) {
        return forObject(owner);
    }

    public Logger2 forTag(Object owner) {
        return forObject(owner);
    }

    public Logger2 withTag(Object owner) {
        return forObject(owner);
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void verbose(String message) {
        Log.v(tag, message);
    }

    public void info(String message) {
        Log.i(tag, message);
    }

    public void log(String message) {
        Log.i(tag, message);
    }

    public void warn(String message) {
        Log.w(tag, message);
    }

    public void warning(String message) {
        Log.w(tag, message);
    }

    public void error(String message) {
        Log.e(tag, message);
    }

    public void error(Throwable error) {
        Log.e(tag, String.valueOf(error), error);
    }

    public void exception(Throwable error) {
        error(error);
    }

    public void logException(Throwable error) {
        error(error);
    }

    public void stackTrace(Throwable error) {
        error(error);
    }

    public void value(String key, Object value) {
        Log.d(tag, key + " = " + value);
    }

    public void keyValue(String key, String value) {
        value(key, value);
    }

    public void logValue(String key, Object value) {
        value(key, value instanceof byte[] ? new String((byte[]) value) : value);
    }

    public void logJson(String key, Object json) {
        value(key, json);
    }

    public void d(String message) {
        debug(message);
    }

    public void e(String message) {
        debug(message);
    }

    public void f(String message) {
        debug(message);
    }

    public void a(String key, Object value) {
        value(key, value);
    }

    public void b(Throwable error) {
        error(error);
    }
}
