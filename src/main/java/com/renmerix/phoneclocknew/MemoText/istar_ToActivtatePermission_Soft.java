/*
 * Asks for the READ_PHONE_STATE permission before continuing to istar_SplashActivity. onCreate
 * skips the screen when the permission is already granted. Otherwise the button calls
 * hasPhoneStatePermission, which returns true when the permission is held, or launches the runtime
 * request and returns false. A grant then leads on either directly in onClick or later in
 * onRequestPermissionsResult. Both paths record the grant in AppSettings, start the splash screen
 * and finish.
 */
package com.renmerix.phoneclocknew.MemoText;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.renmerix.phoneclocknew.DisplayWatch.istar_SplashActivity;
import com.renmerix.phoneclocknew.R;

import unnamed.AppSettings;

public class istar_ToActivtatePermission_Soft extends Activity implements View.OnClickListener {

    AppSettings settings;
    Button permissionButton;
    /**
     * A value of 1 means still waiting. onClick sets 2 once it has continued, after which further
     * taps and late permission results are ignored.
     */
    int permissionState = 1;

    public boolean hasPhoneStatePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            // The request's outcome arrives asynchronously in onRequestPermissionsResult; this
            // call returns false in the meantime.
            requestPermissions(new String[]{"android.permission.READ_PHONE_STATE"}, 1);
            return false;
        }
        // Below Android M, permissions are granted at install time, so no runtime check is needed.
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_givePermission) {
            // After the screen has already moved on, taps are ignored.
            if (permissionState != 1) {
                return;
            }
            if (hasPhoneStatePermission()) {
                permissionState = 2;
                settings.setPhoneStatePermissionGranted(true);
                startActivity(new Intent(this, istar_SplashActivity.class));
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.permission_take_act);
        permissionButton = findViewById(R.id.btn_givePermission);
        permissionButton.setOnClickListener(this);
        if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(this, istar_SplashActivity.class));
            finish();
            // The return skips creating settings. That is fine because this activity is finishing
            // and no handler that uses settings will run.
            return;
        }
        settings = new AppSettings(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionState != 1) {
            return;
        }
        // The results array can be empty when the request is interrupted, hence the length check.
        // On denial the screen stays open so the button can be tapped again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            settings.setPhoneStatePermissionGranted(true);
            startActivity(new Intent(this, istar_SplashActivity.class));
            finish();
            return;
        }
        Toast.makeText(this, "permission is needed.", Toast.LENGTH_SHORT).show();
    }
}
