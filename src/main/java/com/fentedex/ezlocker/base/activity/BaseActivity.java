/*
 * Base activity that sets the app language when created, reports a screen view to the analytics
 * tracker on every resume, and posts device data to a stats endpoint at most once per day-of-year
 * on a background thread. Its state lives in the local settings prefs: "language" holds the chosen
 * language, "used_day_base" holds the day of the last accepted post, and "isPostingBaseData" stops
 * a second post from starting while one is running. onCreate must run before onResume, because it
 * fetches the tracker that onResume uses.
 */
package com.fentedex.ezlocker.base.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.fentedex.ezlocker.EZApplication;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.util.ApiClient;
import com.fentedex.ezlocker.base.util.SettingsPrefs;
import com.fentedex.ezlocker.devicecompat.CommonUtils;
import com.fentedex.ezlocker.devicecompat.DeviceInfo;
import com.fentedex.ezlocker.devicecompat.HashUtil;

import java.util.Locale;
import java.util.Map;

public class BaseActivity extends Activity{

    protected Tracker tracker = null;

    protected void onDestroy() {
        // Swaps the content for the view_null layout before the framework teardown runs.
        setContentView(R.layout.view_null);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLanguage();

        // Stays null if the application returns none, and onResume then skips analytics.
        tracker = ((EZApplication) getApplication()).getTracker();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, but the prefs checks inside mean at most one post per day-of-year.
        postBaseDataIfNeeded();
        if (tracker != null) {
            try {
                // Takes the last part of the activity class name, so
                // "com.fentedex.ezlocker.base.activity.MainActivity" gives "MainActivity"; with no
                // dot, lastIndexOf gives -1 and the full name is kept.
                String screenNameLabel = getPackageManager().getActivityInfo(getComponentName(), 0).name;
                String finalName = screenNameLabel.substring(screenNameLabel.lastIndexOf(".") + 1);
                tracker.setScreenName(finalName);
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
            } catch (Exception aE) {
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Any stored value containing "zh" selects the Taiwan locale and anything else selects
     * English. On first run, it stores "zh_TW" or "en" based on the device's default language.
     */
    private void initLanguage(){
    	try{
	    	SharedPreferences prefs = SettingsPrefs.getLocalSettings(this);
	    	
	    	if( prefs.contains("language")){
	    		String s = prefs.getString("language", "DEFAULT");
	    		if( s.contains("zh")){
	    			applyLocale( Locale.TAIWAN);
	    		}
	    		else{
	    			applyLocale(Locale.ENGLISH);
	    		}
	    	}else{
	    		// Only the language code is kept, so a default of zh_CN becomes "zh" and maps to
	    		// Taiwan.
	    		Locale currentLocale = new Locale(Locale.getDefault().getLanguage());
		        if(currentLocale.getLanguage().contains("zh")){
		        	SettingsPrefs.getLocalSettings(this).edit().putString("language", "zh_TW").commit();
		        	applyLocale(Locale.TAIWAN);
		        }
		        else{
		        	SettingsPrefs.getLocalSettings(this).edit().putString("language", "en").commit();
		        	applyLocale(Locale.ENGLISH);
		        }
	    	}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    private void applyLocale(Locale locale){
    	Configuration config = getResources().getConfiguration();
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        // Changes the shared resources Configuration in place, so resources loaded afterwards use
        // the new locale.
        config.locale = locale;
        res.updateConfiguration(config, dm);
    }

    public void showToast(String toastMsg) {
        Toast.makeText(this, toastMsg, Toast.LENGTH_SHORT).show();
    }
    
    public void postBaseDataIfNeeded(){
        SharedPreferences userDetails = SettingsPrefs.getLocalSettings(this);
        int used_day_base = userDetails.getInt("used_day_base", 0);
        int currDay = CommonUtils.getDayOfYear();
        // This flag stays true while a post thread is running, so later resumes do not start a
        // second one.
        boolean isPosting = userDetails.getBoolean("isPostingBaseData", false);
        if (used_day_base != currDay && !isPosting) {
            // commit writes synchronously, so the flag is saved before the thread starts.
            userDetails.edit().putBoolean("isPostingBaseData", true).commit();
            Thread t_base_data = new Thread(new Runnable() {

                @Override
                public void run() {
                    // When "used_day_base" is 0 or unset, this waits 15 seconds before calling postBaseData.
                    // SystemClock.sleep blocks the running thread.
                    if (SettingsPrefs.getLocalSettings(BaseActivity.this).getInt("used_day_base", 0) == 0)
                        SystemClock.sleep(15000L);
                    postBaseData();
                }

            });
            t_base_data.start();
        }
    }

    /**
     * Only a response of "0" records today as done, so a failed post is retried on a later resume.
     * The device id is hashed before it is sent.
     */
    private void postBaseData() {
        SharedPreferences userDetails = SettingsPrefs.getLocalSettings(this);
        try {
            Map<String, Object> params = ApiClient.buildCommonParams(this, userDetails);
            params.put("type", "aid_sig_base");
            params.put("client", 14);
            params.put("model", DeviceInfo.getModel());
            params.put("imei", HashUtil.hash(DeviceInfo.getDeviceId(getBaseContext())));
            String rtn = ApiClient.postSigned("http://www.stats.example/powerclean/analysis/api.php", params);
            if ("0".equals(rtn)) {
                userDetails.edit().putInt("used_day_base", CommonUtils.getDayOfYear()).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block, so the in-progress flag is cleared even when the post throws.
        userDetails.edit().putBoolean("isPostingBaseData", false).commit();
    }

}
