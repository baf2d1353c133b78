package device;

import android.app.Activity;

/**
 * Device stand-in: the phone's web browser, the activity that answers http and https links.
 */
public class Browser extends Activity {
}
