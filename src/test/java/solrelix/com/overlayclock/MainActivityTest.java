/*
 * Checks the launcher screen end to end: with full permissions it shows the preference list and
 * asks for one banner; without the overlay permission, or without this package's accessibility
 * service, it shows a non-cancelable prompt whose button opens the matching settings screen; and
 * its on/off switch hides or shows the running clock. Each test sets the secure settings through
 * AppHost before launching, since the prompt is decided at launch.
 */
package solrelix.com.overlayclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Service;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.preference.TwoStatePreference;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import solrelix.com.overlayclock.dialog.CheckAccessibilityDialog;
import solrelix.com.overlayclock.dialog.CheckOverlayDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static solrelix.com.overlayclock.AppHost.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set only by the test that needs a running clock; stopClock destroys it so its window does
     * not outlive the test.
     */
    private ServiceController<? extends Service> clock;

    @After
    public void stopClock() {
        if (clock != null) {
            clock.destroy();
        }
    }

    private static DialogFragment prompt(Activity activity) {
        // The activity shows its prompt under the tag "test"; null means no prompt.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("test");
    }

    /** The prompt's button, pressed; returns the screen that it opened. */
    private static Intent pressPrompt(Activity activity) {
        ((AlertDialog) prompt(activity).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the click's startActivity run before the intent is read.
        idle();
        // Robolectric records started activities instead of opening them; this call takes and
        // removes the next one.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherShowsPreferenceListAndAsksForBanner() throws Exception {
        grantAll();
        // Cleared before launch so the AdView count reflects only this activity's banner request.
        ShadowLog.clear();
        Activity activity = launch().get();

        assertTrue(activity instanceof MainActivity);
        PreferenceFragment settings = settings(activity);
        ListView list = (ListView) activity.findViewById(R.id.fragment_container).findViewById(android.R.id.list);
        // The fragment's list shows exactly the preference screen's adapter.
        assertEquals(settings.getPreferenceScreen().getRootAdapter(), list.getAdapter());
        assertNotNull(settings.findPreference(key(R.string.key_active)));
        assertEquals(1, ShadowLog.getLogsForTag("AdView").size());
    }

    @Test
    public void withoutOverlayPermissionPromptOpensOverlayScreen() throws Exception {
        grant(false, 1, app().getPackageName() + "/.MyService");
        ActivityController<? extends Activity> screen = launch();
        // After recreation the restored prompt and any newly shown one would both be dialog
        // fragments, hence the count of one below.
        screen.recreate();
        Activity activity = screen.get();

        DialogFragment prompt = prompt(activity);
        assertTrue(prompt instanceof CheckOverlayDialog);
        assertFalse(prompt.isCancelable());
        assertEquals("one prompt after recreation", 1, activity.getFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof DialogFragment).count());
        Intent opened = pressPrompt(activity);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, opened.getAction());
        assertEquals("package:" + app().getPackageName(), opened.getDataString());
    }

    @Test
    public void withOverlayButNoServicePromptOpensAccessibilitySettings() throws Exception {
        // Overlay allowed but accessibility off and no service listed, so only the second check
        // fails.
        grant(true, 0, null);
        Activity activity = launch().get();

        DialogFragment prompt = prompt(activity);
        assertTrue(prompt instanceof CheckAccessibilityDialog);
        assertFalse(prompt.isCancelable());
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, pressPrompt(activity).getAction());

        grantAll();
        assertNull(prompt(launch().get()));
    }

    @Test
    public void accessibilityPromptUnlessSettingOnAndPackageListed() throws Exception {
        // Listed but with the setting off, then on but with only another app listed: either alone
        // brings the prompt.
        grant(true, 0, app().getPackageName() + "/.MyService");
        assertTrue("setting off", prompt(launch().get()) instanceof CheckAccessibilityDialog);

        grant(true, 1, "com.example.reader/.Reader");
        assertTrue("package not listed", prompt(launch().get()) instanceof CheckAccessibilityDialog);
    }

    @Test
    public void activeSwitchHidesAndShowsClockAndFollowsItOnReturn() throws Exception {
        grantAll();
        clock = startClock(50);
        ActivityController<? extends Activity> screen = launch();
        PreferenceFragment settings = settings(screen.get());
        TwoStatePreference active = (TwoStatePreference) settings.findPreference(key(R.string.key_active));
        assertTrue(active.isChecked());

        tap(settings, R.string.key_active);
        // Switching off keeps the window, since clock() still finds it, but hides it.
        assertEquals(View.GONE, clock().getVisibility());
        tap(settings, R.string.key_active);
        assertEquals(View.VISIBLE, clock().getVisibility());

        // Switch off, then while the screen is paused set the switch on without telling the clock;
        // on resume the switch is read back from the still hidden clock and turns off again.
        tap(settings, R.string.key_active);
        screen.pause();
        active.setChecked(true);
        screen.resume();
        assertFalse(active.isChecked());
    }
}
