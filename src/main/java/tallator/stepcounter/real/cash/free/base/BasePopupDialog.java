/*
 * Relies on BaseActivity calling setActivity before onCreate. Views are bound only after
 * setContentView has filled the decor view, and they are unbound before the base teardown.
 * getContext returns the host activity.
 */
package tallator.stepcounter.real.cash.free.base;

import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import flow.frame.activity.ActivityProxy;
import tallator.stepcounter.real.cash.free.R;

/**
 * Shows the popup layout in the hosting activity and binds the subclass's views to it.
 */
public abstract class BasePopupDialog extends ActivityProxy {
    private Unbinder mUnbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setContentView(R.layout.popup_outside);
        mUnbinder = ButterKnife.bind(this, getActivity().getWindow().getDecorView());
    }

    @Override
    public void onDestroy() {
        mUnbinder.unbind();
        super.onDestroy();
    }

    public Context getContext() {
        return getActivity();
    }
}
