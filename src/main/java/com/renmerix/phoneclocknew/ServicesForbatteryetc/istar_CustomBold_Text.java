/*
 * A TextView that always draws in a bold font from assets; the Typeface is loaded once into a
 * static field and shared by every instance.
 */
package com.renmerix.phoneclocknew.ServicesForbatteryetc;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class istar_CustomBold_Text extends TextView {

    private static Typeface boldTypeface;


    public istar_CustomBold_Text(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public istar_CustomBold_Text(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Only the first inflated view reads the asset; later views reuse the cached Typeface.
        if (boldTypeface == null) {
            boldTypeface = Typeface.createFromAsset(context.getAssets(), "Montserrat-Bold.ttf");
        }
        this.setTypeface(boldTypeface);
    }

}
