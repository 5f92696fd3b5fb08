/*
 * Shows a full-screen clock page with the date, battery level, a memo, music controls and a list
 * of notifications. onCreateView loads AppSettings and has ClockStyler build the chosen clock
 * inside clockLayout. It then wires the three music buttons, starts the refresh thread for styles
 * 0 and 1, and registers the battery and notification receivers through refreshViews. If the
 * notification listener service is running, it also starts a fetch on that service. Other code
 * reaches the live fragment through the static instance to hand it a list via updateNotifications.
 * onDestroyView interrupts the refresh thread, and onDestroy unregisters both receivers.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmerix.phoneclocknew.R;
import com.renmerix.phoneclocknew.ServicesandReceiver.istar_NotiListnerService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ClockFragment extends Fragment {

    /**
     * Assigned in onCreateView, so it refers to the fragment whose view was created last. It stays
     * null until a view has been created.
     */
    public static ClockFragment instance;
    TextView dateText, batteryText, selectTitle, selectData, musicText;
    ImageView selectIcon;
    LinearLayout clockLayout, musicLayout;
    ListView notiList;
    RelativeLayout batteryLayout, notiLayout;
    GestureDetector gestureDetector;
    Button forwardButton, previousButton, playButton;
    ArrayList<NotificationItem> notiItems;
    TypefaceProvider fontHelper;
    NotificationAdapter notiAdapter;
    /**
     * Refreshed from the service's static instance each time notiReceiver's delayed runnable runs.
     */
    public static istar_NotiListnerService notiService;
    AppSettings settings;
    TextView memoText;
    ClockStyler clockStyler;
    public static ClockFragment getInstance() {
        return instance;
    }


    public static ClockFragment newInstance() {
        return new ClockFragment();
    }

    /**
     * Walks every service ActivityManager reports and matches its class name against the listener
     * service. It returns false when nothing matches. Integer.MAX_VALUE asks for the list without
     * a size cap.
     */
    private boolean isNotiServiceRunning() {
        Log.i("iaminu", "isNLServiceRunning Off");
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (istar_NotiListnerService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public Boolean isAppInstalled(String packageName) {
        Log.i("iamind", " get music");
        Intent it = new Intent(Intent.ACTION_VIEW);
        File file = new File("content://media/internal/audio/media");
        it.setDataAndType(Uri.fromFile(file), "audio/*");
        List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(it, 0);

        for (ResolveInfo rInfo : list) {
            String pName = rInfo.activityInfo.applicationInfo.packageName.toString();
            Log.i("iamind", " installed app list =  " + pName);
            if (packageName.equals(pName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * notiItems is replaced in both branches. The music loop does not stop at the first match, so
     * musicText ends up showing the last matching item's title.
     */
    public void updateNotifications(ArrayList<NotificationItem> list) {
        // read and display Music
        if (settings.isMusicControlEnabled()) {
            // musicLayout is hidden first so that it stays hidden when no item matches.
            notiItems = list;
            musicLayout.setVisibility(View.GONE);
            if (notiItems != null) {
                // Each iteration calls isAppInstalled, which means one PackageManager query per
                // notification item.
                for (int i = 0; i < notiItems.size(); i++) {
                    String pName = notiItems.get(i).getPackageName();
                    if (isAppInstalled(pName)) {
                        musicText.setText(notiItems.get(i).getTitle());
                        musicLayout.setVisibility(View.VISIBLE);

                    }
                }
            }
        }
        // This check is independent of the music branch, so both branches run when both settings
        // are on.
        if (settings.isNotificationEnabled()) {
            notiList.setVisibility(View.VISIBLE);
            notiLayout.setVisibility(View.VISIBLE);
            notiItems = list;
            if (notiItems != null) {
                // A new adapter is built on every call over the same list that notiItems holds.
                // The click listener reads notiItems when the click happens, so positions always
                // refer to the latest list.
                notiAdapter = new NotificationAdapter(notiItems, getActivity());
                notiList.setAdapter(notiAdapter);
                notiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Failures in the click handler, such as a position past the end or a null
                        // icon (byteArray.length throws), are caught below. In that case the
                        // selected icon, title and description views keep their previous contents.
                        try {
                            String pName = notiItems.get(position)
                                    .getPackageName();
                            // Clicks on items posted by this app are ignored, just as the adapter
                            // hides their icon.
                            if (pName.equals(getActivity().getPackageName()) != true) {
                                Log.i("iamind",
                                        " installed app list =  " + pName);
                                byte[] byteArray = notiItems.get(position)
                                        .getIcon();
                                selectIcon.setImageBitmap(BitmapFactory
                                        .decodeByteArray(byteArray, 0,
                                                byteArray.length));
                                selectTitle.setText(notiItems.get(position)
                                        .getTitle());

                                selectData.setText(notiItems.get(position)
                                        .getDescription());

                            }

                        } catch (Exception e) {
                            Log.i("iamino",
                                    "main broadReceiver model list = null error = "
                                            + e);
                        }

                    }
                });
            } else {
                Log.i("iaminu", "main broadReceiver model list = null");
            }
        } else {
            Log.i("iaminu", "main broadReceiver Notification Off");
        }

    }

    /**
     * The text is the abbreviated weekday, a comma with no space, then a two-digit day, a space
     * and the full month name, all in the default locale. updateDateViews then decides whether the
     * text is shown.
     */
    public void updateDate() {

        String day = new SimpleDateFormat("EE").format(new Date());
        String month = new SimpleDateFormat("dd MMMM").format(Calendar
                .getInstance().getTime());
        dateText.setText(day + "," + month);
        updateDateViews();
    }

    public void updateDateViews() {
        // Type 0 draws its own date inside the clock view, so the separate date and battery views
        // are hidden.
        if (settings.getClockStyle() == 0) {
            // The else branch only shows dateText and leaves batteryLayout as it is. For other
            // styles, battery visibility comes from refreshViews.
            batteryLayout.setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);

        } else {
            dateText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so this receiver gets the current level as
     * soon as it is registered. The "level" extra is shown directly as a percent and defaults to 0
     * when absent.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra("level", 0);
            batteryText.setText(String.valueOf(level) + "%");

            // The level is saved before style 0 is re-applied, because applyClockStyle reads the
            // battery level back from settings and passes it to the digital clock.
            settings.setBatteryLevel(level);
            if (settings.getClockStyle() == 0) {
                clockStyler.applyClockStyle(0, clockLayout, getActivity());
            }
            if (settings.isBatteryModeEnabled()) {
                // With battery mode on, a level of 29 closes the screen while 30 keeps it open.
                if (level < 30) {
                    closeApp();
                }
            }
        }
    };

    /**
     * Handles the "com.noti.NOTIFICATION_LISTENER_SERVICE" broadcast. It waits one second, then
     * asks the listener service to fetch notifications, but only if the service reports they are
     * ready.
     */
    private BroadcastReceiver notiReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("iaminq", "Clock_Frag_To_Launch onBroadcast getParceableLIst");
            // Handler
            Handler handler = new Handler();
            Runnable r = new Runnable() {

                public void run() {
                    try {
                        Log.i("iaminnp", "Overlay BroadCast Handler");
                        // If the service has no instance yet, the next dereference throws, and the
                        // catch block only logs the error.
                        notiService = istar_NotiListnerService.instance;
                        if (istar_NotiListnerService.notificationsReady) {
                            istar_NotiListnerService.instance.new NotificationFetchTask()
                                    .execute();
                        }
                    } catch (Exception e) {
                        Log.i("iamine",
                                "Clock_Frag_To_Launch onBroadcast getNotificationreceiver error = "
                                        + e);
                    }
                }
            };
            handler.postDelayed(r, 1000);

        }

    };

    /**
     * The watch-showing flag is cleared before the activity finishes.
     */
    public void closeApp() {
        settings.setWatchShowing(false);
        // Requires the fragment to be attached. It is called from batteryReceiver when the level
        // drops below 30 in battery mode.
        getActivity().finish();

    }

    /**
     * Called once from onCreateView. It sets the memo text and battery visibility from settings,
     * then registers the two receivers that onDestroy unregisters.
     */
    public void refreshViews() {

        if (settings.isMemoEnabled()) {
            memoText.setText(settings.getMemo());
            // Memo size is capped at 70: a stored size of 90 is shown at 70, while 40 stays 40.
            if (settings.getMemoTextSize() >= 70) {
                memoText.setTextSize(70);
            } else {
                memoText.setTextSize(settings.getMemoTextSize());
            }
        } else {
            // An empty string clears any memo left from an earlier call.
            memoText.setText("");
        }
        if (settings.isBatteryEnabled()) {
            batteryLayout.setVisibility(View.VISIBLE);

        } else {
            batteryLayout.setVisibility(View.GONE);

        }
        getActivity().registerReceiver(notiReceiver,
                new IntentFilter("com.noti.NOTIFICATION_LISTENER_SERVICE"));
        getActivity().registerReceiver(batteryReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * Styles 0 and 1 are the only ones whose clock views the timer loop refreshes.
     */
    public void startTimerIfNeeded() {

        if (settings.getClockStyle() == 1 || settings.getClockStyle() == 0)
            startTimer();
    }

    /**
     * Set to false only in onDestroy, and only for clock type 19. Otherwise the loop ends when
     * getActivity() returns null or the thread is interrupted, as onDestroyView does.
     */
    boolean running = true;
    Thread timerThread;

    /**
     * Runs a background loop that posts a clock refresh to the UI thread and then sleeps 10
     * seconds. The first refresh happens at once, and a minute change can show up to 10 seconds
     * late. The style is re-read on every tick: 0 updates the digital clock and any other value
     * updates the S8 clock.
     */
    public void startTimer() {

        timerThread = new Thread(new Runnable() {
            public void run() {
                while (running) {
                    // Ends the loop once the fragment is detached, because runOnUiThread below
                    // needs a non-null activity.
                    if (getActivity() == null) {
                        break;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            if (settings.getClockStyle() == 0) {
                                clockStyler.getNewDigitalClock().updateTime();
                            }  else {
                                clockStyler.getS8Clock().updateTime();
                            }
                            Log.i("iamino", " Timer call");
                        }
                    });
                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        });
        timerThread.start();
    }

    /**
     * Simulates a full button press by sending a down event and then an up event, each as an
     * ordered ACTION_MEDIA_BUTTON broadcast. Media-button receivers therefore see a complete
     * press.
     */
    private static void sendMediaKey(Activity activity, int keyCode) {
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.putExtra(Intent.EXTRA_KEY_EVENT, event);
        activity.sendOrderedBroadcast(intent, null);

        // up event
        event = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
        intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.putExtra(Intent.EXTRA_KEY_EVENT, event);
        activity.sendOrderedBroadcast(intent, null);
    }

    /**
     * The icon shows the action that is available: pause while any music is active, play
     * otherwise.
     */
    @SuppressLint("WrongConstant")
    public void updatePlayButtonState() {
        AudioManager am = (AudioManager) getActivity().getSystemService(Activity.AUDIO_SERVICE);
        if (am.isMusicActive()) {
            playButton.setBackgroundResource(R.drawable.ic_pause);
        } else {
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Written only in the pre-API-20 branches of togglePlayback. Nothing shown here reads it.
     */
    boolean playing = true;

    /**
     * Below KITKAT_WATCH (API 20), this sends a musicservicecommand broadcast with a play or pause
     * command. From API 20 up, it sends a media key. The button icon flips right away, without
     * waiting for the player to confirm.
     */
    @SuppressLint("WrongConstant")
    public void togglePlayback() {
        AudioManager am = (AudioManager) getActivity().getSystemService(Activity.AUDIO_SERVICE);
        if (am.isMusicActive()) {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                Intent intent = new Intent("com.android.music.musicservicecommand");
                intent.putExtra("command", "pause");
                playing = false;
                getActivity().sendBroadcast(intent);
            } else {
                sendMediaKey(getActivity(), KeyEvent.KEYCODE_MEDIA_PAUSE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                Intent intent = new Intent("com.android.music.musicservicecommand");
                intent.putExtra("command", "play");
                playing = true;
                getActivity().sendBroadcast(intent);
            } else {
                sendMediaKey(getActivity(), KeyEvent.KEYCODE_MEDIA_PLAY);
            }
            playButton.setBackgroundResource(R.drawable.ic_pause);
        }

    }

    /**
     * Does nothing while no music is active. Otherwise it uses the same API 20 split as
     * togglePlayback, with the command "previous".
     */
    @SuppressLint("WrongConstant")
    public void playPrevious() {
        AudioManager am = (AudioManager) getActivity().getSystemService(Activity.AUDIO_SERVICE);
        if (am.isMusicActive() == false) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            Intent intent = new Intent("com.android.music.musicservicecommand");
            intent.putExtra("command", "previous");
            getActivity().sendBroadcast(intent);
        } else {
            sendMediaKey(getActivity(), KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        }
    }

    /**
     * Does nothing while no music is active. Otherwise it sends "next" or KEYCODE_MEDIA_NEXT
     * depending on the API level.
     */
    @SuppressLint("WrongConstant")
    public void playNext() {
        AudioManager am = (AudioManager) getActivity().getSystemService(Activity.AUDIO_SERVICE);
        if (am.isMusicActive() == false) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            Intent intent = new Intent("com.android.music.musicservicecommand");
            intent.putExtra("command", "next");
            getActivity().sendBroadcast(intent);
        } else {
            sendMediaKey(getActivity(), KeyEvent.KEYCODE_MEDIA_NEXT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The order below matters. settings must exist before the clock style, timer and
        // refreshViews read it. applyClockStyle must run before startTimerIfNeeded so that the
        // views the timer updates are already set.
        View v = inflater.inflate(R.layout.frag_display_watch, container, false);
        instance = this;
        clockStyler = new ClockStyler();
        Log.i("iamind", " Oveerlay fragment");
        fontHelper = new TypefaceProvider();
        gestureDetector = new GestureDetector(getActivity(),
                new FlingGestureListener(getActivity()));

        clockLayout = v.findViewById(R.id.linear_clock);
        batteryLayout = v.findViewById(R.id.rel_batteryo);
        selectIcon = v.findViewById(R.id.img_select_icon);
        selectTitle = v.findViewById(R.id.txt_select_title);
        selectData = v.findViewById(R.id.txt_select_data);
        dateText = v.findViewById(R.id.tv_date);
        notiLayout = v.findViewById(R.id.relative_notidata);
        notiList = v.findViewById(R.id.grv_noti);
        batteryText = v.findViewById(R.id.txt_battery);
        settings = new AppSettings(getActivity());
        clockStyler.applyClockStyle(settings.getClockStyle(), clockLayout,
                getActivity());
        memoText = v.findViewById(R.id.txt_memo);
        forwardButton = v.findViewById(R.id.btn_farward);
        previousButton = v.findViewById(R.id.btn_previous);
        playButton = v.findViewById(R.id.btn_play);
        musicText = v.findViewById(R.id.tv_music);
        musicLayout = v.findViewById(R.id.ll_music);
        forwardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playNext();
            }
        });
        previousButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playPrevious();
            }
        });
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });
        memoText.setTypeface(fontHelper.getTypeface(
                getActivity(), settings.getFontName()));
        batteryText.setTypeface(fontHelper.getTypeface(
                getActivity(), settings.getFontName()));
        memoText.setTextColor(settings.getClockColor());
        batteryText.setTextColor(settings.getClockColor());
        startTimerIfNeeded();
        refreshViews();
        // A failure in the date or play-button setup is only logged, so the rest of the view is
        // still returned.
        try {
            updateDate();
            updatePlayButtonState();
        } catch (Exception e) {
            Log.i("iamind", " play_music exception = r = " + e);
        }
        // Every touch goes to the gesture detector, and returning true consumes the event. This
        // keeps the down event that fling detection needs.
        v.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });
        // Check Notification
        try {

            // The fetch runs only when the listener service is running and either notifications or
            // music control is on. The fetch is asynchronous.
            if (isNotiServiceRunning() == false) {
                Log.i("iaminu",
                        "Clock_Frag_To_Launch Notification Not Activated");
            } else {
                if (settings.isNotificationEnabled() || settings.isMusicControlEnabled()) {
                    Log.i("iaminnp",
                            "Clock_Frag_To_Launch notification list size = ");
                    istar_NotiListnerService.instance.new NotificationFetchTask()
                            .execute();
                }
            }
        } catch (Exception e) {
            Log.i("iaminq", "Clock_Frag_To_Launch onBroadcast error = " + e);
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Interrupting the thread ends the timer loop through the InterruptedException branch.
        if (timerThread != null) {
            timerThread.interrupt();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only style 19 clears running. For styles 0 and 1, the loop ends through the interrupt
        // sent in onDestroyView.
        if(settings.getClockStyle() == 19) {
            running = false;
        }
        // These unregister the receivers registered in refreshViews. The activity is still
        // attached during onDestroy, so getActivity() is non-null here.
        getActivity().unregisterReceiver(notiReceiver);
        getActivity().unregisterReceiver(batteryReceiver);
    }
}
