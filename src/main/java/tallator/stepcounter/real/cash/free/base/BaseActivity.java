package tallator.stepcounter.real.cash.free.base;

import android.app.Activity;
import android.os.Bundle;

import flow.frame.activity.ActivityProxy;

/**
 * An activity whose content and behaviour live in the proxy that its subclass creates; the
 * activity hands that proxy its life.
 */
public abstract class BaseActivity extends Activity {
    private ActivityProxy mProxy;

    public abstract ActivityProxy onCreateProxy();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProxy = onCreateProxy();
        mProxy.setActivity(this);
        mProxy.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        mProxy.onDestroy();
        super.onDestroy();
    }
}
