/*
 * Starts the watch service from the broadcasts this receiver gets, but only when the service is
 * enabled in settings and the device runs below Android 8 (API 26).
 */
package com.renmerix.phoneclocknew.ServicesandReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import unnamed.AppSettings;

public class istar_PhoneOnReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppSettings settings = new AppSettings(context);

            Log.i("iamingf", " onrecive = " + settings.isServiceEnabled());
            // From API 26, startService from a receiver's background state is restricted, so the
            // call is skipped there.
            if (settings.isServiceEnabled() && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                context.startService(new Intent(context, istar_Service_Toshow_Watch.class));

            }

    }
}
