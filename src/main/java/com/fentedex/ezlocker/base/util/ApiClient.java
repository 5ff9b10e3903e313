package com.fentedex.ezlocker.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.fentedex.ezlocker.devicecompat.HashUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * The app's calls to its web hosts. With parameters a call is a url-encoded form POST, without
 * (null) a GET. A host that can't be reached, or answers with an HTTP error, gives an IOException
 * (404 a FileNotFoundException); a reply that is not what the call reads (JSON, an image) gives null.
 */
public class ApiClient {

    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 20000;

    /**
     * The parameters every request carries: package, version, language (the app's own choice in
     * prefs, else the system's), country and SDK level. The map is the caller's to add to.
     */
    public static Map<String, Object> buildCommonParams(Context context, SharedPreferences prefs) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pkg", context.getPackageName());
        try {
            params.put("ver", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            params.put("ver", 0);
        }
        params.put("lang", prefs.getString("language", Locale.getDefault().getLanguage()));
        params.put("country", Locale.getDefault().getCountry());
        params.put("sdk", Build.VERSION.SDK_INT);
        return params;
    }

    /**
     * Adds the time and a signature to params and posts them. The signature is
     * HashUtil.hash("k1=v1&k2=v2&...") over all other parameters sorted by name. Returns the
     * reply's text, trimmed; the stats host answers "0" when it took the record.
     */
    public static String postSigned(String url, Map<String, Object> params) throws IOException {
        params.put("time", System.currentTimeMillis() / 1000);
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<String, Object>(params).entrySet()) {
            if (plain.length() > 0) plain.append('&');
            plain.append(e.getKey()).append('=').append(e.getValue());
        }
        params.put("sig", HashUtil.hash(plain.toString()));
        return new String(request(url, params), "UTF-8").trim();
    }

    /** Posts params and reads the reply as a JSON object; null when the reply is not one. */
    public static JSONObject postData(String url, Map<String, Object> params) throws IOException {
        try {
            return new JSONObject(new String(request(url, params), "UTF-8"));
        } catch (JSONException e) {
            return null;
        }
    }

    /** Fetches an image (GET, or POST when params are given); null when the bytes don't decode. */
    public static Bitmap fetchBitmap(String url, Map<String, Object> params) throws IOException {
        byte[] data = request(url, params);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    static byte[] request(String url, Map<String, Object> params) throws IOException {
        return request(url, params, CONNECT_TIMEOUT, READ_TIMEOUT);
    }

    static byte[] request(String url, Map<String, Object> params, int connectTimeout, int readTimeout)
            throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setUseCaches(false);
            if (params != null) {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    if (form.length() > 0) form.append('&');
                    form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                }
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            int status = conn.getResponseCode();
            if (status == HttpURLConnection.HTTP_NOT_FOUND) {
                throw new FileNotFoundException(url);
            }
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                body.write(buf, 0, n);
            }
            in.close();
            return body.toByteArray();
        } finally {
            conn.disconnect();
        }
    }
}
