/*
 * Builds the home screen. If the phone-state permission is missing it forwards to the permission
 * screen and finishes before any layout is set. Otherwise it loads the shared interstitial, wires
 * five buttons to their screens through openOnClick, and binds the service switch to the stored
 * service flag, starting or stopping the watch service on each change.
 */
package com.renmerix.phoneclocknew.DisplayWatch;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.core.content.ContextCompat;

import com.facebook.ads.InterstitialAd;
import com.renmerix.phoneclocknew.AppSetting.istar_ConfigActivity;
import com.renmerix.phoneclocknew.Chronometer_Activities.istar_ChronoActivity;
import com.renmerix.phoneclocknew.MemoText.istar_MemoTextWritingActivity;
import com.renmerix.phoneclocknew.MemoText.istar_ToActivtatePermission_Soft;
import com.renmerix.phoneclocknew.PhotoWatch.istar_ChooseActivityPhoto_Soft;
import com.renmerix.phoneclocknew.R;
import com.renmerix.phoneclocknew.ServicesandReceiver.istar_Service_Toshow_Watch;
import com.renmerix.phoneclocknew.ServicesandReceiver.istar_ToShowWatchOnOreo;
import com.renmerix.phoneclocknew.SideClock.istar_ActivityClockSideBar;

import unnamed.AppSettings;

/**
 * Home screen, reached from the privacy and permission screens. Without READ_PHONE_STATE it hands
 * over to the permission screen. The interstitial loaded here is shown by the screens opened with
 * "isaddshow".
 */
public class istar_SplashActivity extends Activity {
    /**
     * Static so the screens opened with the isaddshow extra can read it; it is replaced each time
     * this screen is created.
     */
    public static InterstitialAd interstitialAd;
    AppSettings settings;

    /**
     * Adds a click listener that opens screen; with showAd the isaddshow extra is set to true, and
     * without it the extra is absent rather than false.
     */
    private void openOnClick(int buttonId, final Class<?> screen, final boolean showAd) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(istar_SplashActivity.this, screen);
                if (showAd) {
                    intent.putExtra("isaddshow", true);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(this, istar_ToActivtatePermission_Soft.class));
            // finish and return stop the rest of onCreate, so on this path no layout, ad or
            // listener is set up.
            finish();
            return;
        }
        setContentView(R.layout.splash_home);
        settings = new AppSettings(this);
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        interstitialAd.loadAd();

        openOnClick(R.id.btn_clock_style, istar_ChronoActivity.class, true);
        openOnClick(R.id.btn_memo_text, istar_MemoTextWritingActivity.class, true);
        openOnClick(R.id.btn_side_clock, istar_ActivityClockSideBar.class, true);
        openOnClick(R.id.btn_photo_watch, istar_ChooseActivityPhoto_Soft.class, false);
        openOnClick(R.id.btn_settings, istar_ConfigActivity.class, false);

        Switch serviceSwitch = findViewById(R.id.switch_service);
        // Set before the listener is attached, so restoring the stored value does not fire a start
        // or stop.
        serviceSwitch.setChecked(settings.isServiceEnabled());
        serviceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setServiceEnabled(isChecked);
                // From Android O the watch runs as a foreground service.
                Intent service = new Intent(istar_SplashActivity.this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? istar_ToShowWatchOnOreo.class : istar_Service_Toshow_Watch.class);
                // Stopping uses the same class choice as starting, so the intent names the service
                // that was started on this SDK.
                if (!isChecked) {
                    stopService(service);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On O and later a service started this way must call startForeground soon
                    // after, or the system stops it.
                    startForegroundService(service);
                } else {
                    startService(service);
                }
            }
        });
    }
}
