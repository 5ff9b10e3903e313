package app.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The camera through android.hardware.Camera. In MODE_PHOTO the front camera takes the intruder
 * photo, previewing on the lock window's SurfaceView; in MODE_TORCH the back camera holds its
 * flash on as the flashlight.
 */
public class ScreenToggle extends CameraBase {

    public static final int MODE_PHOTO = 0;
    public static final int MODE_TORCH = 1;

    private final int mode;
    private Camera camera;

    private ScreenToggle(Context context, SurfaceView surfaceView, int mode) {
        super(context, surfaceView);
        this.mode = mode;
    }

    public static ScreenToggle getInstance(Context context, SurfaceView surfaceView, int mode) {
        return new ScreenToggle(context, surfaceView, mode);
    }

    /** A camera without a preview surface, as the flashlight uses it. */
    public static CameraBase create(Context context, int mode) {
        return new ScreenToggle(context, null, mode);
    }

    public static boolean isSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /** Opens the mode's camera; a RuntimeException when the device has none or it is in use. */
    public synchronized void open() {
        if (camera != null) {
            return;
        }
        int facing = mode == MODE_TORCH ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                camera = Camera.open(id);
                return;
            }
        }
        throw new RuntimeException("no camera facing " + facing);
    }

    /** Takes one photo, saves it, tells the listener and releases the camera. */
    public synchronized void takePicture(final PhotoListener listener) throws IOException {
        open();
        if (surfaceView != null) {
            camera.setPreviewDisplay(surfaceView.getHolder());
        }
        camera.startPreview();
        camera.takePicture(null, null, new Camera.PictureCallback() {

            @Override
            public void onPictureTaken(byte[] data, Camera c) {
                savePhoto(data, listener);
                release();
            }
        });
    }

    public synchronized boolean isOn() {
        return camera != null && Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
    }

    /** Lights the torch; when the camera can't be had it stays off, as isOn() then tells. */
    public synchronized void turnOn() {
        try {
            open();
            Camera.Parameters params = camera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(params);
            camera.startPreview();
        } catch (RuntimeException e) {
            e.printStackTrace();
            release();
        }
    }

    public synchronized void turnOff() {
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(params);
        }
        release();
    }

    @Override
    public synchronized void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
