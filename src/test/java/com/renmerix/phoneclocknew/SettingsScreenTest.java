/*
 * Robolectric tests of the settings activity's on/off toggles, the path to enabling notifications
 * through the system listener settings, and the brightness and charge-option panels. Each test
 * taps views, then checks the drawable shown and the value read back through AppSettings. Where
 * the screen writes the GLANCE_PLUS preferences or system settings directly, the tests read those
 * too. The notification test depends on the activity checking, when it resumes, whether the
 * listener service is among running services.
 */
package com.renmerix.phoneclocknew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renmerix.phoneclocknew.AppSetting.istar_ConfigActivity;
import com.renmerix.phoneclocknew.ServicesandReceiver.istar_NotiListnerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import unnamed.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    Application app = RuntimeEnvironment.getApplication();
    AppSettings settings = new AppSettings(app);

    /**
     * Makes ActivityManager list the listener service as running, which the activity takes as
     * listener access having been granted.
     */
    void listenerServiceRuns() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, istar_NotiListnerService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    @Test
    public void eachToggleFlipsItsSettingAndDrawable() {
        istar_ConfigActivity activity = Robolectric.setupActivity(istar_ConfigActivity.class);
        // buttons and stored are parallel lists: entry i of one pairs with entry i of the other,
        // so their order must match.
        int[] buttons = {R.id.btn_single_tap, R.id.btn_double_tap, R.id.btn_filing, R.id.btn_battery,
                R.id.btn_batterymod, R.id.btn_locked};
        List<Predicate<AppSettings>> stored = List.of(AppSettings::isSingleTapEnabled, AppSettings::isDoubleTapEnabled,
                AppSettings::isFlingEnabled, AppSettings::isBatteryEnabled, AppSettings::isBatteryModeEnabled,
                AppSettings::isWaitForLockEnabled);
        for (int i = 0; i < buttons.length; i++) {
            View button = activity.findViewById(buttons[i]);
            boolean before = stored.get(i).test(settings);
            // The starting state is read from storage, so the loop holds whatever the defaults
            // are: ons means enabled and offs disabled.
            assertEquals(before ? R.drawable.ons : R.drawable.offs, Screens.background(button));
            button.performClick();
            assertEquals(!before, stored.get(i).test(settings));
            assertEquals(before ? R.drawable.offs : R.drawable.ons, Screens.background(button));
        }
    }

    @Test
    public void notificationsNeedTheListenerServiceAndTurnOnWhenTheUserComesBack() {
        ActivityController<istar_ConfigActivity> controller = Robolectric.buildActivity(istar_ConfigActivity.class).setup();
        istar_ConfigActivity activity = controller.get();
        // Without listener access the toggle opens the system listener settings and leaves
        // notifications off.
        activity.findViewById(R.id.btn_noti).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(settings.isNotificationEnabled());

        listenerServiceRuns();
        // Pause then resume stands for returning from system settings; the activity checks again
        // and turns notifications on.
        controller.pause().resume();
        assertTrue(settings.isNotificationEnabled());
        assertEquals(R.drawable.ons, Screens.background(activity.findViewById(R.id.btn_noti)));
        // mypermission turns notifications off, activated turns music control on, and the music
        // toggle then turns it off with the offs drawable.
        activity.findViewById(R.id.mypermission).performClick();
        assertFalse(settings.isNotificationEnabled());
        activity.findViewById(R.id.activated).performClick();
        assertTrue(settings.isMusicControlEnabled());
        activity.findViewById(R.id.btn_music_controll).performClick();
        assertFalse(settings.isMusicControlEnabled());
        assertEquals(R.drawable.offs, Screens.background(activity.findViewById(R.id.btn_music_controll)));
    }

    @Test
    public void brightnessPanelWithoutWriteSettingsAsksForIt() {
        // With the WRITE_SETTINGS app op denied, opening the brightness area sends the user to
        // grant it and the panel stays hidden.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        istar_ConfigActivity activity = Robolectric.setupActivity(istar_ConfigActivity.class);
        activity.findViewById(R.id.rel_bright_cont).performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(activity.findViewById(R.id.rel_brightness).isShown());
    }

    @Test
    public void brightnessDragWritesTheSystemBrightnessNeverUnderTwentyAndOkStoresThePercent() throws Exception {
        // Percent is consistent with a 0-255 scale truncated to whole numbers: 128 * 100 / 255 =
        // 50.2, shown as 50, and 20 * 100 / 255 = 7.8, shown as 7.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        istar_ConfigActivity activity = Robolectric.setupActivity(istar_ConfigActivity.class);
        activity.findViewById(R.id.btn_brightness).performClick();
        TextView percent = activity.findViewById(R.id.txtPercentage);
        assertEquals("50 %", percent.getText().toString());

        SeekBar slider = activity.findViewById(R.id.seekBar);
        slider.setProgress(5);
        // setProgress does not end a drag, so the test calls onStopTrackingTouch itself; the
        // system value is written then, raised to 20 from 5.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        assertEquals(20, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals("7 %", percent.getText().toString());
        activity.findViewById(R.id.btn_upd_dok).performClick();
        // OK stores the shown percent, 7, not the raw 20 or the slider's 5, and closes the panel.
        assertEquals(7, app.getSharedPreferences("GLANCE_PLUS", 0).getInt("BRIGHTNESS", 0));
        assertFalse(activity.findViewById(R.id.rel_brightness).isShown());
    }

    @Test
    public void chargePanelMarksTheStoredOptionAndOkStoresTheMarkedOne() {
        // With option 2 stored, its ring is red and the others black when the panel opens.
        settings.setChargeOption(2);
        istar_ConfigActivity activity = Robolectric.setupActivity(istar_ConfigActivity.class);
        activity.findViewById(R.id.rel_charg_cont).performClick();
        assertEquals(R.drawable.red_ring, Screens.background(activity.findViewById(R.id.btn_charge2)));
        assertEquals(R.drawable.ring_black, Screens.background(activity.findViewById(R.id.btn_charge1)));
        // Tapping a row only marks it; OK stores the marked option.
        activity.findViewById(R.id.rel_charge3).performClick();
        assertEquals(R.drawable.red_ring, Screens.background(activity.findViewById(R.id.btn_charge3)));
        activity.findViewById(R.id.btn_charg_ok).performClick();
        assertEquals(3, settings.getChargeOption());

        // Marking option 1 and then cancelling keeps 3 and hides the panel.
        activity.findViewById(R.id.btn_charg_opt).performClick();
        activity.findViewById(R.id.rel_charge1).performClick();
        activity.findViewById(R.id.btn_charg_cancel).performClick();
        assertEquals(3, settings.getChargeOption());
        assertFalse(activity.findViewById(R.id.rel_charg_opt).isShown());

        // On reopening, the stored option is marked again, so OK with no tap stores 3 once more.
        activity.findViewById(R.id.btn_charg_opt).performClick();
        activity.findViewById(R.id.btn_charg_ok).performClick();
        assertEquals(3, settings.getChargeOption());
    }
}
