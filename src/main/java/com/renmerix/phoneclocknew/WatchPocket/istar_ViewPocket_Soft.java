/*
 * Draws the face into the largest centred square, then layers the three hands on top, each rotated
 * by an angle taken from the current time. A self-reposting runnable invalidates the view once a
 * second; it starts on attach and is removed on detach, so no callbacks run while the view is off
 * a window. setClockDrawables must be called before anything is drawn.
 */
package com.renmerix.phoneclocknew.WatchPocket;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

/**
 * Analog clock: draws the face and turns each hand drawable about the centre to the current time,
 * redrawing every second while attached to a window.
 */
public class istar_ViewPocket_Soft extends View {
    private Drawable face, hourHand, minuteHand, secondHand;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            invalidate();
            postDelayed(this, 1000);
        }
    };

    public istar_ViewPocket_Soft(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The hand drawables point to 12 o'clock and are turned about their centre, which is drawn at
     * the centre of the face.
     */
    public void setClockDrawables(int faceId, int hourId, int minuteId, int secondId) {
        face = getResources().getDrawable(faceId);
        hourHand = getResources().getDrawable(hourId);
        minuteHand = getResources().getDrawable(minuteId);
        secondHand = getResources().getDrawable(secondId);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Until setClockDrawables runs nothing is drawn; the hands are set together with the face,
        // so checking the face covers all four.
        if (face == null) {
            return;
        }
        int size = Math.min(getWidth(), getHeight());
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        face.setBounds(left, top, left + size, top + size);
        face.draw(canvas);

        Calendar now = Calendar.getInstance();
        float seconds = now.get(Calendar.SECOND);
        float minutes = now.get(Calendar.MINUTE) + seconds / 60f;
        // HOUR runs 0 to 11, so at 3:30:00 hours is 3.5 and the hour hand turns 105 degrees, while
        // the minute hand gets 30 × 6 = 180 degrees.
        float hours = now.get(Calendar.HOUR) + minutes / 60f;
        drawHand(canvas, hourHand, hours * 30f, left, top, size);
        drawHand(canvas, minuteHand, minutes * 6f, left, top, size);
        drawHand(canvas, secondHand, seconds * 6f, left, top, size);
    }

    private void drawHand(Canvas canvas, Drawable hand, float degrees, int left, int top, int size) {
        // save and restore keep each rotation from adding onto the next hand's.
        canvas.save();
        canvas.rotate(degrees, left + size / 2f, top + size / 2f);
        hand.setBounds(left, top, left + size, top + size);
        hand.draw(canvas);
        canvas.restore();
    }
}
