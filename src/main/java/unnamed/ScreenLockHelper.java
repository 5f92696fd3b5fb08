/*
 * Wraps one system query in a static helper, so callers need only a context; the keyguard service
 * is fetched anew on each call.
 */
package unnamed;

import android.app.KeyguardManager;
import android.content.Context;

public class ScreenLockHelper {

    /**
     * True when the device has a secure lock screen (PIN, pattern or password), so it locks
     * itself some time after the screen goes off.
     */
    public static boolean isLockEnabled(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardSecure();
    }
}
