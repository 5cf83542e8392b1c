/* Stand-in for the Appnext SDK (an ad service, not rebuilt): a view whose size an animation drives. */
package com.appnext.ads.fullscreen;

import android.content.Context;
import android.view.View;

public class a extends View {
    private float size;

    public a(Context context) {
        super(context);
    }

    /** The current size. */
    public float a() {
        return size;
    }

    public void a(float size) {
        this.size = size;
    }
}
