/*
 * Extends MediationAdapter with the view-registration and asset calls of a native ad;
 * NativeAssetsBaseAd casts its adapter to this type to forward them.
 */
package unnamed;

import android.view.View;

import com.belbelix.sdk.mediation.MediationAdapter;
import com.belbelix.sdk.nativeassets.model.NativeAssets;

import java.util.Collection;

interface NativeAdMediationAdapter extends MediationAdapter {
    void registerAdChoiceViewForClick(View view);

    void registerViewForImpression(View view);

    void registerViewsForClick(Collection<View> views);

    void unregisterViews();

    NativeAssets getNativeAssets();
}
