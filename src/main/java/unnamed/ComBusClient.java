/*
 * Builds one message-download URL from the session identity, the last id, the acknowledged ids and
 * an optional signal id. It then runs a single StreamDownloader fetch, whose MsgStreamHandler
 * calls back into dispatch and finishListeners. All access to the listener list is synchronized on
 * the client. A client can start only once: a second start throws, so each download needs a new
 * instance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

final class ComBusClient implements MsgDownloader {
	Logger2 log = Logger2.getInstance().withTag("ComBus" + getClass().getSimpleName());
    private String scheme;
    private String host;
	private int port;
	private AppInfo identity;
    private StreamDownloader task;
    private ArrayList listeners = new ArrayList<Listener>();
	
	public ComBusClient(String scheme, String host, int port, AppInfo identity, DownloadConfig config) {
        this.host = host;
        this.port = port;
        this.scheme = scheme;
        this.identity = identity.copy();
		this.config = config.copy();
	}

	/**
	 * Called by MsgStreamHandler with a parsed batch. Every listener gets the same array and last
	 * id, in the order the listeners were registered.
	 */
	final synchronized void dispatch(JSONObject[] messages, long lastMsgId) {
		for (MsgDownloader.Listener listener : (ArrayList<Listener>)listeners)
			listener.onMessages(messages, lastMsgId);
	}

	private synchronized ComBusClient register(MsgDownloader.Listener listener) {
		this.listeners.add(listener);
	    return this;
    }

	final synchronized void finishListeners() {
		for (Listener listener : (ArrayList<Listener>)listeners)
			listener.onDone();
    }

	@Override
    public final MsgDownloader addListener(Listener listener) {
	    return register(listener);
    }

	/**
	 * Before start, task is null and nothing happens, so listeners added earlier stay registered.
	 * After start, the listeners are dropped before the fetch is cancelled, so later dispatch and
	 * finishListeners calls find no one to notify.
	 */
	@Override
	public final synchronized void cancel() {
        if (task != null) {
            listeners.clear();
            task.cancel();
        }
	}

    @Override
    public final synchronized void start(ArrayList ackMsgs, double timeout, long lastId, Long signalMsgId) {
        if (task != null) throw new RuntimeException("already downloading, please use a new client");

        log.debug("downloadMsgs");
		String acked = "";
		// Acknowledged ids are joined with dashes after a single "&ack=" prefix, so [5, 7, 9]
		// gives "&ack=5-7-9". A null or empty list adds nothing.
		if (ackMsgs != null && ackMsgs.size() > 0) {
			boolean first = true;
			acked = "&ack=";
			for (Long msgId : (ArrayList<Long>) ackMsgs) {
				if (!first) acked += "-";
				acked += msgId;
				first = false;
			}
		}
        String signal = signalMsgId == null ? "" : "&signal_message_id=" + signalMsgId;
        String url = String.format(
                "%s://%s:%d/?app_id=%s&sid=%s&last_id=%d&ts=%d%s%s",
                scheme,
                host,
                port,
                identity.getAppId(),
                identity.getSessionId(),
                lastId,
                new Date().getTime(),
                signal,
                acked
        );
        log.debug("url: "+url);

        // Assigning task here is what makes a later start throw and lets cancel reach the fetch.
        task = new StreamDownloader(config);
        task.setListener(new MsgStreamHandler(this));
        task.fetch("combus", url, timeout);
	}

    /**
     * Download settings handed to the StreamDownloader built in start.
     */
    private DownloadConfig config;
}
