/*
 * Wraps one SharedPreferences file: every getter reads its key with a fixed default, and every
 * setter writes through a single shared editor and commits at once, so the value is on disk when
 * the setter returns. Each instance opens its own editor, so several instances on the same file
 * can be used side by side.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * The app's settings, kept in the "GLANCE_PLUS" preferences file that istar_NotiListnerService
 * also writes. Names that stand for one stored value read and write the same key.
 */
public class AppSettings {
    SharedPreferences prefs;
    /**
     * Created once and reused; every helper below commits right after its put, so no edit is left
     * pending between calls.
     */
    SharedPreferences.Editor editor;

    public AppSettings(Context context) {
        // MODE_PRIVATE keeps the file to this app; the same name from any context in the app opens
        // the same file.
        prefs = context.getSharedPreferences("GLANCE_PLUS", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    private void putInt(String key, int value) {
        editor.putInt(key, value);
        // commit writes synchronously and returns whether it succeeded; that result is ignored
        // here.
        editor.commit();
    }

    private void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    private void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    // Battery level as last seen by the watch screen.
    public int getBatteryLevel() {
        return prefs.getInt("BATTERY_LEVEL", 0);
    }

    public void setBatteryLevel(int level) {
        putInt("BATTERY_LEVEL", level);
    }

    // Clock style: 0 to 3 the digital clocks, 4 to 7 the analog ones.
    public int getClockStyle() {
        // Default 1 is the style used until saveClockStyle runs.
        return prefs.getInt("CLOCK_STYLE", 1);
    }

    public void saveClockStyle(int style) {
        putInt("CLOCK_STYLE", style);
    }

    public int getClockColor() {
        // Clock and side colours default to opaque white, so a fresh install draws in white.
        return prefs.getInt("CLOCK_COLOR", Color.WHITE);
    }

    public void setClockColor(int color) {
        putInt("CLOCK_COLOR", color);
    }

    // Colour of the side clock.
    public int getColor() {
        return prefs.getInt("SIDE_COLOR", Color.WHITE);
    }

    public void setColor(int color) {
        putInt("SIDE_COLOR", color);
    }

    public String getFontName() {
        return prefs.getString("FONT", "montse_regular.ttf");
    }

    public String getMemo() {
        return prefs.getString("MEMO", "");
    }

    public void setMemo(String memo) {
        putString("MEMO", memo);
    }

    public boolean isMemoEnabled() {
        return prefs.getBoolean("MEMO_ENABLED", false);
    }

    public void setMemoEnabled(boolean enabled) {
        putBoolean("MEMO_ENABLED", enabled);
    }

    public int getMemoTextSize() {
        return prefs.getInt("MEMO_SIZE", 30);
    }

    public void setMemoTextSize(int size) {
        putInt("MEMO_SIZE", size);
    }

    /**
     * Stored under BRIGHTNESS; this class has no getter for it.
     */
    public void setBrightnessPercent(int percent) {
        putInt("BRIGHTNESS", percent);
    }

    public boolean isNotificationEnabled() {
        return prefs.getBoolean("ENABLE_NOTI", false);
    }

    public void setNotificationEnabled(boolean enabled) {
        putBoolean("ENABLE_NOTI", enabled);
    }

    public boolean isMusicControlEnabled() {
        return prefs.getBoolean("MUSIC", false);
    }

    public void setMusicControlEnabled(boolean enabled) {
        putBoolean("MUSIC", enabled);
    }

    public boolean isSingleTapEnabled() {
        return prefs.getBoolean("SINGLE_TAP", false);
    }

    public void setSingleTapEnabled(boolean enabled) {
        putBoolean("SINGLE_TAP", enabled);
    }

    public boolean isDoubleTapEnabled() {
        // Double tap defaults to on while single tap and fling default to off, so with nothing
        // stored the watch closes only on a double tap.
        return prefs.getBoolean("DOUBLE_TAP", true);
    }

    public void setDoubleTapEnabled(boolean enabled) {
        putBoolean("DOUBLE_TAP", enabled);
    }

    public boolean isFlingEnabled() {
        return prefs.getBoolean("FLING", false);
    }

    public void setFlingEnabled(boolean enabled) {
        putBoolean("FLING", enabled);
    }

    public boolean isBatteryEnabled() {
        return prefs.getBoolean("BATTERY", true);
    }

    public void setBatteryEnabled(boolean enabled) {
        putBoolean("BATTERY", enabled);
    }

    // Battery mode: the watch neither opens nor stays open under 30 %.
    public boolean isBatteryModeEnabled() {
        // Defaults to off, as does lock wait below, so neither check applies until it is turned
        // on.
        return prefs.getBoolean("BATTERY_MODE", false);
    }

    public void setBatteryModeEnabled(boolean enabled) {
        putBoolean("BATTERY_MODE", enabled);
    }

    // Lock wait: on screen off the watch waits for the device to lock.
    public boolean isWaitForLockEnabled() {
        return prefs.getBoolean("LOCK_WAIT", false);
    }

    public void setWaitForLockEnabled(boolean enabled) {
        putBoolean("LOCK_WAIT", enabled);
    }

    // 1: always, 2: only while charging, 3: only while not charging.
    public int getChargeOption() {
        // Stored as given; nothing here checks the range.
        return prefs.getInt("CHARGE_OPTION", 1);
    }

    public void setChargeOption(int option) {
        putInt("CHARGE_OPTION", option);
    }

    public boolean isCharging() {
        return prefs.getBoolean("CHARGING", false);
    }

    public void setCharging(boolean charging) {
        putBoolean("CHARGING", charging);
    }

    public boolean isCalling() {
        return prefs.getBoolean("CALLING", false);
    }

    public void setCalling(boolean calling) {
        putBoolean("CALLING", calling);
    }

    public boolean isWatchShowing() {
        // Set false by the watch screen's dismissLock; false until something sets it.
        return prefs.getBoolean("WATCH_SHOWING", false);
    }

    public void setWatchShowing(boolean showing) {
        putBoolean("WATCH_SHOWING", showing);
    }

    // The home screen's switch for the watch service.
    public boolean isServiceEnabled() {
        // Read by the home screen to set its switch before the listener is attached.
        return prefs.getBoolean("SERVICE", false);
    }

    public void setServiceEnabled(boolean enabled) {
        putBoolean("SERVICE", enabled);
    }

    public String getImagePath() {
        // Returns the string no, not null, when no path was saved.
        return prefs.getString("IMAGE_PATH", "no");
    }

    public void setImagePath(String path) {
        putString("IMAGE_PATH", path);
    }

    // Photo watch: the watch screen shows the saved image instead of a clock.
    public boolean isPhotoWatchEnabled() {
        // Read once when the watch screen is created to choose its fragment, so a change takes
        // effect the next time it opens.
        return prefs.getBoolean("PHOTO_WATCH", false);
    }

    public void setPhotoWatchEnabled(boolean enabled) {
        putBoolean("PHOTO_WATCH", enabled);
    }

    /**
     * Writes the ANALOG_CLOCK key; setAnalogClockEnabled is the same write under another name.
     */
    public void setDefaultWatchEnabled(boolean enabled) {
        putBoolean("ANALOG_CLOCK", enabled);
    }

    public void setAnalogClockEnabled(boolean enabled) {
        setDefaultWatchEnabled(enabled);
    }

    public void setBlueClockSelected(int selected) {
        putInt("BLUE_CLOCK", selected);
    }

    public int getSidePosition() {
        return prefs.getInt("SIDE_POSITION", 0);
    }

    public void setSidePosition(int position) {
        putInt("SIDE_POSITION", position);
    }

    /**
     * setApplied and setConfirmed write SIDE_APPLIED and SIDE_CONFIRMED; neither has a getter
     * here.
     */
    public void setApplied(boolean applied) {
        putBoolean("SIDE_APPLIED", applied);
    }

    public void setConfirmed(boolean confirmed) {
        putBoolean("SIDE_CONFIRMED", confirmed);
    }

    public void setPhoneStatePermissionGranted(boolean granted) {
        putBoolean("PHONE_STATE_GRANTED", granted);
    }
}
