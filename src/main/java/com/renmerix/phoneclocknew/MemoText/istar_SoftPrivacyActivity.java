/*
 * Gates the app behind a privacy-policy consent screen. onCreate initialises Audience Network and,
 * if PrivacyPrefs already holds the accepted flag, starts istar_SplashActivity and finishes.
 * Otherwise a checkbox updates the accepted field and swaps the start button's background.
 * getAllowed, a click handler taking a View, stores the flag and continues to the splash screen
 * only when the box is ticked. PrivacyRead opens the policy document through an ACTION_VIEW
 * intent.
 */
package com.renmerix.phoneclocknew.MemoText;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.facebook.ads.AudienceNetworkAds;
import com.renmerix.phoneclocknew.DisplayWatch.istar_SplashActivity;
import com.renmerix.phoneclocknew.R;

public class istar_SoftPrivacyActivity extends Activity {
    boolean accepted=false;
    Button startButton;

    public void PrivacyRead(View v) {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://docs.google.com/document/d/PRIVACY_POLICY_DOCUMENT_ID/edit")));
    }
    public void getAllowed(View v) {
        // Without the tick the user only sees a toast and stays on this screen.
        if (accepted){
            prefs.setPrivacyAccepted(true);
            startActivity(new Intent(this, istar_SplashActivity.class));
            finish();
        }else {
            Toast.makeText(this,"Please allow the privacy policy.",Toast.LENGTH_SHORT).show();
        }
    }

    PrivacyPrefs prefs;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_first);
        AudienceNetworkAds.initialize(this);
        prefs=new PrivacyPrefs(this);

        if (prefs.isPrivacyAccepted()){
            startActivity(new Intent(this, istar_SplashActivity.class));
            finish();
        }

        startButton=findViewById(R.id.btn_start);
        // Saves the button's original background so ticking the box can restore it after unticking
        // has replaced it with btn_unselected.
        final Drawable acceptedBackground = startButton.getBackground();
        CheckBox checkBox=findViewById(R.id.checkbox);
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The accepted field mirrors the checkbox and is what getAllowed checks.
                accepted=isChecked;
                if (!accepted){
                    startButton.setBackgroundResource(R.drawable.btn_unselected);
                } else {
                    startButton.setBackground(acceptedBackground);
                }
            }
        };
        checkBox.setOnCheckedChangeListener(onCheckedChangeListener);

    }

    /**
     * Holds the acceptance flag in its own preferences file.
     */
    public class PrivacyPrefs {
        /**
         * The editor is created once in the constructor and reused for every write.
         */
        SharedPreferences prefs;
        SharedPreferences.Editor editor;

        public PrivacyPrefs(Context context) {
            prefs = context.getSharedPreferences("PrivacyPolic", Context.MODE_PRIVATE);
            editor = prefs.edit();
        }

        /**
         * commit writes synchronously, so the flag is on disk before getAllowed starts the next
         * screen.
         */
        public void setPrivacyAccepted(boolean value) {
            editor.putBoolean("privacy_design", value);
            editor.commit();
        }

        /**
         * Defaults to false, so the consent screen appears until the flag has been written once.
         */
        public boolean isPrivacyAccepted() {
            return prefs.getBoolean("privacy_design", false);
        }
    }

}
