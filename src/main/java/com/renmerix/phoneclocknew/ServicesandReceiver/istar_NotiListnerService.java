/*
 * A notification listener that records in a shared preference flag whether it is running, and
 * rebroadcasts each posted or removed notification as a "list" command on the app's own action. An
 * inner receiver registered for that action cancels one notification or all of them on command.
 * When run, NotificationFetchTask rebuilds the public notifications list from the active
 * notifications through the static instance and hands it to ClockFragment. notificationsReady is
 * false while the task runs.
 */
package com.renmerix.phoneclocknew.ServicesandReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import java.util.ArrayList;

import unnamed.ClockFragment;
import unnamed.NotificationCollector;
import unnamed.NotificationItem;

public class istar_NotiListnerService extends NotificationListenerService {
    private NotificationCommandReceiver commandReceiver;
    /**
     * Set in onCreate; the fetch task reads active notifications through it, so it must be set
     * before the task runs.
     */
    public static istar_NotiListnerService instance;
    /**
     * Cleared in onPreExecute and set again in deliverResult, so false means a fetch is under way.
     */
    public static boolean notificationsReady = true;
    public ArrayList<NotificationItem> notifications;

    private Context appContext;

    private SharedPreferences prefs;

    /**
     * commit writes synchronously, so the flag is stored before the service carries on; it is true
     * while the service lives and false after onDestroy.
     */
    private void setNotificationsEnabled(boolean enabled) {
        prefs = getSharedPreferences("GLANCE_PLUS", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ENABLE_NOTI", enabled);
        editor.commit();
    }

    @Override
    public void onCreate() {
        appContext = getApplicationContext();
        commandReceiver = new NotificationCommandReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.noti.NOTIFICATION_LISTENER_SERVICE");
        Log.i("iaminq", "New Notification Service ");

        instance = this;
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(commandReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below 33 only senders holding this app's signature permission reach the receiver.
            registerReceiver(commandReceiver, filter,
                    getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        setNotificationsEnabled(true);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // The receiver registered in onCreate is removed before the flag is cleared.
        unregisterReceiver(commandReceiver);
        setNotificationsEnabled(false);
        super.onDestroy();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Sends the "list" command on the action the inner receiver listens for, so listeners
        // learn that the set of notifications changed.
        Intent intent = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");

        intent.putExtra("command", "list");
        sendBroadcast(intent);

        super.onNotificationPosted(sbn);
    }

    @Override
    public void onNotificationRankingUpdate(RankingMap rankingMap) {
        super.onNotificationRankingUpdate(rankingMap);

        Log.i("iaminq", "onNotification Ranked Update" + rankingMap);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Intent intent = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");

        intent.putExtra("command", "list");
        sendBroadcast(intent);

        super.onNotificationRemoved(sbn);
    }

    /**
     * Runs onPreExecute, then doInBackground on a worker thread, then onPostExecute on the main
     * thread; each delegates to the named methods.
     */
    public class NotificationFetchTask extends AsyncTask<Void, Void, Void> {

        public Void fetchNotifications(Void... param) {
            NotificationCollector collector = new NotificationCollector();
            Log.i("iaminnp", "notiiiiiii doInBackGround");

            // A new list replaces the old one on each run instead of clearing it, so code still
            // holding the old list keeps the old contents.
            instance.notifications = new ArrayList<NotificationItem>();
            try {

                // Any failure stops collection silently, leaving the list with whatever was
                // collected up to that point.
                for (StatusBarNotification sbn : instance.getActiveNotifications()) {
                    collector.collect(instance, sbn, instance.notifications);
                }

            } catch (Exception e) {
            }

            return null;
        }

        public void deliverResult(Void result) {
            super.onPostExecute(result);
            Log.i("iaminnp", "notiiiiiii ONPOSTEXEcute");
            // Set before delivery, on the main thread, so ClockFragment sees the flag as ready
            // when it receives the list.
            istar_NotiListnerService.notificationsReady = true;
            if (ClockFragment.getInstance() != null) {
                try {
                    ClockFragment.getInstance().updateNotifications(instance.notifications);
                } catch (Exception e) {
                }
            }
        }

        @Override
        public Void doInBackground(Void... params) {
            return fetchNotifications(params);
        }


        @Override
        public void onPostExecute(Void aVoid) {
            deliverResult(aVoid);
        }

        @Override
        public void onPreExecute() {
            istar_NotiListnerService.notificationsReady = false;
            super.onPreExecute();
            Log.i("iaminnp", "notiiiiiii onPreExecute()");

        }
    }

    /**
     * Reads the command from the "command" extra, ignoring case. "clearnoti" cancels one
     * notification and "clearallnoti" cancels all active ones; a missing command is only logged.
     * Any exception is logged rather than thrown.
     */
    class NotificationCommandReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                if (intent.getStringExtra("command") == null) {
                    Log.i("iaminq", "New Notification Service command = null ");
                } else if (intent.getStringExtra("command").equalsIgnoreCase("clearnoti")) {
                    String packNoty = intent.getStringExtra("packagerNoti");
                    String tagNoty = intent.getStringExtra("tagNoti");

                    // Before API 21, cancelNotification takes a package, a tag and an int id, so
                    // "idNotyRemove" is parsed as a number. A non-numeric value throws
                    // NumberFormatException, which is caught below. From API 21 the same extra is
                    // passed as the notification key.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        cancelNotification(packNoty, tagNoty, Integer.parseInt(intent.getStringExtra("idNotyRemove")));
                    } else {
                        cancelNotification(intent.getStringExtra("idNotyRemove"));

                        Log.i("iaminq", "New Notification Service packNoty =  " + packNoty);
                    }
                } else if (intent.getStringExtra("command").equalsIgnoreCase("list")) {
                    Log.i("iaminn", "New Notification Service packNoty = GetObjectNotiAsyn()");


                } else if (intent.getStringExtra("command").equalsIgnoreCase("clearallnoti")) {
                    // Qualified so the inner receiver calls the outer service's method.
                    istar_NotiListnerService.this.cancelAllNotifications();
                }
            } catch (Exception e) {
                Log.i("iaminq", "New Notification Service packNoty = ERRORRRR");
            }
        }
    }
}
