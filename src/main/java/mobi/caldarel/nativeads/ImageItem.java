package mobi.caldarel.nativeads;

import android.graphics.Bitmap;

/**
 * One app of the More apps list: its banner and store texts.
 */
public class ImageItem {

    Bitmap image;
    String desc;
    String title;
    String rating;
    String downloads;
    String videoURL;

    public Bitmap getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
