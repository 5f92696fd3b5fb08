/*
 * Robolectric tests of the photo chooser activity. They cover picking an image through an
 * ACTION_PICK result, the storage permission request, applying the shown image and cancelling.
 * Native graphics mode makes bitmaps real, so PNG encoding, decoding and pixel sizes behave as on
 * a device. A provider registered under the MediaStore authority answers the activity's lookup of
 * the picked content URI with one row holding a file path, which the activity loads and stores
 * through AppSettings. Apply writes TestFolder/temp.jpg under external storage, and only when that
 * write succeeds does it replace the stored path and turn photo mode on.
 */
package com.renmerix.phoneclocknew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.renmerix.phoneclocknew.PhotoWatch.istar_ChooseActivityPhoto_Soft;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.AppSettings;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoScreenTest {
    Application app = RuntimeEnvironment.getApplication();
    AppSettings settings = new AppSettings(app);

    /** The gallery's side: a MediaStore row whose DATA column is the picked file's path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; tests set it before a
         * pick and clear it so the query returns no rows.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // MatrixCursor rejects a row whose length differs from its column count, so this
            // single value works only for a one-column projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (path != null) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static String savePicture(File file) throws Exception {
        // A 40x30 red PNG; the width of 40 is checked after the pick to show this file was the one
        // loaded.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void pickedImageIsShownAndItsPathStored() throws Exception {
        // Granting first makes the select button open the picker rather than ask for permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery.path = savePicture(new File(app.getCacheDir(), "holiday.png"));
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        istar_ChooseActivityPhoto_Soft activity = Robolectric.setupActivity(istar_ChooseActivityPhoto_Soft.class);

        activity.findViewById(R.id.btn_sel_img).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Delivers the pick result to the activity as if the gallery had returned item 7.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        assertEquals(Gallery.path, settings.getImagePath());
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_custom)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());

        String picked = Gallery.path;
        Gallery.path = null; // the gallery has no row for the next pick
        // With no row for item 8, the activity keeps the earlier path instead of storing nothing.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/8")));
        assertEquals(picked, settings.getImagePath());
    }

    @Test
    public void withoutStoragePermissionItAsksAndADenialShowsTheToast() {
        istar_ChooseActivityPhoto_Soft activity = Robolectric.setupActivity(istar_ChooseActivityPhoto_Soft.class);
        // Called directly with a null view; without the storage permission it requests
        // WRITE_EXTERNAL_STORAGE instead of starting the picker.
        activity.SelectImage(null);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // A denial with request code 2 produces the toast, so the test depends on the activity
        // using that code.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertEquals("Permission is needed before", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void applyWritesTheShownImageAndTurnsPhotoModeOn() throws Exception {
        // The stored path is loaded into iv_custom when the activity is created, which gives apply
        // an image to write.
        settings.setImagePath(savePicture(new File(app.getCacheDir(), "saved.png")));
        istar_ChooseActivityPhoto_Soft activity = Robolectric.setupActivity(istar_ChooseActivityPhoto_Soft.class);
        ImageView view = activity.findViewById(R.id.iv_custom);
        activity.findViewById(R.id.btn_apply_Picture).performClick();

        File written = new File(Environment.getExternalStorageDirectory(), "TestFolder/temp.jpg");
        assertEquals(written.getAbsolutePath(), settings.getImagePath());
        assertTrue(settings.isPhotoWatchEnabled());
        Bitmap bitmap = BitmapFactory.decodeFile(written.getPath());
        // The written file matches iv_custom's size, not the 40x30 source, so apply saves what the
        // view shows.
        assertEquals(view.getWidth(), bitmap.getWidth());
        assertEquals(view.getHeight(), bitmap.getHeight());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void applyThatCannotWriteKeepsTheStoredImageAndPhotoModeOff() throws Exception {
        String saved = savePicture(new File(app.getCacheDir(), "saved.png"));
        settings.setImagePath(saved);
        File folder = new File(Environment.getExternalStorageDirectory(), "TestFolder");
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile()); // a file where the folder goes: the picture can't be written
        istar_ChooseActivityPhoto_Soft activity = Robolectric.setupActivity(istar_ChooseActivityPhoto_Soft.class);
        activity.findViewById(R.id.btn_apply_Picture).performClick();
        // Failing to write leaves both the stored path and photo mode as they were.
        assertEquals(saved, settings.getImagePath());
        assertFalse(settings.isPhotoWatchEnabled());
    }

    @Test
    public void cancelCloses() {
        istar_ChooseActivityPhoto_Soft activity = Robolectric.setupActivity(istar_ChooseActivityPhoto_Soft.class);
        activity.findViewById(R.id.btn_cancel_Picture).performClick();
        // Cancel closes the screen without turning photo mode on.
        assertTrue(activity.isFinishing());
        assertFalse(settings.isPhotoWatchEnabled());
    }
}
