package com.fentedex.update.checker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;

import com.fentedex.ezlocker.base.util.ApiClient;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

/**
 * Asks the update host whether a newer version of this app exists. The request carries the
 * common parameters (package, version code, ...) and the language of the given locale; the host
 * answers {"update":true,"description":..,"url":..} (what is new, and where to get it) or
 * {"update":false}. The network call runs on the caller's thread, so callers ask from a worker
 * thread and post the result to their own handler.
 */
public class UpdateChecker {

    private static final String UPDATE_URL = "http://update.example/app/check_update.php";

    private final Context context;
    private final SharedPreferences prefs;
    private final String url;
    private final Locale locale;

    private boolean checked;
    private UpdateInfo updateInfo;

    /**
     * handler is the caller's, which posts the answer itself; url null asks the update host.
     */
    public UpdateChecker(Context context, SharedPreferences prefs, Handler handler, String url, Locale locale) {
        this.context = context;
        this.prefs = prefs;
        this.url = url != null ? url : UPDATE_URL;
        this.locale = locale;
    }

    /**
     * Asks the host and keeps its answer. A host that can't be reached, or a reply that is not
     * JSON, counts as no update.
     */
    public UpdateChecker checkUpdate() {
        updateInfo = null;
        try {
            Map<String, Object> params = ApiClient.buildCommonParams(context, prefs);
            params.put("lang", locale.getLanguage());
            JSONObject reply = ApiClient.postData(url, params);
            if (reply != null && reply.optBoolean("update")) {
                updateInfo = new UpdateInfo(reply.optString("description"), reply.optString("url"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        checked = true;
        return this;
    }

    /** Whether a newer version exists; asks the host first when it has not been asked yet. */
    public boolean hasUpdate() {
        if (!checked) {
            checkUpdate();
        }
        return updateInfo != null;
    }

    /** The newer version the host offered, or null when there is none. */
    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    /** Opens the newer version's download page; called once hasUpdate() said true. */
    public void startUpdate() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** A newer version as the update host describes it. */
    public static class UpdateInfo {
        private final String description;
        private final String url;

        UpdateInfo(String description, String url) {
            this.description = description;
            this.url = url;
        }

        public String getDescription() {
            return description;
        }
    }
}
