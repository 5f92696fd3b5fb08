/*
 * Robolectric tests of the phone-state permission screen: its button requests READ_PHONE_STATE,
 * and the tests check how it reacts to the result callback and that it moves on at once when the
 * permission is held. On a grant it sets PHONE_STATE_GRANTED in the GLANCE_PLUS preferences,
 * starts the splash activity and finishes. The tests call the result callback themselves with
 * request code 1, so they depend on the activity using that code.
 */
package com.renmerix.phoneclocknew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.renmerix.phoneclocknew.DisplayWatch.istar_SplashActivity;
import com.renmerix.phoneclocknew.MemoText.istar_ToActivtatePermission_Soft;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionScreenTest {
    static final String PHONE_STATE = "android.permission.READ_PHONE_STATE";
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void grantedPermissionIsStoredAndOpensHome() {
        istar_ToActivtatePermission_Soft activity = Robolectric.setupActivity(istar_ToActivtatePermission_Soft.class);
        activity.findViewById(R.id.btn_givePermission).performClick();
        // Until the permission is held, the button asks for it instead of moving on.
        assertEquals(PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Granting in the shadow before the callback means any check the activity then makes on
        // the permission sees it as held.
        shadowOf(app).grantPermissions(PHONE_STATE);
        // 0 is PackageManager.PERMISSION_GRANTED; the -1 in the denial test is PERMISSION_DENIED.
        activity.onRequestPermissionsResult(1, new String[]{PHONE_STATE}, new int[]{0});
        assertTrue(app.getSharedPreferences("GLANCE_PLUS", 0).getBoolean("PHONE_STATE_GRANTED", false));
        assertEquals(istar_SplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedPermissionShowsToastAndStays() {
        istar_ToActivtatePermission_Soft activity = Robolectric.setupActivity(istar_ToActivtatePermission_Soft.class);
        activity.findViewById(R.id.btn_givePermission).performClick();
        activity.onRequestPermissionsResult(1, new String[]{PHONE_STATE}, new int[]{-1});
        assertEquals("permission is needed.", ShadowToast.getTextOfLatestToast());
        // A denial keeps the screen open so the user can tap again.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void permissionGrantedWhileTheScreenIsOpenGoesOnAtTheButton() {
        istar_ToActivtatePermission_Soft activity = Robolectric.setupActivity(istar_ToActivtatePermission_Soft.class);
        // Granted after create but before the tap: the button checks at tap time and goes straight
        // on without a request.
        shadowOf(app).grantPermissions(PHONE_STATE);
        activity.findViewById(R.id.btn_givePermission).performClick();
        assertEquals(istar_SplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionAlreadyHeldGoesStraightOn() {
        // Granted before create: the screen forwards to splash during its own setup, with no tap
        // needed.
        shadowOf(app).grantPermissions(PHONE_STATE);
        istar_ToActivtatePermission_Soft activity = Robolectric.setupActivity(istar_ToActivtatePermission_Soft.class);
        assertEquals(istar_SplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
