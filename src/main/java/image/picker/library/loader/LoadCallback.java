package image.picker.library.loader;

/**
 * Told whether {@link ImageLoader} could show an image.
 */
public interface LoadCallback {

    void onSuccess();

    /** e may be null. */
    void onFailure(Throwable e);
}
