/*
 * Robolectric tests that drive the memo activity by tapping its views, then read what it persisted
 * through an AppSettings built on the same application, so they pass only if the activity writes
 * where AppSettings reads. They cover the memo on/off toggle and its drawable, the text panel's
 * apply and cancel paths, and the size slider. They also check that the watch activity later
 * applies the stored size, and what the native ad container holds. Each test builds a fresh
 * activity with setupActivity, which runs it through create, start and resume before any tap.
 */
package com.renmerix.phoneclocknew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renmerix.phoneclocknew.DisplayWatch.istar_Act_To_Lounch;
import com.renmerix.phoneclocknew.MemoText.istar_MemoTextWritingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class MemoScreenTest {
    /**
     * Shared with the activities under test, so assertions on settings check persisted values
     * rather than view state.
     */
    Application app = RuntimeEnvironment.getApplication();
    AppSettings settings = new AppSettings(app);

    @Test
    public void memoButtonFlipsTheMemoAndItsDrawable() {
        istar_MemoTextWritingActivity activity = Robolectric.setupActivity(istar_MemoTextWritingActivity.class);
        View button = activity.findViewById(R.id.btn_memo);
        // With nothing stored the memo starts disabled, shown by the myoffs drawable, and each tap
        // flips both the stored flag and the drawable.
        assertEquals(R.drawable.myoffs, Screens.background(button));
        button.performClick();
        assertTrue(settings.isMemoEnabled());
        assertEquals(R.drawable.ons, Screens.background(button));
        button.performClick();
        assertFalse(settings.isMemoEnabled());
        assertEquals(R.drawable.myoffs, Screens.background(button));
    }

    @Test
    public void textPanelApplyStoresTheMemoAndCancelKeepsIt() {
        istar_MemoTextWritingActivity activity = Robolectric.setupActivity(istar_MemoTextWritingActivity.class);
        EditText field = activity.findViewById(R.id.edt_memo);
        // Opening the text panel makes the edit field visible; apply must hide it again, as
        // checked below.
        activity.findViewById(R.id.rel_Text).performClick();
        assertTrue(field.isShown());
        field.setText("Dentist at 9");
        activity.findViewById(R.id.btn_memo_apply).performClick();
        assertEquals("Dentist at 9", settings.getMemo());
        // Apply does two things: it stores the text and copies it into txt_memos.
        assertEquals("Dentist at 9", ((TextView) activity.findViewById(R.id.txt_memos)).getText().toString());
        assertFalse(field.isShown());

        // After btn_charg_opt is tapped, a changed field followed by cancel must leave the stored
        // memo as it was.
        activity.findViewById(R.id.btn_charg_opt).performClick();
        field.setText("Other");
        activity.findViewById(R.id.btn_memo_cancel).performClick();
        assertEquals("Dentist at 9", settings.getMemo());

        activity.findViewById(R.id.rel_Text).performClick();
        // An empty field is stored as an empty string rather than ignored, so apply can clear a
        // memo.
        field.setText("");
        activity.findViewById(R.id.btn_memo_apply).performClick();
        assertEquals("", settings.getMemo());
    }

    @Test
    public void sizePanelStoresTheMemoSizeThatTheWatchScreenUses() {
        istar_MemoTextWritingActivity activity = Robolectric.setupActivity(istar_MemoTextWritingActivity.class);
        activity.findViewById(R.id.rel_size).performClick();
        SeekBar slider = activity.findViewById(R.id.seekBar);
        TextView percent = activity.findViewById(R.id.txtPercentage);
        // With no size stored the slider starts at 30, and the label is the progress followed by "
        // %", e.g. 45 gives "45 %".
        assertEquals("30 %", percent.getText().toString());
        slider.setProgress(45);
        assertEquals("45 %", percent.getText().toString());
        activity.findViewById(R.id.btn_upd_dok).performClick();
        assertEquals(45, settings.getMemoTextSize());
        // Saving the memo size must not write the BRIGHTNESS key in GLANCE_PLUS, the key the
        // settings screen's brightness panel uses.
        assertFalse(app.getSharedPreferences("GLANCE_PLUS", 0).contains("BRIGHTNESS"));

        activity.findViewById(R.id.btn_brightness).performClick();
        slider.setProgress(60);
        // Cancel after moving the slider to 60 leaves the stored size at 45.
        activity.findViewById(R.id.btn_upd_dcancel).performClick();
        assertEquals(45, settings.getMemoTextSize());

        settings.setMemoEnabled(true);
        settings.setMemo("Hi");
        // The watch activity reads the memo flag, text and size when it is created, so they are
        // stored before it is set up.
        istar_Act_To_Lounch watch = Robolectric.setupActivity(istar_Act_To_Lounch.class);
        TextView memo = watch.findViewById(R.id.txt_memo);
        assertEquals("Hi", memo.getText().toString());
        // The stored size is applied in sp, so the pixel size is 45 times scaledDensity; at a
        // scaledDensity of 1.5 that is 67.5 px.
        assertEquals(45f * app.getResources().getDisplayMetrics().scaledDensity, memo.getTextSize(), 0.01f);
    }

    @Test
    public void nativeAdSlotFillsFromTheAdStandIn() {
        istar_MemoTextWritingActivity activity = Robolectric.setupActivity(istar_MemoTextWritingActivity.class);
        ViewGroup slot = activity.findViewById(R.id.native_ad_container);
        // The ad slot holds exactly one inflated layout, whose call-to-action is INVISIBLE and
        // whose ad choices container has one child.
        assertEquals(1, slot.getChildCount());
        assertEquals(View.INVISIBLE, slot.findViewById(R.id.native_ad_call_to_action).getVisibility());
        assertEquals(1, ((ViewGroup) slot.findViewById(R.id.ad_choices_container)).getChildCount());
    }
}
