/*
 * Robolectric tests of the privacy screen shown at launch. The checkbox must be ticked before the
 * start button leads on to the splash activity, and once accepted, later launches pass the screen
 * by. Acceptance outlives the activity instance that recorded it, so a second instance in the same
 * test sees it. PrivacyRead is called directly to check that it opens an https link.
 */
package com.renmerix.phoneclocknew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.renmerix.phoneclocknew.DisplayWatch.istar_SplashActivity;
import com.renmerix.phoneclocknew.MemoText.istar_SoftPrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivacyScreenTest {

    @Test
    public void launcherOpensWithCheckboxAndStartButton() {
        istar_SoftPrivacyActivity activity = Robolectric.setupActivity(istar_SoftPrivacyActivity.class);
        // Starts unticked, with the start button showing.
        assertFalse(((CheckBox) activity.findViewById(R.id.checkbox)).isChecked());
        assertTrue(activity.findViewById(R.id.btn_start).isShown());
    }

    @Test
    public void startWithoutAcceptingShowsToastAndStays() {
        istar_SoftPrivacyActivity activity = Robolectric.setupActivity(istar_SoftPrivacyActivity.class);
        activity.findViewById(R.id.btn_start).performClick();
        // Without the tick, start shows a toast, neither finishes nor starts anything, and the
        // screen stays.
        assertEquals("Please allow the privacy policy.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void acceptingOpensHomeAndLaterLaunchesSkipThePolicy() {
        istar_SoftPrivacyActivity activity = Robolectric.setupActivity(istar_SoftPrivacyActivity.class);
        // performClick on a CheckBox toggles it, so one tap ticks it.
        activity.findViewById(R.id.checkbox).performClick();
        activity.findViewById(R.id.btn_start).performClick();
        assertEquals(istar_SplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A new instance sees the stored acceptance and forwards to splash during setup, without
        // any tap.
        istar_SoftPrivacyActivity later = Robolectric.setupActivity(istar_SoftPrivacyActivity.class);
        assertEquals(istar_SplashActivity.class.getName(),
                shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void privacyReadOpensThePolicyLink() {
        istar_SoftPrivacyActivity activity = Robolectric.setupActivity(istar_SoftPrivacyActivity.class);
        // Called with a null view, so the method must not rely on its view argument.
        activity.PrivacyRead(null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the scheme is checked here, not the rest of the link.
        assertTrue(intent.getData().toString().startsWith("https://"));
    }
}
