/*
 * Stand-in for the flow.frame library's activity proxy, which can't be had here: it holds the
 * hosting activity and receives the part of its life that the activity hands on.
 */
package flow.frame.activity;

import android.app.Activity;
import android.os.Bundle;

public class ActivityProxy {
    private Activity mActivity;

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
    }
}
