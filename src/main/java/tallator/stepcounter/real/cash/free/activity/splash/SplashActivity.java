package tallator.stepcounter.real.cash.free.activity.splash;

import android.app.Activity;

/**
 * The app's launcher activity; its splash content is no part of this code.
 */
public class SplashActivity extends Activity {
}
