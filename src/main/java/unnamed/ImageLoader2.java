/*
 * Wraps a Context so a chained call can set a drawable resource on an ImageView. with, or the
 * identical withContext, makes a loader, and load keeps the resource id in a Request. into then
 * looks the drawable up through that Context's resources and sets it at once, on the calling
 * thread.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

/**
 * Puts a drawable resource into an ImageView: with(context).load(id).into(view).
 */
public class ImageLoader2 {

    private final Context context;

    private ImageLoader2(Context context) {
        this.context = context;
    }

    public static ImageLoader2 with(Context context) {
        return new ImageLoader2(context);
    }

    public static ImageLoader2 withContext(Context context) {
        return with(context);
    }

    public Request load(Integer resId) {
        return new Request(resId);
    }

    public class Request {
        private final int resId;

        Request(int resId) {
            this.resId = resId;
        }

        public Request apply(ImageRequestOptions options) {
            return this;
        }

        public void into(ImageView view) {
            view.setImageDrawable(context.getResources().getDrawable(resId));
        }
    }
}
