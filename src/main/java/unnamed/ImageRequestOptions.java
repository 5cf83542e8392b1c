package unnamed;

/**
 * Options for an ImageLoader2 request; the app asks for none.
 */
public class ImageRequestOptions {

    public static ImageRequestOptions create() {
        return new ImageRequestOptions();
    }
}
