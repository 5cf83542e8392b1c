/* Part of the belbelix ad SDK's stand-in: which images of a native ad to load. */
package com.belbelix.sdk.nativeassets.mediation;

public class NativeAdResourceLoaderOptions {

    public final boolean loadIcon;
    public final boolean loadImage;

    public NativeAdResourceLoaderOptions(boolean loadIcon, boolean loadImage) {
        this.loadIcon = loadIcon;
        this.loadImage = loadImage;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NativeAdResourceLoaderOptions && ((NativeAdResourceLoaderOptions) other).loadIcon == loadIcon
                && ((NativeAdResourceLoaderOptions) other).loadImage == loadImage;
    }

    @Override
    public int hashCode() {
        return (loadIcon ? 1 : 0) + (loadImage ? 2 : 0);
    }
}
