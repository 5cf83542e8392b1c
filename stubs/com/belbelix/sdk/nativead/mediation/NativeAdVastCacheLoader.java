/* Part of the belbelix ad SDK's stand-in: caches a native ad's video file. */
package com.belbelix.sdk.nativead.mediation;

import android.content.Context;

import com.belbelix.sdk.vast.EventManager;
import com.belbelix.sdk.vast.VastMediaLoadingEventSubscriber;
import com.belbelix.sdk.vast.domain.VastMediaModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import unnamed.UrlStreams;

public class NativeAdVastCacheLoader {

    private final File cacheDir;

    public NativeAdVastCacheLoader(Context context) {
        this.cacheDir = context.getCacheDir();
    }

    /** Downloads the media file into the cache and posts the outcome to the event manager. */
    public void load(final VastMediaModel media) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(cacheDir, "vast-" + Integer.toHexString(media.mediaUrl.hashCode()));
                try (InputStream in = UrlStreams.openStream2(media.mediaUrl); FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    EventManager.getInstance().post(VastMediaLoadingEventSubscriber.LOADED, media.mediaUrl, file.getAbsolutePath());
                } catch (Exception e) {
                    EventManager.getInstance().post(VastMediaLoadingEventSubscriber.FAILED, media.mediaUrl, e.toString());
                }
            }
        }, "native-vast-cache").start();
    }
}
