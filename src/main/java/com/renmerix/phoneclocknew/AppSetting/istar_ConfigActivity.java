/*
 * Settings screen that lets the user switch a set of features on or off in AppSettings, and set
 * screen brightness and a charge option through two fold-out panels. Each toggle reads its stored
 * flag, flips it and swaps the button background between the ons and offs drawables;
 * refreshToggleStates paints every button from the stored values when the screen opens. The
 * notification and music-control toggles act only while istar_NotiListnerService is found among
 * running services. Otherwise they open the system notification-listener settings and set
 * waitingForNotifAccess, which onResume checks on return. The brightness and charge panels each
 * hold a pending value in a field and save it to AppSettings only through their OK buttons.
 */
package com.renmerix.phoneclocknew.AppSetting;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.renmerix.phoneclocknew.R;
import com.renmerix.phoneclocknew.ServicesandReceiver.istar_NotiListnerService;

import unnamed.AppSettings;

public class istar_ConfigActivity extends Activity {
    /**
     * True while the brightness panel is shown; toggleBrightnessPanel reads it to choose between
     * opening and closing, and the panel's OK and Cancel buttons reset it.
     */
    boolean brightnessPanelOpen = false;
    /**
     * Same role for the charge panel, read by toggleChargePanel and cleared by the charge OK and
     * Cancel buttons.
     */
    boolean chargePanelOpen = false;
    /**
     * Set when a toggle sends the user to the notification-listener settings; onResume uses it to
     * switch notifications on once the service is found running, then clears it. It stays true if
     * the user returns without granting access.
     */
    boolean waitingForNotifAccess = false;
    /**
     * Each toggle button's background doubles as its state indicator: ons when the stored flag is
     * true, offs when false. chargeOptButton and brightnessButton instead show ic_up or ic_down
     * arrows for their panels.
     */
    Button notiButton, singleTapButton, doubleTapButton, flingButton, batteryButton, musicControlButton, batteryModButton, lockedButton, chargeOptButton, brightnessButton;
    /**
     * rel_charg_opt and rel_brightness are the panels that are shown or hidden; rel_charg_cont and
     * rel_bright_cont are header rows that open them just as the arrow buttons do.
     */
    RelativeLayout chargeOptLayout, chargeContLayout, brightnessContLayout, brightnessLayout;
    /**
     * Backing store for every option on this screen; reads and writes go straight through it, so
     * the screen keeps no copy of the toggle flags.
     */
    AppSettings pref;
    SeekBar brightnessControl;
    TextView percentageText;
    /**
     * Kept in a field so onDestroy can release the banner.
     */
    private AdView adView;
    /**
     * The option the charge panel marks: the stored one until a ring is tapped; saved only through
     * the charge OK button.
     */
    int chargeChoice = 1;
    /**
     * Brightness as a whole percent of 255, saved by the brightness OK button. It changes only
     * when the slider moves, so if the slider is never moved, OK saves whatever this held before,
     * 50 on a first open.
     */
    int brightnessPercent = 50;
    /**
     * Set in setupBrightnessControls and used later by the slider listener.
     */
    ContentResolver cResolver;
    private Window window;
    /**
     * Raw brightness on the system's 0 to 255 scale: read from the system setting, then set from
     * the slider with a floor of 20, and written back when a drag ends. If the setting can't be
     * read, it keeps its previous value, 0 on a first open.
     */
    private int brightness;

    @Override
    public void onBackPressed() {
        // Toggle changes are already stored when tapped; pending panel values not confirmed with
        // OK are dropped here.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.settingforamoled);

        RelativeLayout permissionRow = findViewById(R.id.mypermission);
        notiButton = findViewById(R.id.btn_noti);
        singleTapButton = findViewById(R.id.btn_single_tap);
        doubleTapButton = findViewById(R.id.btn_double_tap);
        flingButton = findViewById(R.id.btn_filing);
        batteryButton = findViewById(R.id.btn_battery);
        musicControlButton = findViewById(R.id.btn_music_controll);
        batteryModButton = findViewById(R.id.btn_batterymod);
        lockedButton = findViewById(R.id.btn_locked);
        brightnessButton = findViewById(R.id.btn_brightness);
        chargeOptButton = findViewById(R.id.btn_charg_opt);
        chargeOptLayout = findViewById(R.id.rel_charg_opt);
        chargeContLayout = findViewById(R.id.rel_charg_cont);
        brightnessContLayout = findViewById(R.id.rel_bright_cont);
        brightnessLayout = findViewById(R.id.rel_brightness);
        // pref is created after every button lookup and before refreshToggleStates, which needs
        // both.
        pref = new AppSettings(this);
        RelativeLayout musicControlRow = findViewById(R.id.activated);

        // Paints every toggle from stored values; if the listener service isn't running it also
        // clears the stored notification and music-control flags, so they can't read as on while
        // the service is absent.
        refreshToggleStates();

        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow calls the Activity's own back handling directly, skipping this
                // class's onBackPressed override.
                istar_ConfigActivity.super.onBackPressed();
            }
        });

        LinearLayout adBanner = findViewById(R.id.fb_banner_setting);
        // Banner with the placement id from the fb_banner string resource and a fixed 320x50 size;
        // it is attached to fb_banner_setting and asked to load below.
        adView = new AdView(this, getApplicationContext().getString(R.string.fb_banner),
                AdSize.BANNER_320_50);

        // Add the ad view to the activity layout
        adBanner.addView(adView);

        // Request an ad
        adView.loadAd();

        // Wires the toggle buttons; they rely on pref and the button fields set above.
        setupToggleListeners();

        // Tapping the whole music-control row acts like musicControlButton itself: flip the stored
        // flag if the listener service runs, otherwise send the user to grant notification access.
        musicControlRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNotificationServiceRunning()) {
                    if (pref.isMusicControlEnabled() == true) {
                        pref.setMusicControlEnabled(false);
                        musicControlButton.setBackgroundResource(R.drawable.offs);
                    } else {
                        pref.setMusicControlEnabled(true);
                        musicControlButton.setBackgroundResource(R.drawable.ons);

                    }
                } else {
                    // Leaves this screen for the system settings; the flag lets onResume finish
                    // the job on return.
                    startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                    waitingForNotifAccess = true;
                }
            }
        });

        // The permission row and notiButton share the same toggle logic, so tapping either flips
        // the stored notification flag.
        permissionRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNotificationServiceRunning()) {
                    if (pref.isNotificationEnabled() == true) {
                        pref.setNotificationEnabled(false);
                        notiButton.setBackgroundResource(R.drawable.offs);
                    } else {
                        pref.setNotificationEnabled(true);
                        notiButton.setBackgroundResource(R.drawable.ons);
                    }
                } else {
                    startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                    waitingForNotifAccess = true;
                }
            }
        });

        notiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNotificationServiceRunning()) {
                    if (pref.isNotificationEnabled() == true) {
                        pref.setNotificationEnabled(false);
                        notiButton.setBackgroundResource(R.drawable.offs);
                    } else {
                        pref.setNotificationEnabled(true);
                        notiButton.setBackgroundResource(R.drawable.ons);
                    }
                } else {
                    startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                    waitingForNotifAccess = true;
                }
            }
        });

        // Both the header row and the arrow button open or close the brightness panel.
        brightnessContLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleBrightnessPanel();
            }
        });

        brightnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleBrightnessPanel();
            }
        });

        // Same pairing for the charge panel.
        chargeContLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleChargePanel();
            }
        });

        chargeOptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleChargePanel();
            }
        });
    }

    /**
     * Reports whether istar_NotiListnerService appears in the ActivityManager's running services,
     * matching by full class name; Integer.MAX_VALUE asks for the whole list. A true result is
     * taken to mean notification access is granted; an empty list gives false.
     */
    private boolean isNotificationServiceRunning() {
        ActivityManager manager = (ActivityManager)
        getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service :
                manager.getRunningServices(Integer.MAX_VALUE)) {
            if (istar_NotiListnerService.class.getName()
                    .equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives each toggle button a listener that flips its stored flag and swaps the background to
     * match. Only the music-control toggle is gated on the listener service; the other six flip
     * freely. In this class it is called once, from onCreate.
     */
    public void setupToggleListeners() {
        singleTapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Background and stored flag change together; each ungated toggle below follows
                // the same pattern.
                if (pref.isSingleTapEnabled()) {
                    singleTapButton.setBackgroundResource(R.drawable.offs);
                    pref.setSingleTapEnabled(false);
                } else {
                    singleTapButton.setBackgroundResource(R.drawable.ons);
                    pref.setSingleTapEnabled(true);
                }
            }
        });

        doubleTapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pref.isDoubleTapEnabled()) {
                    doubleTapButton.setBackgroundResource(R.drawable.offs);
                    pref.setDoubleTapEnabled(false);
                } else {
                    doubleTapButton.setBackgroundResource(R.drawable.ons);
                    pref.setDoubleTapEnabled(true);
                }
            }
        });

        flingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pref.isFlingEnabled()) {
                    flingButton.setBackgroundResource(R.drawable.offs);
                    pref.setFlingEnabled(false);
                } else {
                    flingButton.setBackgroundResource(R.drawable.ons);
                    pref.setFlingEnabled(true);
                }
            }
        });

        batteryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pref.isBatteryEnabled()) {
                    batteryButton.setBackgroundResource(R.drawable.offs);
                    pref.setBatteryEnabled(false);
                } else {
                    batteryButton.setBackgroundResource(R.drawable.ons);
                    pref.setBatteryEnabled(true);
                }
            }
        });

        batteryModButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pref.isBatteryModeEnabled()) {
                    batteryModButton.setBackgroundResource(R.drawable.offs);
                    pref.setBatteryModeEnabled(false);
                } else {
                    batteryModButton.setBackgroundResource(R.drawable.ons);
                    pref.setBatteryModeEnabled(true);
                }
            }
        });

        lockedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pref.isWaitForLockEnabled()) {
                    lockedButton.setBackgroundResource(R.drawable.offs);
                    pref.setWaitForLockEnabled(false);
                } else {
                    lockedButton.setBackgroundResource(R.drawable.ons);
                    pref.setWaitForLockEnabled(true);
                }
            }
        });

        // Same gate as the music-control row in onCreate.
        musicControlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNotificationServiceRunning()) {
                    if (pref.isMusicControlEnabled() == true) {
                        pref.setMusicControlEnabled(false);
                        musicControlButton.setBackgroundResource(R.drawable.offs);
                    } else {
                        pref.setMusicControlEnabled(true);
                        musicControlButton.setBackgroundResource(R.drawable.ons);
                    }
                } else {
                    startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                    waitingForNotifAccess = true;
                }
            }
        });
    }

    /**
     * Sets every toggle background from AppSettings. In this class it is called only from
     * onCreate, so stored values changed elsewhere while the screen is paused are not repainted on
     * resume.
     */
    public void refreshToggleStates() {
        if (isNotificationServiceRunning()) {
            if (pref.isNotificationEnabled()) {
                notiButton.setBackgroundResource(R.drawable.ons);
            } else {
                notiButton.setBackgroundResource(R.drawable.offs);
            }
            if (pref.isMusicControlEnabled()) {
                musicControlButton.setBackgroundResource(R.drawable.ons);
            } else {
                musicControlButton.setBackgroundResource(R.drawable.offs);
            }
        } else {
            // Without the service, both service-bound flags are forced off in storage as well as
            // on screen.
            notiButton.setBackgroundResource(R.drawable.offs);
            pref.setNotificationEnabled(false);
            musicControlButton.setBackgroundResource(R.drawable.offs);
            pref.setMusicControlEnabled(false);
        }

        // The remaining toggles don't depend on the service and show their stored values as they
        // are.
        if (pref.isSingleTapEnabled()) {
            singleTapButton.setBackgroundResource(R.drawable.ons);
        } else {
            singleTapButton.setBackgroundResource(R.drawable.offs);
        }

        if (pref.isDoubleTapEnabled()) {
            doubleTapButton.setBackgroundResource(R.drawable.ons);
        } else {
            doubleTapButton.setBackgroundResource(R.drawable.offs);
        }

        if (pref.isFlingEnabled()) {
            flingButton.setBackgroundResource(R.drawable.ons);
        } else {
            flingButton.setBackgroundResource(R.drawable.offs);
        }

        if (pref.isBatteryEnabled()) {
            batteryButton.setBackgroundResource(R.drawable.ons);
        } else {
            batteryButton.setBackgroundResource(R.drawable.offs);
        }

        if (pref.isBatteryModeEnabled()) {
            batteryModButton.setBackgroundResource(R.drawable.ons);
        } else {
            batteryModButton.setBackgroundResource(R.drawable.offs);
        }

        if (pref.isWaitForLockEnabled()) {
            lockedButton.setBackgroundResource(R.drawable.ons);
        } else {
            lockedButton.setBackgroundResource(R.drawable.offs);
        }
    }

    /**
     * Closes the panel if it is open; otherwise opens it and rebuilds its controls. On Android M
     * and later, opening needs permission to write system settings: without it the user is sent to
     * the manage-write-settings screen and the panel stays closed, so a second tap after granting
     * is needed to open it.
     */
    public void toggleBrightnessPanel() {
        if (brightnessPanelOpen) {
            brightnessLayout.setVisibility(View.GONE);
            brightnessButton.setBackgroundResource(R.drawable.ic_down);
            brightnessPanelOpen = false;
        } else {
            // Settings.System.canWrite exists only from M, so older versions open the panel
            // without the check.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                brightnessLayout.setVisibility(View.VISIBLE);
                brightnessButton.setBackgroundResource(R.drawable.ic_down);
            } else {
                boolean settingsCanWrite = Settings.System.canWrite(getApplicationContext());
                if (!settingsCanWrite) {
                    Intent changeSettingsIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    // The package: URI points the settings screen at this app's own entry.
                    changeSettingsIntent.setData(Uri.parse("package:" + this.getPackageName()));
                    startActivity(changeSettingsIntent);
                    return;
                } else {
                    brightnessLayout.setVisibility(View.VISIBLE);
                    brightnessButton.setBackgroundResource(R.drawable.ic_up);
                }
            }
            // Marked open and rewired on each opening, so the slider shows the current system
            // brightness every time.
            brightnessPanelOpen = true;
            setupBrightnessControls();
        }
    }

    /**
     * Reads the current system brightness into the slider and wires the slider and the OK and
     * Cancel buttons. The slider writes the system setting and the window's brightness when a drag
     * ends; OK only stores the percent in AppSettings. Each call replaces the earlier listeners.
     */
    public void setupBrightnessControls() {
        TextView dok = findViewById(R.id.btn_upd_dok);
        TextView dcancel = findViewById(R.id.btn_upd_dcancel);
        brightnessControl = findViewById(R.id.seekBar);
        percentageText = findViewById(R.id.txtPercentage);
        // Shows the last known percent first; overwritten below once the system value is read.
        percentageText.setText(brightnessPercent + " %");

        // cResolver and window must be set before the slider listener fires, since
        // onStopTrackingTouch uses both.
        cResolver = getContentResolver();
        window = getWindow();

        // Slider range matches the system's 0 to 255 brightness scale, one step per key press.
        brightnessControl.setMax(255);
        brightnessControl.setKeyProgressIncrement(1);

        try {
            brightness = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            Log.e("Error", "Cannot access system brightness");
            e.printStackTrace();
        }

        brightnessControl.setProgress(brightness);
        // Truncated percent: a system value of 128 gives 128/255 = 0.502, shown as 50 %.
        percentageText.setText((int) ((brightness / 255f) * 100) + " %");

        brightnessControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Writes the last clamped value from onProgressChanged; the window brightness is
                // set too, as a fraction, so 128 becomes about 0.502 and the change shows at once
                // on this screen.
                android.provider.Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
                WindowManager.LayoutParams layoutpars = window.getAttributes();
                layoutpars.screenBrightness = (float) (brightness) / 255;
                window.setAttributes(layoutpars);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Keep the brightness from dropping below a usable minimum
                if (progress <= 20) {
                    // A slider at 10 still gives brightness 20, shown as 7 %.
                    brightness = 20;
                } else {
                    brightness = progress;
                }
                // Truncates toward zero: 255 gives 100 %, 200 gives 78 %.
                brightnessPercent = (int) ((brightness / 255f) * 100);
                percentageText.setText(brightnessPercent + " %");
            }
        });

        dcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only hides the panel; a brightness already written by a finished drag
                // stays in effect and the stored percent is untouched.
                brightnessLayout.setVisibility(View.GONE);
                brightnessButton.setBackgroundResource(R.drawable.ic_down);
                brightnessPanelOpen = false;
            }
        });

        dok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the percent from the slider; if it wasn't moved since the screen opened,
                // this is the field's earlier value.
                pref.setBrightnessPercent(brightnessPercent);
                brightnessLayout.setVisibility(View.GONE);
                brightnessButton.setBackgroundResource(R.drawable.ic_down);
                brightnessPanelOpen = false;
            }
        });
    }

    /**
     * Opens or closes the charge panel; opening re-reads the stored option through
     * setupChargeControls, which discards any unconfirmed ring choice.
     */
    public void toggleChargePanel() {
        if (chargePanelOpen) {
            chargeOptLayout.setVisibility(View.GONE);
            chargeOptButton.setBackgroundResource(R.drawable.ic_down);
            chargePanelOpen = false;
        } else {
            chargeOptLayout.setVisibility(View.VISIBLE);
            chargeOptButton.setBackgroundResource(R.drawable.ic_up);
            chargePanelOpen = true;
            setupChargeControls();
        }
    }

    /**
     * Marks the stored charge option with a red ring and lets a tap on any of the three rows move
     * the mark and update chargeChoice. OK writes chargeChoice to AppSettings and closes; Cancel
     * closes without saving. Each call replaces the earlier listeners.
     */
    public void setupChargeControls() {
        final ImageView chargeRing1 = findViewById(R.id.btn_charge1);
        final ImageView chargeRing2 = findViewById(R.id.btn_charge2);
        final ImageView chargeRing3 = findViewById(R.id.btn_charge3);
        TextView cancelButton = findViewById(R.id.btn_charg_cancel);
        TextView okButton = findViewById(R.id.btn_charg_ok);
        final TextView chargeText1 = findViewById(R.id.txt_charg1);
        final TextView chargeText2 = findViewById(R.id.txt_charg2);
        final TextView chargeText3 = findViewById(R.id.txt_charg3);
        RelativeLayout r1 = findViewById(R.id.rel_charge1);
        RelativeLayout r2 = findViewById(R.id.rel_charge2);
        RelativeLayout r3 = findViewById(R.id.rel_charge3);

        // A stored value outside 1 to 3 marks no ring, and OK without a tap saves that value back
        // unchanged.
        chargeChoice = pref.getChargeOption();
        if (pref.getChargeOption() == 1) {
            chargeRing1.setBackgroundResource(R.drawable.red_ring);
            chargeRing2.setBackgroundResource(R.drawable.ring_black);
            chargeRing3.setBackgroundResource(R.drawable.ring_black);
            // All three labels are set to black in every branch and tap handler; only the ring
            // drawable tells the choice apart.
            chargeText1.setTextColor(getResources().getColor(R.color.black));
            chargeText2.setTextColor(getResources().getColor(R.color.black));
            chargeText3.setTextColor(getResources().getColor(R.color.black));
        } else if (pref.getChargeOption() == 2) {
            chargeRing1.setBackgroundResource(R.drawable.ring_black);
            chargeRing2.setBackgroundResource(R.drawable.red_ring);
            chargeRing3.setBackgroundResource(R.drawable.ring_black);
            chargeText1.setTextColor(getResources().getColor(R.color.black));
            chargeText2.setTextColor(getResources().getColor(R.color.black));
            chargeText3.setTextColor(getResources().getColor(R.color.black));
        } else if (pref.getChargeOption() == 3) {
            chargeRing1.setBackgroundResource(R.drawable.ring_black);
            chargeRing2.setBackgroundResource(R.drawable.ring_black);
            chargeRing3.setBackgroundResource(R.drawable.red_ring);
            chargeText1.setTextColor(getResources().getColor(R.color.black));
            chargeText2.setTextColor(getResources().getColor(R.color.black));
            chargeText3.setTextColor(getResources().getColor(R.color.black));
        }

        // Row taps change only the pending choice and the rings; nothing reaches AppSettings until
        // OK.
        r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chargeChoice = 1;
                chargeRing1.setBackgroundResource(R.drawable.red_ring);
                chargeRing2.setBackgroundResource(R.drawable.ring_black);
                chargeRing3.setBackgroundResource(R.drawable.ring_black);
                chargeText1.setTextColor(getResources().getColor(R.color.black));
                chargeText2.setTextColor(getResources().getColor(R.color.black));
                chargeText3.setTextColor(getResources().getColor(R.color.black));
            }
        });

        r2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chargeChoice = 2;
                chargeRing1.setBackgroundResource(R.drawable.ring_black);
                chargeRing2.setBackgroundResource(R.drawable.red_ring);
                chargeRing3.setBackgroundResource(R.drawable.ring_black);
                chargeText1.setTextColor(getResources().getColor(R.color.black));
                chargeText2.setTextColor(getResources().getColor(R.color.black));
                chargeText3.setTextColor(getResources().getColor(R.color.black));
            }
        });

        r3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chargeChoice = 3;
                chargeRing1.setBackgroundResource(R.drawable.ring_black);
                chargeRing2.setBackgroundResource(R.drawable.ring_black);
                chargeRing3.setBackgroundResource(R.drawable.red_ring);
                chargeText1.setTextColor(getResources().getColor(R.color.black));
                chargeText2.setTextColor(getResources().getColor(R.color.black));
                chargeText3.setTextColor(getResources().getColor(R.color.black));
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the pending choice, for example 2 after tapping the second row.
                pref.setChargeOption(chargeChoice);
                chargeOptLayout.setVisibility(View.GONE);
                chargeOptButton.setBackgroundResource(R.drawable.ic_down);
                chargePanelOpen = false;
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without saving; the next opening resets chargeChoice from storage.
                chargeOptLayout.setVisibility(View.GONE);
                chargeOptButton.setBackgroundResource(R.drawable.ic_down);
                chargePanelOpen = false;
            }
        });
    }

    /**
     * After a return from the listener settings, switches the notification option on if the
     * service now runs. The music-control flag isn't changed here, even if its row started the
     * trip.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (waitingForNotifAccess) {
            if (isNotificationServiceRunning()) {
                pref.setNotificationEnabled(true);
                notiButton.setBackgroundResource(R.drawable.ons);
                // Cleared only on success, so a return without access keeps waiting for the next
                // resume.
                waitingForNotifAccess = false;
            }
        }
    }

    @Override
    public void onPause() {
        // Only passes through to the framework.
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the banner before the Activity is torn down.
        adView.destroy();
        super.onDestroy();
    }
}
