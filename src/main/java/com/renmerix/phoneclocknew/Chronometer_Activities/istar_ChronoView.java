/*
 * TextView that shows the current time in its format string and updates itself once per second
 * while attached to a window. Each tick is posted on a Handler for the start of the next
 * wall-clock second. Ticking begins in onAttachedToWindow, and setting the detached flag stops
 * further ticks.
 */
package com.renmerix.phoneclocknew.Chronometer_Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import java.util.Calendar;

@SuppressLint("AppCompatCustomView")
public class istar_ChronoView extends TextView {

    /**
     * Format passed to DateFormat.format. The default shows a zero-padded 12-hour hour and the
     * minutes, e.g. "02:05".
     */
    private String format = "hh:mm";
    private Calendar calendar;
    private boolean detached = false;
    private Handler handler;

    private Runnable tickRunnable;

    public istar_ChronoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ensureCalendar(context);
    }

    private void ensureCalendar(Context context) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
    }

    @Override
    public void onAttachedToWindow() {
        // Clears the flag first so the new runnable keeps rescheduling itself. Each attach creates
        // a new Handler and a new runnable.
        detached = false;
        super.onAttachedToWindow();
        handler = new Handler();
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                if (!detached) {
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    setText(DateFormat.format(format, calendar));
                    invalidate();
                    long now = SystemClock.uptimeMillis();
                    // next tick at the start of the next second
                    long next = now + (1000 - System.currentTimeMillis() % 1000);
                    Log.d("DigitalClock", now+"");
                    Log.d("DigitalClock", next+"");
                    Log.d("DigitalClock", calendar.getTimeInMillis()+"");
                    handler.postAtTime(tickRunnable, next);
                }
            }
        };
        // The first tick runs at once, so the text is set as soon as the view is attached.
        tickRunnable.run();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A tick that is already posted still runs, sees the flag, and does not post again.
        detached = true;
    }

    /**
     * The new format takes effect at the next tick.
     */
    public void setFormat(String format) {
        this.format = format;
    }
}
