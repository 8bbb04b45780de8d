/*
 * Records itself for getInstance, then hands its context to the clean module when the process
 * starts.
 */
package tallator.stepcounter.real.cash.free.app;

import android.app.Application;

import com.poc.cleansdk.CleanSdk;

public class App extends Application {
    private static App sInstance;

    public static App getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        CleanSdk.init(this);
    }
}
