/*
 * Builds a fullscreen Video ad that draws its configuration from the shared VideoManager instance,
 * passing the string argument to the inherited a method and clearing that manager's config
 * listener during construction.
 */
package unnamed;

import android.content.Context;

import com.appnext.ads.fullscreen.Video;

public class AppnextVideoAd extends Video {
    public AppnextVideoAd(Context context, String str) {
        super(context, 1);
        AppnextVideoAd.this.a(str);
        VideoManager.getInstance().setConfigListener((VideoConfig.ConfigListener) null);
    }

    @Override
    protected VideoConfig b() {
        return getVideoManager();
    }

    /**
     * b returns whatever this gives, so a subclass can override it to supply a different manager.
     */
    protected VideoManager getVideoManager() {
        return VideoManager.getInstance();
    }
}
