/* Part of the belbelix ad SDK's stand-in: how a native-assets ad loads its resources. */
package com.belbelix.sdk.nativeassets;

import com.belbelix.sdk.nativeassets.mediation.NativeAdResourceLoaderOptions;

public class NativeAssetsConfig {

    public final NativeAdResourceLoaderOptions resourceLoaderOptions;

    public NativeAssetsConfig(NativeAdResourceLoaderOptions resourceLoaderOptions) {
        this.resourceLoaderOptions = resourceLoaderOptions;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NativeAssetsConfig && ((NativeAssetsConfig) other).resourceLoaderOptions.equals(resourceLoaderOptions);
    }

    @Override
    public int hashCode() {
        return resourceLoaderOptions.hashCode();
    }
}
