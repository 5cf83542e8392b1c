/*
 * Reads and writes a message configuration node through the inherited a_4 field. The node holds a
 * last_id number and two sections, "beacons" and "msgstores", each wrapped in its own subclass.
 * The section wrappers and the msgstores download settings are built on first access from child
 * nodes opened with a "{}" preset. They are then kept in fields, so repeated getter calls return
 * the same object. Each class here overrides a() to return null.
 */
package unnamed;

import org.json.JSONObject;

public final class MessageConfig extends com.obrorio.android.configuration.c {

    private BeaconConfig beacons;
    private MsgStoreConfig msgStores;

    public MessageConfig(ConfigJson config) {
        super(config);
    }

    @Override
    final public JSONObject a() {
        return null;
    }

    public final void setLastId(Long lastId) {
        a_4.putLong("last_id", lastId);
    }

    public final Long getLastId() {
        // When no last_id is stored, this returns -1.
        return a_4.getLong("last_id", -1L);
    }

    public final BeaconConfig getBeacons() {
        // Built on the first call and reused after that. The child node comes from a_4.child, so
        // it follows a_4's own child handling.
        if (beacons == null) {
            beacons = new BeaconConfig(a_4.child("beacons", "{}"));
        }
        return beacons;
    }

    public final MsgStoreConfig getMsgStores() {
        if (msgStores == null) {
            msgStores = new MsgStoreConfig(a_4.child("msgstores", "{}"));
        }
        return msgStores;
    }

    final static class MsgStoreConfig extends com.obrorio.android.configuration.c {

        private DownloadConfig download;

        public MsgStoreConfig(ConfigJson config) {
            super(config);
        }

        @Override
        public final JSONObject a() {
            return null;
        }

        public final String[] getHosts() {
            // A missing hosts key yields the empty String array passed as the default.
            return (String[]) a_4.getArray("hosts", new String[0], String.class);
        }

        public final DownloadConfig getDownload() {
            if (download == null) {
                download = new DownloadConfig(a_4.child("download", "{}"));
            }
            return download;
        }
    }

    final static class BeaconConfig extends com.obrorio.android.configuration.c {
        public BeaconConfig(ConfigJson config) {
            super(config);
        }

        @Override
        final public JSONObject a() {
            return null;
        }

        public final String[] getHosts() {
            // Same lookup as MsgStoreConfig.getHosts, but under the "beacons" node.
            return (String[]) a_4.getArray("hosts", new String[0], String.class);
        }
    }
}
