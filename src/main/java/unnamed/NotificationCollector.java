/*
 * Builds one item per call and appends it to the caller's list, so the caller owns the list and
 * any duplicates. A missing title or text becomes an empty string, and the icon bytes stay unset
 * when the notification has no small icon or it cannot be loaded.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.service.notification.StatusBarNotification;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Turns an active notification into a NotificationItem: package name, title, text and the small
 * icon as PNG bytes.
 */
public class NotificationCollector {

    public void collect(Context context, StatusBarNotification sbn, List<NotificationItem> items) {
        Notification notification = sbn.getNotification();
        NotificationItem item = new NotificationItem();
        item.setPackageName(sbn.getPackageName());
        // Title and text come from the notification's extras bundle as char sequences.
        CharSequence title = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
        item.setTitle(title == null ? "" : title.toString());
        item.setDescription(text == null ? "" : text.toString());
        if (notification.getSmallIcon() != null) {
            Drawable icon = notification.getSmallIcon().loadDrawable(context);
            if (icon != null) {
                // The drawable is painted into a bitmap of its intrinsic size and encoded as PNG;
                // the quality of 100 has no effect on PNG, which is lossless.
                Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(),
                        icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                icon.draw(canvas);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                item.setIcon(out.toByteArray());
            }
        }
        items.add(item);
    }
}
