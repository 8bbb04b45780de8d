package tallator.stepcounter.real.cash.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tallator.stepcounter.real.cash.free.activity.outside.OutsideActivity;
import tallator.stepcounter.real.cash.free.app.App;

/**
 * Starts the app as a phone would: Robolectric creates App from the manifest, the popup is asked
 * for from the application, and the activity that this starts is created. Run it with
 * mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        OutsideActivity.startActivity(App.getInstance());
        Activity popup = Robolectric.buildActivity(OutsideActivity.class,
                shadowOf(App.getInstance()).getNextStartedActivity()).setup().get();
        System.out.println(((TextView) popup.findViewById(R.id.textView_popup_title)).getText());
        System.out.println(((TextView) popup.findViewById(R.id.textView_popup_reward)).getText());
    }
}
