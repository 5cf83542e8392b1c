package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Stand-in (obrorio SDK): time, config-reading and stream helpers. */
public class Clock {
    /** Seconds since the epoch. */
    public static Long now() {
        return System.currentTimeMillis() / 1000;
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static boolean read(ConfigJson config, String key, Boolean def) {
        Boolean value = config == null ? def : config.getBoolean(key, def);
        return value != null && value;
    }

    public static boolean readBoolean(ConfigJson config, String key, Boolean def) {
        return read(config, key, def);
    }

    public static void closeQuietly(Closeable stream) {
        try {
            if (stream != null) stream.close();
        } catch (IOException ignored) {
        }
    }

    /** A file name that any asset name maps to: the hex SHA-1 of the name. */
    public static String toFileName(String name) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(name.getBytes("UTF-8"))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
