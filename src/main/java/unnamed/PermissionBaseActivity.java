package unnamed;

import android.app.Activity;

/**
 * Base of the screens that ask for runtime permissions; they use Activity's own
 * requestPermissions and onRequestPermissionsResult.
 */
public class PermissionBaseActivity extends Activity {
}
