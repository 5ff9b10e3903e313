/*
 * Weather settings screen that mirrors and edits values held by a bound DataRemoteService.
 * onServiceConnected reads the remind flag, temperature and wind units, auto-location flag and
 * stored city into the views, and each tap writes its change back through the service. With auto
 * location on, the city name comes from LocationProvider through locationCallback, while a city
 * picked in CitySearchActivity turns auto location off. Unit choices go through two dialogs whose
 * callbacks pass string resource ids, which are both shown and stored. Leaving by the title bar or
 * back opens MainActivity first when the "from" extra is "whether_fragment".
 */
package com.fentedex.ezlocker.base.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Address;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.LockerRemoteServiceStub;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.manager.LocationProvider;
import com.fentedex.ezlocker.base.manager.ResultCallback;
import com.fentedex.ezlocker.base.model.bean.LabelInfo;
import com.fentedex.ezlocker.base.service.EZRemoteService;
import com.fentedex.ezlocker.base.view.dialog.TemperatureUnitDialog;
import com.fentedex.ezlocker.base.view.dialog.WindVelocityUnitsDialog;
import com.fentedex.ezlocker.fontutil.FontIconDrawable;

public class WeatherSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for CitySearchActivity. onActivityResult checks only the result code, not this
     * value.
     */
    private final int REQUEST_CITY = 999;
    /**
     * Last locality from the location callback. Turning auto location back on reuses it instead of
     * starting a new lookup.
     */
    String            autoCity;
    TextView          autoPositionSwitch;
    /**
     * Defaults like this one hold only until onServiceConnected overwrites them with the service's
     * values.
     */
    boolean           autoPositionOn         = true;
    private ImageView backImage;
    boolean           celsius;
    TextView          cityNameText;
    TemperatureUnitDialog temperatureDialog;
    WindVelocityUnitsDialog windDialog;
    private String       fromSource;
    LocationProvider     locationHelper;
    TextView             remindText;
    boolean              remindOn               = false;
    public DataRemoteService service;
    TextView             temperatureUnitsText, windUnitsText;
    /**
     * Receives the chosen string resource id. celsius becomes true only for R.string.celsius, and
     * any other id counts as Fahrenheit.
     */
    private IndexCallback temperatureListener = new IndexCallback() {
        final WeatherSettingActivity activity = WeatherSettingActivity.this;

        @Override
        public void onIndexChanged(int i) {
            activity.temperatureUnitsText.setText(i);
            if (i == R.string.celsius)
                activity.celsius = true;
            else
                activity.celsius = false;
            // With no connected service this call throws and the catch only logs it, so the new
            // unit is shown but not saved.
            try {
                activity.service.setCelsius(activity.celsius);
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.temperatureDialog.dismiss();
        }
    };
    /**
     * Holds a string resource id: the same value goes to windUnitsText.setText and to the service.
     */
    int                windUnit;
    private IndexCallback          windListener         = new IndexCallback() {
        final WeatherSettingActivity activity = WeatherSettingActivity.this;

        @Override
        public void onIndexChanged(int i) {
            activity.windUnitsText.setText(i);
            activity.windUnit = i;
            try {
                activity.service.setWindUnit(activity.windUnit);
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.windDialog.dismiss();
        }
    };
    private LinearLayout cityLayout;
    private LinearLayout temperatureLayout;
    private LinearLayout windLayout;
    private LinearLayout settingsLayout;
    private LinearLayout autoPositionLayout;
    private ServiceConnection serviceConnection           = new ServiceConnection() {
        final WeatherSettingActivity activity = WeatherSettingActivity.this;

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // This callback runs on the main thread after onCreate has returned, so the views it
            // updates have already been looked up.
            activity.service = LockerRemoteServiceStub.asInterface(binder);
            try {
                activity.remindOn = activity.service.isWeatherRemindEnabled();
                if (!activity.remindOn)
                    activity.remindText.setBackgroundResource(R.drawable.setting_off);
                else
                    activity.remindText.setBackgroundResource(R.drawable.setting_on);
                activity.celsius = activity.service.isCelsius();
                if (activity.celsius)
                    activity.temperatureUnitsText.setText(R.string.celsius);
                else
                    activity.temperatureUnitsText.setText(R.string.fahrenheit);
                activity.windUnit = activity.service.getWindUnit();
                activity.windUnitsText.setText(activity.windUnit);
                activity.autoPositionOn = activity.service.isAutoLocationEnabled();
                if (activity.autoPositionOn)
                    activity.autoPositionSwitch.setBackgroundResource(R.drawable.setting_on);
                else
                    activity.autoPositionSwitch.setBackgroundResource(R.drawable.setting_off);
                if (!activity.autoPositionOn) {
                    String city = activity.service.getCity();
                    if (!TextUtils.isEmpty(city)) {
                        // The stored city is comma-separated. The first part is shown, or the
                        // second when the first is empty: "x,y" shows "x" and ",y" shows "y".
                        String[] parts = city.split(",");
                        activity.cityNameText.setText(TextUtils.isEmpty(parts[0]) ? parts[1] : parts[0]);
                    }
                } else {
                    activity.cityNameText.setText(R.string.get_location);
                    // With auto location on, any stored city is ignored and a fresh address lookup
                    // is started.
                    activity.locationHelper.requestAddress(activity.locationCallback);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            activity.service = null;
        }
    };
    private View          titleBar;
    private View          windUnitsLayout;
    private View          temperatureUnitsLayout;
    private View          remindLayout;
    ResultCallback locationCallback             = new ResultCallback() {
        final WeatherSettingActivity activity = WeatherSettingActivity.this;

        @Override
        public void onFailure(int i, String s) {
        }

        @Override
        public void onSuccess(Object obj) {
            Address address = (Address) obj;
            applyAddress(address);
        }

        public void applyAddress(Address address) {
            // Kept in autoCity so that toggling auto location off and on can show it without
            // another lookup.
            activity.autoCity = address.getLocality();
            activity.cityNameText.setText(address.getLocality());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weathersetting);
        // Obtained with the application context, so the provider does not hold this activity as
        // its context.
        locationHelper = LocationProvider.getInstance(getApplicationContext());
        fromSource = getIntent().getStringExtra("from");
        // The connection callback fills the views from the service once the binding completes.
        bindService(new Intent(this, EZRemoteService.class), serviceConnection, BIND_AUTO_CREATE);
        titleBar = findViewById(R.id.activity_action_title);
        windUnitsLayout = findViewById(R.id.wind_velocity_units_layout);
        temperatureUnitsLayout = findViewById(R.id.temperature_units_layout);
        remindLayout = findViewById(R.id.weather_remind_layout);


        temperatureUnitsText = (TextView) findViewById(R.id.temperature_units_tv);
        windUnitsText = (TextView) findViewById(R.id.wind_velocity_units_tv);
        remindText = (TextView) findViewById(R.id.weather_remind_tv);
        titleBar.setOnClickListener(this);
        windUnitsLayout.setOnClickListener(this);
        temperatureUnitsLayout.setOnClickListener(this);
        remindLayout.setOnClickListener(this);

        cityLayout = (LinearLayout) findViewById(R.id.linear_city);
        cityLayout.setOnClickListener(this);
        cityNameText = (TextView) findViewById(R.id.city_name);

        temperatureLayout = (LinearLayout) findViewById(R.id.linear_temperature_units);

        windLayout = (LinearLayout) findViewById(R.id.linear_wind);
        settingsLayout = (LinearLayout) findViewById(R.id.linear_weather_stttings);
        autoPositionLayout = (LinearLayout) findViewById(R.id.linear_auto_position);
        autoPositionLayout.setOnClickListener(this);
        autoPositionSwitch = (TextView) findViewById(R.id.auto_position);
        backImage = (ImageView) findViewById(R.id.weather_back_img);
        backImage.setImageDrawable(FontIconDrawable.inflate(this, R.xml.back_icon));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // One controller is shared by all five layouts. ORDER_REVERSE animates each layout's last
        // child first, and a delay of 0.3 staggers the children by 30 percent of the animation
        // length.
        Animation ani = AnimationUtils.loadAnimation(this, R.anim.slide_right);
        LayoutAnimationController controller = new LayoutAnimationController(ani);
        controller.setOrder(LayoutAnimationController.ORDER_REVERSE);
        controller.setDelay(0.3f);
        cityLayout.setLayoutAnimation(controller);
        cityLayout.startLayoutAnimation();
        temperatureLayout.setLayoutAnimation(controller);
        temperatureLayout.startLayoutAnimation();
        windLayout.setLayoutAnimation(controller);
        windLayout.startLayoutAnimation();
        settingsLayout.setLayoutAnimation(controller);
        settingsLayout.startLayoutAnimation();
        autoPositionLayout.setLayoutAnimation(controller);
        autoPositionLayout.startLayoutAnimation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_action_title:
                // MainActivity is started again only when this screen was opened from the weather
                // fragment; otherwise the activity simply closes.
                if ("whether_fragment".equals(fromSource))
                    startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.linear_city:
                Intent intent = new Intent(this, CitySearchActivity.class);
                startActivityForResult(intent, REQUEST_CITY);
                break;
            case R.id.linear_auto_position:
                try {
                    // The flag and switch change before the service call, so if the call throws,
                    // the screen shows the new state and the service keeps the old one.
                    if (autoPositionOn) {
                        autoPositionOn = false;
                        autoPositionSwitch.setBackgroundResource(R.drawable.setting_off);
                        service.setAutoLocationEnabled(false);
                        // "N/A" stays until a city is picked or auto location is switched back on.
                        cityNameText.setText("N/A");
                    } else {
                        autoPositionOn = true;
                        autoPositionSwitch.setBackgroundResource(R.drawable.setting_on);
                        service.setAutoLocationEnabled(true);
                        // Clears the stored city so that the shown name comes only from location
                        // lookups.
                        service.setCity("");
                        if (!TextUtils.isEmpty(autoCity)) {
                            cityNameText.setText(autoCity);
                        } else {
                            cityNameText.setText(R.string.get_location);
                            locationHelper.requestAddress(locationCallback);
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.temperature_units_layout:
                // A new dialog is built on each tap from the current celsius value, and
                // temperatureListener dismisses it after a choice.
                temperatureDialog = new TemperatureUnitDialog(this, celsius, temperatureListener);
                temperatureDialog.show();

                break;
            case R.id.wind_velocity_units_layout:
                // Built the same way from the stored wind unit id, and windListener dismisses it.
                windDialog = new WindVelocityUnitsDialog(this, windUnit, windListener);
                windDialog.show();

                break;
            case R.id.weather_remind_layout:
                if (remindOn) {
                    remindText.setBackgroundResource(R.drawable.setting_off);
                    remindOn = false;
                } else {
                    remindText.setBackgroundResource(R.drawable.setting_on);
                    remindOn = true;
                }
                try {
                    // The flag and background flip first, so with no service the switch changes on
                    // screen while the catch only logs the failed save.
                    service.setWeatherRemindEnabled(remindOn);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Only result code 0 is acted on. A null data intent makes the read throw, and the
            // catch logs it.
            if (resultCode == 0) {
                LabelInfo areaInfo = (LabelInfo) data.getSerializableExtra("area");
                // Shows city, or state when city is empty.
                cityNameText.setText(TextUtils.isEmpty(areaInfo.city) ? areaInfo.state : areaInfo.city);
                // A picked city switches auto location off both on screen and in the service.
                autoPositionOn = false;
                autoPositionSwitch.setBackgroundResource(R.drawable.setting_off);
                service.setAutoLocationEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds without checking whether the connection ever completed.
        unbindService(serviceConnection);
        if (service != null) service = null;
        // Stops the location provider because locationCallback writes into this activity's views.
        if (locationHelper != null) locationHelper.stopLocation();
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the title bar: MainActivity opens first only when "from" is
        // "whether_fragment".
        if ("whether_fragment".equals(fromSource))
            startActivity(new Intent(this, MainActivity.class));
        finish();
    }

}
