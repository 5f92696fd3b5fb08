/*
 * Drives the clock-style screen through Robolectric and checks results in two places: the views on
 * screen and the values AppSettings reads back from the preferences file. Each test starts from
 * the stored defaults, seeds any value it needs before the activity is built, and the applied
 * style is checked again on the watch screen.
 */
package com.renmerix.phoneclocknew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.renmerix.phoneclocknew.Chronometer_Activities.istar_ChronoActivity;
import com.renmerix.phoneclocknew.DisplayWatch.istar_Act_To_Lounch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class ClockStyleScreenTest {
    Application app = RuntimeEnvironment.getApplication();
    AppSettings settings = new AppSettings(app);
    /**
     * The value the swatch taps in these tests are expected to store and apply.
     */
    static final int RED = Color.parseColor("#f44336");

    @Test
    public void opensPreviewingTheStoredStyleWithItsTileHighlighted() {
        // Saved before setupActivity so the screen opens on style 2 rather than the default 1.
        settings.saveClockStyle(2);
        istar_ChronoActivity activity = Robolectric.setupActivity(istar_ChronoActivity.class);
        View clocks = activity.findViewById(R.id.linear_clock);
        // Style 2 is expected to show DigitalClock01 and hide the other clock views, with its tile
        // drawn with the selected shadow and the others with the plain one.
        assertEquals(View.VISIBLE, clocks.findViewById(R.id.DigitalClock01).getVisibility());
        assertEquals(View.GONE, clocks.findViewById(R.id.new_digital_S8clock).getVisibility());
        assertEquals(R.drawable.shadow_new_sel, Screens.background(activity.findViewById(R.id.rel_digi)));
        assertEquals(R.drawable.shadow_new, Screens.background(activity.findViewById(R.id.rel_s8)));
    }

    @Test
    public void eachTilePreviewsItsStyle() {
        istar_ChronoActivity activity = Robolectric.setupActivity(istar_ChronoActivity.class);
        activity.findViewById(R.id.ll_clock).performClick();
        assertTrue(activity.findViewById(R.id.ll_clocks).isShown());
        // Paired by index: the tile at i previews clock view i, which is style i, as the apply
        // test confirms with tile 3 and style 3.
        int[] tiles = {R.id.rel_s7, R.id.rel_s8, R.id.rel_digi, R.id.rel_digi_blue};
        int[] views = {R.id.new_digital_clock, R.id.new_digital_S8clock, R.id.DigitalClock01, R.id.digitalClock_show2};
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            assertTrue(activity.findViewById(views[i]).isShown());
            assertEquals(R.drawable.shadow_new_sel, Screens.background(activity.findViewById(tiles[i])));
            // style 0 shows its own date and battery, so the screen's are hidden
            assertEquals(i != 0, activity.findViewById(R.id.tv_date).isShown());
            assertEquals(i != 0, activity.findViewById(R.id.rel_battery).isShown());
        }
        // Tapping tiles only previews; the stored style stays at the default 1.
        assertEquals(1, settings.getClockStyle());
    }

    @Test
    public void colourDialogSavesAndTintsDefaultSavesWhiteCancelCloses() {
        istar_ChronoActivity activity = Robolectric.setupActivity(istar_ChronoActivity.class);
        activity.findViewById(R.id.ll_show_popup).performClick();
        Screens.tapSwatch(1, 5);
        // After the pick the colour is both saved and applied to the preview background and the
        // digits of more than one clock view, and the dialog is closed.
        assertEquals(RED, settings.getClockColor());
        assertEquals(RED, ((ColorDrawable) activity.findViewById(R.id.rel_digi_col).getBackground()).getColor());
        assertEquals(RED, ((TextView) activity.findViewById(R.id.txt_digital_mins7)).getCurrentTextColor());
        TextView minutes = activity.findViewById(R.id.new_digital_S8clock).findViewById(R.id.txt_digital_min);
        assertEquals(RED, minutes.getCurrentTextColor());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.ll_show_popup).performClick();
        // Default stores white whatever was tapped before.
        Screens.tapDialogButton("Default");
        assertEquals(Color.WHITE, settings.getClockColor());

        activity.findViewById(R.id.ll_show_popup).performClick();
        Screens.tapDialogButton("Cancel");
        // Cancel closes the dialog and leaves the stored colour as it was.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Color.WHITE, settings.getClockColor());
    }

    @Test
    public void applySavesTheStyleForTheWatchScreenAndLeavesPhotoMode() {
        // Photo mode is turned on first to show that applying a clock style turns it off.
        settings.setPhotoWatchEnabled(true);
        istar_ChronoActivity activity = Robolectric.setupActivity(istar_ChronoActivity.class);
        activity.findViewById(R.id.rel_digi_blue).performClick();
        activity.DigiClockApply(null);
        assertTrue(activity.isFinishing());
        assertEquals(3, settings.getClockStyle());
        assertFalse(settings.isPhotoWatchEnabled());

        // A fresh watch screen reads the saved settings: with photo mode off it hosts the clock
        // fragment, expected to show style 3's view and not R.id.clock.
        istar_Act_To_Lounch watch = Robolectric.setupActivity(istar_Act_To_Lounch.class);
        assertTrue(watch.findViewById(R.id.digitalClock_show2).isShown());
        assertFalse(watch.findViewById(R.id.clock).isShown());
    }

    @Test
    public void cancelAndTheBackArrowPutBackTheColourHeldAtOpening() {
        settings.setClockColor(RED);
        istar_ChronoActivity activity = Robolectric.setupActivity(istar_ChronoActivity.class);
        activity.findViewById(R.id.ll_show_popup).performClick();
        Screens.tapDialogButton("Default");
        // Default changed the stored colour; cancelling restores RED, the value held when the
        // screen opened.
        activity.DigiClockCancel(null);
        assertEquals(RED, settings.getClockColor());
        assertTrue(activity.isFinishing());

        activity = Robolectric.setupActivity(istar_ChronoActivity.class);
        activity.findViewById(R.id.ll_show_popup).performClick();
        Screens.tapSwatch(0, 5);
        // The back arrow is checked to undo a swatch pick the same way cancel undoes Default.
        activity.findViewById(R.id.back).performClick();
        assertEquals(RED, settings.getClockColor());
        assertTrue(activity.isFinishing());
    }
}
