/*
 * Clock-style picker screen: it previews one of four clock styles, numbered 0 to 3, inside
 * clockContainer through ClockStyler, and lets the user pick a clock colour. onCreate binds the
 * views, may show an interstitial ad and loads a banner ad, then rebuilds the stored choice with
 * restoreSelection and keeps the stored colour in defaultColor. The tile handlers change
 * selectedMode and the preview. The colour dialog writes each chosen colour to AppSettings
 * straight away, so Cancel and Back write defaultColor back. Only DigiClockApply stores
 * selectedMode as the clock style.
 */
package com.renmerix.phoneclocknew.Chronometer_Activities;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.renmerix.phoneclocknew.DisplayWatch.istar_SplashActivity;
import com.renmerix.phoneclocknew.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.AppSettings;
import unnamed.ClockStyler;
import unnamed.ColorPickerDialog;

public class istar_ChronoActivity extends Activity {

    AppSettings settings;
    ClockStyler selector;
    /**
     * Set to the activity being created in onCreate, so it refers to the most recently created
     * instance.
     */
    public static istar_ChronoActivity instance;
    LinearLayout clockContainer, clocksContainer, showPopup, clockPanel;
    TextView dateText, minsS7Text, minS8Text, hourS8Text;
    ImageView arrowLeft, arrowRight;
    RelativeLayout blueLayout, digitalLayout, s7Layout, s8Layout, batteryLayout, colorLayout, iconLayout;
    /**
     * Style shown in the preview: 0 is the s7 tile, 1 the s8 tile, 2 the digital tile and 3 the
     * blue tile. It stays 1 until restoreSelection reads the stored style.
     */
    int selectedMode = 1;
    istar_ChronoView clockShow, clock,clockZero;
    /**
     * Colour stored when the screen opened, captured after restoreSelection. Until then it is
     * opaque white.
     */
    int defaultColor = Color.WHITE;
    private AdView adView;

    /**
     * Clears the analog and photo-watch flags and stores the previewed style. The colour is not
     * written here because the colour dialog has already stored it.
     */
    public void DigiClockApply(View v) {
        settings.setAnalogClockEnabled(false);
        settings.setPhotoWatchEnabled(false);
        settings.saveClockStyle(selectedMode );
        close();
    }

    /**
     * Writes back the colour that was stored when the screen opened, undoing any colour the dialog
     * saved. This method does not change the stored clock style.
     */
    public void DigiClockCancel(View v) {
        settings.setClockColor(defaultColor);
        finish();
    }

    /**
     * Builds the weekday abbreviation, a comma, then the day and month in the default locale, e.g.
     * "Mon,05 March" in English.
     */
    public void updateDate() {
        String date = new SimpleDateFormat("EE").format(new Date()) + "," + new SimpleDateFormat("dd MMMM")
                .format(Calendar.getInstance().getTime());

        dateText.setText(date);

    }

    /**
     * onColorChosen and Ok both store the picked colour and refresh the preview through
     * applyColors. Default stores white. Cancel and onCancel only dismiss, leaving the stored
     * colour as it was.
     */
    public void showColorDialog() {
        final ColorPickerDialog colorSelector = new ColorPickerDialog(this);
        colorSelector.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
            @Override
            public void onCancel() {
                colorSelector.dismiss();
            }


            @Override
            public void onColorChosen(int position, int color) {
                settings.setClockColor(color);
                applyColors();

                colorSelector.dismiss();
            }
        }).addButton("Default", new ColorPickerDialog.OnItemClickListener() {
            @Override
            public void onClick(View view, int position, int color) {
                settings.setClockColor(Color.parseColor("#ffffff"));
                applyColors();
                colorSelector.dismiss();
            }
        }).addButton("Cancel", new ColorPickerDialog.OnItemClickListener() {
            @Override
            public void onClick(View view, int position, int color) {
                colorSelector.dismiss();
            }

        }).addButton("Ok", new ColorPickerDialog.OnItemClickListener() {
            @Override
            public void onClick(View view, int position, int color) {
                settings.setClockColor(color);
                applyColors();
                colorSelector.dismiss();
            }
        }).setRoundButtons(true).setColumns(5).show();
    }

    /**
     * Maps the stored style to its tile: 0, 1 and 2 match directly, and any other value, negatives
     * included, falls through to style 3. Only styles 0 and 1 also refresh the time of the clock
     * view that the selector returns. After that, the swatch backgrounds and the text views are
     * tinted with the stored colour.
     */
    public void restoreSelection() {
        if (settings.getClockStyle() == 0) {
            selector.applyClockStyle(0, clockContainer, this);
            selector.getNewDigitalClock().updateTime();
            // The reset has to come before the highlight, otherwise it would wipe the highlight on
            // the tile just chosen.
            resetBackgrounds();
            s7Layout.setBackgroundResource(R.drawable.shadow_new_sel);
            selectedMode = 0;
        } else if (settings.getClockStyle() == 1) {
            selector.applyClockStyle(1, clockContainer, this);
            selector.getS8Clock().updateTime();
            resetBackgrounds();
            s8Layout.setBackgroundResource(R.drawable.shadow_new_sel);
            selectedMode = 1;
        } else if (settings.getClockStyle() == 2) {
            selector.applyClockStyle(2, clockContainer, this);
            resetBackgrounds();
            digitalLayout.setBackgroundResource(R.drawable.shadow_new_sel);
            selectedMode = 2;
        } else {
            selector.applyClockStyle(3, clockContainer, this);
            resetBackgrounds();
            blueLayout.setBackgroundResource(R.drawable.shadow_new_sel);
            selectedMode = 3;
        }


        // The background is recoloured in place only for shape, gradient or colour drawables. A
        // background of any other type keeps its colour.
        Drawable dc = colorLayout.getBackground();
        Drawable di = iconLayout.getBackground();
        if (dc instanceof ShapeDrawable) {
            /*Cast it to shape drawable and change color*/
            ShapeDrawable shapeDrawable = (ShapeDrawable) dc;
            shapeDrawable.getPaint().setColor(settings.getClockColor());
        } else if (dc instanceof GradientDrawable) {
            /*Cast it to gradient drawable and change color*/
            GradientDrawable gradientDrawable = (GradientDrawable) dc;
            gradientDrawable.setColor(settings.getClockColor());
        } else if (dc instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) dc;
            colorDrawable.setColor(settings.getClockColor());
        }


        if (di instanceof ShapeDrawable) {
            /*Cast it to shape drawable and change color*/
            ShapeDrawable shapeDrawable = (ShapeDrawable) di;
            shapeDrawable.getPaint().setColor(settings.getClockColor());
        } else if (di instanceof GradientDrawable) {
            /*Cast it to gradient drawable and change color*/
            GradientDrawable gradientDrawable = (GradientDrawable) di;
            gradientDrawable.setColor(settings.getClockColor());
        } else if (di instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) di;
            colorDrawable.setColor(settings.getClockColor());
        }

        minsS7Text.setTextColor(settings.getClockColor());
        minS8Text.setTextColor(settings.getClockColor());
        hourS8Text.setTextColor(settings.getClockColor());
        clockZero.setTextColor(settings.getClockColor());
    }

    /**
     * Applies selectedMode again so the preview picks up a colour that was just stored, then tints
     * the same views as restoreSelection. Unlike restoreSelection, it does not change tile
     * highlights and does not refresh the clock time.
     */
    public void applyColors() {

        selector.applyClockStyle(selectedMode, clockContainer, this);

        minsS7Text.setTextColor(settings.getClockColor());
        minS8Text.setTextColor(settings.getClockColor());
        hourS8Text.setTextColor(settings.getClockColor());
        clockZero.setTextColor(settings.getClockColor());

        Drawable dc = colorLayout.getBackground();
        Drawable di = iconLayout.getBackground();
        if (dc instanceof ShapeDrawable) {
            /*Cast it to shape drawable and change color*/
            ShapeDrawable shapeDrawable = (ShapeDrawable) dc;
            shapeDrawable.getPaint().setColor(settings.getClockColor());
        } else if (dc instanceof GradientDrawable) {
            /*Cast it to gradient drawable and change color*/
            GradientDrawable gradientDrawable = (GradientDrawable) dc;
            gradientDrawable.setColor(settings.getClockColor());
        } else if (dc instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) dc;
            colorDrawable.setColor(settings.getClockColor());
        }


        if (di instanceof ShapeDrawable) {
            /*Cast it to shape drawable and change color*/
            ShapeDrawable shapeDrawable = (ShapeDrawable) di;
            shapeDrawable.getPaint().setColor(settings.getClockColor());
        } else if (di instanceof GradientDrawable) {
            /*Cast it to gradient drawable and change color*/
            GradientDrawable gradientDrawable = (GradientDrawable) di;
            gradientDrawable.setColor(settings.getClockColor());
        } else if (di instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) di;
            colorDrawable.setColor(settings.getClockColor());
        }
    }

    /**
     * Sets all four style tiles to the unselected background.
     */
    public void resetBackgrounds() {
        s7Layout.setBackgroundResource(R.drawable.shadow_new);
        s8Layout.setBackgroundResource(R.drawable.shadow_new);
        blueLayout.setBackgroundResource(R.drawable.shadow_new);
        digitalLayout.setBackgroundResource(R.drawable.shadow_new);
    }

    public void close() {
        finish();
    }

    /**
     * Uses the stored style rather than selectedMode, so it agrees with what restoreSelection
     * picked when the screen opened. The battery level gets a percent sign, e.g. 57 becomes "57%".
     */
    public void updateBattery() {
        if (settings.getClockStyle() == 0) {

            batteryLayout.setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);
        } else {

            batteryLayout.setVisibility(View.VISIBLE);
            dateText.setVisibility(View.VISIBLE);
        }

        TextView txt_battery = findViewById(R.id.txt_battery);
        txt_battery.setText(settings.getBatteryLevel() + "%");
    }

    @Override
    public void onBackPressed() {
        // Does the same as DigiClockCancel: it writes back the colour from when the screen opened,
        // then finishes.
        settings.setClockColor(defaultColor);
        close();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.digi_clock_content);
        // The interstitial is shown only when the launching intent has the "isaddshow" extra and
        // the splash screen's static ad exists and has loaded.
        if (getIntent().hasExtra("isaddshow")) {
            if (istar_SplashActivity.interstitialAd != null && istar_SplashActivity.interstitialAd.isAdLoaded()) {
                istar_SplashActivity.interstitialAd.show();
            }
        }
        // The banner ad view is created and loaded here and destroyed in onDestroy.
        LinearLayout adContainer = findViewById(R.id.fb_banner_digital);
        // create an ad view
        adView = new AdView(istar_ChronoActivity.this, getApplicationContext().getString(R.string.fb_banner), AdSize.BANNER_320_50);
        // add ad view to app
        adContainer.addView(adView);
        // load the ad
        adView.loadAd();


        blueLayout = findViewById(R.id.rel_digi_blue);
        digitalLayout = findViewById(R.id.rel_digi);
        s7Layout = findViewById(R.id.rel_s7);
        s8Layout = findViewById(R.id.rel_s8);
        colorLayout = findViewById(R.id.rel_digi_col);
        iconLayout = findViewById(R.id.rel_digi_ic);
        batteryLayout = findViewById(R.id.rel_battery);
        clockContainer = findViewById(R.id.linear_clock);
        clockZero = findViewById(R.id.DigitalClock0);
        clock = findViewById(R.id.DigitalClock);
        dateText = findViewById(R.id.tv_date);
        arrowLeft = findViewById(R.id.iv_arrow_left);
        arrowRight = findViewById(R.id.iv_arrow_right);
        clockPanel = findViewById(R.id.ll_clock);
        clocksContainer = findViewById(R.id.ll_clocks);
        showPopup = findViewById(R.id.ll_show_popup);
        // settings and selector must exist before restoreSelection runs, because it uses both
        // together with the view fields above.
        settings = new AppSettings(this);
        selector = new ClockStyler();
        minS8Text = findViewById(R.id.txt_digital_min_s8);
        hourS8Text = findViewById(R.id.digital_hour_s8);
        minsS7Text = findViewById(R.id.txt_digital_mins7);

        clockShow = findViewById(R.id.digitalClock_show2);
        Typeface font_clock = Typeface.createFromAsset(getAssets(), "digital_clock.TTF");
        clockShow.setTypeface(font_clock);
        Typeface font = Typeface.createFromAsset(getAssets(), "DS-DIGIB.TTF");
        clock.setTypeface(font);
        Typeface agencyFont = Typeface.createFromAsset(getAssets(), "AGENCYR.TTF");
        clockZero.setTypeface(agencyFont);
        instance = this;
        // defaultColor is read after restoreSelection. That method only reads the colour, so the
        // value kept is the colour that was stored when the screen opened.
        restoreSelection();
        updateDate();
        defaultColor = settings.getClockColor();
        updateBattery();
        ImageView btn_back = findViewById(R.id.back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Shows the list of style tiles and swaps which arrow is visible. Nothing in this class
        // hides the list again.
        clockPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clocksContainer.setVisibility(View.VISIBLE);
                arrowRight.setVisibility(View.INVISIBLE);
                arrowLeft.setVisibility(View.VISIBLE);
            }
        });
        showPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorDialog();
            }
        });

        // Stores the blue flag as 1 right away, before Apply. Battery and date are shown, as in
        // updateBattery for styles other than 0.
        blueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBackgrounds();
                blueLayout.setBackgroundResource(R.drawable.shadow_new_sel);
                selectedMode = 3;
                settings.setBlueClockSelected(1);
                selector.applyClockStyle(3, clockContainer, istar_ChronoActivity.this);
                batteryLayout.setVisibility(View.VISIBLE);
                dateText.setVisibility(View.VISIBLE);
            }
        });

        // Selects style 2 and stores the blue flag as 0.
        digitalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBackgrounds();
                digitalLayout.setBackgroundResource(R.drawable.shadow_new_sel);
                settings.setBlueClockSelected(0);
                selectedMode = 2;
                selector.applyClockStyle(2, clockContainer, istar_ChronoActivity.this);
                batteryLayout.setVisibility(View.VISIBLE);
                dateText.setVisibility(View.VISIBLE);
            }
        });

        // Style 0 is the only style that hides battery and date, which matches the rule in
        // updateBattery.
        s7Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBackgrounds();
                s7Layout.setBackgroundResource(R.drawable.shadow_new_sel);
                settings.setBlueClockSelected(0);
                selectedMode = 0;
                selector.applyClockStyle(0, clockContainer, istar_ChronoActivity.this);
                selector.getNewDigitalClock().updateTime();
                batteryLayout.setVisibility(View.GONE);
                dateText.setVisibility(View.GONE);
            }
        });

        // The style number 1 is passed directly, so setting selectedMode after applyClockStyle
        // does not affect the preview.
        s8Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBackgrounds();
                s8Layout.setBackgroundResource(R.drawable.shadow_new_sel);
                settings.setBlueClockSelected(0);
                selector.applyClockStyle(1, clockContainer, istar_ChronoActivity.this);
                selector.getS8Clock().updateTime();
                selectedMode = 1;
                batteryLayout.setVisibility(View.VISIBLE);
                dateText.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the banner ad created in onCreate before the activity is torn down.
        adView.destroy();
        super.onDestroy();
    }
}
