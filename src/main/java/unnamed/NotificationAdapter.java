package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renmerix.phoneclocknew.R;

import java.util.List;

/**
 * Adapts a list of NotificationItem into rows that show only the notification icon. The icon is
 * tinted white and hidden for items posted by this app. Item ids are simply list positions, and
 * the adapter reads the caller's list directly.
 */
public class NotificationAdapter extends BaseAdapter {
    private List<NotificationItem> items;
    private Context ctx;


    public NotificationAdapter(List<NotificationItem> data, Context ctx) {

        this.items = data;
        this.ctx = ctx;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) viewGroup.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, and the recycled view passed in is ignored.
        View v = inflater.inflate(R.layout.amoled_content_noti, null);
        ImageView img = v.findViewById(R.id.img_noti);
            if (items.get(position).getPackageName()
                    .equals(ctx.getPackageName()) == true) {
                img.setVisibility(View.GONE);
            } else {
                // When the icon is null or its bytes cannot be decoded (decodeByteArray returns
                // null), the ImageView keeps the layout's default image.
                try {
                    if (items.get(position).getIcon() != null) {
                        Bitmap icon = BitmapFactory.decodeByteArray(
                                items.get(position).getIcon(), 0, items.get(position)
                                        .getIcon().length);
                        if (icon != null) {
                            img.setImageBitmap(icon);
                            // SRC_ATOP with white paints every opaque pixel white but keeps the
                            // alpha, so icons appear as white silhouettes.
                            img.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        return v;
    }
}
