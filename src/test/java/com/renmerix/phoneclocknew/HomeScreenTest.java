/*
 * Covers the three paths of the home screen: the hand-off when the phone-state permission is
 * missing, the five navigation buttons, and the service switch. Permission is granted on the
 * shadow application before the activity is built, because onCreate checks it first; started
 * activities and services are read back in order from Robolectric's shadows.
 */
package com.renmerix.phoneclocknew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Switch;

import com.renmerix.phoneclocknew.AppSetting.istar_ConfigActivity;
import com.renmerix.phoneclocknew.Chronometer_Activities.istar_ChronoActivity;
import com.renmerix.phoneclocknew.DisplayWatch.istar_SplashActivity;
import com.renmerix.phoneclocknew.MemoText.istar_MemoTextWritingActivity;
import com.renmerix.phoneclocknew.MemoText.istar_ToActivtatePermission_Soft;
import com.renmerix.phoneclocknew.PhotoWatch.istar_ChooseActivityPhoto_Soft;
import com.renmerix.phoneclocknew.ServicesandReceiver.istar_ToShowWatchOnOreo;
import com.renmerix.phoneclocknew.SideClock.istar_ActivityClockSideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void withoutPhonePermissionItOpensThePermissionScreen() {
        // No permission is granted here, so onCreate forwards and finishes before setting a
        // layout.
        istar_SplashActivity activity = Robolectric.setupActivity(istar_SplashActivity.class);
        assertEquals(istar_ToActivtatePermission_Soft.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void buttonsOpenEachScreen() {
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        istar_SplashActivity activity = Robolectric.setupActivity(istar_SplashActivity.class);
        assertFalse(activity.isFinishing());
        // Loading starts in onCreate; the static field is how the test reaches the ad.
        assertTrue(istar_SplashActivity.interstitialAd.isAdLoaded());
        int[] buttons = {R.id.btn_clock_style, R.id.btn_memo_text, R.id.btn_side_clock, R.id.btn_photo_watch, R.id.btn_settings};
        Class<?>[] screens = {istar_ChronoActivity.class, istar_MemoTextWritingActivity.class,
                istar_ActivityClockSideBar.class, istar_ChooseActivityPhoto_Soft.class, istar_ConfigActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass sees only its
            // own click.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Only the first three screens get the isaddshow extra; the photo and settings screens
            // open without it.
            assertEquals(i < 3, intent.hasExtra("isaddshow"));
        }
    }

    @Test
    public void watchSwitchStartsAndStopsTheWatchService() {
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        istar_SplashActivity activity = Robolectric.setupActivity(istar_SplashActivity.class);
        Switch watchSwitch = activity.findViewById(R.id.switch_service);
        // Starts unchecked because the stored service flag defaults to false.
        assertFalse(watchSwitch.isChecked());

        watchSwitch.performClick();
        assertTrue(new AppSettings(app).isServiceEnabled());
        // The Oreo service class is expected, so this runs on an SDK at O or later, where the
        // switch calls startForegroundService.
        assertEquals(istar_ToShowWatchOnOreo.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The second click turns the switch off; the flag is cleared and the same class is
        // stopped.
        watchSwitch.performClick();
        assertFalse(new AppSettings(app).isServiceEnabled());
        assertEquals(istar_ToShowWatchOnOreo.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
