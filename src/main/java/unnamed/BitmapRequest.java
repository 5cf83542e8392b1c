package unnamed;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

/**
 * A Volley request for a bitmap scaled down to at most the given size (0 for none).
 */
public class BitmapRequest extends ImageRequest {

    public BitmapRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
                         Bitmap.Config config, Response.ErrorListener errorListener) {
        super(url, listener, maxWidth, maxHeight, config, errorListener);
    }
}
