/*
 * Reacts to an asset update by packing the listener's config, asset loader and scope, plus the
 * asset name, into an AssetUpdateRunnable and passing it to config.a().b.
 */
package unnamed;

import com.obrorio.android.configuration.e;

public final class AssetUpdateListener implements AssetManager.AssetUpdateListener {
    final e config;
    /**
     * AssetUpdateRunnable reads the asset named by scope.toString() through this loader.
     */
    final AssetManager assetLoader;
    final e.b scope;

    public AssetUpdateListener(e config, AssetManager assetLoader, e.b scope) {
        this.config =  config;
        this.assetLoader = assetLoader;
        this.scope = scope;
    }

    @Override
    public final void onAssetUpdated(final String assetName) {
        config.a().b(new AssetUpdateRunnable(this, assetName));
    }
}
