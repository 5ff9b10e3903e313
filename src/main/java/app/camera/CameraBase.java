package app.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.fentedex.ezlocker.base.util.AppImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A camera as the lock screen and the toggles panel hold it: it takes the intruder photo or
 * drives the flashlight, and is released when done.
 */
public abstract class CameraBase {

    protected final Context context;
    protected final SurfaceView surfaceView;

    protected CameraBase(Context context, SurfaceView surfaceView) {
        this.context = context;
        this.surfaceView = surfaceView;
    }

    public abstract void release();

    /**
     * Writes the JPEG into the selfie folder as "yyyy-MM-dd=HH-mm-ss a.jpeg", the name the photo
     * screens read the date and time from, and hands its path to the listener on the main thread.
     */
    protected void savePhoto(byte[] jpeg, final PhotoListener listener) {
        File dir = new File(AppImageUtils.getSelfieDir(context));
        dir.mkdirs();
        final File file = new File(dir, new SimpleDateFormat("yyyy-MM-dd=HH-mm-ss a").format(new Date()) + ".jpeg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(jpeg);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    listener.onPhotoSaved(file.getAbsolutePath());
                }
            });
        }
    }
}
