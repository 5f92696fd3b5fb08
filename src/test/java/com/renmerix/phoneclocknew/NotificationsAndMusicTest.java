/*
 * Robolectric tests of the notification listener service working with the watch activity.
 * Notifications are added to the service's shadow and the service is told of a post. After the
 * main looper advances past a delay, the watch screen shows the list, the tapped notification and
 * the music row. The service and activity talk through broadcasts that carry a "command" extra,
 * which the tests both observe and send themselves. Media controls are checked by counting
 * ACTION_MEDIA_BUTTON broadcasts.
 */
package com.renmerix.phoneclocknew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Icon;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renmerix.phoneclocknew.DisplayWatch.istar_Act_To_Lounch;
import com.renmerix.phoneclocknew.ServicesandReceiver.istar_NotiListnerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;
import java.util.List;

import unnamed.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class NotificationsAndMusicTest {
    Application app = RuntimeEnvironment.getApplication();
    AppSettings settings = new AppSettings(app);
    istar_NotiListnerService service;

    @Before
    public void setUp() {
        // Runs AsyncTask bodies at once on the calling thread, so background work started during
        // the fetch is done before the looper advance ends and the assertions run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Created once per test; the notifications in its shadow's active list are what the watch
        // screen later receives.
        service = Robolectric.buildService(istar_NotiListnerService.class).create().get();
    }

    void notify(String packageName, int id, String title, String text) {
        // A 24x24 solid green bitmap lets a test identify the icon by sampling a single pixel.
        Bitmap icon = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.GREEN);
        // Each call adds to the active list, so the order of notify calls fixes the indices the
        // tests use later.
        shadowOf(service).addActiveNotification(packageName, id, new Notification.Builder(app, "chat")
                .setSmallIcon(Icon.createWithBitmap(icon)).setContentTitle(title).setContentText(text).build());
    }

    /** The listener is told of a posted notification; the watch screen fetches a second later. */
    void postAndFetch() {
        // Only index 0 is reported as posted, yet the fetch that follows lists every active
        // notification.
        service.onNotificationPosted(service.getActiveNotifications()[0]);
        // 1100 ms instead of exactly 1000 leaves a margin, so the delayed fetch has surely run
        // when this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /**
     * Sends the broadcast action the service listens on, with the notification key in
     * "idNotyRemove", then idles the main looper so the receiver has run before the caller
     * asserts.
     */
    void command(String command, String key) {
        app.sendBroadcast(new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE").putExtra("command", command)
                .putExtra("idNotyRemove", key));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans every broadcast sent since the test began, so count is cumulative and returns the key
     * code of the last media button intent, or -1 if none was sent.
     */
    int lastMediaKey(int count) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        int keys = 0, last = -1;
        for (Intent intent : sent) {
            if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
                keys++;
                last = ((KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT)).getKeyCode();
            }
        }
        // Asserting here means every call checks both how many media keys were sent in total and
        // which came last.
        assertEquals(count, keys);
        return last;
    }

    @Test
    public void postedNotificationsAreListedAndTappingOneShowsIt() {
        notify("com.example.chat", 1, "Anna", "See you at 8");
        notify(app.getPackageName(), 2, "Phone Clock", "Watch running");
        istar_Act_To_Lounch watch = Robolectric.setupActivity(istar_Act_To_Lounch.class);
        postAndFetch();
        // The first broadcast the app sends is the watch screen asking the service for its "list".
        Intent told = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("list", told.getStringExtra("command"));

        ListView list = watch.findViewById(R.id.grv_noti);
        assertTrue(list.isShown());
        // Both notifications are listed, including the one from this app's own package.
        assertEquals(2, list.getAdapter().getCount());
        // Row 0, the chat notification, shows its icon, while row 1, posted under the app's own
        // package, has the icon GONE.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.img_noti).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.img_noti).getVisibility());

        // Tapping row 0 fills the detail views with its title, text and icon; a green centre pixel
        // shows the bitmap came from that notification.
        list.performItemClick(null, 0, 0);
        assertEquals("Anna", ((TextView) watch.findViewById(R.id.txt_select_title)).getText().toString());
        assertEquals("See you at 8", ((TextView) watch.findViewById(R.id.txt_select_data)).getText().toString());
        Bitmap icon = ((BitmapDrawable) ((ImageView) watch.findViewById(R.id.img_select_icon)).getDrawable()).getBitmap();
        assertEquals(Color.GREEN, icon.getPixel(12, 12));

        // "clearnoti" removes only the notification with the given key, while "clearallnoti" needs
        // no key and removes the rest.
        command("clearnoti", service.getActiveNotifications()[0].getKey());
        assertEquals(1, service.getActiveNotifications().length);
        command("clearallnoti", null);
        assertEquals(0, service.getActiveNotifications().length);
    }

    @Test
    public void musicRowShowsThePlayersTitleWhileItsNotificationIsOnAndSendsMediaKeys() {
        // Registers com.example.player as the handler of an audio VIEW intent. The song
        // notification is posted from that same package and music control is on, all before the
        // watch screen starts.
        Intent audio = new Intent(Intent.ACTION_VIEW);
        audio.setDataAndType(Uri.fromFile(new File("content://media/internal/audio/media")), "audio/*");
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.applicationInfo = new ApplicationInfo();
        player.activityInfo.packageName = player.activityInfo.applicationInfo.packageName = "com.example.player";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(audio, player);
        notify("com.example.player", 1, "Blue in Green", "Miles Davis");
        settings.setMusicControlEnabled(true);
        AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        istar_Act_To_Lounch watch = Robolectric.setupActivity(istar_Act_To_Lounch.class);
        postAndFetch();
        assertTrue(watch.findViewById(R.id.ll_music).isShown());
        assertEquals("Blue in Green", ((TextView) watch.findViewById(R.id.tv_music)).getText().toString());

        View play = watch.findViewById(R.id.btn_play);
        watch.findViewById(R.id.btn_farward).performClick();
        watch.findViewById(R.id.btn_previous).performClick();
        play.performClick();
        // Forward, previous and play were tapped, yet only two media broadcasts went out and the
        // last is PLAY. So while no music is active, only play sends keys, two broadcasts per tap,
        // and its icon switches to pause.
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY, lastMediaKey(2));
        assertEquals(R.drawable.ic_pause, Screens.background(play));

        // Once the audio manager reports music active, play sends PAUSE and shows the play icon,
        // and forward and previous also send two broadcasts each: 4, then 6, then 8.
        shadowOf(audioManager).setIsMusicActive(true);
        play.performClick();
        assertEquals(KeyEvent.KEYCODE_MEDIA_PAUSE, lastMediaKey(4));
        assertEquals(R.drawable.ic_play, Screens.background(play));
        watch.findViewById(R.id.btn_farward).performClick();
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, lastMediaKey(6));
        watch.findViewById(R.id.btn_previous).performClick();
        assertEquals(KeyEvent.KEYCODE_MEDIA_PREVIOUS, lastMediaKey(8));

        StatusBarNotification song = service.getActiveNotifications()[0];
        // Cancelling alone does not hide the row: the listener must also be told of the removal,
        // and the same delay must pass before ll_music is hidden.
        service.cancelNotification(song.getKey());
        service.onNotificationRemoved(song);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(watch.findViewById(R.id.ll_music).isShown());
    }
}
