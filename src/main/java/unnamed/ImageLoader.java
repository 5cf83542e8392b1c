/*
 * Loads bitmaps for callers on the main thread, answering from the ImageCache when it can and
 * otherwise sharing one network request among every caller that asks for the same URL and size.
 * get returns an ImageContainer at once; a miss puts a BatchedImageRequest into pendingRequests
 * under the cache key and adds a BitmapRequest to the queue. When that request succeeds or fails,
 * the batch moves to batchedRequests, and one delayed runnable on the main-thread handler delivers
 * every finished batch and then empties the map. A container can cancel itself from either map,
 * and removing the last container cancels the request.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class ImageLoader {
    private RequestQueue2 requestQueue;
    private ImageCache imageCache;
    /**
     * Batches whose request is still running, by cache key; an entry leaves this map as soon as
     * its success or error callback arrives.
     */
    private HashMap<String, BatchedImageRequest> pendingRequests;
    /**
     * Finished batches waiting for the scheduled delivery runnable; removing an entry here keeps
     * its listeners from being called.
     */
    private HashMap<String, BatchedImageRequest> batchedRequests;
    /**
     * Milliseconds between the first finished response and delivery, letting responses that arrive
     * close together go out in one pass.
     */
    private int batchDelay;
    private Handler handler;
    /**
     * Non-null while a delivery is posted, so later finishes join that post instead of scheduling
     * another.
     */
    private Runnable runnable;

    public ImageLoader(RequestQueue2 requestQueue, ImageCache imageCache) {
        this.requestQueue = requestQueue;
        this.imageCache = imageCache;
        this.pendingRequests = new HashMap<String, BatchedImageRequest>();
        this.batchedRequests = new HashMap<String, BatchedImageRequest>();
        this.batchDelay = 100;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public interface ImageListener extends Response.ErrorListener {
        /**
         * z is true when get calls this synchronously (cache hit or an empty placeholder) and
         * false when the batch delivery calls it later.
         */
        public void onImageLoaded(ImageContainer imageContainer, boolean z);
    }

    class BatchedImageRequest {
        private Bitmap bitmap;
        private final LinkedList<ImageContainer> containers;
        private VolleyError error;
        private final Request<?> request;

        public BatchedImageRequest(Request<?> request, ImageContainer imageContainer) {
            this.containers = new LinkedList();
            this.request = request;
            this.containers.add(imageContainer);
        }

        public void addContainer(ImageContainer imageContainer) {
            this.containers.add(imageContainer);
        }

        public VolleyError getError() {
            return this.error;
        }

        public void setError(VolleyError volleyError) {
            this.error = volleyError;
        }

        /**
         * Returns true only when the list is left empty, and in that case has already cancelled
         * the shared request.
         */
        public boolean removeContainer(ImageContainer imageContainer) {
            this.containers.remove(imageContainer);
            if (this.containers.size() != 0) {
                return false;
            }
            this.request.cancel();
            return true;
        }
    }

    public interface ImageCache {
        Bitmap getBitmap(String str);

        void putBitmap(String str, Bitmap bitmap);
    }

    public class ImageContainer {
        private Bitmap bitmap;
        private final String cacheKey;
        private final ImageListener listener;
        private final String requestUrl;

        public ImageContainer(Bitmap bitmap, String str, String str2, ImageListener imageListener) {
            this.bitmap = bitmap;
            this.requestUrl = str;
            this.cacheKey = str2;
            this.listener = imageListener;
        }

        /**
         * Containers from cache hits have no listener or key, so this does nothing for them. A
         * still-running batch is dropped from pendingRequests only when this was its last
         * container; a finished batch waiting for delivery is dropped from batchedRequests once
         * empty, so the runnable never sees it.
         */
        public void cancelRequest() {
            if (this.listener != null) {
                BatchedImageRequest batchedImageRequest = (BatchedImageRequest) ImageLoader.this.pendingRequests.get(this.cacheKey);
                if (batchedImageRequest != null) {
                    if (batchedImageRequest.removeContainer(this)) {
                        ImageLoader.this.pendingRequests.remove(this.cacheKey);
                        return;
                    }
                    return;
                }
                BatchedImageRequest batchedImageRequest2 = (BatchedImageRequest) ImageLoader.this.batchedRequests.get(this.cacheKey);
                if (batchedImageRequest2 != null) {
                    batchedImageRequest2.removeContainer(this);
                    if (batchedImageRequest2.containers.size() == 0) {
                        ImageLoader.this.batchedRequests.remove(this.cacheKey);
                    }
                }
            }
        }

        public Bitmap getBitmap() {
            return this.bitmap;
        }

        public String getRequestUrl() {
            return this.requestUrl;
        }
    }

    /**
     * i and i2 are the width and height passed to BitmapRequest and built into the cache key. The
     * assert runs before any cache or map access.
     */
    public ImageContainer get(String str, ImageListener imageListener, int i, int i2) {
        assertMainThread();
        // For example str "img", i 100, i2 50 gives the key "#W100#H50img".
        final String cacheKey = getCacheKey(str, i, i2);
        Bitmap bitmap = this.imageCache.getBitmap(cacheKey);
        if (bitmap != null) {
            ImageContainer imageContainer = new ImageContainer(bitmap, str, null, null);
            imageListener.onImageLoaded(imageContainer, true);
            return imageContainer;
        }
        // On a miss the listener is first told about a container with a null bitmap, then gets the
        // real result later with z false.
        ImageContainer imageContainer = new ImageContainer(null, str, cacheKey, imageListener);
        imageListener.onImageLoaded(imageContainer, true);
        BatchedImageRequest batchedImageRequest = (BatchedImageRequest) this.pendingRequests.get(cacheKey);
        // A request for this key is already running, so the new container just joins it rather
        // than adding a second request.
        if (batchedImageRequest != null) {
            batchedImageRequest.addContainer(imageContainer);
            return imageContainer;
        }
        // Both callbacks look the batch up by cacheKey alone, and the bitmap is decoded as RGB_565
        // at the requested size.
        Request bitmapRequest = new BitmapRequest(str, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                ImageLoader.this.onGetImageSuccess(cacheKey, bitmap);
            }
        }, i, i2, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ImageLoader.this.onGetImageError(cacheKey, volleyError);
            }
        });
        this.requestQueue.add(bitmapRequest);
        this.pendingRequests.put(cacheKey, new BatchedImageRequest(bitmapRequest, imageContainer));
        return imageContainer;
    }

    private void onGetImageSuccess(String str, Bitmap bitmap) {
        // The bitmap is cached even if every container was cancelled, in which case the remove
        // below returns null and nothing is delivered.
        this.imageCache.putBitmap(str, bitmap);
        BatchedImageRequest batchedImageRequest = (BatchedImageRequest) this.pendingRequests.remove(str);
        if (batchedImageRequest != null) {
            batchedImageRequest.bitmap = bitmap;
            batchResponse(str, batchedImageRequest);
        }
    }

    private void onGetImageError(String str, VolleyError volleyError) {
        // Errors are not cached, so a later get with this key starts a fresh request.
        BatchedImageRequest batchedImageRequest = (BatchedImageRequest) this.pendingRequests.remove(str);
        if (batchedImageRequest != null) {
            batchedImageRequest.setError(volleyError);
            batchResponse(str, batchedImageRequest);
        }
    }

    // Collects finished requests and delivers them together after the batch delay.
    private void batchResponse(String str, BatchedImageRequest batchedImageRequest) {
        this.batchedRequests.put(str, batchedImageRequest);
        // Only the first finish in a window creates and posts the runnable; a second finish for
        // the same key before it runs replaces the earlier batch in the map.
        if (this.runnable == null) {
            this.runnable = new Runnable() {
                @Override
                public void run() {
                    for (BatchedImageRequest batchedImageRequest : ImageLoader.this.batchedRequests.values()) {
                        Iterator it = batchedImageRequest.containers.iterator();
                        while (it.hasNext()) {
                            ImageContainer imageContainer = (ImageContainer) it.next();
                            if (imageContainer.listener != null) {
                                if (batchedImageRequest.getError() == null) {
                                    // The bitmap is copied into the container before the callback
                                    // so getBitmap returns it inside onImageLoaded.
                                    imageContainer.bitmap = batchedImageRequest.bitmap;
                                    imageContainer.listener.onImageLoaded(imageContainer, false);
                                } else {
                                    imageContainer.listener.onErrorResponse(batchedImageRequest.getError());
                                }
                            }
                        }
                    }
                    // Clearing the map and the runnable lets the next finished response schedule a
                    // new delivery.
                    ImageLoader.this.batchedRequests.clear();
                    ImageLoader.this.runnable = null;
                }
            };
            this.handler.postDelayed(this.runnable, (long) this.batchDelay);
        }
    }

    private void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("ImageLoader must be invoked from the main thread.");
        }
    }

    private static String getCacheKey(String str, int i, int i2) {
        // The capacity str.length() + 12 is only an initial size hint; the builder grows if the
        // width and height need more digits.
        return new StringBuilder(str.length() + 12).append("#W").append(i).append("#H").append(i2).append(str).toString();
    }
}
