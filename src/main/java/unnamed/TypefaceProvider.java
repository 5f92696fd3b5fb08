/*
 * Keeps a static map from asset file name to loaded font, shared by all instances; Hashtable's
 * synchronised methods keep single reads and writes consistent across threads.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Loads fonts from the assets folder by file name. A font is read once and kept for every later
 * call, from any instance.
 */
public class TypefaceProvider {
    private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

    public Typeface getTypeface(Context context, String name) {
        Typeface typeface = cache.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), name);
            cache.put(name, typeface);
        }
        return typeface;
    }
}
