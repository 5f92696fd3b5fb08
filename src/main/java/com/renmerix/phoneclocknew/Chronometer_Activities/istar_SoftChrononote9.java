/*
 * Clock view that inflates its own layout and shows the hour, minute, date and battery level. The
 * caller drives it: updateTime fills in the hour and minute, applyStyle sets the fonts, the
 * battery text and the minute colour, and setDate sets the date. Nothing in this view refreshes
 * the time by itself.
 */
package com.renmerix.phoneclocknew.Chronometer_Activities;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmerix.phoneclocknew.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Digital clock view showing hour, minute, date and battery level.
 */
public class istar_SoftChrononote9 extends RelativeLayout {
    Time time = new Time();
    private Context context;

    /**
     * Inflates the clock layout into this view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public istar_SoftChrononote9(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout_ attributes on the inflated root are ignored.
        addView(inflater.inflate(R.layout.not7_clock_content, null));
    }

    public void updateTime() {
        String strHour, strMin;
        // 24-hour mode uses the zero-padded "HH", and 12-hour mode uses the unpadded "h". For
        // example, 09:07 shows "09" or "9". Both minute branches below use "mm".
        if (DateFormat.is24HourFormat(context)) {
            SimpleDateFormat hourFormat = new SimpleDateFormat("HH", Locale.getDefault());
            strHour = hourFormat.format(new Date());
        } else {
            SimpleDateFormat hourFormat = new SimpleDateFormat("h", Locale.getDefault());
            strHour = hourFormat.format(new Date());
        }

        if (DateFormat.is24HourFormat(context)) {
            SimpleDateFormat minFormat = new SimpleDateFormat("mm", Locale.getDefault());
            strMin = minFormat.format(new Date());
        } else {
            SimpleDateFormat minFormat = new SimpleDateFormat("mm", Locale.getDefault());
            strMin = minFormat.format(new Date());
        }

        ((TextView) this.findViewById(R.id.digital_hour)).setText(strHour);
        ((TextView) this.findViewById(R.id.txt_digital_min)).setText(strMin);
    }

    /**
     * The battery level is written with a percent sign, e.g. 80 becomes "80%". The colour is
     * applied only to the minute, so the hour, date and battery text keep the colours from the
     * layout.
     */
    public void applyStyle(Typeface clockFont, int batteryLevel, int textColor) {

        ((TextView) this.findViewById(R.id.digital_hour)).setTypeface(clockFont);
        ((TextView) this.findViewById(R.id.txt_digital_date)).setTypeface(clockFont);
        ((TextView) this.findViewById(R.id.txt_digital_min)).setTypeface(clockFont);
        ((TextView) this.findViewById(R.id.txt_batterys7)).setText(batteryLevel + "%");

        ((TextView) this.findViewById(R.id.txt_batterys7)).setTypeface(clockFont);


        ((TextView) this.findViewById(R.id.txt_digital_min)).setTextColor(textColor);

    }

    /**
     * Shows the given text as the date, unchanged.
     */
    public void setDate(String date) {
        TextView txt_date = this.findViewById(R.id.txt_digital_date);
        txt_date.setText(date);
    }


}
