/*
 * Central settings store for the locker: a lazily created singleton that wraps one
 * SharedPreferences file and five database tables taken from TableFactory. Scalar values such as
 * passwords, weather data, background, colours, headline counters and guide flags are read with a
 * fixed key and a per-key default, and each setter writes one key and commits at once. List-shaped
 * data (stocks, switch settings, headlines, intruder records) goes through the DAO for its table
 * instead. Callers obtain it through getInstance, and the service given on the first call supplies
 * both the preferences file and the resources used for the font colour default.
 */
package com.fentedex.ezlocker.base.manager;

import android.content.SharedPreferences;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.model.bean.HeadLineBean;
import com.fentedex.ezlocker.base.model.bean.IntruderInfoBean;
import com.fentedex.ezlocker.base.model.bean.Stock;
import com.fentedex.ezlocker.base.model.bean.SwitchSettingBean;
import com.fentedex.ezlocker.base.model.database.CityTable;
import com.fentedex.ezlocker.base.model.database.HeadlineDao;
import com.fentedex.ezlocker.base.model.database.IntruderInfoDao;
import com.fentedex.ezlocker.base.model.database.StockDao;
import com.fentedex.ezlocker.base.model.database.SwitchSettingDao;
import com.fentedex.ezlocker.base.model.database.TableFactory;
import com.fentedex.ezlocker.base.service.EZRemoteService;
import com.fentedex.ezlocker.base.util.SettingsPrefs;

import java.util.List;

public class AppSettings {

    /**
     * Once set, this instance is reused for the rest of the process, so the service passed to any
     * later getInstance call is ignored.
     */
    private static AppSettings instance = null;

    /**
     * The DAO fields are filled once in the constructor and reused for as long as the singleton
     * lives.
     */
    private StockDao stockStore = null;
    private SwitchSettingDao switchStore = null;
    private HeadlineDao headLineStore = null;
    private CityTable dataStore = null;
    private SharedPreferences prefs = null;
    private EZRemoteService remoteService;
    private IntruderInfoDao intruderStore = null;

    private AppSettings(EZRemoteService serviceContext) {
        this.remoteService = serviceContext;

        // Each DAO is fetched by a numeric table id and cast to its concrete class, so the id used
        // here must keep matching the class TableFactory returns for it, or the cast fails with a
        // ClassCastException.
        stockStore = (StockDao) TableFactory.getInstance().getTable(1);
        switchStore = (SwitchSettingDao) TableFactory.getInstance().getTable(3);
        headLineStore = (HeadlineDao) TableFactory.getInstance().getTable(4);
        dataStore = (CityTable) TableFactory.getInstance().getTable(2);
        intruderStore = (IntruderInfoDao) TableFactory.getInstance().getTable(5);
        // prefs is resolved from the service's context and is the store that every key-based
        // getter and setter below reads and writes.
        prefs = SettingsPrefs.getLockerSettings(remoteService);
    }

    /**
     * Returns the existing instance if there is one; otherwise it builds one from remoteService,
     * which must not be null because getFontColor dereferences it for its resources.
     */
    public static AppSettings getInstance(EZRemoteService remoteService) {
        if (AppSettings.instance != null) {
            return AppSettings.instance;
        } else {
            AppSettings.instance = new AppSettings(remoteService);
            return AppSettings.instance;
        }
    }

    public boolean isWeatherRemind() {
        return prefs.getBoolean("weather_remind", false);
    }

    public void setWeatherRemind(boolean isRemind) {
        // commit writes the change synchronously on the calling thread, and its success flag is
        // discarded here and in every other setter in this class.
        prefs.edit().putBoolean("weather_remind", isRemind).commit();
    }

    public void setNumberString(String password) {
        prefs.edit().putString("number_string", password).commit();
    }

    public void setGestureString(String password) {
        prefs.edit().putString("gesture_string", password).commit();
    }

    /**
     * Reads pwd_type with a default of 0, so a device that never saved a type counts as none here,
     * while getPwdType returns 3 for the same unset key.
     */
    public boolean isPwdTypeNone() {
        return prefs.getInt("pwd_type", 0) == 0;
    }

    public int getPwdType() {
        return prefs.getInt("pwd_type", 3);
    }

    public void setPwdType(int type) {
        prefs.edit().putInt("pwd_type", type).commit();
    }

    public String getNumberString() {
        // An empty string, not null, comes back when no number password has been saved.
        return prefs.getString("number_string", "");
    }

    public String getGestureString() {
        return prefs.getString("gesture_string", "");
    }

    public void setLanguage(String lang) {
        prefs.edit().putString("language", lang).commit();
    }

    public String getLanguage() {
        // Falls back to en when no language has been stored.
        return prefs.getString("language", "en");
    }

    public void setShortcutAddKey(String key) {
        prefs.edit().putString("Shortcut_add_key", key).commit();
    }

    public String getShortcutAddKey() {
        // Unlike most string getters here, this returns null when the key was never written.
        return prefs.getString("Shortcut_add_key", null);
    }

    public long addSwitchSetting(SwitchSettingBean bean) {
        return switchStore.insert(bean);
    }

    public void removeSwitchSetting(SwitchSettingBean bean) {
        switchStore.delete(bean);
    }

    public void updateSwitchSetting(SwitchSettingBean bean) {
        switchStore.update(bean);
    }

    public List getSwitchSettings() {
        return switchStore.queryAll();
    }

    public List getStocks() {
        return stockStore.findAll();
    }

    public void clearStocks() {
        stockStore.deleteAll();
    }

    /**
     * Nothing is deleted here, so replacing the saved stocks with a new list needs clearStocks to
     * be called first.
     */
    public void saveStocks(List list) {
        stockStore.insertAll(list);
    }

    public void addStock(Stock bean) {
        stockStore.insert(bean);
    }

    public void removeStock(Stock stock) {
        stockStore.delete(stock);
    }

    public boolean isLocalService() {
        return prefs.getBoolean("islocalservice", true);
    }

    public void setLocalService(boolean isLocalService) {
        prefs.edit().putBoolean("islocalservice", isLocalService).commit();
    }

    public boolean isTemperatureUnit() {
        return prefs.getBoolean("temperature_unit", false);
    }

    public void setTemperatureUnit(boolean celsius) {
        prefs.edit().putBoolean("temperature_unit", celsius).commit();
    }

    /**
     * Tells whether a unit was ever saved, which isTemperatureUnit cannot tell because it returns
     * false both for an unset key and for a stored false.
     */
    public boolean hasTemperatureUnit() {
        return prefs.contains("temperature_unit");
    }

    public String getWeatherCity() {
        return prefs.getString("weather_city", "");
    }

    public void setWeatherCity(String weatherCity) {
        prefs.edit().putString("weather_city", weatherCity).commit();
    }

    public int getWindUnit() {
        // The default is the string resource id R.string.m_s, so a caller reading this before
        // anything is saved gets a resource id.
        return prefs.getInt("wind_unit", R.string.m_s);
    }

    public void setWindUnit(int windUnit) {
        prefs.edit().putInt("wind_unit", windUnit).commit();
    }

    public void setTypeString(int type) {
        prefs.edit().putInt("type_string", type).commit();
    }

    public int getTypeString() {
        return prefs.getInt("type_string", 3);
    }

    /**
     * The fallback comes from the caller, so what is returned when nothing is saved depends on the
     * call site.
     */
    public String getBgImagePath(String defaultPath) {
        return prefs.getString("bgimagepath", defaultPath);
    }

    public void setBgImagePath(String bgPath) {
        prefs.edit().putString("bgimagepath", bgPath).commit();
    }

    public int getBgResourceId() {
        return prefs.getInt("bgresourceid", R.drawable.default_wp_720);
    }

    public void setBgResourceId(int resourceId) {
        prefs.edit().putInt("bgresourceid", resourceId).commit();
    }

    public void setBgIsResource(boolean isResource) {
        prefs.edit().putBoolean("bgisresource", isResource).commit();
    }

    public boolean isBgIsResource() {
        return prefs.getBoolean("bgisresource", false);
    }

    public int getShapeColor() {
        return prefs.getInt("prefs_ezlocker_shape_color", -1);
    }

    public void setShapeColor(int shapeColor) {
        prefs.edit().putInt("prefs_ezlocker_shape_color", shapeColor).commit();
    }

    public String getShapeIndex() {
        return prefs.getString("prefs_ezlocker_shape_index", "APPLE");
    }

    public void setShapeIndex(String shapeIndex) {
        prefs.edit().putString("prefs_ezlocker_shape_index", shapeIndex).commit();
    }

    public int getFontColor() {
        // The default is resolved from the service's resources on each call, so it is a real
        // colour value, unlike the unlock line getters, whose defaults are colour resource ids.
        return prefs.getInt("prefs_ezlocker_font_color", remoteService.getResources().getColor(R.color.progress_yellow));
    }

    public void setFontColor(int fontColor) {
        prefs.edit().putInt("prefs_ezlocker_font_color", fontColor).commit();
    }

    public int getDiyTheme() {
        // The key ends in a tab character; getter and setter share this exact literal, so any
        // other code reading this preference must include the tab too.
        return prefs.getInt("ezlocker_diy_theme\t", 1);
    }

    public void setDiyTheme(int theme) {
        prefs.edit().putInt("ezlocker_diy_theme\t", theme).commit();
    }

    public long addHeadLine(HeadLineBean bean) {
        return headLineStore.insert(bean);
    }

    public void removeHeadLine(HeadLineBean bean) {
        headLineStore.delete(bean);
    }

    public void updateHeadLine(HeadLineBean bean) {
        // An update removes the row and writes it again rather than changing it in place, so the
        // bean must carry everything the insert needs.
        headLineStore.delete(bean);
        headLineStore.insert(bean);
    }

    public List getHeadLines() {
        return headLineStore.findAll();
    }

    /**
     * This getter and the four after it read any int key and return -1 when it is missing; they
     * behave identically, so one key gives the same value from each.
     */
    public int getIntValue(String key) {
        return prefs.getInt(key, -1);
    }

    public int getIntOption(String key) {
        return prefs.getInt(key, -1);
    }

    public int getIntSetting(String key) {
        return prefs.getInt(key, -1);
    }

    public int getIntEntry(String key) {
        return prefs.getInt(key, -1);
    }

    public int getIntProperty(String key) {
        return prefs.getInt(key, -1);
    }

    /**
     * Values from these int setters are read back through the generic int getters above, using the
     * exact key string the setter writes, such as remider or ablum.
     */
    public void setReminder(int value) {
        prefs.edit().putInt("remider", value).commit();
    }

    public void setAlbum(int value) {
        prefs.edit().putInt("ablum", value).commit();
    }

    public void setAutoLight(int value) {
        prefs.edit().putInt("autolight", value).commit();
    }

    public void setDurationLight(int value) {
        prefs.edit().putInt("durationlight", value).commit();
    }

    public void setQuietNotification(int value) {
        prefs.edit().putInt("quietnotification", value).commit();
    }

    public void setVibrateStatus(boolean status) {
        prefs.edit().putBoolean("vibrate_status", status).commit();
    }

    public boolean isVibrateStatus() {
        // Vibration counts as on until a value is saved.
        return prefs.getBoolean("vibrate_status", true);
    }

    public int getIntruderSecurityType() {
        // The key is stored as Srcurity_intruder, and the setter below uses the same spelling, so
        // readers elsewhere must match it exactly.
        return prefs.getInt("Srcurity_intruder", 3);
    }

    public void setIntruderSecurityType(int type) {
        prefs.edit().putInt("Srcurity_intruder", type).commit();
    }

    public String getNotificationApps() {
        return prefs.getString("notification_apps", null);
    }

    public void setNotificationApps(String packages) {
        prefs.edit().putString("notification_apps", packages).commit();
    }

    public String getMusicPageName() {
        return prefs.getString("isruningmusic_pagename", null);
    }

    public void setMusicPageName(String packageName) {
        prefs.edit().putString("isruningmusic_pagename", packageName).commit();
    }

    public int getWallpaperDialogType() {
        return prefs.getInt("wallpaper_dialog_type", -1);
    }

    public void setWallpaperDialogType(int type) {
        prefs.edit().putInt("wallpaper_dialog_type", type).commit();
    }

    public void setSelectedArea(String css) {
        prefs.edit().putString("selected_area", css).commit();
    }

    public String getSelectedArea() {
        return prefs.getString("selected_area", "");
    }

    public void setFirstEnterGuide(boolean isFirst) {
        prefs.edit().putBoolean("first_enter_guide", isFirst).commit();
    }

    public boolean isFirstEnterGuide() {
        return prefs.getBoolean("first_enter_guide", false);
    }

    public void setHeadLineId(long id) {
        prefs.edit().putLong("head_line_id", id).commit();
    }

    /**
     * setHeadLineId stores a long, but this reads it back narrowed to int, and returns 0 when no
     * id has been saved.
     */
    public int getHeadLineId() {
        return (int) prefs.getLong("head_line_id", 0L);
    }

    public HeadLineBean getHeadLine(long id) {
        return headLineStore.findById(id);
    }

    public String getIntruderEmail() {
        return prefs.getString("intruder_email", null);
    }

    public void setIntruderEmail(String val) {
        prefs.edit().putString("intruder_email", val).commit();
    }

    public int getIntruderEmailType() {
        return prefs.getInt("intruder_email_type", 3);
    }

    public void setIntruderEmailType(int type) {
        prefs.edit().putInt("intruder_email_type", type).commit();
    }

    public long addIntruderInfo(IntruderInfoBean bean) {
        return intruderStore.insert(bean);
    }

    /**
     * Intruder records are removed by their photo path rather than by bean or id.
     */
    public void deleteIntruderInfo(String photoPath) {
        intruderStore.delete(photoPath);
    }

    public void setWeatherJson(String weatherJson) {
        // The whole weather payload is kept as one JSON string; getWeatherJson returns an empty
        // string until something is stored.
        prefs.edit().putString("weather_json", weatherJson).commit();
    }

    public String getWeatherJson() {
        return prefs.getString("weather_json", "");
    }

    public void setLastWeatherTime(long time) {
        prefs.edit().putLong("last_get_weather_time", time).commit();
    }

    public long getLastWeatherTime() {
        // Returns 0 when weather was never fetched, so the elapsed time measured against the
        // current clock is very large on first use.
        return prefs.getLong("last_get_weather_time", 0);
    }

    public void setAutoPosition(boolean auto) {
        prefs.edit().putBoolean("auto_position", auto).commit();
    }

    public boolean isAutoPosition() {
        // Automatic positioning counts as on until a value is saved.
        return prefs.getBoolean("auto_position", true);
    }

    public void setLastLocation(String location) {
        prefs.edit().putString("key_last_location", location).commit();
    }

    public String getLastLocation() {
        return prefs.getString("key_last_location", "");
    }

    public void setPhoneInfoType(boolean isDialog) {
        prefs.edit().putBoolean("phone_info_type", isDialog).commit();
    }

    public boolean isPhoneInfoType() {
        return prefs.getBoolean("phone_info_type", false);
    }

    public void setHeadLineSecurityShowTimes(int times) {
        prefs.edit().putInt("head_line_security_show_times", times).commit();
    }

    public int getHeadLineSecurityShowTimes() {
        // The count and its date are separate keys, and nothing in this class resets the count
        // when the date changes.
        return prefs.getInt("head_line_security_show_times", 0);
    }

    public void setHeadLineSecurityShowDate(String date) {
        prefs.edit().putString("head_line_security_show_date", date).commit();
    }

    public String getHeadLineSecurityShowDate() {
        return prefs.getString("head_line_security_show_date", "");
    }

    public void setHeadLineCalendarCloseTime(String closeTime) {
        prefs.edit().putString("head_line_calendar_close_time", closeTime).commit();
    }

    public String getHeadLineCalendarCloseTime() {
        return prefs.getString("head_line_calendar_close_time", "");
    }

    public void setHeadLineCalendarIsAllDay(String allday) {
        prefs.edit().putString("head_line_calendar_is_all_day", allday).commit();
    }

    public String getHeadLineCalendarIsAllDay() {
        return prefs.getString("head_line_calendar_is_all_day", "");
    }

    public String getUnlockType() {
        return prefs.getString("fentedex.ezlocker.unlock_type", "fentedex.ezlocker.unlock_type_pattern_default");
    }

    public void setUnlockType(String type) {
        prefs.edit().putString("fentedex.ezlocker.unlock_type", type).commit();
    }

    public int getUnlockCommonLine() {
        // The default is a colour resource id rather than a resolved colour, while a value saved
        // by setUnlockCommonLine is whatever int the caller stored.
        return prefs.getInt("fentedex.ezlocker.unlock_common_line", R.color.whitesmoke);
    }

    public void setUnlockCommonLine(int commonLine) {
        prefs.edit().putInt("fentedex.ezlocker.unlock_common_line", commonLine).commit();
    }

    public int getUnlockErrorLine() {
        return prefs.getInt("fentedex.ezlocker.unlock_error_line", R.color.progress_red);
    }

    public void setUnlockErrorLine(int errorLine) {
        prefs.edit().putInt("fentedex.ezlocker.unlock_error_line", errorLine).commit();
    }

    public void setLastWeatherRemindTime(String date) {
        prefs.edit().putString("fentedex.ezlocker.last_weather_remind_time", date).commit();
    }

    public String getLastWeatherRemindTime() {
        return prefs.getString("fentedex.ezlocker.last_weather_remind_time", "");
    }

    public void setHeadLineSecuritySafeEmailShowTimes(int times) {
        prefs.edit().putInt("head_line_security_safe_email_show_times", times).commit();
    }

    public int getHeadLineSecuritySafeEmailShowTimes() {
        return prefs.getInt("head_line_security_safe_email_show_times", 0);
    }

    public void setHeadLineSecuritySafeEmailShowDate(String date) {
        prefs.edit().putString("head_line_security_safe_email_show_date", date).commit();
    }

    public String getHeadLineSecuritySafeEmailShowDate() {
        return prefs.getString("head_line_security_safe_email_show_date", "");
    }

    public void setHideTrackPathStatus(boolean hide) {
        prefs.edit().putBoolean("fentedex.ezlocker.hide_track_path_statu", hide).commit();
    }

    public boolean isHideTrackPathStatus() {
        return prefs.getBoolean("fentedex.ezlocker.hide_track_path_statu", false);
    }

    public void setGuideFinish(boolean state) {
        prefs.edit().putBoolean("guide_finish", state).commit();
    }

    public boolean isGuideFinish() {
        // guide_finish and first_enter_guide are separate keys, and both read false until they are
        // set.
        return prefs.getBoolean("guide_finish", false);
    }

    public boolean isHeadLineDisabled() {
        return prefs.getBoolean("head_line_disabled", false);
    }

    public void setHeadLineDisabled(boolean disabled) {
        prefs.edit().putBoolean("head_line_disabled", disabled).commit();
    }

}
