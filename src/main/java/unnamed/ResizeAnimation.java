/*
 * An Animation that moves a value on the given view linearly from its reading at construction to a
 * target, setting it and requesting layout on every frame.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {
    private float endValue;
    private float startValue;
    private com.appnext.ads.fullscreen.a view;

    public ResizeAnimation(com.appnext.ads.fullscreen.a aVar, float f) {
        setInterpolator(new LinearInterpolator());
        this.startValue = aVar.a();
        this.endValue = f;
        this.view = aVar;
    }

    @Override
    protected void applyTransformation(float f, Transformation transformation) {
        // For example start 100, end 40 and f 0.5 give 100 - 60 * 0.5 = 70; the start is captured
        // in the constructor, not when the animation begins.
        f = this.startValue - ((this.startValue - this.endValue) * f);
        this.view.a(f);
        this.view.invalidate();
        this.view.requestLayout();
    }
}
