/* Part of the belbelix ad SDK's stand-in: loads a native ad's images. */
package com.belbelix.sdk.nativeassets.mediation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.belbelix.sdk.nativeassets.model.NativeAdData;

import java.io.IOException;
import java.io.InputStream;

import unnamed.BitmapDownscaler;
import unnamed.UrlStreams;

public class NativeAdResourceLoader {

    public interface Listener {
        void onAllResourceLoaded(NativeAdData.AdData adData);

        void onFailedToLoad(IOException error);
    }

    private final Context context;
    private final Handler ui = new Handler(Looper.getMainLooper());
    private volatile boolean released;

    public NativeAdResourceLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void load(NativeAdData.AdData adData, Listener listener) {
        load(adData, new NativeAdResourceLoaderOptions(true, true), listener);
    }

    /** Downloads the icon and the main image in the background; the ad data with their drawables on the main thread. */
    public void load(final NativeAdData.AdData adData, final NativeAdResourceLoaderOptions options, final Listener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NativeAdData.AdData loaded = null;
                IOException failure = null;
                try {
                    NativeAdData.AdData.Builder builder = new NativeAdData.AdData.Builder(adData);
                    if (options.loadIcon && adData.icon != null && adData.icon.url != null) {
                        builder.setIcon(new NativeAdData.Image(adData.icon.url, drawable(adData.icon.url)));
                    }
                    if (options.loadImage && adData.image != null && adData.image.url != null) {
                        builder.setImage(new NativeAdData.Image(adData.image.url, drawable(adData.image.url)));
                    }
                    loaded = builder.build();
                } catch (IOException e) {
                    failure = e;
                }
                final NativeAdData.AdData result = loaded;
                final IOException error = failure;
                ui.post(new Runnable() {
                    @Override
                    public void run() {
                        if (released) {
                            return;
                        }
                        if (error == null) {
                            listener.onAllResourceLoaded(result);
                        } else {
                            listener.onFailedToLoad(error);
                        }
                    }
                });
            }
        }, "native-resources").start();
    }

    private Drawable drawable(String url) throws IOException {
        try (InputStream in = UrlStreams.openStream2(url)) {
            Bitmap bitmap = BitmapDownscaler.decodeScaled(in);
            if (bitmap == null) {
                throw new IOException("Not an image: " + url);
            }
            return new BitmapDrawable(context.getResources(), bitmap);
        }
    }

    public void release() {
        released = true;
    }
}
