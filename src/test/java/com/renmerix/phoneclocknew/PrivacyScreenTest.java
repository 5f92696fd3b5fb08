package com.renmerix.phoneclocknew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;

import com.renmerix.phoneclocknew.DisplayWatch.istar_SplashActivity;
import com.renmerix.phoneclocknew.MemoText.istar_SoftPrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivacyScreenTest {

    @Test
    public void launcherOpensWithCheckboxAndStartButton() {
        istar_SoftPrivacyActivity activity = Robolectric.setupActivity(istar_SoftPrivacyActivity.class);
        assertFalse(((CheckBox) activity.findViewById(R.id.checkbox)).isChecked());
        assertNotNull((Button) activity.findViewById(R.id.btn_start));
        assertFalse(activity.isFinishing());
    }
}
