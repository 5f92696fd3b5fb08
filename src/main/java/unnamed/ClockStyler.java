/*
 * Picks which clock view inside a given layout is visible and styles it from AppSettings.
 * applyClockStyle looks up the views by id, hides the other clock views and configures the chosen
 * one for types 0 to 7. A value outside that range changes nothing. It keeps references to the
 * views it configured, and getNewDigitalClock and getS8Clock hand the digital and S8 views to
 * ClockFragment's refresh thread.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.renmerix.phoneclocknew.Chronometer_Activities.istar_ChronoNote8;
import com.renmerix.phoneclocknew.Chronometer_Activities.istar_ChronoView;
import com.renmerix.phoneclocknew.Chronometer_Activities.istar_SoftChrononote9;
import com.renmerix.phoneclocknew.R;
import com.renmerix.phoneclocknew.WatchPocket.istar_ViewPocket_Soft;

import java.util.Calendar;
import java.util.Date;

public class ClockStyler {

    /**
     * Assigned by types 0, 2 and 3. It is null until one of those has been applied.
     */
    istar_SoftChrononote9 newDigitalClock;
    /**
     * Assigned only by types 4 to 7, and shown by the shared block at the end of applyClockStyle.
     */
    istar_ViewPocket_Soft clock;
    /**
     * Holds DigitalClock01 after type 2 and digitalClock_show2 after type 3.
     */
    istar_ChronoView digital;
    /**
     * Assigned by types 0 to 3 and made visible only for type 1.
     */
    istar_ChronoNote8 s8Clock;
    AppSettings settings;
    TypefaceProvider fontHelper;

    public istar_SoftChrononote9 getNewDigitalClock() {
        return newDigitalClock;
    }

    /**
     * Creates a fresh AppSettings and TypefaceProvider on every call, so each call reflects the
     * current settings, including the battery level stored by ClockFragment.
     */
    public void applyClockStyle(int clock_type, LinearLayout linearLayout,
                                Context context) {
        settings = new AppSettings(context);
        fontHelper = new TypefaceProvider();

        // Type 0 shows the new digital clock with the font, the stored battery level and the clock
        // color.
        if (clock_type == 0) {
            Log.i("iaminf", " path digi=== " + settings.getImagePath());
            linearLayout.findViewById(R.id.clock).setVisibility(View.GONE);
            linearLayout.findViewById(R.id.digitalClock_show2)
                    .setVisibility(View.GONE);
            linearLayout.findViewById(R.id.DigitalClock01).setVisibility(
                    View.GONE);
            s8Clock = linearLayout.findViewById(R.id.new_digital_S8clock);
            s8Clock.setVisibility(View.GONE);
            newDigitalClock = linearLayout.findViewById(R.id.new_digital_clock);
            newDigitalClock.setVisibility(View.VISIBLE);
            newDigitalClock.applyStyle(fontHelper.getTypeface(context, settings.getFontName()),
                    settings.getBatteryLevel(), settings.getClockColor());
            Date date = Calendar.getInstance().getTime();
            // The date has two lines: the abbreviated weekday, then the abbreviated month and day
            // with no year, both formatted by DateUtils for the device locale.
            String dateString = DateUtils.formatDateTime(context, date.getTime(),
                    DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY)
                    + "\n" + DateUtils.formatDateTime(context, date.getTime(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
            newDigitalClock.setDate(dateString);
            newDigitalClock.updateTime();
        }
        if (clock_type == 1) {
            // S8 Style
            linearLayout.findViewById(R.id.new_digital_clock).setVisibility(
                    View.GONE);
            linearLayout.findViewById(R.id.digitalClock_show2).setVisibility(
                    View.GONE);
            linearLayout.findViewById(R.id.clock).setVisibility(View.GONE);
            linearLayout.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);
            s8Clock = linearLayout.findViewById(R.id.new_digital_S8clock);
            s8Clock.setVisibility(View.VISIBLE);
            // This style takes its size from a fixed dimension resource.
            s8Clock.applyStyle(fontHelper.getTypeface(context, settings.getFontName()),
                    context.getResources().getDimensionPixelSize(R.dimen._20sdp), settings.getClockColor());

            Date date = Calendar.getInstance().getTime();
            // The same two parts as type 0, joined by a comma instead of a newline.
            String dateString = DateUtils.formatDateTime(context, date.getTime(),
                    DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY)
                    + ","
                    + DateUtils.formatDateTime(context, date.getTime(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
            s8Clock.setDate(dateString);
            s8Clock.updateTime();
        }
        // Type 2 shows DigitalClock01 and applies both the clock color and the font.
        if (clock_type == 2) {
            // Digital clock style two
            linearLayout.findViewById(R.id.new_digital_clock).setVisibility(
                    View.GONE);
            linearLayout.findViewById(R.id.digitalClock_show2).setVisibility(
                    View.GONE);
            linearLayout.findViewById(R.id.clock).setVisibility(View.GONE);

            s8Clock = linearLayout.findViewById(R.id.new_digital_S8clock);
            s8Clock.setVisibility(View.GONE);
            newDigitalClock = linearLayout.findViewById(R.id.new_digital_clock);
            newDigitalClock.setVisibility(View.GONE);
            digital = linearLayout.findViewById(R.id.DigitalClock01);
            digital.setVisibility(View.VISIBLE);
            digital.setTextColor(settings.getClockColor());
            digital.setTypeface(fontHelper.getTypeface(
                    context, settings.getFontName()));
        }
        // Type 3 shows digitalClock_show2 and applies only the font, so its text color comes from
        // the layout.
        if (clock_type == 3) {
            linearLayout.findViewById(R.id.DigitalClock01).setVisibility(
                    View.GONE);
            linearLayout.findViewById(R.id.new_digital_clock).setVisibility(
                    View.GONE);
            linearLayout.findViewById(R.id.clock).setVisibility(View.GONE);

            s8Clock = linearLayout.findViewById(R.id.new_digital_S8clock);
            s8Clock.setVisibility(View.GONE);
            newDigitalClock = linearLayout.findViewById(R.id.new_digital_clock);
            newDigitalClock.setVisibility(View.GONE);
            digital = linearLayout
                    .findViewById(R.id.digitalClock_show2);
            digital.setVisibility(View.VISIBLE);
            digital.setTypeface(fontHelper.getTypeface(
                    context, settings.getFontName()));
        }

        // Types 4 to 7 share the analog view. Each hides new_digital_clock and DigitalClock01, and
        // the block after them hides the other digital views and shows the analog one.
        if (clock_type == 4) {
            linearLayout.findViewById(R.id.new_digital_clock).setVisibility(
                    View.GONE);
            linearLayout.findViewById(R.id.DigitalClock01).setVisibility(
                    View.GONE);
            clock = linearLayout.findViewById(R.id.clock);
            // setClockDrawables takes the face, hour hand, minute hand and second hand, in that
            // order.
            clock.setClockDrawables(
                    R.drawable.flat_analog_simple_clock,
                    R.drawable.flat_analog_simple_hour,
                    R.drawable.flat_analog_simple_minute,
                    R.drawable.flat_analog_simple_sec);
        }
        if (clock_type == 5) {
            linearLayout.findViewById(R.id.new_digital_clock).setVisibility(
                    View.GONE);
            linearLayout.findViewById(R.id.DigitalClock01).setVisibility(
                    View.GONE);
            clock = linearLayout.findViewById(R.id.clock);
            clock.setClockDrawables(R.drawable.flat_face_red, R.drawable.flat_red_hour_hand,
                    R.drawable.flat_red_minute_hand, R.drawable.flat_red_scnd);
        }
        if (clock_type == 6) {
            linearLayout.findViewById(R.id.new_digital_clock).setVisibility(
                    View.GONE);
            linearLayout.findViewById(R.id.DigitalClock01).setVisibility(
                    View.GONE);
            clock = linearLayout.findViewById(R.id.clock);
            // This face reuses the second hand from type 4.
            clock.setClockDrawables(R.drawable.custom_clock,
                    R.drawable.custom_hour, R.drawable.custom_minute,
                    R.drawable.flat_analog_simple_sec);
        }
        if (clock_type == 7) {
            linearLayout.findViewById(R.id.new_digital_clock).setVisibility(
                    View.GONE);
            linearLayout.findViewById(R.id.DigitalClock01).setVisibility(
                    View.GONE);
            clock = linearLayout.findViewById(R.id.clock);
            clock.setClockDrawables(R.drawable.flat_face, R.drawable.flat_hour_hand,
                    R.drawable.flat_minute_hand, R.drawable.sec_needle);
            Log.i("iaminf", " path === " + settings.getImagePath());
        }
        // clock is non-null here because each of the branches for 4 to 7 has just assigned it.
        if (clock_type >= 4 && clock_type <= 7) {
            linearLayout.findViewById(R.id.digitalClock_show2).setVisibility(View.GONE);
            linearLayout.findViewById(R.id.new_digital_S8clock).setVisibility(View.GONE);
            clock.setVisibility(View.VISIBLE);
        }
    }

    public istar_ChronoNote8 getS8Clock() {
        return s8Clock;
    }
}
