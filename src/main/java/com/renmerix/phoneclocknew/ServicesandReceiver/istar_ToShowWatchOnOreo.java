/*
 * Runs as a started foreground service that watches screen on and off broadcasts and opens the
 * watch activity when the screen goes off under the right battery, call and charging conditions.
 * onCreate posts the foreground notification on Android O and later. onStartCommand loads the
 * settings and then registers the screen receiver from an AsyncTask, and onDestroy unregisters it.
 * The receiver and its delayed runnables share the screenOn flag: a later screen-on sets it true,
 * so a launch still waiting for the device to lock is dropped. maybeShowWatch chooses by the
 * charge option, and launchWatchDelayed opens the activity two seconds later.
 */
package com.renmerix.phoneclocknew.ServicesandReceiver;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.renmerix.phoneclocknew.DisplayWatch.istar_Act_To_Lounch;

import unnamed.AppSettings;
import unnamed.ScreenLockHelper;

public class istar_ToShowWatchOnOreo extends JobIntentService {
    private static final String TAG = istar_ToShowWatchOnOreo.class.getSimpleName();
    /**
     * Settings store read by the receiver and the launch path; it is assigned in onStartCommand
     * before the receiver is registered, so the receiver never runs while it is still null.
     */
    AppSettings prefs;
    /**
     * Broadcast callbacks for a receiver registered without a handler run on the main thread, so
     * the Handlers built here and in launchWatchDelayed post back to the main looper.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "[onReceive]" + action);
            // only react to screen off while the battery is above 30%
            if (action.equals(Intent.ACTION_SCREEN_OFF )&& getBatteryLevel()>30 && !prefs.isCalling()) {
                Log.d("iamindo", "[onReceive]" + action+"  getIscalling = "+prefs.isCalling());
                // Cleared before any wait so that a screen-on during the lock delay can cancel the
                // pending launch.
                screenOn = false;
                if (ScreenLockHelper.isLockEnabled(context) && prefs.isWaitForLockEnabled()) {
                    KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                    boolean isLocked = myKM.inKeyguardRestrictedInputMode();
                    Log.i("iaminl", " locked or not = "+isLocked);
                    // Kept only if reading the setting throws; getInt returns its default of 0
                    // when the key is absent, which makes the delayed launch run on the next
                    // main-loop pass.
                    long timeToLock = 500;
                    try {
                        // The stored value is used directly as the postDelayed delay in
                        // milliseconds.
                        timeToLock = Settings.Secure.getInt(context.getContentResolver(), "lock_screen_lock_after_timeout", 0);
                        Log.i("iaminl", "lock time = " +timeToLock);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // When the keyguard is already showing, there is nothing to wait for and the
                    // launch path starts at once.
                    if(isLocked){
                        Log.i("iaminl","locked if");
                        if(!screenOn)maybeShowWatch(context);
                    }else{
                        Log.i("iaminl","locked else");
                        final Handler h = new Handler();
                        // wait until the device locks itself before showing the watch
                        h.postDelayed(new Runnable(){
                            @Override
                            public void run() {
                                Log.i("iaminl","handler run");
                                // screenOn is read when the delay ends, not when the runnable was
                                // posted, so if the screen was turned back on in between, the
                                // watch is not shown.
                                if(!screenOn)maybeShowWatch(context);
                            }
                        }, timeToLock);
                    }
                } else {
                    if(!screenOn)maybeShowWatch(context);
                }
            }else if(action.equals(Intent.ACTION_SCREEN_ON )){
                Log.i("iamind", "[onReceive]else   battery level = "+getBatteryLevel());
                // Only this branch sets the flag; other actions leave it as it was, such as the
                // extra custom action in the filter or a screen-off that fails the battery or call
                // check.
                screenOn = true;
            }
        }
    };

    /**
     * Shared between the receiver and the runnables it posts, all of which touch it on the main
     * thread.
     */
    boolean screenOn = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Marks the watch as showing and starts the activity 2000 ms later. FLAG_ACTIVITY_NEW_TASK is
     * required because a service context has no task of its own.
     */
    private void launchWatchDelayed(final Context context){
        Handler handler =new Handler();
        handler.postDelayed(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                // Set inside the delayed runnable, right before the activity starts, so the flag
                // stays false during the two-second wait.
                prefs.setWatchShowing(true);
                Intent onScreenIntent = new Intent(context, istar_Act_To_Lounch.class);
                onScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                onScreenIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(onScreenIntent);
            }
        }, 2000);
    }
    /**
     * Calls registerScreenReceiver on a background thread; the two empty callbacks add nothing.
     */
    private class ScreenReceiverTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... voids) {
            Log.i("iamind", "[onReceive]Do in back");
            registerScreenReceiver();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
        }

        @Override
        public void onProgressUpdate(Void... values) {
        }
    }
    /**
     * Listens for screen on, screen off and one custom action, but the receiver's branches act on
     * the first two only.
     */
    private void registerScreenReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction("devuser.lockoverlay.action.DEBUG");
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filter);
    }
    /**
     * Swallows the exception unregisterReceiver throws for a receiver that was never registered,
     * as happens when the service is destroyed before onStartCommand runs.
     */
    private void unregisterScreenReceiver() {
        try {
            if (screenReceiver != null) {
                unregisterReceiver(screenReceiver);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Gates on the saved charge option: 1 launches every time, 2 only while charging, and any
     * other value only while not charging. For example, option 2 with the phone unplugged returns
     * without launching.
     */
    public void maybeShowWatch(Context context) {
        Log.i("iamind", "[onReceive]Action OFF "+" battery Level = "+getBatteryLevel());
        if (prefs.getChargeOption()==1) {
            Log.i("iamind", "[onReceive]sharedPreference_obj.getCharg_Optios()==1");
            //Load Watch always while scrren off
            launchWatchDelayed(context);
        }else if(prefs.getChargeOption()==2){
            if(prefs.isCharging()){
                Log.i("iamind", "[onReceive]sharedPreference_obj.getCharg_Optios()==2");
                //plogged showing watch
                launchWatchDelayed(context);
            }
        }else{
            if(!prefs.isCharging()){
                Log.i("iamind", "[onReceive]sharedPreference_obj.getCharg_Optios()==3");
                //Plogged off showing watch
                launchWatchDelayed(context);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("iamigw"," onStartCommand");
        // Recreated on every start command, before the background registration, because the
        // receiver reads it.
        prefs = new AppSettings(this);
        new ScreenReceiverTask().execute();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Only logs; the real work is done by the receiver registered in onStartCommand.
     */
    @Override
    public void onHandleWork(Intent intent) {
        Log.i("iamigw"," onHandelWork");
    }

    public float getBatteryLevel() {
        // Passing a null receiver returns the current sticky battery broadcast without registering
        // anything.
        Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Returns 50 when the extras are missing or battery mode is off, so the above-30 gate
        // in onReceive always passes. Otherwise level 45 with scale 100 gives 45.0.
        if (level == -1 || scale == -1 || !prefs.isBatteryModeEnabled()) {
            return 50.0f;
        }

        return ((float) level / (float) scale) * 100.0f;
    }


    @Override
    public void onDestroy() {
        Log.i("iamigw"," onDestroy");
        unregisterScreenReceiver();
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From Android O on, a service started in the background must call startForeground soon
        // after starting, so the channel and notification are built only there; older versions
        // skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "my_channel_01";
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setContentTitle("Amoled")
                    .setContentText("");
            Notification notification = builder.build();
            // Id 1 ties this notification to the service for as long as it runs in the foreground.
            startForeground(1, notification);
        }
    }
}
