/*
 * A background service that, once started, registers a receiver for screen on and off. When the
 * screen goes off with the battery above 30 percent and no call under way, it launches the watch
 * activity 2 seconds later, subject to the charge option. If a secure lock is set and waiting for
 * it is enabled, the launch waits for the lock timeout unless the device is already locked. The
 * receiver and the delayed runnables share screenOn, so a screen-on event in between skips a
 * pending lock-wait launch. settings is created in onStartCommand and must exist before any
 * broadcast arrives.
 */
package com.renmerix.phoneclocknew.ServicesandReceiver;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import com.renmerix.phoneclocknew.DisplayWatch.istar_Act_To_Lounch;

import unnamed.AppSettings;
import unnamed.ScreenLockHelper;

public class istar_Service_Toshow_Watch extends Service {

    private static final String TAG = istar_Service_Toshow_Watch.class.getSimpleName();

    /**
     * Set in onStartCommand; the receiver, getBatteryLevel and handleScreenOff all read it.
     */
    AppSettings settings;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        unregisterScreenReceiver();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        settings = new AppSettings(this);
        // Registration happens in the background step of ReceiverRegisterTask.
        new ReceiverRegisterTask().execute();

        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * An AsyncTask whose background step only calls registerScreenReceiver; its post-execute and
     * progress hooks do nothing.
     */
    class ReceiverRegisterTask extends AsyncTask<Void, Void, Void> {

        public Void registerReceiverInBackground(Void... param) {
            Log.i("iamind", "[onReceive]Do in back");
            registerScreenReceiver();
            return null;
        }

        public void deliverResult(Void result) {
        }

        @Override
        public Void doInBackground(Void... param) {
            return registerReceiverInBackground(param);
        }

        @Override
        public void onPostExecute(Void param) {
            deliverResult(param);
        }

        @Override
        public void onProgressUpdate(Void... values) {
            reportProgress(values);
        }

        public void reportProgress(Void... values) {

        }

    }

    private void launchWatchDelayed(final Context context) {
        // Created on the calling thread's looper; callers run on the main thread, from the
        // receiver or from a main-thread runnable.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                // The showing flag is set just before launch; istar_ChargePlugReceiver checks it
                // before dismissing the watch.
                settings.setWatchShowing(true);
                Intent i = new Intent(context, istar_Act_To_Lounch.class);
                // NEW_TASK is required to start an activity from a Service context.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                context.startActivity(i);
            }
        }, 2000);
    }

    private void registerScreenReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction("daichan4649.lockoverlay.action.DEBUG");
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filter);

    }

    private void unregisterScreenReceiver() {


        // Any exception is swallowed, such as the IllegalArgumentException thrown when the
        // receiver was never registered.
        try {
            if (screenReceiver != null) {
                unregisterReceiver(screenReceiver);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Written by the receiver on every screen on or off event; delayed runnables read it so they
     * skip the launch once the screen has come back on.
     */
    boolean screenOn = false;

    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();

            Log.d(TAG, "[onReceive]" + action);

            // onReceive runs on the main thread, so this Handler posts to the main looper.
            Handler handler = new Handler();
            // Example: level 25 of scale 100 gives 25.0 and blocks the launch. When battery mode
            // is off, getBatteryLevel returns 50, so this check always passes.
            if (action.equals(Intent.ACTION_SCREEN_OFF) && getBatteryLevel() > 30 && !settings.isCalling()) {
                Log.d("iamindo", "[onReceive]" + action + "  getIscalling = " + settings.isCalling());

                screenOn = false;
                // The lock wait applies only when a lock is set and the wait-for-lock option is
                // on; otherwise the else branch launches without waiting.
                if ((ScreenLockHelper.isLockEnabled(context)) && settings.isWaitForLockEnabled()) {

                    KeyguardManager myKM = (KeyguardManager)
                            getSystemService(Context.KEYGUARD_SERVICE);
                    boolean locked = myKM.inKeyguardRestrictedInputMode();

                    Log.i("iaminl", " locked or not = " + locked);
                    // 500 is kept only if reading the setting throws; a missing setting gives
                    // getInt's default of 0, so the wait would be zero milliseconds.
                    long timeToLock = 500;
                    try {
                        timeToLock = Settings.Secure.getInt(context.getContentResolver(),
                                "lock_screen_lock_after_timeout", 0);

                        Log.i("iaminl", "lock time = " + timeToLock);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Already locked, so no wait is needed.
                    if (locked) {
                        Log.i("iaminl", "locked if");

                        if (!screenOn) {
                            handleScreenOff(context);
                        }

                    } else {
                        // Not locked yet: wait for the lock timeout before showing the watch
                        Log.i("iaminl", "locked else");
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("iaminl", "handler run");
                                if (!screenOn) {
                                    handleScreenOff(context);
                                }
                            }
                        }, timeToLock);

                    }

                } else {
                    if (!screenOn) {
                        handleScreenOff(context);

                    }
                }


            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                Log.i("iamind", "[onReceive]else " + "  battery level = " + getBatteryLevel());
                screenOn = true;
            }
        }
    };

    /**
     * Registering with a null receiver returns the last sticky ACTION_BATTERY_CHANGED broadcast
     * without registering anything. The percentage is level divided by scale times 100; for
     * example, level 45 and scale 50 give 90.0.
     */
    public float getBatteryLevel() {

        Intent batteryStatus = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Falls back to 50 when the level is unknown or the battery check is off
        if (level == -1 || scale == -1 || !settings.isBatteryModeEnabled()) {

            return 50.0f;
        }

        return ((float) level / (float) scale) * 100.0f;

    }

    /**
     * Decides on launch by charge option: 1 always, 2 only while charging, and any other value
     * only while not charging. Each launch happens 2 seconds later through launchWatchDelayed.
     */
    public void handleScreenOff(Context context) {
        // getBatteryLevel is called here only for the log message.
        Log.i("iamind", "[onReceive]Action OFF  battery Level = " + getBatteryLevel());

        if (settings.getChargeOption() == 1) {
            Log.i("iamind", "[onReceive]sharedPreference_obj.getCharg_Optios()==1");
            launchWatchDelayed(context);


        } else if (settings.getChargeOption() == 2) {
            if (settings.isCharging()) {
                Log.i("iamind", "[onReceive]sharedPreference_obj.getCharg_Optios()==2");
                launchWatchDelayed(context);
            }

        } else {
            if (!settings.isCharging()) {

                Log.i("iamind", "[onReceive]sharedPreference_obj.getCharg_Optios()==3");
                launchWatchDelayed(context);
            }

        }
    }

}
