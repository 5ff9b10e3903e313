package app.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.SurfaceView;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * The camera through the camera2 API, for the devices where the lock screen and the toggles panel
 * choose it (DeviceUtils.isNexusDevice): a still capture of the front camera into an ImageReader
 * for the intruder photo, and CameraManager's torch mode for the flashlight. The camera's
 * callbacks and all state changes run on the main thread.
 */
public class Camera2Controller extends CameraBase {

    private final CameraManager manager;
    private final int[] facings;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraDevice device;
    private ImageReader reader;
    private PhotoListener pendingListener;
    private boolean opening;
    private boolean flashOn;

    private Camera2Controller(Context context, SurfaceView surfaceView, int[] facings) {
        super(context, surfaceView);
        this.manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        this.facings = facings.length > 0 ? facings : new int[] {CameraCharacteristics.LENS_FACING_FRONT};
    }

    /** facings: the lens facings to take the photo with, first found first; the front one if none. */
    public static Camera2Controller getInstance(Context context, SurfaceView surfaceView, int... facings) {
        return new Camera2Controller(context, surfaceView, facings);
    }

    /** Opens the camera ahead of the photo, so that takePicture is quick. */
    public void open() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                openDevice();
            }
        });
    }

    public void takePicture(final PhotoListener listener) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                pendingListener = listener;
                if (device != null) {
                    capture();
                } else {
                    openDevice();
                }
            }
        });
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    /** Switches the torch of the first camera with a flash; on failure the state stays as it was. */
    public void setFlash(boolean on) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            for (String id : manager.getCameraIdList()) {
                if (Boolean.TRUE.equals(manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    manager.setTorchMode(id, on);
                    flashOn = on;
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                closeDevice();
            }
        });
    }

    private void openDevice() {
        if (device != null || opening) {
            return;
        }
        try {
            String cameraId = findCamera();
            if (cameraId == null) {
                return;
            }
            opening = true;
            manager.openCamera(cameraId, new CameraDevice.StateCallback() {

                @Override
                public void onOpened(CameraDevice camera) {
                    if (!opening || device != null) {
                        camera.close();
                        return;
                    }
                    opening = false;
                    device = camera;
                    if (pendingListener != null) {
                        capture();
                    }
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    opening = false;
                    camera.close();
                    device = null;
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    onDisconnected(camera);
                }
            }, handler);
        } catch (Exception e) {
            opening = false;
            e.printStackTrace();
        }
    }

    private String findCamera() throws CameraAccessException {
        for (int facing : facings) {
            for (String id : manager.getCameraIdList()) {
                Integer lens = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (lens != null && lens == facing) {
                    return id;
                }
            }
        }
        return null;
    }

    /** The smallest JPEG size at least 640 wide, else the first the camera offers. */
    private Size pictureSize() throws CameraAccessException {
        Size[] sizes = manager.getCameraCharacteristics(device.getId())
                .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputSizes(ImageFormat.JPEG);
        Size best = sizes[0];
        for (Size size : sizes) {
            if (size.getWidth() >= 640 && (best.getWidth() < 640 || size.getWidth() < best.getWidth())) {
                best = size;
            }
        }
        return best;
    }

    private void capture() {
        try {
            Size size = pictureSize();
            reader = ImageReader.newInstance(size.getWidth(), size.getHeight(), ImageFormat.JPEG, 1);
            reader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {

                @Override
                public void onImageAvailable(ImageReader r) {
                    Image image = r.acquireLatestImage();
                    ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                    byte[] jpeg = new byte[buffer.remaining()];
                    buffer.get(jpeg);
                    image.close();
                    PhotoListener listener = pendingListener;
                    pendingListener = null;
                    savePhoto(jpeg, listener);
                    closeDevice();
                }
            }, handler);
            device.createCaptureSession(Arrays.asList(reader.getSurface()), new CameraCaptureSession.StateCallback() {

                @Override
                public void onConfigured(CameraCaptureSession session) {
                    try {
                        CaptureRequest.Builder request = device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
                        request.addTarget(reader.getSurface());
                        session.capture(request.build(), null, handler);
                    } catch (Exception e) {
                        e.printStackTrace();
                        closeDevice();
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    closeDevice();
                }
            }, handler);
        } catch (Exception e) {
            e.printStackTrace();
            closeDevice();
        }
    }

    private void closeDevice() {
        opening = false;
        if (device != null) {
            device.close();
            device = null;
        }
        if (reader != null) {
            reader.close();
            reader = null;
        }
    }
}
