package app.camera;

/** Told, on the main thread, where a camera saved the photo it took. */
public interface PhotoListener {

    void onPhotoSaved(String path);
}
