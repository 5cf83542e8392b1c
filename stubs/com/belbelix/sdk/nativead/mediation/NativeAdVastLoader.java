/* Part of the belbelix ad SDK's stand-in: loads a native ad's VAST video. */
package com.belbelix.sdk.nativead.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belbelix.sdk.nativead.model.AdData;
import com.belbelix.sdk.nativeassets.model.NativeAdData;
import com.belbelix.sdk.vast.domain.Vast;
import com.belbelix.sdk.vast.domain.VastModel;

import java.io.IOException;

import unnamed.UrlStreams;

public class NativeAdVastLoader {

    /** c: the ad data with its VAST model; a: the VAST could not be had. */
    public interface a {
        void c(AdData adData);

        void a(IOException error);
    }

    private final Handler ui = new Handler(Looper.getMainLooper());

    public NativeAdVastLoader(Context context) {
    }

    /** Loads the ad's VAST (the tag is XML or its URL) in the background. */
    public void load(final AdData adData, final a listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdData result = null;
                IOException failure = null;
                try {
                    String tag = adData.vastTag.a.trim();
                    final VastModel model = VastModel.from(tag.startsWith("<") ? Vast.process(tag) : Vast.process(UrlStreams.openStream2(tag)));
                    if (model == null) {
                        throw new IOException("No playable media in the VAST");
                    }
                    result = adData.newBuilder().a(new NativeAdData.Setter<AdData.b.a>() {
                        @Override
                        public AdData.b.a set(AdData.b.a builder) {
                            return builder.setVastModel(model);
                        }
                    }).a();
                } catch (IOException e) {
                    failure = e;
                }
                final AdData loaded = result;
                final IOException error = failure;
                ui.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            listener.c(loaded);
                        } else {
                            listener.a(error);
                        }
                    }
                });
            }
        }, "native-vast").start();
    }
}
