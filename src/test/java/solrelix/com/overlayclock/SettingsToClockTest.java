/*
 * Each test starts the clock service at 75% battery, then the launcher with every permission
 * granted, works the settings list through AppHost's taps and the preferences' own dialogs and
 * bars, and checks both the stored preference and the running clock window. Starting the service
 * first means a clock exists when settings change; stop destroys it after each test.
 */
package solrelix.com.overlayclock;

import android.app.AlertDialog;
import android.app.Service;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.preference.DialogPreference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static solrelix.com.overlayclock.AppHost.*;

/** Preferences changed on the settings screen, seen on the running clock. */
@RunWith(RobolectricTestRunner.class)
public class SettingsToClockTest {
    private ServiceController<? extends Service> service;
    private PreferenceFragment settings;

    @Before
    public void start() throws Exception {
        grantAll();
        service = startClock(75);
        settings = settings(launch().get());
    }

    @After
    public void stop() {
        service.destroy();
    }

    private AlertDialog openColourDialog(int keyId) {
        tap(settings, keyId);
        // Tapping the row opens the DialogPreference; getDialog returns the dialog it is showing.
        return (AlertDialog) ((DialogPreference) settings.findPreference(key(keyId))).getDialog();
    }

    /** Moves the dialog's bars as a finger would: A, R, G, B. */
    private static void setBars(AlertDialog dialog, int a, int r, int g, int b) {
        ((SeekBar) dialog.findViewById(R.id.AseekBar)).setProgress(a);
        ((SeekBar) dialog.findViewById(R.id.RseekBar)).setProgress(r);
        ((SeekBar) dialog.findViewById(R.id.GseekBar)).setProgress(g);
        ((SeekBar) dialog.findViewById(R.id.BseekBar)).setProgress(b);
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    private static int textColour(int id) {
        return ((TextView) clock().findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void colourDialogShowsChannelsAndOkAppliesColour() {
        AlertDialog dialog = openColourDialog(R.string.key_text_color);
        // A 255, R 200, G 16, B 0 are 0xFF, 0xC8, 0x10 and 0x00 in hex, giving the colour
        // 0xFFC81000.
        setBars(dialog, 255, 200, 16, 0);

        assertEquals("200", ((TextView) dialog.findViewById(R.id.Rtext)).getText().toString());
        assertEquals("16", ((TextView) dialog.findViewById(R.id.Gtext)).getText().toString());
        // The preview is tinted with the chosen colour; the filter's equality compares colour and
        // mode.
        assertEquals(new PorterDuffColorFilter(0xFFC81000, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) dialog.findViewById(R.id.color_viewer)).getColorFilter());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // Only OK stores the colour, and the clock's text takes it at once.
        assertEquals(0xFFC81000, prefs().getInt(key(R.string.key_text_color), 0));
        assertEquals(0xFFC81000, textColour(R.id.time_main));
    }

    @Test
    public void colourDialogCancelChangesNothing() {
        int stored = prefs().getInt(key(R.string.key_background_color), 0);
        AlertDialog dialog = openColourDialog(R.string.key_background_color);
        setBars(dialog, 255, 1, 2, 3);
        // Cancel discards the bars' colour, leaving both the preference and the window's
        // background as they were.
        press(dialog, AlertDialog.BUTTON_NEGATIVE);

        assertEquals(stored, prefs().getInt(key(R.string.key_background_color), 0));
        assertEquals(stored, ((ColorDrawable) clock().getBackground()).getColor());
    }

    @Test
    public void batteryColourPreferenceRepaintsBatteryOfItsBand() {
        // Toggles the clock-colour option so the battery is painted in its band's colour; the test
        // expects the option on by default.
        tap(settings, R.string.key_use_clock_color);
        // At 75% the battery lies in the top band, level 60 and up, which battery_color1 colours.
        AlertDialog dialog = openColourDialog(R.string.key_battery_color1);
        setBars(dialog, 255, 0, 0, 255);
        press(dialog, AlertDialog.BUTTON_POSITIVE);

        assertEquals(0xFF0000FF, textColour(R.id.battery));
    }

    @Test
    public void sizeBarStoresTwelvePlusProgressWhenTouchEnds() {
        // The row is built by the list's adapter, so the bar is bound to the stored size.
        SeekBar bar = (SeekBar) row(settings, R.string.key_size).findViewById(R.id.pref_seekbar);
        // The bar's progress is the size minus 12: 18 shows as 6.
        assertEquals("default 18 shows as 6", 6, bar.getProgress());

        bar.setProgress(8);
        // Moving the bar alone stores nothing; the value is written only when the touch ends.
        assertEquals(18, prefs().getInt(key(R.string.key_size), 0));
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // 12 + 8 = 20 is stored, and the clock's text size follows.
        assertEquals(20, prefs().getInt(key(R.string.key_size), 0));
        assertEquals(20f, ((TextView) clock().findViewById(R.id.time_main)).getTextSize(), 0.01f);
    }

    @Test
    public void togglesApplyToRunningClockAtOnce() {
        // Each tap flips a default: single-line on, 24 h off so am/pm shows, date off, seconds on,
        // battery off, and movement off, which makes the window ignore touches.
        tap(settings, R.string.key_show_singleline);
        assertEquals(R.id.singleline, clock().getId());
        tap(settings, R.string.key_24format);
        assertEquals("24 h is on by default", View.VISIBLE, clock().findViewById(R.id.time_ampm).getVisibility());
        tap(settings, R.string.key_show_date);
        assertEquals(View.GONE, clock().findViewById(R.id.date).getVisibility());
        tap(settings, R.string.key_show_seconds);
        assertEquals(View.VISIBLE, clock().findViewById(R.id.time_seconds).getVisibility());
        tap(settings, R.string.key_show_battery);
        assertEquals(View.GONE, clock().findViewById(R.id.battery).getVisibility());
        tap(settings, R.string.key_enable_movement);
        assertTrue((params(clock()).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
    }
}
