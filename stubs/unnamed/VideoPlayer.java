package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONObject;

import com.obrorio.android.views.videocontainer.VideoContainerActivity;

/**
 * Stand-in (obrorio SDK): the SDK's bridge to the outside: it fetches videos ahead, opens the video screen, fires
 * pixels, fetches JSON, opens the browser and remembers the videos shown.
 */
public class VideoPlayer extends ServerRequester implements ActivityLifecycle.BridgeApi {
    public interface ResponseCallback {
        void onResult(JSONObject result);
    }

    final Handler handler = new Handler(Looper.getMainLooper());
    final Logger2 logger = Logger2.getInstance().forObject(this);
    private final Context context;
    private final Set<String> shown = new LinkedHashSet<>();

    public VideoPlayer(Context context) {
        this.context = context;
    }

    @Override
    /** Shows the video (from the cache when it was fetched ahead); without show, fetches it ahead into the cache. */
    public void requestVideo(final String url, String vic, boolean show) {
        final File cached = url == null ? null : new File(context.getCacheDir(), "videos/" + Integer.toHexString(url.hashCode()));
        if (!show) {
            if (cached != null && !cached.exists()) new Thread(() -> {
                try (InputStream in = new URL(url).openStream()) {
                    File part = new File(cached.getPath() + ".part");
                    part.getParentFile().mkdirs();
                    java.nio.file.Files.copy(in, part.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    part.renameTo(cached);
                } catch (Exception ex) {
                    logger.logException(ex);
                }
            }).start();
            return;
        }
        context.startActivity(new Intent(context, VideoContainerActivity.class).putExtra("url", url).putExtra("vic", vic)
                .putExtra("file", cached != null && cached.exists() ? Uri.fromFile(cached).toString() : null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public synchronized Set getLoadedVideoIds() {
        return new LinkedHashSet<>(shown);
    }

    @Override
    public void firePixel(String url) {
        new Thread(new PixelFireTask(this, url)).start();
    }

    @Override
    public void fetchJson(final String url, ResponseCallback callback) {
        final CallbackPoster poster = new CallbackPoster(this, callback);
        new Thread(() -> {
            JSONObject result = null;
            try (InputStream in = new URL(url).openStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                result = new JSONObject(out.toString("UTF-8"));
            } catch (Exception ex) {
                logger.logException(ex);
            }
            poster.onResult(result);
        }).start();
    }

    @Override
    public void sendEvent(String name, String url, boolean flag) {
        logger.log("event " + name);
        if (url != null) firePixel(url);
    }

    @Override
    public void openBrowser(String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public synchronized void markShown(String id) {
        shown.add(id);
    }
}
