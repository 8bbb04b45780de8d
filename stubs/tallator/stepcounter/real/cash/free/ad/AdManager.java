/*
 * Stand-in for the app's ad service, which is not rebuilt here: prepare() only logs that ads
 * were asked for.
 */
package tallator.stepcounter.real.cash.free.ad;

import android.util.Log;

public class AdManager {
    private static final AdManager sInstance = new AdManager();

    public static AdManager getInstance() {
        return sInstance;
    }

    public void prepare() {
        Log.d("AdManager", "prepare");
    }
}
