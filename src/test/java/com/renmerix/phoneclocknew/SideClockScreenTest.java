/*
 * Drives the side clock activity under Robolectric and checks three things through its views and
 * through AppSettings: the side toggle, the colour dialog, and the apply and cancel buttons. Each
 * test builds a fresh activity with Robolectric.setupActivity, so settings written before that
 * call decide what it shows. The activity's own writes are read back through a second AppSettings
 * over the same application. Robolectric gives each test a new application with empty preferences,
 * so no test depends on values left by another.
 */
package com.renmerix.phoneclocknew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.widget.TextView;

import com.renmerix.phoneclocknew.SideClock.istar_ActivityClockSideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class SideClockScreenTest {
    Application app = RuntimeEnvironment.getApplication();
    AppSettings settings = new AppSettings(app);
    /**
     * Expected colour after the dialog pick. It is compared as an int against both the stored
     * setting and the current text colour of the two clock TextViews.
     */
    static final int BLUE = Color.parseColor("#2196f3");

    @Test
    public void opensOnTheSavedSideAndTappingThePositionFlipsAndStoresIt() {
        // Side 1 is saved before start, so the right-hand layout opens visible and the left one
        // hidden. Each click on ll_pos then flips the side between 1 and 0 and stores it at once,
        // as the asserts after each click show.
        settings.setSidePosition(1);
        istar_ActivityClockSideBar activity = Robolectric.setupActivity(istar_ActivityClockSideBar.class);
        assertTrue(activity.findViewById(R.id.ll_right).isShown());
        assertFalse(activity.findViewById(R.id.ll_left).isShown());
        // The position icon is checked by its drawable resource id, read through
        // Screens.background rather than by pixels.
        assertEquals(R.drawable.edge_right, Screens.background(activity.findViewById(R.id.iv_pos)));

        activity.findViewById(R.id.ll_pos).performClick();
        assertTrue(activity.findViewById(R.id.ll_left).isShown());
        assertEquals(0, settings.getSidePosition());
        activity.findViewById(R.id.ll_pos).performClick();
        assertTrue(activity.findViewById(R.id.ll_right).isShown());
        assertEquals(1, settings.getSidePosition());
    }

    @Test
    public void colourDialogSavesAndTintsTheSideClock() {
        istar_ActivityClockSideBar activity = Robolectric.setupActivity(istar_ActivityClockSideBar.class);
        // The click handler is called directly with a null View instead of simulating a tap on a
        // button.
        activity.SideClockColor(null);
        // The swatch picked by tapSwatch(5, 5) is expected to give BLUE, both in storage and on
        // the left and right clocks.
        Screens.tapSwatch(5, 5);
        assertEquals(BLUE, settings.getColor());
        assertEquals(BLUE, ((TextView) activity.findViewById(R.id.DigitalClockl)).getCurrentTextColor());
        assertEquals(BLUE, ((TextView) activity.findViewById(R.id.DigitalClockr)).getCurrentTextColor());
        // The dialog SideClockColor opened must already be dismissed after the pick.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void applyStoresAppliedAndCancelPutsBackTheColour() {
        istar_ActivityClockSideBar activity = Robolectric.setupActivity(istar_ActivityClockSideBar.class);
        // Apply must set SIDE_APPLIED in the GLANCE_PLUS preferences, read here directly rather
        // than through AppSettings, and finish the activity.
        activity.SideClockApply(null);
        assertTrue(app.getSharedPreferences("GLANCE_PLUS", 0).getBoolean("SIDE_APPLIED", false));
        assertTrue(activity.isFinishing());

        // A second instance checks cancel: after a colour is picked, SideClockCanecl must put the
        // stored colour back to white and finish the activity.
        activity = Robolectric.setupActivity(istar_ActivityClockSideBar.class);
        activity.SideClockColor(null);
        Screens.tapSwatch(5, 5);
        activity.SideClockCanecl(null);
        assertEquals(Color.WHITE, settings.getColor());
        assertTrue(activity.isFinishing());
    }
}
