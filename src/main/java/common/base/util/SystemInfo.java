package common.base.util;

import android.app.Activity;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.fentedex.ezlocker.base.util.AppImageUtils;

/**
 * The display size and whether shared storage is there.
 */
public class SystemInfo {

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        return AppImageUtils.getDisplayMetrics(activity);
    }

    public static boolean hasSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
