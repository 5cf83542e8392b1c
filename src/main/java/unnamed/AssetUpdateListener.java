package unnamed;

import com.obrorio.android.configuration.e;

public final class AssetUpdateListener implements AssetLoader.AssetUpdateListener2 {
    final e config;
    final AssetLoader assetLoader;
    final e.b scope;

    public AssetUpdateListener(e config, AssetLoader assetLoader, e.b scope) {
        this.config =  config;
        this.assetLoader = assetLoader;
        this.scope = scope;
    }

    @Override
    public final void onAssetUpdated(final String assetName) {
        // The reload is handed off as an AssetUpdateRunnable rather than done inside this
        // callback.
        config.a().b(new AssetUpdateRunnable(this, assetName));
    }
}
