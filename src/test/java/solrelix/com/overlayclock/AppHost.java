/*
 * Static helpers shared by the Robolectric tests. They set the overlay and accessibility settings
 * the launcher checks, start the launcher activity and the accessibility service as the package
 * manager resolves them, find the clock's window among the window manager's views, and find and
 * click rows of the settings list. Settings and preferences written here last for the whole test,
 * so grant must come before the launch it should affect; helpers that broadcast or click drain the
 * main looper before returning.
 */
package solrelix.com.overlayclock;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric as the phone would: the activity that the manifest marks as
 * launcher, and the accessibility service that it declares, after the sticky battery broadcast
 * that a phone always holds.
 */
final class AppHost {
    private AppHost() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /**
     * Preference keys are string resources, so tests read the same keys the app stores under.
     */
    static String key(int id) {
        return app().getString(id);
    }

    /** The overlay permission and the accessibility settings that MainActivity checks. */
    static void grant(boolean overlay, int accessibilityOn, String enabledServices) {
        // Robolectric answers Settings.canDrawOverlays from this flag.
        ShadowSettings.setCanDrawOverlays(overlay);
        Settings.Secure.putInt(app().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, accessibilityOn);
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, enabledServices);
    }

    /** Overlay allowed, accessibility on, this package among the enabled services. */
    static void grantAll() {
        // A colon-separated list of components; this package comes second, so a check reading only
        // the first entry would miss it.
        grant(true, 1, "com.example.reader/.Reader:" + app().getPackageName() + "/.MyService");
    }

    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        // Resolves the manifest's launcher activity; without one this is null and the next line
        // throws.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible, as a phone launch would.
        return Robolectric.buildActivity(type, intent).setup();
    }

    static ServiceController<? extends Service> startClock(int batteryLevel) throws ClassNotFoundException {
        // Sent first and kept sticky, so the level is already held when the service is created.
        battery(batteryLevel);
        Intent intent = new Intent(AccessibilityService.SERVICE_INTERFACE).setPackage(app().getPackageName());
        // get(0) takes the first accessibility service the package declares and throws when there
        // is none.
        String name = app().getPackageManager().queryIntentServices(intent, 0).get(0).serviceInfo.name;
        return Robolectric.buildService(Class.forName(name).asSubclass(Service.class)).create();
    }

    static void battery(int level) {
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level));
        idle();
    }

    /** The clock's window: the one of type TYPE_PHONE, or null. */
    static View clock() {
        ShadowWindowManagerImpl wm = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));
        for (View view : wm.getViews()) {
            // The window type tells the clock from other windows, such as dialogs; the first match
            // wins.
            if (params(view).type == WindowManager.LayoutParams.TYPE_PHONE) {
                return view;
            }
        }
        return null;
    }

    static WindowManager.LayoutParams params(View view) {
        return (WindowManager.LayoutParams) view.getLayoutParams();
    }

    static PreferenceFragment settings(Activity activity) {
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static ListView list(PreferenceFragment settings) {
        return (ListView) settings.getView().findViewById(android.R.id.list);
    }

    private static int position(PreferenceFragment settings, int keyId) {
        Preference preference = settings.findPreference(key(keyId));
        ListAdapter adapter = list(settings).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Compared by identity; category headers take rows too, so the row index can differ
            // from the preference's place in its group.
            if (adapter.getItem(i) == preference) {
                return i;
            }
        }
        throw new AssertionError("no row for " + key(keyId));
    }

    /** The preference's row in the settings list, bound as the list shows it. */
    static View row(PreferenceFragment settings, int keyId) {
        ListView list = list(settings);
        // A null convertView makes the adapter build and bind a fresh row, apart from any row on
        // screen.
        return list.getAdapter().getView(position(settings, keyId), null, list);
    }

    /** Taps the preference's row in the settings list, as a finger would. */
    static void tap(PreferenceFragment settings, int keyId) {
        int position = position(settings, keyId);
        // The position doubles as item id; the list's item click reaches the preference's own
        // click, so switches toggle and dialog preferences open.
        list(settings).performItemClick(row(settings, keyId), position, position);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
