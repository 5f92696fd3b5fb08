/*
 * Shows a preview of the side clock on the left or right screen edge and lets the user pick its
 * side and color before applying or cancelling. onCreate shows any loaded interstitial and loads a
 * banner. It then binds the views, fills the date and theme, restores the saved side and registers
 * a battery receiver that onDestroy removes. Side and color changes are written to AppSettings as
 * soon as they are made. savedColor, captured at the end of onCreate, lets Cancel put the opening
 * color back, while Apply marks the setting applied and clears its confirmed flag.
 */
package com.renmerix.phoneclocknew.SideClock;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.renmerix.phoneclocknew.Chronometer_Activities.istar_ChronoView;
import com.renmerix.phoneclocknew.DisplayWatch.istar_SplashActivity;
import com.renmerix.phoneclocknew.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import unnamed.AppSettings;
import unnamed.TypefaceProvider;
import unnamed.ColorPickerDialog;

public class istar_ActivityClockSideBar extends Activity {
    ImageView positionIcon, batteryIconLeft, batteryIconRight;
    LinearLayout posLayout,leftLayout,rightLayout;
    TextView dateLeft, dateRight, batteryTextLeft, batteryTextRight;
    AppSettings prefs;
    TypefaceProvider fontHelper;

    istar_ChronoView digitalClockLeft, digitalClockRight;
    private AdView adView;
    /**
     * Color held in the settings when the screen opened; it is read at the end of onCreate, before
     * any picker choice, so Cancel can restore it.
     */
    int savedColor =Color.WHITE;
    /**
     * Tracks which edge is shown so each tap on the position control flips it; onCreate sets it
     * from the saved position.
     */
    boolean leftSide = true;

    /**
     * Leaves the chosen side and color in place, since both are already stored.
     */
    public void SideClockApply(View view) {
        prefs.setApplied(true);
        prefs.setConfirmed(false);
        finish();
    }

    /**
     * Undoes only the color choices made in the picker; a side switched with the position control
     * stays saved.
     */
    public void SideClockCanecl(View view) {
        prefs.setColor(savedColor);
        finish();
    }

    public void SideClockColor(View view) {
        showColorPicker();
    }


    /**
     * Registered for the sticky battery broadcast, so it runs once right after registration and
     * then on each battery change. It writes the raw level extra, or 0 if missing, to both sides
     * because either side may be the visible one.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra("level", 0);
            batteryTextLeft.setText(String.valueOf(level) + "%");
            batteryTextRight.setText(String.valueOf(level) + "%");
        }
    };


    /**
     * Formats today as a two-digit day, short month name and four-digit year separated by commas.
     * It runs only from onCreate, so the text is not refreshed while the screen stays open.
     */
    public void updateDate() {
        DateFormat dateFormat = new SimpleDateFormat("dd,MMM,yyyy");
        Calendar cal = Calendar.getInstance();
        String strDate = dateFormat.format(cal.getTime());
        dateLeft.setText(strDate);
        dateRight.setText(strDate);
    }

    /**
     * Reads color and font from the settings on every call, so calling it after a picker choice
     * repaints the preview. SRC_ATOP keeps each battery icon's shape and replaces its color.
     */
    public void applyTheme() {
        fontHelper = new TypefaceProvider();
        digitalClockRight.setTextColor(prefs.getColor());
        digitalClockLeft.setTextColor(prefs.getColor());
        digitalClockLeft.setTypeface(fontHelper.getTypeface(this, prefs.getFontName()));
        digitalClockRight.setTypeface(fontHelper.getTypeface(this, prefs.getFontName()));
        batteryIconLeft.setColorFilter(new PorterDuffColorFilter(prefs.getColor(), PorterDuff.Mode.SRC_ATOP));
        batteryIconRight.setColorFilter(prefs.getColor(), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sidebar_watch_soft);

        // The interstitial is a static field owned by the splash screen; it is shown only when
        // this launch asks for it and the ad has finished loading.
        if (getIntent().hasExtra("isaddshow")) {
            if(istar_SplashActivity.interstitialAd !=null&&istar_SplashActivity.interstitialAd.isAdLoaded()){
                istar_SplashActivity.interstitialAd.show();
            }
        }

        LinearLayout adContainer = findViewById(R.id.fb_banner_edge);
        adView = new AdView(this, getApplicationContext().getString(R.string.fb_banner), AdSize.BANNER_320_50);
        adContainer.addView(adView);
        adView.loadAd();

        leftLayout = findViewById(R.id.ll_left);
        rightLayout = findViewById(R.id.ll_right);
        posLayout=findViewById(R.id.ll_pos);
        positionIcon=findViewById(R.id.iv_pos) ;
        dateLeft = findViewById(R.id.tv_datel);
        dateRight = findViewById(R.id.tv_dater);
        batteryTextLeft = findViewById(R.id.txt_batteryl);
        batteryTextRight = findViewById(R.id.txt_battery);
        batteryIconLeft = findViewById(R.id.img_batteryl);
        batteryIconRight =  findViewById(R.id.img_battery);
        prefs = new AppSettings(this);
        digitalClockLeft=findViewById(R.id.DigitalClockl);
        digitalClockRight=findViewById(R.id.DigitalClockr);

        positionIcon.setBackgroundResource(R.drawable.edge_left);
        updateDate();
        applyTheme();
        ImageView backButton = findViewById(R.id.back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Position 0 means left and any other value means right; on the left path leftSide keeps
        // its initial true.
        if(prefs.getSidePosition() == 0){
            rightLayout.setVisibility(View.GONE);
            leftLayout.setVisibility(View.VISIBLE);
            positionIcon.setBackgroundResource(R.drawable.edge_left);

        }else {
            rightLayout.setVisibility(View.VISIBLE);
            leftLayout.setVisibility(View.GONE);
            positionIcon.setBackgroundResource(R.drawable.edge_right);
            leftSide = false;

        }
        // Each tap swaps the visible side and icon and saves the new position at once, so leaving
        // with Cancel or back keeps it.
        posLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(leftSide){
                    rightLayout.setVisibility(View.VISIBLE);
                    leftLayout.setVisibility(View.GONE);
                    positionIcon.setBackgroundResource(R.drawable.edge_right);
                    leftSide = false;
                    prefs.setSidePosition(1);
                }
                else {
                    rightLayout.setVisibility(View.GONE);
                    leftLayout.setVisibility(View.VISIBLE);
                    positionIcon.setBackgroundResource(R.drawable.edge_left);
                    prefs.setSidePosition(0);
                    leftSide = true;
                }
            }
        });
        // Unregistered in onDestroy; the text views it writes to are already bound above.
        this.registerReceiver(this.batteryReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        savedColor=prefs.getColor();

    }

    /**
     * Builds a five-column picker with round buttons. Choosing a color or pressing Ok stores and
     * applies that color, while Default stores white. Cancel and the dialog's own cancel only
     * close it, keeping any color stored earlier.
     */
    public void showColorPicker() {
        final ColorPickerDialog dialog = new ColorPickerDialog(this);
        dialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onColorChosen(int position, int color) {
                prefs.setColor(color);
                applyTheme();
                dialog.dismiss();
            }
        })
                .addButton("Default", new ColorPickerDialog.OnItemClickListener() {
                    @Override
                    public void onClick(View v, int position, int color) {
                        prefs.setColor(Color.parseColor("#ffffff"));
                        applyTheme();
                        dialog.dismiss();
                    }
                })
                .addButton("Cancel", new ColorPickerDialog.OnItemClickListener() {
                    @Override
                    public void onClick(View v, int position, int color) {
                        dialog.dismiss();
                    }
                })
                .addButton("Ok", new ColorPickerDialog.OnItemClickListener() {
                    @Override
                    public void onClick(View v, int position, int color) {
                        prefs.setColor(color);
                        applyTheme();
                        dialog.dismiss();
                    }
                })
                .setRoundButtons(true)
                .setColumns(5)
                .show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate so it is no longer called once this activity
        // is gone.
        unregisterReceiver(this.batteryReceiver);
        adView.destroy();
    }
}
