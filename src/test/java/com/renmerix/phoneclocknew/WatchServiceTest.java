/*
 * Starts the watch services and the app's receivers under Robolectric and checks when the watch
 * screen opens. Results are read from started activities, started services and AppSettings flags.
 * Screen, power, phone and boot events are sent as broadcasts, and the main looper is drained or
 * moved forward after each so delayed tasks run on Robolectric's clock. watchOpensWithin pairs a
 * screen-off with a wait. getNextStartedActivity removes what it returns, so each check sees only
 * activities started since the previous one.
 */
package com.renmerix.phoneclocknew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.renmerix.phoneclocknew.DisplayWatch.istar_Act_To_Lounch;
import com.renmerix.phoneclocknew.ServicesandReceiver.istar_Service_Toshow_Watch;
import com.renmerix.phoneclocknew.ServicesandReceiver.istar_ToShowWatchOnOreo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import unnamed.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class WatchServiceTest {
    Application app = RuntimeEnvironment.getApplication();
    AppSettings settings = new AppSettings(app);

    @Before
    public void setUp() {
        // the services register their screen receiver from an AsyncTask: run it at once
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every test starts at 80%, above the level at which battery mode blocks the watch.
        batteryAt(80);
    }

    void batteryAt(int level) {
        // Scale 100 is sent with the level, so level divided by scale equals the level as a
        // percent.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100));
    }

    <T extends Service> T start(Class<T> service) {
        // Runs onCreate, then onStartCommand with flags 0 and start id 1, then drains the looper
        // so the service's posted setup has run before any event is sent.
        T started = Robolectric.buildService(service).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void call(String state) {
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
    }

    /** Turns the screen off and tells whether the watch screen opened within the given time. */
    boolean watchOpensWithin(int seconds) {
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Intent started = shadowOf(app).getNextStartedActivity();
        // Only the next started activity is checked, so a start of some other activity left in the
        // queue makes this false.
        return started != null && started.getComponent().getClassName().equals(istar_Act_To_Lounch.class.getName());
    }

    @Test
    public void watchServiceRunsInTheForegroundAndOpensTheWatchTwoSecondsAfterScreenOff() {
        // The start window is about two seconds: nothing by 1.9 s, the watch by 2.1 s. It must
        // carry FLAG_ACTIVITY_NEW_TASK, which a start from outside an activity needs, and set
        // isWatchShowing.
        istar_ToShowWatchOnOreo service = start(istar_ToShowWatchOnOreo.class);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(istar_Act_To_Lounch.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(settings.isWatchShowing());
    }

    @Test
    public void chargeOptionBatteryFloorAndCallsDecideWhetherTheWatchOpens() {
        start(istar_ToShowWatchOnOreo.class);
        // Option 2 opens only while plugged in, option 3 only while unplugged, and option 1
        // regardless of power.
        settings.setChargeOption(2);
        assertFalse(watchOpensWithin(3));
        broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertTrue(watchOpensWithin(3));
        settings.setChargeOption(3);
        assertFalse(watchOpensWithin(3));
        broadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertTrue(watchOpensWithin(3));

        settings.setChargeOption(1);
        // With battery mode off, 25% still opens the watch. Once battery mode is on, 25% blocks it
        // and 31% opens it again.
        batteryAt(25);
        assertTrue(watchOpensWithin(3));
        settings.setBatteryModeEnabled(true);
        assertFalse(watchOpensWithin(3));
        batteryAt(31);
        assertTrue(watchOpensWithin(3));

        // A ringing call blocks the watch until the phone state returns to idle.
        call(TelephonyManager.EXTRA_STATE_RINGING);
        assertFalse(watchOpensWithin(3));
        call(TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(watchOpensWithin(3));
    }

    @Test
    public void lockWaitWaitsForTheLockTimeoutAndScreenOnStopsIt() {
        start(istar_ToShowWatchOnOreo.class);
        settings.setWaitForLockEnabled(true);
        // With a secure keyguard and a lock timeout of 5000 ms, nothing opens within 6 s but the
        // watch is expected within the next 2 s.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        Settings.Secure.putInt(app.getContentResolver(), "lock_screen_lock_after_timeout", 5000);
        assertFalse(watchOpensWithin(6));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(shadowOf(app).getNextStartedActivity());

        // A screen-on 3 s into the wait must cancel the pending start, so nothing opens in the
        // following 10 s.
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void serviceBelowAndroidOOpensTheWatchOnScreenOff() {
        start(istar_Service_Toshow_Watch.class);
        assertTrue(watchOpensWithin(3));
        assertTrue(settings.isWatchShowing());
    }

    @Test
    public void bootStartsTheWatchServiceBelowAndroidOWhenEnabled() {
        // SDK_INT is overwritten by reflection so that version checks take the path below Android
        // O (API 26).
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Boot with the service setting off starts nothing. With it on, boot starts
        // istar_Service_Toshow_Watch.
        assertNull(shadowOf(app).getNextStartedService());
        settings.setServiceEnabled(true);
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(istar_Service_Toshow_Watch.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void callsSetAndClearTheCallingFlag() {
        // Ringing and off-hook both set isCalling, and idle clears it. A ring followed straight by
        // idle also leaves it clear.
        call(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue(settings.isCalling());
        call(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertTrue(settings.isCalling());
        call(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(settings.isCalling());

        call(TelephonyManager.EXTRA_STATE_RINGING);
        call(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(settings.isCalling());

        // An outgoing call is announced by its broadcast first, then goes off-hook.
        broadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5551234"));
        call(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertTrue(settings.isCalling());
        call(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(settings.isCalling());
    }

    @Test
    public void plugChangesStoreChargingAndCloseTheWatchForTheirOption() {
        // Option 3 keeps the watch open on unplug. On plug-in it stores isCharging, finishes the
        // activity and clears isWatchShowing. Option 2 does the reverse, closing on unplug.
        settings.setChargeOption(3);
        settings.setWatchShowing(true);
        istar_Act_To_Lounch watch = Robolectric.setupActivity(istar_Act_To_Lounch.class);
        broadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertFalse(watch.isFinishing());
        broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertTrue(settings.isCharging());
        assertTrue(watch.isFinishing());
        assertFalse(settings.isWatchShowing());

        settings.setChargeOption(2);
        settings.setWatchShowing(true);
        watch = Robolectric.setupActivity(istar_Act_To_Lounch.class);
        broadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertFalse(settings.isCharging());
        assertTrue(watch.isFinishing());
    }
}
