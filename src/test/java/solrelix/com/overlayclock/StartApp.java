/*
 * Starts the clock service at 64% battery and then the launcher activity, and prints what a user
 * would see: the clock window's place and its date, time and battery texts, the titles of the
 * preference tree, and the prompt shown, if any. Nothing is asserted and no permissions are set,
 * so the prompt line shows how the activity reacts to Robolectric's default settings.
 */
package solrelix.com.overlayclock;

import android.app.Activity;
import android.app.Fragment;
import android.app.Service;
import android.preference.PreferenceGroup;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import static solrelix.com.overlayclock.AppHost.*;

/**
 * The README's start command, not a test (Surefire's default run leaves it out): starts the app in
 * Robolectric as a phone would and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        ServiceController<? extends Service> service = startClock(64);
        View clock = clock();
        System.out.println("Clock window at " + params(clock).x + "," + params(clock).y + ": "
                + text(clock, R.id.date) + " | " + text(clock, R.id.time_main) + " | " + text(clock, R.id.battery));

        Activity activity = launch().get();
        System.out.println("Launcher activity: " + activity.getClass().getName());
        print(settings(activity).getPreferenceScreen(), "  ");
        Fragment prompt = activity.getFragmentManager().findFragmentByTag("test");
        System.out.println("Prompt: " + (prompt == null ? "none" : prompt.getClass().getSimpleName()));
        // No @After here, so the service is destroyed by hand.
        service.destroy();
    }

    private static String text(View clock, int id) {
        TextView view = (TextView) clock.findViewById(id);
        // Hidden fields print "(hidden)" rather than text the user cannot see.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "(hidden)";
    }

    private static void print(PreferenceGroup group, String indent) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            System.out.println(indent + group.getPreference(i).getTitle());
            // Nested groups, such as categories, are printed under their own title two spaces
            // deeper.
            if (group.getPreference(i) instanceof PreferenceGroup) {
                print((PreferenceGroup) group.getPreference(i), indent + "  ");
            }
        }
    }
}
