/*
 * FragmentActivity base that applies the app language when created, using the same rule as
 * BaseActivity.
 */
package com.fentedex.ezlocker.base.activity;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.util.SettingsPrefs;

import java.util.Locale;

public class LocaleActivity extends FragmentActivity{
	
	protected void onDestroy() {
		// Replaces the content with the view_null layout before the framework teardown runs.
		setContentView(R.layout.view_null);
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initLocale();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * A stored value containing "zh", such as "zh_TW" or "zh_CN", selects the Taiwan locale, and
	 * any other value selects English. If nothing is stored, the device language decides, and
	 * "zh_TW" or "en" is saved so later launches skip this branch. Any exception is printed and
	 * the current locale is left as it is.
	 */
	private void initLocale(){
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
	    		// Only the language code is kept, so a default of zh_HK becomes "zh" and stores
	    		// "zh_TW".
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
	
	/**
	 * Changes the shared resources Configuration in place and applies it with updateConfiguration,
	 * which affects resources loaded after this call.
	 */
	private void applyLocale(Locale locale){
    	Configuration config = getResources().getConfiguration();
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        config.locale = locale;
        res.updateConfiguration(config, dm);
    }
}
