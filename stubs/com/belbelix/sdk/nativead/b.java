/* Part of the belbelix ad SDK's stand-in: the native ad implementation's base, under the short name the code calls. */
package com.belbelix.sdk.nativead;

import android.content.Context;
import android.util.Printer;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.base.BaseAd;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.mediation.BannerSize;

import java.util.Set;
import java.util.UUID;

public abstract class b extends BaseAd implements NativeAd {

    /** Tells loaded native ads apart. */
    public final String id = UUID.randomUUID().toString();

    protected b(Context context, String adUnitId, Set<String> networks, AdUnitStorage storage) {
        super(context, adUnitId, AdType.NATIVE, BannerSize.BANNER_SIZE_INTERSTITIAL, networks, storage);
    }

    /** Writes the ad's state (dump). */
    public abstract void a(Printer printer, String prefix);
}
