package com.fentedex.ezlocker.base.util;

import android.content.Context;
import android.util.Base64;

import com.fentedex.ezlocker.base.model.bean.ItemData;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.Map;

/**
 * Reports an intruder photo, with the time and place it was taken and the recovery e-mail address
 * it is for, to the app's upload host.
 */
public class SnapshotReporter {

    static final String UPLOAD_URL = "http://upload.example/api.php";

    /**
     * payload is Boolean.TRUE when the host took the report. Otherwise code and message hold the
     * host's code and message, or 998/999 for a time-out or another failure.
     */
    public static ItemData reportSnapshot(Context context, long requestId, String email,
            double longitude, double latitude, String photoPath) {
        ItemData result = new ItemData();
        try {
            Map<String, Object> params = ApiClient.buildCommonParams(context, SettingsPrefs.getLockSettings(context));
            params.put("action", "upload_snapshot");
            params.put("email", email);
            params.put("time", requestId);
            params.put("lng", longitude);
            params.put("lat", latitude);
            params.put("filename", new File(photoPath).getName());
            params.put("photo", Base64.encodeToString(FileUtils.readFileToByteArray(new File(photoPath)), Base64.NO_WRAP));
            JSONObject reply = ApiClient.postData(UPLOAD_URL, params);
            result.code = reply == null ? 997 : reply.optInt("code", 997);
            result.message = reply == null ? "no_data" : reply.optString("message");
        } catch (SocketTimeoutException e) {
            result.code = 998;
            result.message = "connection time out";
        } catch (Exception e) {
            result.code = 999;
            result.message = "connection error";
        }
        result.payload = Boolean.valueOf(result.code == 0);
        return result;
    }
}
