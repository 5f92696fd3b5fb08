/*
 * Puts the watch over the lock screen and publishes the live instance in a static field for code
 * that has no reference to it. The fragment is chosen once, from the photo-watch setting read in
 * onCreate, and dismissLock clears the stored showing flag before finishing so the flag matches
 * the screen.
 */
package com.renmerix.phoneclocknew.DisplayWatch;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.renmerix.phoneclocknew.R;

import unnamed.AppSettings;
import unnamed.ClockFragment;
import unnamed.ImageSelectFragment;

/**
 * The watch screen that the watch services open when the screen goes off. It shows over the lock
 * screen and hosts the photo watch when that is on, else the clock.
 */
public class istar_Act_To_Lounch extends Activity {
    static istar_Act_To_Lounch instance;
    AppSettings settings;

    public static istar_Act_To_Lounch getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        setContentView(R.layout.watch_screen);
        settings = new AppSettings(this);
        // Only on first creation: after a recreation the fragment manager restores the earlier
        // fragment itself, and replacing it again would drop that restored state.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.watch_container,
                    settings.isPhotoWatchEnabled() ? ImageSelectFragment.newInstance() : ClockFragment.newInstance())
                    .commit();
        }
    }

    /**
     * Clears the watch-showing flag and closes the watch screen.
     */
    public void dismissLock() {
        settings.setWatchShowing(false);
        finish();
    }

    @Override
    public void onDestroy() {
        // Cleared only if it still points here, so an older screen destroyed after a newer one was
        // created leaves the newer handle in place.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
