/*
 * Runs the watch screen activity under Robolectric with native graphics and checks it against what
 * AppSettings holds when each instance is created. Most tests change a setting and call
 * setupActivity again, because the screen reads its settings at start. The helpers feed in outside
 * events: batteryAt sends a sticky battery broadcast and drains the main looper, and touch, tap,
 * fling and pass build timed touch sequences on Robolectric's paused clock. Views are checked
 * three ways: text reads a TextView's text, isShown checks visibility, and pixel decodes a
 * resource so drawn colours can be compared against the source image.
 */
package com.renmerix.phoneclocknew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmerix.phoneclocknew.DisplayWatch.istar_Act_To_Lounch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import unnamed.AppSettings;
import unnamed.ClockStyler;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchScreenTest {
    Application app = RuntimeEnvironment.getApplication();
    AppSettings settings = new AppSettings(app);

    void batteryAt(int level) {
        // Only the level extra is set. Because the intent is sticky, an activity started later
        // still gets the level when it registers for battery changes, and the idle lets one
        // already running react now.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level));
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(istar_Act_To_Lounch watch, int id) {
        return ((TextView) watch.findViewById(id)).getText().toString();
    }

    int pixel(int drawable, int x, int y) {
        // The whole drawable is decoded on each call, and decodeResource scales it for the display
        // density, so the x and y refer to the scaled bitmap.
        return BitmapFactory.decodeResource(app.getResources(), drawable).getPixel(x, y);
    }

    @Test
    public void showsTheStoredClockTheDateAndTheBatteryOverTheLockScreenOnBlack() {
        batteryAt(64);
        istar_Act_To_Lounch watch = Robolectric.setupActivity(istar_Act_To_Lounch.class);
        // By default the screen is expected to show over the lock screen, on a black container,
        // with the digital clock visible. The date reads day name, comma, two-digit day and full
        // month in the default locale, such as Mon,05 June.
        assertTrue(shadowOf(watch).getShowWhenLocked());
        assertEquals(Color.BLACK, ((ColorDrawable) watch.findViewById(R.id.watch_container).getBackground()).getColor());
        assertTrue(watch.findViewById(R.id.new_digital_S8clock).isShown());
        assertEquals(new SimpleDateFormat("EE").format(new Date()) + "," + new SimpleDateFormat("dd MMMM").format(new Date()),
                text(watch, R.id.tv_date));
        assertEquals("64%", text(watch, R.id.txt_battery));
        // The broadcast level is also stored, so getBatteryLevel reads the same 64.
        assertEquals(64, settings.getBatteryLevel());

        // style 0 shows the level inside the clock, and hides the screen's date and battery
        settings.saveClockStyle(0);
        watch = Robolectric.setupActivity(istar_Act_To_Lounch.class);
        assertEquals("64%", text(watch, R.id.txt_batterys7));
        assertFalse(watch.findViewById(R.id.tv_date).isShown());
        assertFalse(watch.findViewById(R.id.rel_batteryo).isShown());
        // Style 0's level follows a new broadcast while the activity is open, not only the level
        // it had at start.
        batteryAt(82);
        assertEquals("82%", text(watch, R.id.txt_batterys7));

        // With battery display off and style 1, the date comes back but the battery row stays
        // hidden.
        settings.setBatteryEnabled(false);
        settings.saveClockStyle(1);
        watch = Robolectric.setupActivity(istar_Act_To_Lounch.class);
        assertTrue(watch.findViewById(R.id.tv_date).isShown());
        assertFalse(watch.findViewById(R.id.rel_batteryo).isShown());
    }

    @Test
    public void analogStylesDrawTheirFaceWithTheMinuteHandTurnedToTheTime() {
        // Each row holds a style number followed by its face, minute hand and second hand
        // drawables; the hour hand is not checked.
        int[][] drawables = {
                {4, R.drawable.flat_analog_simple_clock, R.drawable.flat_analog_simple_minute, R.drawable.flat_analog_simple_sec},
                {5, R.drawable.flat_face_red, R.drawable.flat_red_minute_hand, R.drawable.flat_red_scnd},
                {6, R.drawable.custom_clock, R.drawable.custom_minute, R.drawable.flat_analog_simple_sec},
                {7, R.drawable.flat_face, R.drawable.flat_minute_hand, R.drawable.sec_needle}};
        for (int[] style : drawables) {
            settings.saveClockStyle(style[0]);
            View clock = Robolectric.setupActivity(istar_Act_To_Lounch.class).findViewById(R.id.clock);
            assertTrue(clock.isShown());
            Bitmap drawn = Bitmap.createBitmap(clock.getWidth(), clock.getHeight(), Bitmap.Config.ARGB_8888);
            Calendar now = Calendar.getInstance();
            clock.draw(new Canvas(drawn));
            // Minute hand angle in radians, clockwise from twelve: six degrees per minute,
            // counting seconds as a fraction. For example, 15 min 30 s gives 15.5 × 6 = 93
            // degrees.
            double minute = Math.toRadians((now.get(Calendar.MINUTE) + now.get(Calendar.SECOND) / 60.0) * 6);
            // A point a quarter turn further round the same circle should fall on bare face.
            double across = minute + Math.PI / 2;
            int r = clock.getWidth() / 2;
            // Samples 70% of the radius out from the centre; y grows downward, hence r minus the
            // cosine. With r 100 and the hand at 90 degrees this reads (170, 100). r comes from
            // the width alone, so the clock view is assumed square.
            int hand = drawn.getPixel((int) (r + 0.7 * r * Math.sin(minute)), (int) (r - 0.7 * r * Math.cos(minute)));
            int face = drawn.getPixel((int) (r + 0.7 * r * Math.sin(across)), (int) (r - 0.7 * r * Math.cos(across)));
            // the thin second hand may cross either point
            int second = pixel(style[3], 100, 30);
            // Colours must match exactly the hand drawable at (100, 40) and the face at (100,
            // 100), so any scaling or blending that shifts the pixel fails the check.
            assertTrue(hand == pixel(style[2], 100, 40) || hand == second);
            assertTrue(face == pixel(style[1], 100, 100) || face == second);
        }

        // the same clock layout switched from a digital style shows the analog face alone
        settings.saveClockStyle(1);
        istar_Act_To_Lounch watch = Robolectric.setupActivity(istar_Act_To_Lounch.class);
        // applyClockStyle switches the already built layout from digital style 1 to analog style 4
        // without restarting the activity, and the digital clock must then be hidden.
        new ClockStyler().applyClockStyle(4, (LinearLayout) watch.findViewById(R.id.linear_clock), watch);
        assertTrue(watch.findViewById(R.id.clock).isShown());
        assertFalse(watch.findViewById(R.id.new_digital_S8clock).isShown());
    }

    @Test
    public void memoShowsAtItsSizeCappedAtSeventy() {
        // Memo text and size are stored while the memo is disabled, and the memo view must then
        // stay empty.
        settings.setMemo("Call mum");
        settings.setMemoTextSize(90);
        istar_Act_To_Lounch watch = Robolectric.setupActivity(istar_Act_To_Lounch.class);
        assertEquals("", text(watch, R.id.txt_memo));

        settings.setMemoEnabled(true);
        watch = Robolectric.setupActivity(istar_Act_To_Lounch.class);
        TextView memo = watch.findViewById(R.id.txt_memo);
        assertEquals("Call mum", memo.getText().toString());
        // A stored size of 90 is expected to show at 70 sp, converted to pixels by scaledDensity;
        // 0.01 absorbs float rounding.
        assertEquals(70f * app.getResources().getDisplayMetrics().scaledDensity, memo.getTextSize(), 0.01f);
    }

    @Test
    public void batteryModeClosesTheWatchUnderThirtyPercent() {
        // With battery mode off, even 25% leaves the screen open.
        batteryAt(25);
        istar_Act_To_Lounch watch = Robolectric.setupActivity(istar_Act_To_Lounch.class);
        assertFalse(watch.isFinishing());

        settings.setBatteryModeEnabled(true);
        // 30 is the lowest level that keeps the screen open. The drop to 29 arrives after the
        // activity is up, so the running activity must react to the broadcast and finish.
        batteryAt(30);
        watch = Robolectric.setupActivity(istar_Act_To_Lounch.class);
        assertFalse(watch.isFinishing());
        batteryAt(29);
        assertTrue(watch.isFinishing());
    }

    void touch(View view, int action, float y, long downTime) {
        // x stays at 50 and only y varies. Every event of one gesture shares its down time, as
        // MotionEvent expects for a single stream.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 50, y, 0));
    }

    void tap(View view) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, 50, down);
        touch(view, MotionEvent.ACTION_UP, 50, down);
    }

    /**
     * Moves 350 pixels down over 40 ms of clock time, which the test expects to count as a fling.
     */
    void fling(View view) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, 50, down);
        pass(20);
        touch(view, MotionEvent.ACTION_MOVE, 200, down);
        pass(20);
        touch(view, MotionEvent.ACTION_UP, 400, down);
    }

    void pass(int millis) {
        // Advances Robolectric's clock and runs what falls due in that time, which is what the tap
        // timeouts depend on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    View openWatch() {
        // Gestures are sent to the container's first child, not to the container itself.
        return ((ViewGroup) Robolectric.setupActivity(istar_Act_To_Lounch.class).findViewById(R.id.watch_container)).getChildAt(0);
    }

    @Test
    public void tapsAndFlingCloseTheWatchOnlyWhenTheirSettingIsOn() {
        // With default settings, one tap followed by a fling must leave the screen open. Two taps
        // 100 ms apart must close it and clear the watch-showing flag.
        settings.setWatchShowing(true);
        View screen = openWatch();
        tap(screen);
        pass(500);
        fling(screen);
        // The static getInstance is read because openWatch returns only the touched view, not the
        // activity.
        assertFalse(istar_Act_To_Lounch.getInstance().isFinishing());
        tap(screen);
        pass(100);
        tap(screen);
        assertTrue(istar_Act_To_Lounch.getInstance().isFinishing());
        assertFalse(settings.isWatchShowing());

        settings.setDoubleTapEnabled(false);
        settings.setSingleTapEnabled(true);
        screen = openWatch();
        tap(screen);
        // The 500 ms wait lets any delayed single-tap handling run before the check.
        pass(500);
        assertTrue(istar_Act_To_Lounch.getInstance().isFinishing());

        settings.setFlingEnabled(true);
        screen = openWatch();
        fling(screen);
        assertTrue(istar_Act_To_Lounch.getInstance().isFinishing());
    }

    @Test
    public void photoModeShowsTheSavedImageWithTheDateAndBattery() throws Exception {
        File picture = new File(app.getCacheDir(), "beach.png");
        // PhotoScreenTest.savePicture writes the picture the screen loads, and its centre is
        // expected to draw red.
        PhotoScreenTest.savePicture(picture);
        settings.setImagePath(picture.getPath());
        settings.setPhotoWatchEnabled(true);
        batteryAt(57);
        istar_Act_To_Lounch watch = Robolectric.setupActivity(istar_Act_To_Lounch.class);
        ImageView image = watch.findViewById(R.id.iv_custom);
        // The image appears asynchronously, so this polls up to 200 times with real 10 ms sleeps,
        // about 2 s in all, draining the looper each time.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap shown = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(shown));
        assertEquals(Color.RED, shown.getPixel(image.getWidth() / 2, image.getHeight() / 2));
        // Photo mode uses another date form: day, short month name and year, separated by commas.
        assertEquals(new SimpleDateFormat("dd,MMM,yyyy").format(new Date()), text(watch, R.id.tv_date));
        assertEquals("57%", text(watch, R.id.txt_battery));
        // The apply button must not be visible; GONE and INVISIBLE both pass.
        assertNotEquals(View.VISIBLE, watch.findViewById(R.id.btn_apply_Picture).getVisibility());
    }
}
