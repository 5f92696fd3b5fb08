/*
 * Each gesture callback reads its own setting at the moment of the gesture, so a change takes
 * effect without rebuilding the listener, and the returned value tells the gesture detector
 * whether the event was used.
 */
package unnamed;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.renmerix.phoneclocknew.DisplayWatch.istar_Act_To_Lounch;

/**
 * Closes the watch screen on a single tap, a double tap or a fling, each only while its setting
 * is on.
 */
public class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    Activity activity;
    AppSettings settings;

    public FlingGestureListener(Activity activity) {
        this.activity = activity;
        settings = new AppSettings(activity);
    }

    /**
     * Requires the activity to be the watch screen, because of the cast; a false setting returns
     * false and leaves the event unconsumed.
     */
    private boolean closeIf(boolean enabled) {
        if (enabled) {
            ((istar_Act_To_Lounch) activity).dismissLock();
        }
        return enabled;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return closeIf(settings.isSingleTapEnabled());
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return closeIf(settings.isDoubleTapEnabled());
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return closeIf(settings.isFlingEnabled());
    }
}
