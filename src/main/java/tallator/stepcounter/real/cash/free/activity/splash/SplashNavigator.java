package tallator.stepcounter.real.cash.free.activity.splash;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the splash screen, telling it from which scene the app was entered.
 */
public class SplashNavigator {
    public static final String EXTRA_SCENE = "scene";

    private final Activity mActivity;
    private int mScene;

    public SplashNavigator(Activity activity) {
        mActivity = activity;
    }

    public SplashNavigator setScene(int scene) {
        mScene = scene;
        return this;
    }

    public void start() {
        mActivity.startActivity(new Intent(mActivity, SplashActivity.class).putExtra(EXTRA_SCENE, mScene));
    }
}
