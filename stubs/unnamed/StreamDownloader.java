package unnamed;

import java.io.InputStream;

/** Stand-in (obrorio SDK): the message bus's name for a {@link Downloader}. */
final class StreamDownloader extends Downloader {
    interface Listener {
        boolean onStream(String name, InputStream in);
    }

    StreamDownloader(DownloadConfig config) {
        super(config);
    }

    void setListener(final Listener listener) {
        setListener((Downloader.Listener) (name, in) -> listener.onStream(name, in));
    }

    void fetch(String name, String url, double timeout) {
        download(name, url, 0);
    }
}
