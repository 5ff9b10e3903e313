/*
 * Static helpers that probe the device and open system or vendor settings screens. Vendor and
 * build detection mostly reads /system/build.prop line by line for marker text, and returns false
 * or 0 when the file can't be read; getMiuiVersionName runs getprop instead. Several open methods
 * have a matching can method that builds the same intent and asks the package manager whether it
 * resolves, so callers can check before starting it. Other helpers check usage-stats access,
 * notification-listener state, network state and an app-op mode, or search installed apps for a
 * calculator.
 */
package com.fentedex.ezlocker.devicecompat;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.fentedex.ezlocker.EZApplication;
import com.fentedex.ezlocker.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Properties;

public class DeviceUtils {

	/**
	 * A currentVersion above 19 targets the add-view monitor screen and exactly 19 targets the
	 * notification manager screen. Any lower value, such as 18, leaves comp null and nothing is
	 * started. No NEW_TASK flag is set, so the context needs to be an Activity.
	 */
	public static void openHuaweiSettings(Context context, double currentVersion) {
		Intent mIntent = new Intent("android.intent.action.MAIN");
		mIntent.addCategory("android.intent.category.LAUNCHER");
		ComponentName comp = null;
		if (currentVersion > 19) {
			comp = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
		} else if (currentVersion == 19) {
			comp = new ComponentName("com.huawei.systemmanager", "com.huawei.notificationmanager.ui.NotificationManagmentActivity");
		}
		if (comp != null) {
			mIntent.setComponent(comp);
			context.startActivity(mIntent);
		}
	}

	/**
	 * Loads build.prop from the system root as a Properties file and parses ro.build.version.sdk.
	 * A missing file, a missing key or a non-numeric value all leave the result at 0. The int is
	 * widened, so a value of 23 is returned as 23.0.
	 */
	public static double getBuildSdkVersion() {
		int sdk = 0;
		String buildProp = "build.prop";
		File propFile = new File(Environment.getRootDirectory(), buildProp);
		Properties prop = null;
		try {
			prop = new Properties();
			prop.load(new FileInputStream(propFile));
			String version = prop.getProperty("ro.build.version.sdk");
			// TextUtils.isEmpty skips the parse when the key is absent, because
			// Integer.parseInt(null) would throw NumberFormatException.
			if (!TextUtils.isEmpty(version)) sdk = Integer.parseInt(version);
		} catch (Exception e) {

		}
		return sdk;
	}

	/**
	 * Starts the vendor protected-apps activity by explicit component. If no such activity exists,
	 * startActivity throws ActivityNotFoundException, which is why canOpenHuaweiProtectSettings
	 * exists as a check.
	 */
	public static void openHuaweiProtectSettings(Context context) {
		Intent intent = new Intent();
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
		context.startActivity(intent);
	}

	/**
	 * Builds the same intent as openHuaweiProtectSettings and reports whether it resolves to an
	 * activity.
	 */
	public static boolean canOpenHuaweiProtectSettings(Context context) {
		Intent intent = new Intent();
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
		return intent.resolveActivity(context.getPackageManager()) != null;
	}

	/**
	 * Chooses the startup screen from the SDK level that getBuildSdkVersion reads: below 23 it
	 * uses BootStartActivity, and otherwise StartupNormalAppListActivity. An unreadable build.prop
	 * yields 0, so the older screen is chosen.
	 */
	public static void openHuaweiBootStart(Context context) {
		Intent mIntent = new Intent("android.intent.action.MAIN");
		mIntent.addCategory("android.intent.category.LAUNCHER");
		ComponentName comp = null;
		if (DeviceUtils.getBuildSdkVersion() < 23) {
			comp = new ComponentName("com.huawei.systemmanager",
					"com.huawei.systemmanager.optimize.bootstart.BootStartActivity");
		} else {
			comp = new ComponentName("com.huawei.systemmanager",
					"com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
		}
		mIntent.setComponent(comp);
		// setAction replaces the MAIN action passed to the constructor, while the explicit
		// component still decides the target.
		mIntent.setAction("huawei.intent.action.HSM_BOOTAPP_MANAGER");
		context.startActivity(mIntent);
	}

	/**
	 * Builds exactly the same intent as openHuaweiBootStart, so its answer applies to that call.
	 */
	public static boolean canOpenHuaweiBootStart(Context context) {
		Intent mIntent = new Intent("android.intent.action.MAIN");
		mIntent.addCategory("android.intent.category.LAUNCHER");
		ComponentName comp = null;
		if (DeviceUtils.getBuildSdkVersion() < 23) {
			comp = new ComponentName("com.huawei.systemmanager",
					"com.huawei.systemmanager.optimize.bootstart.BootStartActivity");
		} else {
			comp = new ComponentName("com.huawei.systemmanager",
					"com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
		}
		mIntent.setComponent(comp);
		mIntent.setAction("huawei.intent.action.HSM_BOOTAPP_MANAGER");
		return mIntent.resolveActivity(context.getPackageManager()) != null;
	}

	/**
	 * This is an implicit intent matched by action alone, so startActivity throws when nothing
	 * handles it; canOpenMiuiAutoStart performs that check.
	 */
	public static void openMiuiAutoStart(Context context) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("miui.intent.action.OP_AUTO_START");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		context.startActivity(intent);
	}

	public static boolean canOpenMiuiAutoStart(Context context) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("miui.intent.action.OP_AUTO_START");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		return intent.resolveActivity(context.getPackageManager()) != null;
	}

	/**
	 * setFlags replaces any existing flags, leaving NEW_TASK as the only one, so a non-Activity
	 * context can start it.
	 */
	public static void openNotificationListenerSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * On MIUI, detected from build.prop, this opens the main settings activity by explicit
	 * component. On other devices it sends the platform set-new-password action, which leads to
	 * lock-screen credential setup.
	 */
	public static void openSecuritySettings(Context context) {
		if (DeviceUtils.isMiui()) {
			Intent intent = new Intent();
			ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.MainSettings");
			intent.setComponent(comp);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent("android.app.action.SET_NEW_PASSWORD");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * Returns true when at least one default activity answers the usage-access settings action,
	 * meaning the screen exists on this device.
	 */
	public static boolean hasUsageAccessSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
		return context.getApplicationContext().getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
	}

	/**
	 * Infers the permission by querying usage stats from epoch 0 up to now. An app without access
	 * gets an empty list, so only a non-null, non-empty list counts as access. A device without
	 * the settings screen returns false without querying.
	 */
	public static boolean hasUsageStatsAccess(Context context) {
		boolean hasUsageStatsAcessPermission = false;
		if (hasUsageAccessSettings(context)) {
			long time = System.currentTimeMillis();
			List<UsageStats> stats = ((UsageStatsManager) context.getApplicationContext()
					.getSystemService(Context.USAGE_STATS_SERVICE))
					.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, time);
			hasUsageStatsAcessPermission = (stats != null && !stats.isEmpty());
		}
		return hasUsageStatsAcessPermission;
	}

	public static void openUsageAccessSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	/**
	 * Stops at the first build.prop line that contains the EMUI version key or a HUAWEI
	 * manufacturer entry. The manufacturer match is case-sensitive, so a line reading
	 * 'ro.product.manufacturer=huawei' does not count. If the file can't be read, the result stays
	 * false.
	 */
	public static boolean isHuaweiEmui() {
		boolean isHuawei = false;
		File file = new File("/system/build.prop");
		FileReader fileReader;
		try {
			fileReader = new FileReader(file);
			BufferedReader bufferedReader = new BufferedReader(fileReader);
			String rom = "";
			while ((rom = bufferedReader.readLine()) != null) {
				if (rom.contains("ro.build.version.emui") || rom.contains("ro.product.manufacturer=HUAWEI")) {
					isHuawei = true;
					break;
				}
			}
			bufferedReader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isHuawei;
	}

	/**
	 * True when the lock screen is secured by a PIN, pattern, password or a locked SIM.
	 */
	public static boolean hasSecureKeyguard(Context c) {
		KeyguardManager mKeyguardManager = (KeyguardManager) c.getSystemService(Context.KEYGUARD_SERVICE);
		return mKeyguardManager.isKeyguardSecure();
	}

	/**
	 * Takes a bright screen wake lock and releases it at once. It then creates a keyguard lock and
	 * calls reenableKeyguard on it. Any exception along the way is swallowed.
	 */
	public static void wakeAndDismissKeyguard(Context c) {
		try {
			PowerManager powerManager = (PowerManager) c.getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock mWakeLock = powerManager.newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Lock");
			mWakeLock.acquire();
			mWakeLock.release();
			KeyguardManager mKeyguardManager = (KeyguardManager) c.getSystemService(Context.KEYGUARD_SERVICE);
			KeyguardManager.KeyguardLock mKeyguardLock = mKeyguardManager.newKeyguardLock("Lock");
			mKeyguardLock.reenableKeyguard();
		} catch (Exception e) {

		}
	}

	/**
	 * Searches build.prop for the MIUI version key, comparing in lower case. Only IOException is
	 * caught here, unlike isHuaweiEmui, which catches every Exception.
	 */
	public static boolean isMiui() {
		boolean isMiui = false;
		File file = new File("/system/build.prop");
		FileReader fileReader;
		try {
			fileReader = new FileReader(file);
			BufferedReader bufferedReader = new BufferedReader(fileReader);
			String rom = "";
			while ((rom = bufferedReader.readLine()) != null) {
				if (rom.toLowerCase().contains("ro.miui.ui.version.name")) {
					isMiui = true;
					break;
				}
			}
			bufferedReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isMiui;
	}

	/**
	 * On KitKat and later, this calls checkOp through reflection with op code 24, the calling uid
	 * and this package, and returns the resulting mode; any failure leaves -1. Before KitKat it
	 * inspects the front task instead. isAppOpAllowed treats only 0 as allowed.
	 */
	private static int getAppOpMode(Context ctx) {
		int result = -1;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				Method method;
				Object object = ctx.getSystemService(Context.APP_OPS_SERVICE);
				Class c = object.getClass();
				method = c.getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
				// The Integer returned by reflection is unboxed here. A missing method or a
				// security failure falls into the Throwable catch and leaves -1.
				result = (Integer) method.invoke(object, 24, Binder.getCallingUid(), ctx.getPackageName());
			} catch (Throwable e) {
			}
		} else {
			// getRunningTasks(1) returns at most the front task. An empty list throws
			// IndexOutOfBoundsException, which is not caught here but is absorbed by the catch in
			// isAppOpAllowed.
			String pkgName = ((ActivityManager.RunningTaskInfo) ((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0)).topActivity
					.getPackageName();
			// For example, with a launcher in front and this app lacking FLAG_PERSISTENT, the
			// method returns 0. With this package itself in front (compared ignoring case), or
			// with the flag set, it returns -1.
			if (!"com.fentedex.ezlocker".equalsIgnoreCase(pkgName)) {
				try {
					ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), 0);
					if (appInfo != null && (appInfo.flags & ApplicationInfo.FLAG_PERSISTENT) == 0) {
						return 0;
					}
				} catch (Throwable e) {
				}
			}
			return result;
		}
		return result;
	}

	/**
	 * Maps the mode to a boolean: 0 gives true, while -1 from any failure, or any other mode,
	 * gives false.
	 */
	public static boolean isAppOpAllowed(Context c) {
		int mode = -1;
		try {
			mode = getAppOpMode(c);
		} catch (Exception e1) {
		}
		return (mode == 0);
	}

	public static boolean isMiuiAppOpAllowed(Context c) {
		if (isMiui()) {
			return isAppOpAllowed(c);
		} else {
			return false;
		}
	}

	/**
	 * On a Mi Pad this goes straight to the app details screen. Otherwise it builds the MIUI
	 * permission-editor action: for V5 it first shows app details, and for V6 or V7 it targets the
	 * security-center editor with this package in extra_pkgname. Any other name, including UNKNOWN
	 * or null, keeps the bare action.
	 */
	public static void openAppPermissionSettings(Activity activity) {
		if (isMiPad()) {
			EZApplication.showInstalledAppDetails(activity, activity.getPackageName(), 0);
		} else {
			Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
			String miuiVersionName = getMiuiVersionName();
			if ("V5".equalsIgnoreCase(miuiVersionName)) {
				EZApplication.showInstalledAppDetails(activity, activity.getPackageName(), 0);
			} else if (("V6".equalsIgnoreCase(miuiVersionName)) || ("V7".equalsIgnoreCase(miuiVersionName))) {
				localIntent.setClassName("com.miui.securitycenter",
						"com.miui.permcenter.permissions.AppPermissionsEditorActivity");
				localIntent.putExtra("extra_pkgname", activity.getPackageName());
			}
			localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// When no activity answers the intent, the app details screen is shown instead.
			if (canResolveIntent(activity, localIntent)) {
				activity.startActivity(localIntent);
			} else {
				EZApplication.showInstalledAppDetails(activity, activity.getPackageName(), 0);
			}

		}
	}

	/**
	 * Matches 'mi pad' in any case, so a line such as 'ro.product.model=MI PAD' returns true.
	 */
	public static boolean isMiPad() {
		boolean isMiui = false;
		File file = new File("/system/build.prop");
		FileReader fileReader;
		try {
			fileReader = new FileReader(file);
			BufferedReader bufferedReader = new BufferedReader(fileReader);
			String rom = "";
			while ((rom = bufferedReader.readLine()) != null) {
				if (rom.toLowerCase().contains("mi pad")) {
					isMiui = true;
					break;
				}
			}
			bufferedReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isMiui;
	}

	/**
	 * Queries activities with flag value 1 and returns true when at least one matches. A null
	 * intent returns false without querying.
	 */
	public static boolean canResolveIntent(Context paramContext, Intent paramIntent) {
		boolean result = false;
		if (paramIntent != null) {
			List<ResolveInfo> list = paramContext.getPackageManager()
					.queryIntentActivities(paramIntent, 1);
			if (list.size() > 0) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Runs getprop for the MIUI version property and returns the first line of its output. The
	 * result stays UNKNOWN only if exec or the read throws. If the output ends before any line,
	 * readLine returns null and null is returned.
	 */
	public static String getMiuiVersionName() {
		BufferedReader localBufferedReader = null;
		String miuiVersionName = "UNKNOWN";
		try {
			Process localProcess = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
			localBufferedReader = new BufferedReader(new InputStreamReader(localProcess.getInputStream()), 1024);
			miuiVersionName = localBufferedReader.readLine();
			if (localBufferedReader != null) {
				try {
					localBufferedReader.close();
				} catch (IOException localIOException1) {
					localIOException1.printStackTrace();
				}

			}

		} catch (IOException localIOException3) {
			localIOException3.printStackTrace();
		} finally {
			if (localBufferedReader != null) {
				try {
					localBufferedReader.close();
				} catch (IOException localIOException2) {
					localIOException2.printStackTrace();
				}
			}
		}

		return miuiVersionName;
	}

	/**
	 * A null context, or no active network, gives false; otherwise NetworkInfo.isAvailable
	 * decides.
	 */
	public static boolean isNetworkAvailable(Context activity) {
		if (activity != null) {
			ConnectivityManager connectivity = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
				return info.isAvailable();
			}

		}

		return false;
	}

	/**
	 * The secure setting holds the enabled listeners as flattened component names joined by
	 * colons. For example, 'a.b/.Svc:com.x/.L' splits into two names whose packages are a.b and
	 * com.x. Matching is by package only, and entries that fail to unflatten are skipped.
	 */
	public static boolean isNotificationListenerEnabled(Context context) {
		String pkgName = context.getPackageName();
		final String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
		if (!TextUtils.isEmpty(flat)) {
			final String[] names = flat.split(":");
			for (int i = 0; i < names.length; i++) {
				final ComponentName cn = ComponentName.unflattenFromString(names[i]);
				if (cn != null) {
					if (TextUtils.equals(pkgName, cn.getPackageName())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Builds a long-duration toast from the custom layout, pinned to the top and stretched across
	 * the width. It is returned without being shown.
	 */
	public static Toast createCustomToast(Context context) {
		Toast toast = new Toast(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customView = inflater.inflate(R.layout.layout_custom_toast, null);
		toast.setView(customView);
		toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		return toast;
	}

	/**
	 * Needs an exact, case-sensitive brand line, so 'ro.product.brand=Samsung' would return false.
	 */
	public static boolean isSamsungDevice() {
		String rom = "";
		boolean isSamsungDevice = false;
		File file = new File("/system/build.prop");
		FileReader fileReader;
		try {
			fileReader = new FileReader(file);
			BufferedReader bufferedReader = new BufferedReader(fileReader);

			while ((rom = bufferedReader.readLine()) != null) {
				if (rom.contains("ro.product.brand=samsung")) {
					isSamsungDevice = true;
					break;
				}
			}
			bufferedReader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSamsungDevice;
	}

	/**
	 * Takes the first line that contains the sdk key and parses whatever remains once the key is
	 * removed, so 'ro.build.version.sdk=23' gives 23. A non-numeric remainder throws
	 * NumberFormatException, which the catch turns into 0, as it does for a missing file; a
	 * missing line also leaves 0.
	 */
	public static int readBuildSdkVersion() {
		String rom = "";
		int verNumber = 0;
		File file = new File("/system/build.prop");
		FileReader fileReader;
		try {
			fileReader = new FileReader(file);
			BufferedReader bufferedReader = new BufferedReader(fileReader);

			while ((rom = bufferedReader.readLine()) != null) {
				if (rom.contains("ro.build.version.sdk=")) {
					String verString = rom.replace("ro.build.version.sdk=", "");
					verNumber = Integer.parseInt(verString);
					break;
				}
			}
			bufferedReader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return verNumber;
	}

	/**
	 * Opens the calendar's new-event screen. It returns false instead of throwing when
	 * startActivity fails, for example when no app handles the insert action.
	 */
	public static boolean openCalendarInsert(Context context) {
		boolean success = true;
		Intent calIntent = new Intent(Intent.ACTION_INSERT);
		calIntent.setData(CalendarContract.Events.CONTENT_URI);
		calIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(calIntent);
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	public static boolean openCalendarEvent(Context context, long eventID) {
		boolean success = true;
		Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventID);
		Intent calIntent = new Intent(Intent.ACTION_VIEW);
		calIntent.setData(uri);
		calIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(calIntent);
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	/**
	 * Keeps the last model and manufacturer values found in build.prop. On Lollipop or later it
	 * returns true for any of four case-insensitive matches: Nexus 5 by LGE, Nexus 6 by Motorola,
	 * the AOSP HammerHead model name, or an LGE manufacturer on its own. Below Lollipop, or when
	 * the file can't be read, it returns false.
	 */
	public static boolean isNexusDevice() {
		String nexusModel = "nexus 5";
		String nexusManufacturer = "lge";
		String productModel = "";
		String productManufacturer = "";
		File file = new File("/system/build.prop");
		FileReader fileReader;
		String rom = "";
		try {
			fileReader = new FileReader(file);
			BufferedReader bufferedReader = new BufferedReader(fileReader);

			while ((rom = bufferedReader.readLine()) != null) {
				if (rom.contains("ro.product.model=")) {
					productModel = rom.replace("ro.product.model=", "");
				} else if (rom.contains("manufacturer")) {
					productManufacturer = rom.replace("ro.product.manufacturer=", "");
				}
			}
			bufferedReader.close();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// For example, a model of 'Nexus 5' with manufacturer 'LGE' lower-cases to a
				// match.
				if ((nexusModel.equals(productModel.toLowerCase()) && nexusManufacturer.equals(productManufacturer
						.toLowerCase()))
						|| ("nexus 6".equals(productModel.toLowerCase())
						&& "motorola".equals(productManufacturer.toLowerCase()))
						|| "AOSP on HammerHead".toLowerCase().equals(productModel.toLowerCase())
						|| "lge".equals(productManufacturer.toLowerCase())) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The first pass compares display labels. An exact 'calculator' in any case, or '计算器', stops
	 * the search at once. A label that merely contains either one is recorded, and later such
	 * matches overwrite it. The second pass takes the first package name that contains
	 * 'calculator' but not 'widget'. The result is an empty string when neither pass finds a
	 * match.
	 */
	public static String findCalculatorPackage(Context context) {
		// Set once a calculator was found by its label
		boolean isNameLegal = false;
		String pkgName = "";
		PackageManager manager = context.getPackageManager();
		List<PackageInfo> packageInfos = manager.getInstalledPackages(0);
		for (int i = 0; i < packageInfos.size(); i++) {
			PackageInfo packageInfo = packageInfos.get(i);
			String packageName = null;
			try {
				// A null applicationInfo or a label that fails to load throws into the catch, and
				// that package is skipped.
				packageName = packageInfo.applicationInfo.loadLabel(manager).toString();
			} catch (Exception e) {
				continue;
			}
			if (packageName.toLowerCase().equals("calculator") || packageName.equals("计算器")) {
				isNameLegal = true;
				pkgName = packageInfo.packageName;
				break;
			} else if (packageName.toLowerCase().contains("calculator") || packageName.contains("计算器")) {
				// A package is skipped only when its label contains both 'widget' in any case and
				// '小插件'.
				if (packageName.toLowerCase().contains("widget") && packageName.contains("小插件")) {
					continue;
				} else {
					isNameLegal = true;
					pkgName = packageInfo.packageName;
				}
			}
		}
		// No label matched: fall back to the package names
		if (!isNameLegal) {
			for (int i = 0; i < packageInfos.size(); i++) {
				PackageInfo packageInfo = packageInfos.get(i);
				String pkgNameLowerCase = packageInfo.packageName;
				if (pkgNameLowerCase.toLowerCase().contains("calculator")
						&& !pkgNameLowerCase.toLowerCase().contains("widget")) {
					pkgName = packageInfo.packageName;
					break;
				}
			}
		}
		return pkgName;
	}

	/**
	 * True when build.prop names android-build as the build user, compared in lower case. The
	 * reader is closed before the early return.
	 */
	public static boolean isAospBuild() {
		File file = new File("/system/build.prop");
		FileReader fileReader;
		try {
			fileReader = new FileReader(file);
			BufferedReader bufferedReader = new BufferedReader(fileReader);
			String rom = "";
			while ((rom = bufferedReader.readLine()) != null) {
				if (rom.toLowerCase().contains("ro.build.user=android-build")) {
					bufferedReader.close();
					return true;
				}
			}
			bufferedReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Opens the mail app, where the safety email's messages are read. Nothing opens when there
	 * is none.
	 */
	public static void openSafeEmail(Context context) {
		// makeMainSelectorActivity targets the app registered for the email category, and the
		// canResolveIntent check keeps startActivity from throwing ActivityNotFoundException.
		Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (canResolveIntent(context, intent)) {
			context.startActivity(intent);
		}
	}

}
