/*
 * Drives the clock service alone through its preferences, broadcasts and touches, and checks the
 * overlay window it adds. Preferences are committed before startClock so creation finds them;
 * battery levels and locale changes arrive as broadcasts that AppHost delivers and idles through.
 * Tests that change the JVM-wide default locale have it restored afterwards, and every started
 * service is destroyed so its window and receivers do not leak.
 */
package solrelix.com.overlayclock;

import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextClock;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static solrelix.com.overlayclock.AppHost.*;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {
    /**
     * Battery band colours the tests expect: level 60 and above green, 40 to 59 yellow, 20 to 39
     * the third band, below 20 red.
     */
    private static final int GREEN = 0xFF4CAF50, YELLOW = 0xFFFFEB3B, ORANGE = 0xFFFF9800, RED = 0xFFF44336;
    /**
     * Captured when the test object is built, before any test changes the default.
     */
    private final Locale startLocale = Locale.getDefault();
    private ServiceController<? extends Service> service;

    @After
    public void stop() {
        Locale.setDefault(startLocale);
        if (service != null) {
            service.destroy();
        }
    }

    private static int color(View clock, int id) {
        return ((TextView) clock.findViewById(id)).getCurrentTextColor();
    }

    private static int visibility(View clock, int id) {
        return clock.findViewById(id).getVisibility();
    }

    private static String dateFormat(View clock) {
        return ((TextClock) clock.findViewById(R.id.date)).getFormat24Hour().toString();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Delivered straight to the view, so its touch listener sees it as it would on screen;
        // down time and event time are both now.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void startPutsClockUpAsSaved() throws Exception {
        // Committed synchronously before the start, so the service finds these values when
        // created.
        prefs().edit()
                .putInt(key(R.string.key_positionX), 30).putInt(key(R.string.key_positionY), 40)
                .putBoolean(key(R.string.key_show_singleline), true).putInt(key(R.string.key_size), 20)
                .putInt(key(R.string.key_background_color), 0xFF112233).putInt(key(R.string.key_text_color), 0xFF445566)
                .putBoolean(key(R.string.key_24format), false).putBoolean(key(R.string.key_show_date), false)
                .putBoolean(key(R.string.key_show_seconds), true).putBoolean(key(R.string.key_show_battery), false)
                .putBoolean(key(R.string.key_enable_movement), false).commit();
        service = startClock(50);

        View clock = clock();
        WindowManager.LayoutParams params = params(clock);
        assertEquals(30, params.x);
        assertEquals(40, params.y);
        assertEquals(R.id.singleline, clock.getId());
        assertEquals(20f, ((TextView) clock.findViewById(R.id.time_main)).getTextSize(), 0.01f);
        assertEquals(0xFF112233, ((ColorDrawable) clock.getBackground()).getColor());
        assertEquals(0xFF445566, color(clock, R.id.time_main));
        assertEquals(View.VISIBLE, visibility(clock, R.id.time_ampm));
        assertEquals(View.GONE, visibility(clock, R.id.date));
        assertEquals(View.VISIBLE, visibility(clock, R.id.time_seconds));
        assertEquals(View.GONE, visibility(clock, R.id.battery));
        // Movement off makes the window ignore touches, which pass to whatever lies below.
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
    }

    @Test
    public void batteryBroadcastShowsLevelBarAndBandColour() throws Exception {
        // Clock colour off, so the battery text takes its band's colour.
        prefs().edit().putBoolean(key(R.string.key_use_clock_color), false).commit();
        service = startClock(10);
        // Started at 10 and then set to 75, so the checks below show the broadcast updates the
        // window, not only the start-up read.
        battery(75);

        View clock = clock();
        assertEquals("75%", ((TextView) clock.findViewById(R.id.battery)).getText().toString());
        assertEquals(75, ((ProgressBar) clock.findViewById(R.id.battery_progress)).getProgress());
        assertEquals(GREEN, color(clock, R.id.battery));
    }

    @Test
    public void batteryBandsAndClockColour() throws Exception {
        prefs().edit().putBoolean(key(R.string.key_use_clock_color), false)
                .putInt(key(R.string.key_battery_color3), 0xFF0000FF).commit();
        service = startClock(60);
        View clock = clock();
        assertEquals(GREEN, color(clock, R.id.battery));
        // Each band's lower bound is inclusive: 60 green, 59 and 40 yellow, 39 and 20 the stored
        // colour, 19 red.
        battery(59);
        assertEquals(YELLOW, color(clock, R.id.battery));
        battery(40);
        assertEquals(YELLOW, color(clock, R.id.battery));
        battery(39);
        assertEquals("stored colour of the band", 0xFF0000FF, color(clock, R.id.battery));
        battery(20);
        assertEquals(0xFF0000FF, color(clock, R.id.battery));
        battery(19);
        assertEquals(RED, color(clock, R.id.battery));

        prefs().edit().putBoolean(key(R.string.key_use_clock_color), true).commit();
        // Static, so it reaches the running service without a reference; with clock colour on the
        // battery follows it, and the later level change does not repaint it with a band colour.
        MyService.setTextColor(0xFF123456);
        assertEquals(0xFF123456, color(clock, R.id.battery));
        battery(80);
        assertEquals(0xFF123456, color(clock, R.id.battery));
    }

    @Test
    public void localeBroadcastRebuildsClockInLocaleDateOrder() throws Exception {
        Locale.setDefault(Locale.US);
        service = startClock(50);
        View before = clock();
        assertEquals("E, MMM d", dateFormat(before));

        Locale.setDefault(Locale.FRANCE);
        // The locale broadcast makes the service remove its window and add a new one, built for
        // the new default locale.
        app().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        idle();
        View after = clock();
        assertNotSame(before, after);
        // A null token shows the old view was taken off the window manager.
        assertNull(before.getWindowToken());
        assertEquals("E, d MMM", dateFormat(after));
    }

    @Test
    public void dateOrderWhenWeekdayDoesNotLead() throws Exception {
        Locale.setDefault(Locale.JAPAN);
        service = startClock(50);
        // Where the weekday does not lead, it moves into parentheses after the date.
        assertEquals("MMM d (E)", dateFormat(clock()));

        prefs().edit().putBoolean(key(R.string.key_show_singleline), true).commit();
        // The broadcast rebuilds the clock, now in single-line form, which uses the short numeric
        // pattern.
        app().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        idle();
        assertEquals("M/d(E)", dateFormat(clock()));
    }

    @Test
    public void dragMovesClockAndPlaceIsRestoredAtNextStart() throws Exception {
        service = startClock(50);
        View clock = clock();
        touch(clock, MotionEvent.ACTION_DOWN, 100, 100);
        touch(clock, MotionEvent.ACTION_MOVE, 130, 150);
        // The finger moves 30 right and 50 down; the test expects that offset to land on a 0,0
        // start, so the window ends at 30,50.
        touch(clock, MotionEvent.ACTION_UP, 130, 150);
        assertEquals(30, params(clock).x);
        assertEquals(50, params(clock).y);
        // The new place is already saved by the time the touch ends.
        assertEquals(30, prefs().getInt(key(R.string.key_positionX), 0));
        assertEquals(50, prefs().getInt(key(R.string.key_positionY), 0));

        service.destroy();
        // A new service reads the saved place back.
        service = startClock(50);
        assertEquals(30, params(clock()).x);
        assertEquals(50, params(clock()).y);
    }

    @Test
    public void stopUnregistersReceiverAndRemovesWindow() throws Exception {
        service = startClock(50);
        assertTrue(shadowOf(app()).hasReceiverForIntent(new Intent(Intent.ACTION_LOCALE_CHANGED)));

        service.destroy();
        // Nulled so stop() does not destroy it twice.
        service = null;
        assertFalse(shadowOf(app()).hasReceiverForIntent(new Intent(Intent.ACTION_LOCALE_CHANGED)));
        assertNull(clock());
    }
}
