/*
 * A TextView that always uses a font from assets, loaded once into a static field and shared by
 * every instance.
 */
package com.renmerix.phoneclocknew.ServicesForbatteryetc;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class istar_Custom_ViewForBatteryDate extends TextView {

    private static Typeface dateTypeface;

    public istar_Custom_ViewForBatteryDate(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public istar_Custom_ViewForBatteryDate(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Only the first view created reads the asset file; every later view gets the same cached
        // Typeface.
        if (dateTypeface == null) {
            dateTypeface = Typeface.createFromAsset(context.getAssets(), "AGENCYR.TTF");
        }
        this.setTypeface(dateTypeface);
    }

}
