/*
 * A TextView that always uses a regular-weight font from assets, loaded once into a static field
 * and shared by every instance.
 */
package com.renmerix.phoneclocknew.ServicesForbatteryetc;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class istar_RegTextViewStyle extends TextView {
    private static Typeface regularTypeface;


    public istar_RegTextViewStyle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public istar_RegTextViewStyle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only the first view created reads the asset; later views reuse the cached Typeface.
        if (regularTypeface == null) {
            regularTypeface = Typeface.createFromAsset(context.getAssets(), "montse_regular.ttf");
        }


        this.setTypeface(regularTypeface);
    }
}
