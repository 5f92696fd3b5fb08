/*
 * Keeps the charging flag in settings in step with the power connected and disconnected
 * broadcasts. When the watch is on screen and the new power state no longer fits the chosen charge
 * option, it dismisses the watch. Any exception, including one from a null action, is swallowed.
 */
package com.renmerix.phoneclocknew.ServicesandReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renmerix.phoneclocknew.DisplayWatch.istar_Act_To_Lounch;

import unnamed.AppSettings;

public class istar_ChargePlugReceiver extends BroadcastReceiver {
    AppSettings settings;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        settings = new AppSettings(context);
        try {
            if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
                settings.setCharging(true);

                Log.i("iamnc", "cahrger connectes");
                // Option 3 shows the watch only while not charging (see handleScreenOff), so
                // plugging in removes it.
                if (settings.getChargeOption()==3 && settings.isWatchShowing() && istar_Act_To_Lounch.getInstance() != null)
                    istar_Act_To_Lounch.getInstance().dismissLock();

            } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
                settings.setCharging(false);

                // Option 2 shows the watch only while charging, so unplugging removes it.
                if (settings.getChargeOption()==2 && settings.isWatchShowing() && istar_Act_To_Lounch.getInstance() != null)
                    istar_Act_To_Lounch.getInstance().dismissLock();
                Log.i("iamnc", "cahrger Diss connectes");
            }
        } catch (Exception e) {
        }
    }
}
