package lib.image.loader;

/**
 * Holds the app's image loader for picked images (MyApplication sets the Glide one at start).
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    private image.picker.library.loader.ImageLoader loader;

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void setLoader(image.picker.library.loader.ImageLoader loader) {
        this.loader = loader;
    }

    public image.picker.library.loader.ImageLoader getLoader() {
        return loader;
    }
}
