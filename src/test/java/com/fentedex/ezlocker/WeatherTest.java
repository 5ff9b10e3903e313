package com.fentedex.ezlocker;

import static com.fentedex.ezlocker.AppRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fentedex.ezlocker.base.activity.CitySearchActivity;
import com.fentedex.ezlocker.base.activity.WeatherSettingActivity;
import com.fentedex.ezlocker.base.manager.ResultCallback;
import com.fentedex.ezlocker.base.manager.WeatherManager;
import com.fentedex.ezlocker.base.service.ScreenLockService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/** The weather settings, the city search, the fetch and its cache, the lock screen's weather. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    @Rule
    public final AppRule app = new AppRule();
    private final TimeZone zone = TimeZone.getDefault();
    private StubServer server;
    /** What the weather manager has handed to {@link #callback}. */
    private final List<Object> results = new ArrayList<>();
    private final ResultCallback callback = new ResultCallback() {
        @Override
        public void onSuccess(Object result) {
            results.add(result);
        }

        @Override
        public void onFailure(int code, String message) {
            results.add(code);
        }
    };

    @Before
    public void startServer() throws Exception {
        server = app.server();
    }

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void cityPickedInSettingsGivesItsWeatherOnTheLockScreenInTheChosenUnits() throws Exception {
        atNoon();
        WeatherSettingActivity settings = Robolectric.buildActivity(WeatherSettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        settings.findViewById(R.id.weather_remind_layout).performClick(); // the daily weather card on
        settings.findViewById(R.id.linear_city).performClick();
        ShadowActivity.IntentForResult search = shadowOf(settings).getNextStartedActivityForResult();
        CitySearchActivity cities = Robolectric.buildActivity(CitySearchActivity.class, search.intent).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) cities.findViewById(R.id.city_name)).setText("par");
        cities.findViewById(R.id.search_btn).performClick();
        LinearLayout list = cities.findViewById(R.id.city_list);
        app.waitFor(() -> list.getChildCount() == 2);
        assertEquals("Paris, Texas, US", text(list.getChildAt(1), R.id.item_city));
        list.getChildAt(0).findViewById(R.id.item_city).performClick();
        assertTrue(cities.isFinishing());
        shadowOf(settings).receiveResult(search.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("Paris", text(settings.getWindow().getDecorView(), R.id.city_name));
        settings.findViewById(R.id.temperature_units_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.celsius_layout).performClick();
        settings.findViewById(R.id.wind_velocity_units_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.km_h_layout).performClick();

        JSONObject paris = city("Paris", "FR");
        View lock = showLockScreen();
        app.waitFor(() -> text(lock, R.id.today_temp).length() > 0);
        int now = nowC(paris);
        JSONArray today = paris.getJSONArray("days").getJSONArray(0);
        JSONArray inNineDays = paris.getJSONArray("days").getJSONArray(9);
        assertEquals("Paris", text(lock, R.id.city));
        assertEquals(now + "°", text(lock, R.id.today_temp));
        assertEquals("Cloudy\nDrizzle", text(lock, R.id.current_weather));
        assertEquals(inNineDays.getInt(2) + "°", text(lock, R.id.ten_day_9day_min));
        assertEquals("Wind " + Math.round(paris.getDouble("windKmh")) + " km/h", text(lock, R.id.wind_speed));
        String line = "Cloudy with Drizzle " + now + "° (" + today.getInt(1) + "° / " + today.getInt(2) + "°)";
        assertEquals(line, text(lock, R.id.title_weather)); // the Today panel
        assertEquals(line, text(lock.findViewById(R.id.head_line_weather_remind), R.id.headling_content)); // the daily card

        // Fahrenheit: the next lock screen reads the weather of the last hour again, in the new unit
        settings.findViewById(R.id.temperature_units_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fahrenheit_layout).performClick();
        app.restart();
        View next = showLockScreen();
        app.waitFor(() -> text(next, R.id.today_temp).length() > 0);
        assertEquals(fahrenheit(now) + "°", text(next, R.id.today_temp));
        assertEquals(fahrenheit(inNineDays.getInt(2)) + "°", text(next, R.id.ten_day_9day_min));
        assertEquals(1, asked("/api/weather"));
        assertEquals(View.GONE, next.findViewById(R.id.head_line_weather_remind).getVisibility()); // once a day
    }

    @Test
    public void withTheReminderOffTheLockScreenShowsNoDailyWeatherCard() throws Exception {
        atNoon();
        app.remote().setCity("Paris,Ile-de-France,FR");
        View lock = showLockScreen();
        app.waitFor(() -> text(lock, R.id.today_temp).length() > 0);
        assertEquals("Paris", text(lock, R.id.city));
        assertEquals(View.GONE, lock.findViewById(R.id.head_line_weather_remind).getVisibility());
    }

    /** The daily weather card shows from 7 o'clock on: the test runs at noon, local time. */
    private static void atNoon() {
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.ROOT, "GMT%+d", 12 - ZonedDateTime.now(ZoneId.of("UTC")).getHour())));
    }

    @Test
    public void searchRefusesNamesThatAreNotCitiesAndSaysWhenNoneMatches() throws Exception {
        CitySearchActivity cities = Robolectric.buildActivity(CitySearchActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        EditText name = cities.findViewById(R.id.city_name);
        name.setText("Rome1");
        cities.findViewById(R.id.search_btn).performClick();
        assertEquals(cities.getString(R.string.citysearch_toast_unmatch_city), ShadowToast.getTextOfLatestToast());
        assertEquals(0, asked("/api/cities"));

        name.setText("Atlantis");
        ShadowToast.reset();
        cities.findViewById(R.id.search_btn).performClick();
        app.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(cities.getString(R.string.citysearch_toast_unmatch_city), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((LinearLayout) cities.findViewById(R.id.city_list)).getChildCount());
        assertEquals(View.GONE, cities.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void withAutoLocationThePositionGivesTheCityAndItsWeather() throws Exception {
        shadowOf(app.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locateInTokyo();

        WeatherSettingActivity settings = Robolectric.buildActivity(WeatherSettingActivity.class).setup().get();
        app.waitFor(() -> text(settings.getWindow().getDecorView(), R.id.city_name).equals("Tokyo"));

        View lock = showLockScreen();
        whileServing(() -> text(lock, R.id.city).equals("Tokyo")); // located, then the weather is asked for
        assertEquals(fahrenheit(nowC(city("Tokyo", "JP"))) + "°", text(lock, R.id.today_temp));
        WeatherManager.getInstance(app.app()).fetchWeather(null, false, callback); // the next lock screen
        assertEquals(1, results.size());
        assertEquals(1, asked("/api/weather"));
    }

    /** The framework's next position is in Tokyo. */
    private void locateInTokyo() {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(35.66);
        here.setLongitude(139.70);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    @Test
    public void settingsClosedBeforeAnyPositionStillShowTheCityWhenOpenedAgain() throws Exception {
        shadowOf(app.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(WeatherSettingActivity.class).setup().destroy(); // still locating
        locateInTokyo();

        WeatherSettingActivity settings = Robolectric.buildActivity(WeatherSettingActivity.class).setup().get();
        app.waitFor(() -> text(settings.getWindow().getDecorView(), R.id.city_name).equals("Tokyo"));
    }

    @Test
    public void pullingToRefreshTheWeatherOfACityTheServiceDoesNotKnowSaysThereIsNoData() throws Exception {
        app.remote().setCity("Atlantis,Ocean,XX");
        View lock = showLockScreen();
        app.waitFor(() -> asked("/api/weather") == 1);
        ShadowToast.reset();
        pullDown(lock.findViewById(R.id.ptr_weather));
        whileServing(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.app().getString(R.string.error_no_data), ShadowToast.getTextOfLatestToast());
        assertEquals(2, asked("/api/weather"));
    }

    @Test
    public void weatherIsAskedForOncePerCityAndHourUnlessForced() throws Exception {
        Address paris = address("Paris", "Ile-de-France", "FR");
        WeatherManager weather = WeatherManager.getInstance(app.app());
        weather.fetchWeather(paris, false, callback);
        app.runStartedServices();
        app.waitFor(() -> results.size() == 1);
        weather.fetchWeather(paris, false, callback); // from the cache at once
        assertEquals(2, results.size());
        assertEquals(1, asked("/api/weather"));

        weather.fetchWeather(paris, true, callback); // pulled to refresh
        weather.fetchWeather(address("London", "England", "GB"), false, callback); // another city
        app.runStartedServices();
        app.waitFor(() -> results.size() == 4);
        assertEquals(3, asked("/api/weather"));

        // an hour later, the cache is shown first and then renewed
        app.app().getSharedPreferences("weather_data", 0).edit()
                .putLong("last_get_weather_time", System.currentTimeMillis() - 61 * 60 * 1000).commit();
        app.restart();
        results.clear();
        WeatherManager.getInstance(app.app()).fetchWeather(address("London", "England", "GB"), false, callback);
        assertEquals(1, results.size());
        app.runStartedServices();
        app.waitFor(() -> results.size() == 2);
        assertEquals(4, asked("/api/weather"));
    }

    /** A finger drawn down the view from its top. */
    private static void pullDown(View view) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 640; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 700, MotionEvent.ACTION_UP, 100, 640, 0));
    }

    /** Waits for the condition while the services the app starts are run. */
    private void whileServing(BooleanSupplier condition) throws InterruptedException {
        app.waitFor(() -> {
            try {
                app.runStartedServices();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return condition.getAsBoolean();
        });
    }

    /** The requests the weather stand-in has had for the path. */
    private long asked(String path) {
        return server.received("weather.example").stream().filter(request -> request.path.equals(path)).count();
    }

    /** The lock screen as a screen-off starts it; its pages are built a moment later. */
    private View showLockScreen() throws Exception {
        ScreenLockService.start(app.app());
        app.runStartedServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        app.runStartedServices();
        return app.startedService(ScreenLockService.class).backgroundHolder.lock_main;
    }

    private static Address address(String city, String state, String country) {
        Address address = new Address(Locale.US);
        address.setLocality(city);
        address.setAdminArea(state);
        address.setCountryCode(country);
        return address;
    }

    /** A city of the weather stand-in's data. */
    private static JSONObject city(String name, String country) throws Exception {
        JSONArray cities = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/data/weather/cities.json")), "UTF-8"));
        for (int i = 0; ; i++) {
            if (cities.getJSONObject(i).getString("city").equals(name) && cities.getJSONObject(i).getString("country").equals(country)) {
                return cities.getJSONObject(i);
            }
        }
    }

    /** The city's temperature at this hour of its own day. */
    private static int nowC(JSONObject city) throws Exception {
        return city.getJSONArray("hours").getInt(ZonedDateTime.now(ZoneId.of(city.getString("zone"))).getHour());
    }

    private static long fahrenheit(int celsius) {
        return Math.round(celsius * 9 / 5.0 + 32);
    }
}
