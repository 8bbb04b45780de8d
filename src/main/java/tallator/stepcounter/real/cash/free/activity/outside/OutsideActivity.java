/*
 * Shows the outside popup in a standalone activity: startActivity opens it in a new task from any
 * context, the base activity gets the popup's behaviour from the proxy returned by onCreateProxy,
 * and back key events are consumed so the back key does not close it.
 */
package tallator.stepcounter.real.cash.free.activity.outside;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.cs.bd.commerce.util.LogUtils;

import flow.frame.activity.ActivityProxy;
import tallator.stepcounter.real.cash.free.base.BaseActivity;

public class OutsideActivity extends BaseActivity {

    public static void startActivity(Context context) {
        LogUtils.d("OutsideActivity", "OutsideActivity#startActivity");
        Intent intent = new Intent(context, OutsideActivity.class);
        // Needed when the context is not an activity, such as an application or service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("OutsideActivity", "OutsideActivity#onCreate");
    }

    @Override
    public ActivityProxy onCreateProxy() {
        LogUtils.d("OutsideActivity", "OutsideActivity#onCreateProxy");
        return new OutsideFun();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
