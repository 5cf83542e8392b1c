package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;

import com.belbelix.sdk.utils.IOUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Utility class that receives an {@link InputStream} that contains an image, and returns
 * a {@link Bitmap} scaled down according to the resolution of display.
 *
 * @hide
 */
public final class BitmapDownscaler {

    /**
     * A single global lock means only one image is buffered and decoded at a time across all
     * callers.
     */
    private static final Object lock = new Object();

    @Nullable
    public static Bitmap decodeScaled(@NonNull InputStream inputStream) {
        synchronized (lock) {
            Bitmap bitmap = null;

            // I/O failures and out-of-memory errors both yield null instead of propagating.
            try {
                bitmap = decodeDownscaled(inputStream);
            } catch (IOException ignored) {
            } catch (OutOfMemoryError ignored) {
            }

            return bitmap;
        }
    }

    @Nullable
    private static Bitmap decodeDownscaled(@NonNull InputStream inputStream) throws IOException {
        byte[] byteArray = IOUtils.toByteArray(inputStream);

        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // The target width is the shorter display side, so the result does not depend on current
        // orientation.
        int reqWidth = Math.min(dm.widthPixels, dm.heightPixels);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);

        float photoAspectRatio = (float) options.outHeight / (float) options.outWidth;
        int originalWidth = options.outWidth;

        // A 3000x2000 image on a 1080-wide target gives ratio 0.667 and a size of 1080x720.
        if (options.outWidth > reqWidth) {
            options.outWidth = reqWidth;
            options.outHeight = (int) (reqWidth * photoAspectRatio);
        }

        final int TWO_MB = 2 * 1024 * 1024;
        // The budget is 2 MB at 4 bytes per pixel, and each pass shrinks both sides to 90% with
        // truncation. For example, 1080x720 (3.1 MB) becomes 972x648, then 874x583 (about 2.04
        // MB), and the loop stops.
        while (estimateByteSize(options) > TWO_MB) {
            options.outWidth *= 0.9f;
            options.outHeight *= 0.9f;
        }

        options.inJustDecodeBounds = false;
        // Only inSampleSize affects the real decode; the out sizes just choose it. 3000 on 874
        // gives 4, the smallest power of two that brings the width within the target.
        options.inSampleSize = computeSampleSize(originalWidth, options.outWidth);
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
    }

    private static long estimateByteSize(@NonNull BitmapFactory.Options options) {
        // ARGB_8888 requires 4 Bytes per pixel
        return 4L * options.outWidth * options.outHeight;
    }

    private static int computeSampleSize(int srcWidth, int desiredWidth) {
        // A zero target, or a source no wider than the target, decodes at full size.
        if (desiredWidth == 0 || srcWidth <= desiredWidth) {
            return 1;
        }
        int sampleSize = 1;
        while ((srcWidth + sampleSize - 1) / sampleSize > desiredWidth) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
