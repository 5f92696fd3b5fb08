/*
 * Shows the user's chosen image, the date, the battery level and a digital clock in a bundled
 * font, and passes touches to FlingGestureListener. onCreateView only inflates the layout and
 * finds the views. onActivityCreated then registers the battery receiver, fills in the date, loads
 * the image and sets the font, and onDestroy unregisters the receiver.
 */
package unnamed;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renmerix.phoneclocknew.Chronometer_Activities.istar_ChronoView;
import com.renmerix.phoneclocknew.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ImageSelectFragment extends Fragment {
    ImageView customImage;
    TextView dateText, batteryText;
    GestureDetector gestureDetector;
    TypefaceProvider fontHelper;
    AppSettings settings;

    istar_ChronoView digitalClock;

    public static ImageSelectFragment newInstance() {
        return new ImageSelectFragment();
    }

    /**
     * Shows the "level" extra as a percent, defaulting to 0. Because the broadcast is sticky, a
     * value arrives as soon as the receiver is registered.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra("level", 0);
            batteryText.setText(String.valueOf(level) + "%");
        }
    };

    public void updateDate() {

        // The date is a two-digit day, the abbreviated month and the four-digit year, separated by
        // commas with no spaces.
        String date = new SimpleDateFormat("dd,MMM,yyyy").format(Calendar
                .getInstance().getTime());
        dateText.setText(date);
    }

    /**
     * Runs after onCreateView, so customImage, dateText and digitalClock are already set when they
     * are used here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        settings = new AppSettings(getActivity());
        fontHelper = new TypefaceProvider();
        getActivity().registerReceiver(batteryReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        updateDate();
        // Glide skips both its disk and memory caches, so a new image saved at the same path is
        // loaded again instead of coming from a cache.
        Glide.with(this).load(settings.getImagePath()).diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).into(customImage);

        digitalClock.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "montse_regular.ttf"));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.image_select_activity, container,
                false);

        customImage = v.findViewById(R.id.iv_custom);
        dateText = v.findViewById(R.id.tv_date);
        batteryText = v.findViewById(R.id.txt_battery);

        digitalClock = v.findViewById(R.id.digitalClock_show2);

        gestureDetector = new GestureDetector(getActivity(),
                new FlingGestureListener(getActivity()));
        // Returning true consumes every touch so that the detector receives the whole gesture,
        // starting with the down event.
        v.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });

        return v;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(batteryReceiver);
    }
}
