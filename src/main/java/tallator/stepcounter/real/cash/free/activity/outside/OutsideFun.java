/*
 * Fills the popup with a random title and the current reward, and records which title was shown.
 * It then reports the display, a background tap or a close tap, and either tap finishes the
 * hosting activity. The title index plus one is stored in PopupRewardManager as the popup id, so
 * the click reports reuse the id set in onCreate.
 */
package tallator.stepcounter.real.cash.free.activity.outside;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.cs.bd.commerce.util.LogUtils;

import tallator.stepcounter.real.cash.free.R;
import tallator.stepcounter.real.cash.free.ad.AdManager;
import tallator.stepcounter.real.cash.free.activity.splash.SplashNavigator;
import tallator.stepcounter.real.cash.free.app.App;
import tallator.stepcounter.real.cash.free.base.BasePopupDialog;
import tallator.stepcounter.real.cash.free.statistics.StatisticsReporter;

import java.util.Random;

public class OutsideFun extends BasePopupDialog {
    @BindView(R.id.textView_popup_title)
    TextView mPopupTitle;
    @BindView(R.id.textView_popup_reward)
    TextView mPopupReward;

    /**
     * Read once when the instance is built; an empty array would make nextInt throw in onCreate.
     */
    private String[] popupTitles = App.getInstance().getResources().getStringArray(R.array.popup_outside_title);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("OutsideHelper", "OutsideFun#onCreate");
        int index = new Random().nextInt(popupTitles.length);

        mPopupTitle.setText(popupTitles[index]);

        int reward = PopupRewardManager.reward;
        // A reward of 0 means no reward and is shown with its own separate text.
        if (reward != 0) {
            mPopupReward.setText(getContext().getResources().getString(R.string.popup_reward, reward));
        } else {
            mPopupReward.setText(getContext().getResources().getString(R.string.popup_reward_null));
        }

        //弹窗曝光统计
        int id = index + 1;

        // A title at index 0 gives id 1, so ids run from 1 to the array length.
        PopupRewardManager.getInstance().setPopupId(id);

        StatisticsReporter.reportPopupShow(id);
    }

    @Optional
    @OnClick
    public void onPopupBgClick() {
        AdManager.getInstance().prepare();
        new SplashNavigator(getActivity()).setScene(26).start();
        //弹窗点击统计
        StatisticsReporter.reportPopupAction(2, PopupRewardManager.getInstance().getPopupId());
        getActivity().finish();
    }

    @Optional
    @OnClick
    public void onPopupCloseClick() {
        //弹窗关闭统计
        StatisticsReporter.reportPopupAction(1, PopupRewardManager.getInstance().getPopupId());
        getActivity().finish();
    }
}
