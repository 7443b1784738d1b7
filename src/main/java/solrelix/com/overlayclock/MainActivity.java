/*
 * Settings screen for an overlay clock that MyService draws. The activity hosts a preference
 * fragment and loads a banner ad. On each resume it checks overlay and accessibility access and
 * shows a prompt that cannot be cancelled for the first one missing. The fragment passes each
 * preference change straight to a static setter on MyService, so the running overlay follows the
 * settings screen. The fragment syncs the on/off switch from MyService on resume, and it listens
 * for battery color keys only between its onResume and onPause.
 */
package solrelix.com.overlayclock;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.TwoStatePreference;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import solrelix.com.overlayclock.dialog.CheckAccessibilityDialog;
import solrelix.com.overlayclock.dialog.CheckOverlayDialog;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // replace, rather than add, clears whatever the container holds first. After recreation
        // this removes the restored fragment, so only one preference list is ever shown.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment preferenceFragment = new MyPreferenceFragment();
        fragmentTransaction.replace(R.id.fragment_container, preferenceFragment);
        fragmentTransaction.commit();


        // The SDK is initialized with the app id from resources before the AdView from the layout
        // is asked to load. loadAd only starts the request, and the banner fills in later.
        MobileAds.initialize(getApplicationContext(), getString(R.string.app_id));
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Overlay permission is checked first; the accessibility prompt appears only once overlay
        // drawing is allowed. Running on every resume re-checks after the user returns from system
        // settings. A prompt restored after recreation, or left from an earlier resume, is dismissed
        // first, so the prompts do not stack.
        DialogFragment shownDialog = (DialogFragment) getFragmentManager().findFragmentByTag("test");
        if (shownDialog != null) {
            shownDialog.dismiss();
        }
        if (!IsOverlayEnabled()) {
            DialogFragment modalDialog = new CheckOverlayDialog();
            modalDialog.setCancelable(false);
            modalDialog.show(getFragmentManager(), "test");
        } else if (!IsAccessibilityEnabled()) {
            DialogFragment modalDialog = new CheckAccessibilityDialog();
            modalDialog.setCancelable(false);
            modalDialog.show(getFragmentManager(), "test");

        }
    }

    private boolean IsOverlayEnabled() {
        // Before API 23 the overlay permission is granted at install time, so true is returned.
        // Settings.canDrawOverlays exists only from API 23 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(this);
        } else {
            return true;
        }
    }

    private boolean IsAccessibilityEnabled() {
        // The fallback value is returned when the setting is absent. Every value except 1, the
        // fallback included, counts as disabled, so the method returns false.
        int accessibilityState = Settings.Secure.getInt(getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 11);
        if (accessibilityState == 1) {
            String services = Settings.Secure.getString(getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            // A null or empty list means no services are enabled, and the method falls through to
            // false.
            if (services != null && !services.isEmpty()) {
                TextUtils.SimpleStringSplitter simpleStringSplitter = new TextUtils.SimpleStringSplitter(';');
                simpleStringSplitter.setString(services);
                while (simpleStringSplitter.hasNext()) {
                    String myAccessibilityService = simpleStringSplitter.next();
                    // This is a substring test, not an equality check, so an entry matches if the
                    // package name appears anywhere in it. An entry that starts with the package,
                    // then "/" and a class, would match. So would the whole unsplit list if the
                    // separator never occurs.
                    if (myAccessibilityService.contains(getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Settings UI for the overlay. Preference change listeners run before the new value is stored
     * and push it to MyService. The shared-preference listener runs after the value is stored and
     * only handles battery colors.
     */
    public static class MyPreferenceFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Any of the five color keys triggers one argument-free refresh in MyService. Keys are
            // compared against string resources, so they must match the keys used in
            // preference.xml.
            if (key.equals(getResources().getString(R.string.key_use_clock_color))
                    || key.equals(getResources().getString(R.string.key_battery_color1))
                    || key.equals(getResources().getString(R.string.key_battery_color2))
                    || key.equals(getResources().getString(R.string.key_battery_color3))
                    || key.equals(getResources().getString(R.string.key_battery_color4))) {
                MyService.updateBatteryColor();
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preference);

            // findPreference returns null for a key that preference.xml does not define, so every
            // lookup below relies on the XML containing that key.
            Preference background_color_preference = findPreference(getResources().getString(R.string.key_background_color));
            background_color_preference.setOnPreferenceChangeListener(
                    new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, Object newValue) {
                            // The new value is turned into a string and parsed as a decimal int,
                            // so this preference must store integer text: "255" becomes 255. Text
                            // that is not an integer makes parseInt throw NumberFormatException.
                            // Returning true lets the new value be saved.
                            String stringValue = String.valueOf(newValue);
                            MyService.setBackgroundColor(Integer.parseInt(stringValue));
                            return true;
                        }
                    });


            Preference color_preference = findPreference(getResources().getString(R.string.key_text_color));
            color_preference.setOnPreferenceChangeListener(
                    new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, Object newValue) {
                            String stringValue = String.valueOf(newValue);
                            MyService.setTextColor(Integer.parseInt(stringValue));
                            return true;
                        }
                    });

            Preference size_preference = findPreference(getResources().getString(R.string.key_size));
            size_preference.setOnPreferenceChangeListener(
                    new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, Object newValue) {
                            String stringValue = newValue.toString();
                            // Entry values must be whole numbers as text. For example, "18" gives
                            // 18, which goes to MyService unchanged.
                            int sp = Integer.parseInt(stringValue);
                            MyService.setTextSize(sp);
                            return true;
                        }
                    });

            Preference single_line_checkbox = findPreference(getResources().getString(R.string.key_show_singleline));
            single_line_checkbox.setOnPreferenceChangeListener(
                    new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, Object newValue) {
                            // The cast unboxes a Boolean, as a two-state preference supplies. Any
                            // other value type would throw ClassCastException.
                            MyService.setLayout((boolean) newValue);
                            return true;
                        }
                    }
            );

            Preference format24_preference = findPreference(getResources().getString(R.string.key_24format));
            format24_preference.setOnPreferenceChangeListener(
                    new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, Object newValue) {
                            MyService.set24format((boolean) newValue);
                            return true;
                        }
                    });

            Preference date_preference = findPreference(getResources().getString(R.string.key_show_date));
            date_preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    MyService.setShowDate((boolean) newValue);
                    return true;
                }
            });

            Preference seconds_preference = findPreference(getResources().getString(R.string.key_show_seconds));
            seconds_preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    MyService.setShowSeconds((boolean) newValue);
                    return true;
                }
            });

            Preference battery_preference = findPreference(getResources().getString(R.string.key_show_battery));
            battery_preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    MyService.setShowBattery((boolean) newValue);
                    return true;
                }
            });

            Preference movement_preference = findPreference(getResources().getString(R.string.key_enable_movement));
            movement_preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    MyService.setEnableMovement((boolean) newValue);
                    return true;
                }
            });
        }

        @Override
        public void onResume() {
            super.onResume();

            // The switch is set from MyService's real visibility on every resume, so it shows the
            // live overlay state rather than the last stored value. This happens before the
            // listener below is registered, so the sync causes no callback here.
            TwoStatePreference isActivePreference = (TwoStatePreference) findPreference(getResources().getString(R.string.key_active));
            isActivePreference.setChecked(MyService.ViewIsVisible());
            isActivePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    TwoStatePreference twoStatePreference = (TwoStatePreference) preference;
                    // A two-state preference toggles itself before its click listener runs, so
                    // isChecked already holds the new state. Unchecked means the user just turned
                    // the clock off.
                    if (!twoStatePreference.isChecked()) {
                        MyService.HideView();
                    } else {
                        MyService.ShowView();
                    }
                    return true;
                }
            });
            // Registering here and unregistering in onPause keeps the pair balanced. The listener
            // fires only while the fragment is in the foreground and is not left attached after it
            // goes away.
            this.getPreferenceScreen().getSharedPreferences()
                    .registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            super.onPause();
            this.getPreferenceScreen().getSharedPreferences()
                    .unregisterOnSharedPreferenceChangeListener(this);
        }
    }


}
