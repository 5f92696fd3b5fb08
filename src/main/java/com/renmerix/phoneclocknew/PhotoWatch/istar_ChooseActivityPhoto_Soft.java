/*
 * Lets the user pick a gallery picture, preview it in a zoomable view beside a clock, date and
 * battery line, and then apply or cancel it as the photo watch background. onCreate stores the
 * current image path in previousImagePath before anything can change it. A pick writes the chosen
 * file path to settings straight away, so Cancel and a failed save both put the remembered path
 * back. Apply captures the view as shown, after zoom and pan, writes it to one fixed file, and
 * switches the watch from the default face to photo mode. If storage permission has to be
 * requested first, the gallery pick is started from the permission callback instead of from
 * SelectImage.
 */
package com.renmerix.phoneclocknew.PhotoWatch;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.renmerix.phoneclocknew.Chronometer_Activities.istar_ChronoView;
import com.renmerix.phoneclocknew.R;
import com.jsibbold.zoomage.ZoomageView;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.AppSettings;

public class istar_ChooseActivityPhoto_Soft extends Activity {

    ZoomageView imageView;
    TextView dateText;
    LinearLayout linearLayout;
    LinearLayout btnApply, btnSelectImage;
    AppSettings settings;
    istar_ChronoView digitalClockView;
    /**
     * Request code matched in onActivityResult to recognise the result of the gallery pick.
     */
    final int pickImageRequestCode = 113;
    private AdView adView;

    LinearLayout btnCancel;
    /**
     * Image path held in settings when the screen opened; Cancel and a failed save put it back.
     */
    String previousImagePath;

    /**
     * Builds the output path in a folder on external storage, creating the folder on first use,
     * and stores that path in settings before any file is written. Every apply writes to the same
     * file name, so only one applied picture exists at a time.
     */
    private String createTempPath() {

        File dir = new File(Environment.getExternalStorageDirectory().getPath(), "TestFolder");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String iconPath = dir.getAbsolutePath() + "/" + "temp.jpg";


        // Stored ahead of the write; saveBitmap puts previousImagePath back if the write throws.
        settings.setImagePath(iconPath);

        Toast.makeText(this, "Apply", Toast.LENGTH_SHORT).show();
        return iconPath;
    }


    public void ApplyPicture(View v) {
        // The drawing cache holds the view's current rendering, including zoom and pan, so the
        // saved picture matches what the user sees rather than the source file.
        imageView.setDrawingCacheEnabled(true);
        imageView.buildDrawingCache(true);
        // The bitmap is sized to the view, so a 1080x1500 view gives a 1080x1500 picture whatever
        // the resolution of the picked image.
        Bitmap b = Bitmap.createScaledBitmap(imageView.getDrawingCache(true), imageView.getWidth(), imageView.getHeight(), true);
        imageView.setDrawingCacheEnabled(false);
        // Photo mode is turned on only once the picture is written.
        if (saveBitmap(b) != null) {
            settings.setPhotoWatchEnabled(true);
            settings.setDefaultWatchEnabled(false);
        }
        // The screen closes whether or not the save succeeded.
        finish();
    }

    public void CancelPicture(View v) {
        // Undoes the path that onActivityResult stored when a new picture was picked but not
        // applied.
        settings.setImagePath(previousImagePath);

        finish();
    }

    public void SelectImage(View v) {
        // When permission is missing, checkStoragePermission requests it and returns false; the
        // pick is then launched from onRequestPermissionsResult.
        if (checkStoragePermission()) {
            Intent addpicIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(addpicIntent, pickImageRequestCode);
        }
    }

    /**
     * Returns null when the picture can't be written; the image path stored when the screen opened
     * is then put back.
     */
    public String saveBitmap(Bitmap bmp) {
        String iconPath = createTempPath();
        try {
            FileOutputStream out = new FileOutputStream(iconPath);
            // PNG is lossless, so the quality value of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            settings.setImagePath(previousImagePath);
            return null;
        }
        return iconPath;
    }

    /**
     * Below API 23 permissions are granted at install, so true is returned at once. Otherwise it
     * returns true only if already granted; if not, it requests the permission with code 2, which
     * onRequestPermissionsResult handles, and returns false.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        int result = ContextCompat.checkSelfPermission(istar_ChooseActivityPhoto_Soft.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        }

        return false;
    }

    /**
     * Shows the short weekday, a comma, then the day and full month name, for example "Mon,05
     * March" in an English locale. The typeface is loaded from assets on every call.
     */
    public void refreshDateAndBattery() {
        SimpleDateFormat fmt = new SimpleDateFormat("EE");
        String day = fmt.format(new Date());

        Calendar c = Calendar.getInstance();
        SimpleDateFormat format1 = new SimpleDateFormat("dd MMMM");

        String month = format1.format(c.getTime());

        String date_string = day + "," + month;

        dateText.setText(date_string);
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "date_font.otf");
        dateText.setTypeface(typeFace);

        TextView batText = findViewById(R.id.txt_battery);
        // The battery figure is read from settings, not from the system battery state.
        batText.setText(settings.getBatteryLevel()+"%");
    }

    @Override
    public void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == pickImageRequestCode && resultCode == RESULT_OK && data != null) {
            // Asks the media provider for the DATA column, the file path behind the returned
            // content URI, so the image can be decoded from a path and stored as one.
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContentResolver().query(
                    data.getData(), filePathColumn, null, null, null);
            // Without a row, a DATA column or a path in it, the pick is dropped.
            if (cursor == null) {
                return;
            }
            String picturePath = null;
            int columnindex = cursor.getColumnIndex(filePathColumn[0]);
            if (cursor.moveToFirst() && columnindex >= 0) {
                picturePath = cursor.getString(columnindex);
            }
            cursor.close();
            if (picturePath == null) {
                return;
            }

            // Stored before Apply is pressed; CancelPicture restores previousImagePath to undo it.
            settings.setImagePath(picturePath);
            // decodeFile returns null when the file can't be decoded, which leaves the preview
            // empty.
            Bitmap bmp = BitmapFactory.decodeFile(picturePath);
            this.imageView.setImageBitmap(bmp);
            Log.i("iamin","path = "+picturePath);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_select_activity);

        LinearLayout adContainer = findViewById(R.id.fb_banner_picture);
        // The banner is added to its container and loaded here, and released in onDestroy.
        adView = new AdView(this, getApplicationContext().getString(R.string.fb_banner), AdSize.BANNER_320_50);
        adContainer.addView(adView);
        adView.loadAd();



        imageView = findViewById(R.id.iv_custom);
        dateText = findViewById(R.id.tv_date);
        linearLayout = findViewById(R.id.linear);
        btnApply = findViewById(R.id.btn_apply_Picture);
        btnSelectImage = findViewById(R.id.btn_sel_img);
        digitalClockView = findViewById(R.id.digitalClock_show2);
        btnCancel = findViewById(R.id.btn_cancel_Picture);
        btnApply.setVisibility(View.VISIBLE);
        btnSelectImage.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.VISIBLE);


        settings = new AppSettings(this);
        // Read before any pick or apply can change the stored path.
        previousImagePath = settings.getImagePath();

        Typeface type = Typeface.createFromAsset(getAssets(), "montse_regular.ttf");
        digitalClockView.setTypeface(type);

        refreshDateAndBattery();

        // "no" marks that no image has been set; otherwise the stored picture becomes the starting
        // preview.
        if (!settings.getImagePath().equals("no")) {
            Bitmap bmp = BitmapFactory.decodeFile(settings.getImagePath());
            imageView.setImageBitmap(bmp);

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 matches the request in checkStoragePermission; a grant launches the gallery pick
        // that SelectImage could not start.
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent addpicIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(addpicIntent, pickImageRequestCode);
                } else {
                    Toast.makeText(this, "Permission is needed before", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
        // Reached only for request codes other than 2.
        Toast.makeText(this, "Permission is needed after", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }
}
