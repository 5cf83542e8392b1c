/*
 * Stand-in for the Appnext SDK's API: no ad network here, so loadAds delivers the requested number
 * of placeholder apps of the first requested category, with banners on the stand-in server, and
 * adClicked opens the app's store page.
 */
package com.appnext.appnextsdk.API;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class AppnextAPI {

    public interface AppnextAdListener {
        void onError(String error);

        void onAdsLoaded(ArrayList ads);
    }

    private static final String[] DOWNLOADS = {"1000000+", "10000+", "500000+", "10000000+", "100000+"};

    private final Context context;
    private AppnextAdListener listener;

    /**
     * The placement id is ignored here, while the Appnext SDK requests its ads for that placement.
     */
    public AppnextAPI(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(AppnextAdListener listener) {
        this.listener = listener;
    }

    public void loadAds(final AppnextAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                String category = Uri.decode(request.categories.split(",")[0]);
                ArrayList<AppnextAd> ads = new ArrayList<AppnextAd>();
                for (int i = 1; i <= request.count; i++) {
                    ads.add(new AppnextAd("Sample " + category + " app " + i, "A placeholder " + category + " app.",
                            "http://cdn.appnext.example/banner/" + i + ".png", String.valueOf(3 + i % 2) + ".5",
                            DOWNLOADS[i % DOWNLOADS.length]));
                }
                listener.onAdsLoaded(ads);
            }
        });
    }

    public void adClicked(AppnextAd ad) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + Uri.encode(ad.getAdTitle())))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
