package com.fentedex.ezlocker;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fentedex.ezlocker.base.model.database.CityDatabase;
import com.fentedex.ezlocker.base.model.database.LockerDatabase;
import com.fentedex.ezlocker.base.service.EZRemoteService;
import com.fentedex.ezlocker.base.service.NotificationMonitorService;
import com.fentedex.ezlocker.base.util.SettingsPrefs;
import com.fentedex.ezlocker.devicecompat.CommonUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The app's process, test by test. Robolectric gives every test a new Application and new data
 * folders but keeps the app's classes loaded, so the process-wide state the app keeps in statics
 * (databases, settings, monitors) would still point at the previous test's files. Before each test,
 * and on {@link #restart()}, that state is cleared as a new process would find it; files and
 * preferences of the current test stay, as they do across a real restart. It also holds the small
 * steps that several test classes take.
 */
public class AppRule extends ExternalResource {

    private StubServer server;
    private final Map<Class<? extends Service>, ServiceController<? extends Service>> started = new HashMap<>();
    private int startId;

    @Override
    protected void before() throws Throwable {
        clearProcessState();
        // Today's daily ping counts as sent: on a first day its thread sleeps 15 s, which moves
        // Robolectric's shared clock at a random moment. AnalyticsTest clears this to test the ping.
        SettingsPrefs.getLocalSettings(app()).edit().putInt("used_day_base", CommonUtils.getDayOfYear()).commit();
    }

    @Override
    protected void after() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The stand-in web server, started on first use and stopped after the test. */
    public StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start();
        }
        return server;
    }

    /** Binds EZRemoteService the way every screen does and hands back its settings interface. */
    public DataRemoteService remote() {
        final IBinder[] bound = new IBinder[1];
        app().bindService(new Intent(app(), EZRemoteService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound[0] = service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        ShadowLooper.idleMainLooper();
        return LockerRemoteServiceStub.asInterface(bound[0]);
    }

    /**
     * Runs the services the app has started (startService) since the last call, as the system
     * would: one instance per service class, created on its first start.
     */
    public void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            ServiceController<? extends Service> service = started.get(type);
            if (service == null) {
                service = Robolectric.buildService(type, intent);
                ownContext(service.get());
                service.create();
                started.put(type, service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * On a device a service's own Context makes the views it inflates have the service as their
     * context; Robolectric hands every service the application's Context, so its inflater is given
     * the service here. Everything else stays the application's, as Robolectric keeps it.
     */
    private void ownContext(final Service service) {
        ReflectionHelpers.setField(ContextWrapper.class, service, "mBase", new ContextWrapper(app().getBaseContext()) {
            @Override
            public Object getSystemService(String name) {
                return LAYOUT_INFLATER_SERVICE.equals(name) ? LayoutInflater.from(getBaseContext()).cloneInContext(service)
                        : super.getSystemService(name);
            }
        });
    }

    /** The running instance of a service the app started, or null. */
    public <T extends Service> T startedService(Class<T> type) {
        ServiceController<? extends Service> service = started.get(type);
        return service == null ? null : type.cast(service.get());
    }

    /** Another app, with its label, is installed on the device. */
    public void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** The user grants the app's notification listener access. */
    public void grantNotificationAccess() {
        Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app(), NotificationMonitorService.class).flattenToString());
    }

    /** Runs the main looper's tasks due within the given milliseconds, moving its clock on. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The intent of the next screen the given one started, which must be of the type. */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the screen the given one started, by its intent, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        T screen = Robolectric.buildActivity(type, started(from, type)).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** The text of the TextView with the id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lets the main looper and the app's worker threads run until the condition holds (10 s at most). */
    public void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /**
     * As if the process were killed and started again: bound services are let go (so the next
     * bind creates them anew), statics cleared, files and settings kept.
     */
    public void restart() throws Exception {
        for (ServiceConnection connection : new ArrayList<>(shadowOf(app()).getBoundServiceConnections())) {
            app().unbindService(connection);
        }
        for (ServiceController<? extends Service> service : started.values()) {
            service.destroy();
        }
        started.clear();
        ShadowLooper.idleMainLooper();
        clearProcessState();
    }

    private void clearProcessState() throws Exception {
        Application app = app();
        set("com.fentedex.ezlocker.base.manager.AppSettings", "instance", null);
        set("com.fentedex.ezlocker.base.manager.ProximityMonitor", "instance", null);
        set("com.fentedex.ezlocker.base.manager.AlarmScheduler", "instance", null);
        set("com.fentedex.ezlocker.base.manager.WeatherManager", "instance", null);
        set("com.fentedex.ezlocker.base.manager.LocationProvider", "instance", null);
        set("com.fentedex.ezlocker.devicecompat.ThreadHelper", "uiPoster", null);
        set("imagecrop.ImageRepository", "cropSession", null);
        set("imagecrop.ImageRepository", "imageSession", null);
        set("imagecrop.ImageRepository", "instance", null);
        set("com.fentedex.ezlocker.base.util.AppImageUtils", "sCropInProgress", false);
        set("com.fentedex.ezlocker.base.fragment.WallpaperThemeFragment", "selectedPage", 0);
        set("com.fentedex.ezlocker.base.fragment.WallPaperFragment", "editMode", 0);
        set("com.fentedex.ezlocker.base.service.GuideService", "guideMode", 0);
        set("com.fentedex.ezlocker.base.service.GuideService", "guideStatus", -1);
        set("com.fentedex.ezlocker.base.service.GuideService", "guideStep", -1);
        set("com.fentedex.ezlocker.base.service.GuideService", "guideResult", -1);
        set("com.fentedex.ezlocker.base.service.GuideService", "attemptCount", 0);
        set("com.fentedex.ezlocker.base.service.GuideService", "waitCount", 0);
        set("com.fentedex.ezlocker.base.service.GuideService", "runningStatus", 0);
        set("com.fentedex.ezlocker.base.service.NotificationMonitorService", "notificationList", new ArrayList<>());
        set("com.fentedex.ezlocker.base.service.NotificationMonitorService", "latestPostedNotification", null);
        set("com.fentedex.ezlocker.base.service.NotificationMonitorService", "latestRemovedNotification", null);
        set("com.fentedex.ezlocker.base.service.ScreenLockService", "isNotiListInitialized", false);
        set("com.fentedex.ezlocker.base.view.ScreenLockWindowView", "bgImagePath", null);
        set("com.fentedex.ezlocker.base.view.ScreenLockWindowView", "resourceID", 0);
        set("com.fentedex.ezlocker.base.view.ScreenLockWindowView", "isResource", true);
        // The databases open in this test's folders; the DAOs took their helper once, when their
        // classes were first loaded, so they are pointed at the new one.
        set("com.fentedex.ezlocker.base.model.database.LockerDatabase", "instance", null);
        set("com.fentedex.ezlocker.base.model.database.CityDatabase", "instance", null);
        LockerDatabase.init(app);
        CityDatabase.init(app);
        set("com.fentedex.ezlocker.base.model.database.BaseDao", "helper", LockerDatabase.getInstance().getHelper());
        set("com.fentedex.ezlocker.base.model.database.BaseDao", "registeredTables", new HashSet<>());
        set("com.fentedex.ezlocker.base.model.database.BaseDao", "instanceCount", 0);
        set("com.fentedex.ezlocker.base.model.database.CityTable", "helper", CityDatabase.getInstance().getHelper());
    }

    private static void set(String className, String fieldName, Object value) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, value);
    }
}
