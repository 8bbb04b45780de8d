/*
 * Stand-in for the app's statistics service, which is not rebuilt here: logs each event with
 * its values.
 */
package tallator.stepcounter.real.cash.free.statistics;

import android.util.Log;

public class StatisticsReporter {
    private static final String TAG = "StatisticsReporter";

    public static void reportPopupShow(int id) {
        Log.d(TAG, "popup_show id=" + id);
    }

    public static void reportPopupAction(int action, int id) {
        Log.d(TAG, "popup_action action=" + action + " id=" + id);
    }
}
