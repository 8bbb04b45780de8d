/*
 * Robolectric tests of the outside popup. showPopup sets the static reward, starts OutsideActivity
 * from the application and builds the activity from the started intent. Each test then reads the
 * title and reward texts, the popup id kept in PopupRewardManager, and the last StatisticsReporter
 * log line. Together these check the show report, the background and close clicks, and that back
 * is swallowed.
 */
package tallator.stepcounter.real.cash.free.activity.outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import tallator.stepcounter.real.cash.free.R;
import tallator.stepcounter.real.cash.free.activity.splash.SplashActivity;
import tallator.stepcounter.real.cash.free.activity.splash.SplashNavigator;
import tallator.stepcounter.real.cash.free.app.App;

@RunWith(RobolectricTestRunner.class)
public class OutsideActivityTest {
    private final App app = App.getInstance();
    /**
     * A title's 1-based position in this array is the popup id.
     */
    private final List<String> titles = Arrays.asList(app.getResources().getStringArray(R.array.popup_outside_title));

    private OutsideActivity showPopup(int reward) {
        // The reward is static, so it is set before the start so that the created activity shows
        // it.
        PopupRewardManager.reward = reward;
        OutsideActivity.startActivity(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(OutsideActivity.class.getName(), intent.getComponent().getClassName());
        // Starting an activity from the application rather than from an activity needs a new task.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return Robolectric.buildActivity(OutsideActivity.class, intent).setup().get();
    }

    private static String text(OutsideActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the newest line logged under the reporter's tag and throws if there is none.
     */
    private static String lastReport() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("StatisticsReporter");
        return logs.get(logs.size() - 1).msg;
    }

    private void click(OutsideActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles the main looper so that any work the click posts runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTitleAndRewardAndReportsTheShow() {
        OutsideActivity activity = showPopup(30);
        // indexOf gives -1 for an unknown title, so id > 0 proves the title came from the array;
        // the third title, for example, gives id 3.
        int id = titles.indexOf(text(activity, R.id.textView_popup_title)) + 1;
        assertTrue(id > 0);
        assertEquals(app.getString(R.string.popup_reward, 30), text(activity, R.id.textView_popup_reward));
        assertEquals(id, PopupRewardManager.getInstance().getPopupId());
        assertEquals("popup_show id=" + id, lastReport());

        // A reward of 0 shows the no-reward string instead of the amount.
        assertEquals(app.getString(R.string.popup_reward_null), text(showPopup(0), R.id.textView_popup_reward));
    }

    @Test
    public void everyTitleCanBeShown() {
        Set<String> shown = new HashSet<>();
        // Shows are repeated, up to 60 times, until every title has appeared at least once.
        for (int i = 0; i < 60 && shown.size() < titles.size(); i++) {
            shown.add(text(showPopup(0), R.id.textView_popup_title));
        }
        assertEquals(new HashSet<>(titles), shown);
    }

    @Test
    public void backgroundClickOpensSplashAndFinishes() {
        OutsideActivity activity = showPopup(0);
        int id = PopupRewardManager.getInstance().getPopupId();
        click(activity, R.id.layout_popup_outside);
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // A background click gives the splash scene 26 and reports action 2, while close reports
        // action 1.
        assertEquals(26, splash.getIntExtra(SplashNavigator.EXTRA_SCENE, 0));
        assertEquals("popup_action action=2 id=" + id, lastReport());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeClickReportsAndFinishes() {
        OutsideActivity activity = showPopup(0);
        int id = PopupRewardManager.getInstance().getPopupId();
        click(activity, R.id.imageView_popup_close);
        assertEquals("popup_action action=1 id=" + id, lastReport());
        assertTrue(activity.isFinishing());
        // Closing starts no other activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backIsConsumed() {
        OutsideActivity activity = showPopup(0);
        // Both the down and up events of back return true, and the activity stays open.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
    }
}
