/*
 * Lists the app's languages and switches the app to the one tapped. The list is built only after
 * EZRemoteService connects, because a tap writes the choice to that service. A tap also saves the
 * choice in local settings, applies the locale to this app's resources, and restarts through
 * LaunchEnableActivity. The row marked as current comes from the language of the present
 * configuration.
 */
package com.fentedex.ezlocker.base.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.LockerRemoteServiceStub;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.model.adapter.LanguageAdapter;
import com.fentedex.ezlocker.base.service.EZRemoteService;
import com.fentedex.ezlocker.base.util.SettingsPrefs;
import com.fentedex.ezlocker.fontutil.FontIconDrawable;

import java.util.Locale;

public class LanguageSettingActivity extends BaseActivity{

	LanguageAdapter languageAdapter;
	private ListView listView;
	private ImageView backIcon;

	/**
	 * Set when the service connects and never cleared on disconnection.
	 */
	DataRemoteService lockSettings = null;

	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			lockSettings = LockerRemoteServiceStub.asInterface(service);

			 // Building the list here means no tap can happen before lockSettings is assigned.
			 initLanguage();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_language_layout);
		bindService(new Intent(this, EZRemoteService.class), serviceConnection, BIND_AUTO_CREATE);

		backIcon = (ImageView) findViewById(R.id.language_back_img);
		backIcon.setImageDrawable(FontIconDrawable.inflate(this, R.xml.back_icon));
	}
	
	@Override
	protected void onDestroy() {
		// A failed unbind is printed so the rest of onDestroy still runs.
		try{
			unbindService(serviceConnection);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		super.onDestroy();
	}

	final void initLanguage() {
	    findViewById(R.id.language_back).setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            finish();
	        }
	    });

	    listView = (ListView) findViewById(R.id.language_list);

	    String[] languages = getResources().getStringArray(
	            R.array.language_style_summaries);
	    // Marks the row matching the present configuration language.
	    int currentIndex = findCurrentLanguageIndex(languages);

	    languageAdapter = new LanguageAdapter(getBaseContext(), languages,
	            currentIndex);

	    listView.setAdapter(languageAdapter);

	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	        @Override
	        public void onItemClick(AdapterView<?> parent, View view,
	                int position, long id) {
	            try {
	                // Reads the same array the adapter shows, so position indexes the tapped
	                // label.
	                String[] languages = getResources()
	                        .getStringArray(R.array.language_style_summaries);
	                String pref = languages[position];

	                Locale selectedLanguage = null;
	                String languageLabel = "";

	                // "English" maps to Locale.ENGLISH and the label "en"; a label containing "中文"
	                // maps to Locale.TAIWAN and "zh"; any other label keeps the label "".
	                if (pref.equals("English")) {
	                    selectedLanguage = Locale.ENGLISH;
	                    languageLabel = selectedLanguage.getLanguage();
	                    applyLocale(selectedLanguage);

	                } else if (pref.contains("中文")) {
	                    selectedLanguage = Locale.TAIWAN;
	                    languageLabel = selectedLanguage.getLanguage();
	                }
	                // The remote service gets the label first; if that call throws, the catch
	                // below skips the local save, the locale change and the restart.
	                lockSettings.setLanguage(languageLabel);
	                // commit writes synchronously, so the value is on disk before the restart
	                // below.
	                SettingsPrefs.getLocalSettings(LanguageSettingActivity.this)
	                        .edit().putString("language", languageLabel).commit();
	                // Updates this app's resources at once so the restarted screens load strings
	                // in the chosen language.
	                applyLocale(selectedLanguage);
	                languageAdapter.setSelectedIndex(position);
	                languageAdapter.notifyDataSetChanged();

	                // The launch activity is restarted so its resources load under the new locale.
	                // It hands "language" on to MainActivity, which then opens the More page again.
	                startActivity(new Intent(LanguageSettingActivity.this, LaunchEnableActivity.class).putExtra("language", true));
	                finish();

	            } catch (Exception ex) {
	                ex.printStackTrace();
	            }
	        }
	    });
	}

	/**
	 * A configuration language containing "zh" selects the "中文" label, and anything else selects
	 * "English". If no label matches, index 0 is used; if several match, the last one wins.
	 */
	private int findCurrentLanguageIndex(String[] labels) {
	    String lang = "English";
	    String currentLang = getResources().getConfiguration().locale
	            .getLanguage();

	    if (currentLang.contains("zh")) {
	        lang = "中文";
	    }

	    int index = 0;
	    for (int i = 0; i < labels.length; i++) {
	        if (lang.equals(labels[i])) {
	            index = i;
	        }
	    }
	    return index;
	}
	
	/**
	 * Changes the locale of this app's own configuration in place and pushes it back with the
	 * current display metrics; the system locale is not touched.
	 */
	public void applyLocale(Locale lang) {
	    Configuration conf = getResources().getConfiguration();
	    Resources resources = getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    conf.locale = lang;
	    resources.updateConfiguration(conf, metrics);
	}

}
