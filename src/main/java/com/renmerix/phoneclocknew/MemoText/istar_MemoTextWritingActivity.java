/*
 * Lets the user edit a memo string, switch the memo on or off and pick a memo text size, and shows
 * a Facebook Audience Network native ad. onCreate binds the views and reads the current memo, size
 * and enabled flag from AppSettings. It wires each header row and its arrow button to
 * toggleTextPanel or toggleSizePanel, which show or hide a collapsible panel and attach that
 * panel's Apply/OK and Cancel listeners each time it opens. The flags textPanelOpen and
 * sizePanelOpen must change together with their panel's visibility. memoTextSize carries the seek
 * bar value until OK hands it to AppSettings. loadNativeAd starts an asynchronous request whose
 * onAdLoaded callback calls renderNativeAd, and onDestroy releases the ad.
 */
package com.renmerix.phoneclocknew.MemoText;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.renmerix.phoneclocknew.DisplayWatch.istar_SplashActivity;
import com.renmerix.phoneclocknew.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppSettings;

public class istar_MemoTextWritingActivity extends Activity {
    TextView memoText;
    TextView sizeLabel;
    AppSettings memoSettings;

    Button memoButton, sizeButton, textButton;
    RelativeLayout sizePanel, textLayout, sizeLayout, textPanel;

    RelativeLayout applyLayout;
    SeekBar sizeSeekBar;

    TextView percentageText;
    private NativeAdLayout adContainer;
    private LinearLayout adView;
    private NativeAd nativeAd;
    private int clampedProgress;
    /**
     * The toggles decide what to do from these flags, not from the panels' visibility, so every
     * path that hides a panel also resets its flag.
     */
    boolean sizePanelOpen = false;
    boolean textPanelOpen = false;
    /**
     * The 30 lasts only until onCreate replaces it with the stored size. After that it holds the
     * latest seek bar position, so OK stores the stored size again if the bar was never moved.
     */
    int memoTextSize=30;
    private Window window;


    /**
     * Called only from onAdLoaded for the ad currently held. It inflates native_ad_unit into the
     * container, puts the AdChoices view first in its own wrapper and fills the text fields from
     * the ad. It then registers the unit's root view so the SDK can track it, with the media and
     * icon views passed separately.
     */
    private void renderNativeAd(NativeAd nativeAd) {
        // Clears any earlier view binding for this ad before the views are registered again below.
        nativeAd.unregisterView();
        adContainer = findViewById(R.id.native_ad_container);

        LayoutInflater inflater = LayoutInflater.from(this);
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_unit, adContainer, false);
        // Because attachToRoot is false, inflate returns the unit's own LinearLayout rather than
        // the parent, which keeps the cast valid. The unit is then added to the container by hand.
        adContainer.addView(adView);

        NativeAdLayout adChoicesWrapper = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, adContainer);
        // Emptying the wrapper first means a repeated render replaces the AdChoices view instead
        // of stacking a second one.
        adChoicesWrapper.removeAllViews();
        adChoicesWrapper.addView(adOptionsView, 0);

        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and the call-to-action button respond to taps; the body and social
        // context text do not.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Builds the ad with the application context and the placement id from the fbnative string
     * resource, then requests it. The result arrives later through the listener, and nothing is
     * shown until onAdLoaded runs.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(getApplicationContext(),getString(R.string.fbnative));

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e("FBAudienceNetwork", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load is only logged, so the ad container stays empty.
                Log.e("FBAudienceNetwork", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("FBAudienceNetwork", "Native ad is loaded and ready to be displayed!");
                // Ignores a callback for any ad other than the one now held in nativeAd, such as
                // an older request after nativeAd has been replaced.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                renderNativeAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("FBAudienceNetwork", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("FBAudienceNetwork", "Native ad impression logged!");
            }
        };

        nativeAd.setAdListener(nativeAdListener);
        nativeAd.loadAd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Switches the memo-text panel between shown and hidden and swaps the arrow icon to match.
     */
    public void toggleTextPanel() {
        if (textPanelOpen) {
            textPanel.setVisibility(View.GONE);
            textButton.setBackgroundResource(R.drawable.ic_down);
            textPanelOpen = false;
        } else {
            textPanel.setVisibility(View.VISIBLE);
            textButton.setBackgroundResource(R.drawable.ic_up);
            textPanelOpen = true;
            // setOnClickListener replaces the previous listener, so attaching again on every open
            // does not stack handlers.
            setupMemoButtons();
        }
    }

    /**
     * Same pattern as toggleTextPanel. Each open also resets the seek bar and its percentage label
     * to the stored size through setupSizeControls.
     */
    public void toggleSizePanel() {
        if (sizePanelOpen) {
            sizePanel.setVisibility(View.GONE);
            sizeButton.setBackgroundResource(R.drawable.ic_down);
            sizePanelOpen = false;
        } else {
            sizePanel.setVisibility(View.VISIBLE);
            sizeButton.setBackgroundResource(R.drawable.ic_up);
            sizePanelOpen = true;
            setupSizeControls();
        }
    }

    /**
     * Apply and Cancel both close the panel themselves. Each must set textPanelOpen to false
     * together with GONE, or the next toggle would read a stale state and need two taps.
     */
    public void setupMemoButtons() {
        final EditText memoEdit = findViewById(R.id.edt_memo);
        TextView memoCancel = findViewById(R.id.btn_memo_cancel);
        TextView memoApply = findViewById(R.id.btn_memo_apply);
        memoApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field stores an empty memo, which clears the memo text on screen.
                if (memoEdit.getText().length() == 0) {
                    memoSettings.setMemo("");
                } else {
                    memoSettings.setMemo(memoEdit.getText().toString());
                }
                // The shown text is read back from memoSettings rather than from the field, so the
                // screen shows whatever the settings return.
                memoText.setText(memoSettings.getMemo());
                textPanel.setVisibility(View.GONE);
                textButton.setBackgroundResource(R.drawable.ic_down);
                textPanelOpen = false;
            }
        });
        memoCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textPanel.setVisibility(View.GONE);
                textButton.setBackgroundResource(R.drawable.ic_down);
                textPanelOpen = false;
            }
        });
    }

    public void setupSizeControls() {
        TextView ok = findViewById(R.id.btn_upd_dok);
        TextView cancel = findViewById(R.id.btn_upd_dcancel);


        sizeSeekBar = findViewById(R.id.seekBar);
        // Progress runs from 0 to 100 and is shown as a percentage. SeekBar pins a stored size
        // above 100 to the maximum.
        sizeSeekBar.setMax(100);
        sizeSeekBar.setProgress(memoSettings.getMemoTextSize());

        percentageText = findViewById(R.id.txtPercentage);
        percentageText.setText(memoSettings.getMemoTextSize() + " %");

        window = getWindow();
            // Arrow keys move the bar one step at a time.
            sizeSeekBar.setKeyProgressIncrement(1);
            sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {

                    // Values at or below 20 are clamped to 20
                    if (progressValue <= 20) {
                        clampedProgress = 20;
                    } else {
                        clampedProgress = progressValue;
                    }

                    // The label follows every change, whether it comes from touch or from
                    // setProgress; for example, progress 45 reads "45 %". Nothing is stored until
                    // OK is pressed.
                    memoTextSize = progressValue;
                    percentageText.setText(memoTextSize + " %");

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

        // Cancel only hides the panel. The stored size is unchanged, and the next open resets the
        // bar to it.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sizePanel.setVisibility(View.GONE);
                sizeButton.setBackgroundResource(R.drawable.ic_down);
                sizePanelOpen = false;
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores whatever value the seek bar last reported, then closes the panel the same
                // way Cancel does.
                memoSettings.setMemoTextSize(memoTextSize);

                sizePanel.setVisibility(View.GONE);
                sizeButton.setBackgroundResource(R.drawable.ic_down);
                sizePanelOpen = false;
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.memotext_content);
        // Shows the interstitial held statically by istar_SplashActivity only when the launching
        // intent carries "isaddshow" and that ad exists and has finished loading. Otherwise
        // nothing is shown.
        if (getIntent().hasExtra("isaddshow")){
            if (istar_SplashActivity.interstitialAd!=null){
                if (istar_SplashActivity.interstitialAd.isAdLoaded()){
                    istar_SplashActivity.interstitialAd.show();
                }
            }
        }
        memoText = findViewById(R.id.txt_memos);
        sizeLabel = findViewById(R.id.txt_bright_seekbar);
        // This single instance serves the initial reads here and every click handler below.
        memoSettings = new AppSettings(this);
        memoText.setText(memoSettings.getMemo());

        memoButton = findViewById(R.id.btn_memo);
        sizeButton = findViewById(R.id.btn_brightness);

        sizePanel = findViewById(R.id.rel_brightness);
        textLayout = findViewById(R.id.rel_Text);
        sizeLayout = findViewById(R.id.rel_size);
        applyLayout = findViewById(R.id.rel_apply);
        textButton = findViewById(R.id.btn_charg_opt);
        textPanel = findViewById(R.id.rel_charg_opt);

        // Seeds the working size from the stored value so OK without touching the bar keeps the
        // current size.
        memoTextSize = memoSettings.getMemoTextSize();

        // The switch image reflects the stored enabled state when the screen opens.
        if (memoSettings.isMemoEnabled()) {
            memoButton.setBackgroundResource(R.drawable.ons);
        } else {
            memoButton.setBackgroundResource(R.drawable.myoffs);
        }
        ImageView imageView = findViewById(R.id.back);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The qualified super call runs Activity.onBackPressed, the same code the
                // overridden onBackPressed delegates to, so it behaves like the back key.
                istar_MemoTextWritingActivity.super.onBackPressed();
            }
        });
        sizeLabel.setText("Size Control");

        memoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current flag from memoSettings on each tap, flips it and sets the
                // image to match.
                if (memoSettings.isMemoEnabled()) {
                    memoButton.setBackgroundResource(R.drawable.myoffs);
                    memoSettings.setMemoEnabled(false);
                } else {
                    memoButton.setBackgroundResource(R.drawable.ons);
                    memoSettings.setMemoEnabled(true);
                }
            }
        });

        applyLayout.setVisibility(View.VISIBLE);
        sizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSizePanel();
            }
        });
        sizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSizePanel();
            }
        });

        textLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTextPanel();
            }
        });
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTextPanel();
            }
        });
        // Called after setContentView, so the findViewById calls inside renderNativeAd can find
        // the ad container when the callback arrives.
        loadNativeAd();
    }

    @Override
    public void onDestroy() {
        // nativeAd is set only in loadNativeAd, so the check covers a screen that is destroyed
        // before that point.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
