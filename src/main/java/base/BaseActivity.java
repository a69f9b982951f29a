package base;

import android.app.Activity;

/**
 * Base of the hub screen; Edit needs nothing beyond a plain Activity.
 */
public class BaseActivity extends Activity {
}
