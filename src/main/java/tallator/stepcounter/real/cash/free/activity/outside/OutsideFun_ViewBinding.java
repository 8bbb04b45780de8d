/*
 * Binds the popup's views to an OutsideFun instance. The two text views are required and are
 * looked up with type checks. The background layout and the close button are optional; when they
 * are present, they get debounced click listeners that call the popup's handlers. unbind reverses
 * this once, clearing the fields and listeners, and throws on a second call.
 */
package tallator.stepcounter.real.cash.free.activity.outside;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tallator.stepcounter.real.cash.free.R;

public class OutsideFun_ViewBinding implements Unbinder {
  private OutsideFun target;

  private View popupBgView;

  private View closeView;

  public OutsideFun_ViewBinding(final OutsideFun target, View source) {
    this.target = target;

    target.mPopupTitle = Utils.findRequiredViewAsType(source, R.id.textView_popup_title, "field 'mPopupTitle'", TextView.class);
    target.mPopupReward = Utils.findRequiredViewAsType(source, R.id.textView_popup_reward, "field 'mPopupReward'", TextView.class);
    View view;
    view = source.findViewById(R.id.layout_popup_outside);
    // findViewById may return null because these clicks are optional; the view is kept only so
    // unbind can remove its listener.
    if (view != null) {
      popupBgView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onPopupBgClick();
        }
      });
    }
    view = source.findViewById(R.id.imageView_popup_close);
    if (view != null) {
      closeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onPopupCloseClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    OutsideFun target = this.target;
    // target doubles as the bound flag and is null after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPopupTitle = null;
    target.mPopupReward = null;

    if (popupBgView != null) {
      popupBgView.setOnClickListener(null);
      popupBgView = null;
    }
    if (closeView != null) {
      closeView.setOnClickListener(null);
      closeView = null;
    }
  }
}
