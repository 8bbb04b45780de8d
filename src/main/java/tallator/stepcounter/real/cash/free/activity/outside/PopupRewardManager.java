package tallator.stepcounter.real.cash.free.activity.outside;

/**
 * Holds the reward that the popup offers and the id of the popup shown last.
 */
public class PopupRewardManager {
    public static int reward;

    private static final PopupRewardManager sInstance = new PopupRewardManager();

    private int mPopupId;

    public static PopupRewardManager getInstance() {
        return sInstance;
    }

    public int getPopupId() {
        return mPopupId;
    }

    public void setPopupId(int popupId) {
        mPopupId = popupId;
    }
}
