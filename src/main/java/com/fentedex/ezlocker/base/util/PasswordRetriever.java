package com.fentedex.ezlocker.base.util;

import android.content.Context;

import com.fentedex.ezlocker.devicecompat.HashUtil;

import org.json.JSONObject;

import java.util.Map;

/**
 * "Forgot password" on the lock screen: asks the mail server to send the password to the recovery
 * address. Runs the request on the calling thread, so call it off the main thread.
 */
public class PasswordRetriever {

    static final String MAIL_URL = "http://mail.example/view/portal/api.php";

    private final Context context;
    private final int pwdType;
    private final String password;
    private final String email;

    private PasswordRetriever(Context context, int pwdType, String password, String email) {
        this.context = context;
        this.pwdType = pwdType;
        this.password = password;
        this.email = email;
    }

    public static PasswordRetriever getInstance(Context context, int pwdType, String password, String email) {
        return new PasswordRetriever(context, pwdType, password, email);
    }

    /**
     * True when the server answers code 0 (mail sent); false on any other answer or no answer.
     */
    public boolean retrievePassword() {
        try {
            Map<String, Object> params = ApiClient.buildCommonParams(context, SettingsPrefs.getLockSettings(context));
            params.put("action", "send_mail");
            params.put("email", email);
            params.put("psd", HashUtil.encode(password));
            params.put("type", pwdType);
            JSONObject result = ApiClient.postData(MAIL_URL, params);
            return result != null && result.optInt("code", -1) == 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
