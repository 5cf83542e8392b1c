/* Part of the belbelix ad SDK's stand-in: a native ad whose assets the host app renders in its own views. */
package com.belbelix.sdk.nativeassets;

import android.view.View;

import com.belbelix.sdk.base.Ad;
import com.belbelix.sdk.nativeassets.listeners.NativeAssetsAdCallback;

import java.util.Collection;

public interface NativeAssetsAd extends Ad {
    NativeAssetsAdCallback getCallback();

    void setCallback(NativeAssetsAdCallback callback);

    NativeAssetsConfig getConfig();

    void registerViewForImpression(View view);

    void registerViewsForClick(Collection<View> views);

    void registerAdChoiceViewForClick(View view);

    void unregisterViews();

    void destroy();
}
