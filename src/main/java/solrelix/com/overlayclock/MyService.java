/*
 * Runs a floating clock as an accessibility service, drawn over other apps through WindowManager
 * with TextClock views for time, seconds, am/pm and date, plus a battery text and an optional
 * progress bar. onCreate calls init, which restores the saved position and calls setLayout.
 * setLayout inflates the one-line or two-line layout, attaches it, wires dragging, applies every
 * stored setting through setClockValue, seeds the battery level and picks a date pattern. All
 * state lives in static fields shared by the public static setters, so those setters work only
 * after onCreate has run. Battery broadcasts refresh the percentage and its color, and locale
 * broadcasts rebuild the whole layout.
 */
package solrelix.com.overlayclock;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.BatteryManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ProgressBar;
import android.widget.TextClock;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class MyService extends AccessibilityService {

    private static String TAG = "MyService";

    /**
     * Events are ignored; the service exists to host the overlay window.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {

    }

    @Override
    public void onInterrupt() {
    }

    /**
     * Set by init and setLayout and read by every static method below; before onCreate they are
     * null and any setter call fails.
     */
    private static WindowManager wm;
    private static View rootView;
    private static WindowManager.LayoutParams layoutParams;
    private static Context context;
    /**
     * Read by MyGestureListener.onScroll, so turning movement off also stops drags that reach the
     * listener.
     */
    private static boolean enableMovement = true;
    /**
     * Starts as UNKNOWN so the first updateBattery call always counts as a band change and applies
     * a battery color.
     */
    private static BatteryState batteryState = BatteryState.UNKNOWN;

    /**
     * wm and layoutParams must be set before setLayout, which adds the view with them; a missing
     * saved position restores to (0, 0).
     */
    private void init() {
        context = this;
        // FLAG_NOT_FOCUSABLE keeps key input with the app underneath; setEnableMovement replaces
        // this object during setLayout's call to setClockValue.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        layoutParams.x = sharedPref.getInt(getResources().getString(R.string.key_positionX), 0);
        layoutParams.y = sharedPref.getInt(getResources().getString(R.string.key_positionY), 0);

        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        boolean default_show_singleline = getResources().getBoolean(R.bool.default_show_singleline);
        boolean isSingleLine = sharedPref.getBoolean(getResources().getString(R.string.key_show_singleline), default_show_singleline);
        setLayout(isSingleLine);
    }

    /**
     * A freshly inflated rootView carries only layout XML values, so this runs after every inflate
     * and pushes each stored setting, or its resource default, onto the new views.
     * setEnableMovement comes last because it swaps layoutParams and relayouts the attached view.
     */
    private static void setClockValue(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

        int default_size = context.getResources().getInteger(R.integer.default_size);
        setTextSize(sharedPref.getInt(context.getResources().getString(R.string.key_size), default_size));

        int default_background_color = ContextCompat.getColor(context, R.color.default_background_color);
        setBackgroundColor(sharedPref.getInt(context.getResources().getString(R.string.key_background_color), default_background_color));

        int default_text_color = ContextCompat.getColor(context, R.color.default_text_color);
        setTextColor(sharedPref.getInt(context.getResources().getString(R.string.key_text_color), default_text_color));

        boolean default_24format = context.getResources().getBoolean(R.bool.default_24format);
        set24format(sharedPref.getBoolean(context.getResources().getString(R.string.key_24format), default_24format));

        boolean default_show_date = context.getResources().getBoolean(R.bool.default_show_date);
        setShowDate(sharedPref.getBoolean(context.getResources().getString(R.string.key_show_date), default_show_date));

        boolean default_show_seconds = context.getResources().getBoolean(R.bool.default_show_seconds);
        setShowSeconds(sharedPref.getBoolean(context.getResources().getString(R.string.key_show_seconds), default_show_seconds));

        boolean default_show_battery = context.getResources().getBoolean(R.bool.default_show_battery);
        setShowBattery(sharedPref.getBoolean(context.getResources().getString(R.string.key_show_battery), default_show_battery));

        boolean default_enable_movement = context.getResources().getBoolean(R.bool.default_enable_movement);
        setEnableMovement(sharedPref.getBoolean(context.getResources().getString(R.string.key_enable_movement), default_enable_movement));
    }

    /**
     * Multiplies by the font scale density and truncates toward zero, for example 30 sp at
     * scaledDensity 2.0 gives 60 px; needs context to be set.
     */
    private static int spToPixel(int sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int)(sp * scaledDensity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // init runs before registering because ACTION_BATTERY_CHANGED is sticky and its handler
        // writes to rootView, which must already exist.
        init();

        //Battery Update Event
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // A locale change rebuilds the layout so the am/pm padding and date pattern follow the new
        // locale.
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(batteryReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered before the view is removed, so no later broadcast writes to
        // a detached view.
        unregisterReceiver(batteryReceiver);

        wm.removeView(rootView);
    }

    /**
     * One receiver serves both actions; each action is checked on its own.
     */
    private BroadcastReceiver batteryReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context c,Intent i) {
            if(i.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                // The raw level extra is shown as the percentage, and 0 is used when the extra is
                // absent.
                int percentage = i.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                updateBattery(percentage);
            }
            if(i.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(c);
                boolean default_show_singleline = c.getResources().getBoolean(R.bool.default_show_singleline);
                boolean isSingleLine = sharedPref.getBoolean(c.getResources().getString(R.string.key_show_singleline), default_show_singleline);
                // setLayout detaches the old view and reapplies all settings to a new one, so
                // nothing from the old view needs carrying over.
                setLayout(isSingleLine);
            }

        }
    };

    /**
     * Sizes are in sp and use integer division. For size 30 on the single-line layout: time 30,
     * date 20, seconds 22, am/pm 15, battery 30. At scaledDensity 2.0, px is 60, giving root
     * padding 20 horizontal and 10 vertical, and a gap of 20 right of the battery and left of the
     * date. The two-line layout halves date and battery to 15 and uses a battery gap of 10.
     */
    public static void setTextSize(int size) {
        TextClock date = (TextClock) rootView.findViewById(R.id.date);
        TextClock time = (TextClock) rootView.findViewById(R.id.time_main);
        TextClock sec = (TextClock) rootView.findViewById(R.id.time_seconds);
        TextClock ampm = (TextClock) rootView.findViewById(R.id.time_ampm);
        TextView battery = (TextView) rootView.findViewById(R.id.battery);
        // The layouts are told apart by the id of their root view.
        if (rootView.getId() == R.id.singleline) {
            time.setTextSize(size);
            date.setTextSize(size * 2 / 3);
            sec.setTextSize(size * 3 / 4);
            ampm.setTextSize(size / 2);
            battery.setTextSize(size);
            int px = spToPixel(size);
            rootView.setPadding(px / 3, px / 6, px / 3, px / 6);
            battery.setPadding(0, 0, px / 3, 0);
            date.setPadding(px / 3, 0, 0, 0);
            Locale locale = Locale.getDefault();
            // Locale.equals needs an exact match, so only ja_JP moves the am/pm gap to its right
            // side and a bare "ja" locale takes the left-side branch.
            if (locale.equals(Locale.JAPAN)) {
                ampm.setPadding(0, 0, px / 6, 0);
            } else {
                ampm.setPadding(px / 6, 0, 0, 0);
            }
        } else {
            time.setTextSize(size);
            date.setTextSize(size / 2);
            sec.setTextSize(size * 3 / 4);
            ampm.setTextSize(size / 2);
            battery.setTextSize(size / 2);
            int px = spToPixel(size);
            rootView.setPadding(px / 3, px / 6, px / 3, px / 6);
            battery.setPadding(0, 0, px / 6, 0);
            Locale locale = Locale.getDefault();
            if (locale.equals(Locale.JAPAN)) {
                ampm.setPadding(0, 0, px / 6, 0);
            } else {
                ampm.setPadding(px / 6, 0, 0, 0);
            }
        }
    }

    public static void setBackgroundColor(int color) {
        rootView.setBackgroundColor(color);
    }

    /**
     * The battery text is not given this color directly; updateBatteryColor decides it.
     */
    public static void setTextColor(int color) {
        TextClock date = (TextClock) rootView.findViewById(R.id.date);
        TextClock time = (TextClock) rootView.findViewById(R.id.time_main);
        TextClock sec = (TextClock) rootView.findViewById(R.id.time_seconds);
        TextClock ampm = (TextClock) rootView.findViewById(R.id.time_ampm);

        date.setTextColor(color);
        time.setTextColor(color);
        sec.setTextColor(color);
        ampm.setTextColor(color);
        // Must follow the time color change, because updateBatteryColor may copy time's current
        // color.
        updateBatteryColor();
    }

    public static void set24format(boolean is24Format) {
        TextClock time =(TextClock) rootView.findViewById(R.id.time_main);
        TextClock ampm = (TextClock) rootView.findViewById(R.id.time_ampm);
        if (is24Format) {
            // Both the 12-hour and 24-hour formats are set, so the choice holds whatever the
            // system's 24-hour setting is. "kk" shows hours 1 to 24 and "HH" shows 0 to 23. "h"
            // shows 1 to 12, so 12:30 reads 12:30.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                time.setFormat24Hour("kk:mm");
                time.setFormat12Hour("kk:mm");
            } else {
                time.setFormat24Hour("HH:mm");
                time.setFormat12Hour("HH:mm");
            }
            // In 24-hour mode the am/pm field is removed from layout, and it is shown again in
            // 12-hour mode.
            ampm.setVisibility(View.GONE);
        } else {
            time.setFormat24Hour("h:mm");
            time.setFormat12Hour("h:mm");
            ampm.setVisibility(View.VISIBLE);
        }
    }

    public static void setShowDate(boolean show) {
        TextClock date = (TextClock) rootView.findViewById(R.id.date);
        if (show) {
            date.setVisibility(View.VISIBLE);
        } else {
            date.setVisibility(View.GONE);
        }
    }

    public static void setShowSeconds(boolean show) {
        TextClock sec = (TextClock) rootView.findViewById(R.id.time_seconds);
        if (show) {
            sec.setVisibility(View.VISIBLE);
        } else {
            sec.setVisibility(View.GONE);
        }
    }

    /**
     * findViewById returns null for a layout without a battery_progress view, so the bar is
     * touched only when present.
     */
    public static void setShowBattery(boolean show) {
        TextView textBattery = (TextView) rootView.findViewById(R.id.battery);
        ProgressBar progressBattery = (ProgressBar) rootView.findViewById(R.id.battery_progress);
        if (show) {
            textBattery.setVisibility(View.VISIBLE);
            if (null != progressBattery) {
                progressBattery.setVisibility(View.VISIBLE);
            }
        } else {
            textBattery.setVisibility(View.GONE);
            if (null != progressBattery) {
                progressBattery.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Bands: 60 and up is STATE1, 40 to 59 is STATE2, 20 to 39 is STATE3, and anything lower is
     * STATE4. The color is recomputed only when the band changes, so 45 then 42 reads preferences
     * once. A level of -1 from setLayout falls into STATE4.
     */
    public static void updateBattery(int value) {
        TextView textBattery = (TextView) rootView.findViewById(R.id.battery);
        textBattery.setText(String.valueOf(value) + "%");

        ProgressBar progressBattery = (ProgressBar) rootView.findViewById(R.id.battery_progress);
        if (null != progressBattery) {
            progressBattery.setProgress(value);
        }

        if (value >= 60) {
            if (batteryState != BatteryState.BATTERY_STATE1) {
                batteryState = BatteryState.BATTERY_STATE1;
                updateBatteryColor();
            }
        } else if (value >= 40) {
            if (batteryState != BatteryState.BATTERY_STATE2) {
                batteryState = BatteryState.BATTERY_STATE2;
                updateBatteryColor();
            }
        } else if (value >= 20) {
            if (batteryState != BatteryState.BATTERY_STATE3) {
                batteryState = BatteryState.BATTERY_STATE3;
                updateBatteryColor();
            }
        } else {
            if (batteryState != BatteryState.BATTERY_STATE4) {
                batteryState = BatteryState.BATTERY_STATE4;
                updateBatteryColor();
            }
        }
    }

    /**
     * Uses the clock color unless the stored flag says otherwise, defaulting to true. With
     * batteryState still UNKNOWN, as on the first setLayout before updateBattery, no case matches
     * and the text keeps its layout color.
     */
    public static void updateBatteryColor() {
        TextView textBattery = (TextView) rootView.findViewById(R.id.battery);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        boolean default_use_clock_color = true;
        boolean useClockColor = sharedPref.getBoolean(context.getResources().getString(R.string.key_use_clock_color), default_use_clock_color);
        if (useClockColor) {
            TextClock time = (TextClock) rootView.findViewById(R.id.time_main);
            textBattery.setTextColor(time.getCurrentTextColor());
        } else {
            switch (batteryState) {
                case BATTERY_STATE1:
                    int default_battery_color1 = ContextCompat.getColor(context, R.color.default_battery_color1);
                    int color1 = sharedPref.getInt(context.getResources().getString(R.string.key_battery_color1), default_battery_color1);
                    textBattery.setTextColor(color1);
                    break;
                case BATTERY_STATE2:
                    int default_battery_color2 = ContextCompat.getColor(context, R.color.default_battery_color2);
                    int color2 = sharedPref.getInt(context.getResources().getString(R.string.key_battery_color2), default_battery_color2);
                    textBattery.setTextColor(color2);
                    break;
                case BATTERY_STATE3:
                    int default_battery_color3 = ContextCompat.getColor(context, R.color.default_battery_color3);
                    int color3 = sharedPref.getInt(context.getResources().getString(R.string.key_battery_color3), default_battery_color3);
                    textBattery.setTextColor(color3);
                    break;
                case BATTERY_STATE4:
                    int default_battery_color4 = ContextCompat.getColor(context, R.color.default_battery_color4);
                    int color4 = sharedPref.getInt(context.getResources().getString(R.string.key_battery_color4), default_battery_color4);
                    textBattery.setTextColor(color4);
                    break;
            }
        }
    }

    /**
     * After a locale-driven rebuild, batteryState keeps its band, so updateBattery sees no change;
     * the color still reaches the new view through setClockValue's call to setTextColor.
     */
    public static void setLayout(boolean isSingleLine) {

        LayoutInflater inflater;
        inflater = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
        // removeView is called only when the view is attached, shown by a window token; on the
        // first call rootView is null and nothing is removed.
        if (null != rootView && null != rootView.getWindowToken()) {
            wm.removeView(rootView);
        }
        if (isSingleLine) {
            rootView = inflater.inflate(R.layout.clock_singleline, null);
        } else {
            rootView = inflater.inflate(R.layout.clock, null);
        }
        wm.addView(rootView, layoutParams);
        // Every ACTION_UP saves the current position, taps included, and all events go to the
        // gesture detector, which performs the drag.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(context, new MyGestureListener());
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putInt(context.getResources().getString(R.string.key_positionX), layoutParams.x);
                    editor.putInt(context.getResources().getString(R.string.key_positionY), layoutParams.y);
                    editor.apply();
                }
                // onDown returns true, so the detector claims the down event and the rest of the
                // gesture keeps coming here.
                return gestureDetector.onTouchEvent(event);
            }
        });
        // Must come after addView, because setEnableMovement calls updateViewLayout, which needs
        // an attached view.
        setClockValue(context);

        //Set initial battery level because battery event is only modified.
        IntentFilter intentfilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver returns the current sticky battery intent without
        // subscribing; the level falls back to -1 when the extra is absent.
        int level = context.registerReceiver(null, intentfilter).getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        updateBattery(level);
        TextClock date = (TextClock) rootView.findViewById(R.id.date);
        // The single-line layout gets the short numeric date and the two-line layout the long one
        // with a month name.
        if (isSingleLine) {
            String dateFormat = getDateFormat(false);
            date.setFormat12Hour(dateFormat);
            date.setFormat24Hour(dateFormat);
        } else {
            String dateFormat = getDateFormat(true);
            date.setFormat12Hour(dateFormat);
            date.setFormat24Hour(dateFormat);
        }
    }

    /**
     * Builds new params that keep the current x and y. When disabled, FLAG_NOT_TOUCHABLE lets
     * touches fall through to apps below, and the drag listener receives none. The listeners read
     * the static field each time, so they pick up the new object.
     */
    public static void setEnableMovement(boolean enable) {
        int x = layoutParams.x;
        int y = layoutParams.y;
        if (enable) {
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    x,
                    y,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        } else {
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    x,
                    y,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
        }
        wm.updateViewLayout(rootView, layoutParams);

        enableMovement = enable;
    }

    // Orders month, day and day of week like the locale's full date pattern does.
    private static String getDateFormat(boolean isLong) {
        // Finds where M, d and E first appear in the locale's full pattern and returns a short or
        // long pattern in that order. For a pattern "EEEE, MMMM d, y", E is at 0, M at 6 and d at
        // 12, giving "E, MMM d" or "E,M/d". For "EEEE d MMMM y", d comes before M, giving "E, d
        // MMM". If any of the three letters is missing, the initial default is returned.
        SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.FULL);
        String format = "E,M/d";
        if (isLong) {
            format = "E, MMM d";
        }
        String str = sdf.toPattern();
        if (null != str) {
            int indexm = str.indexOf('M');
            int indexd = str.indexOf('d');
            int indexe = str.indexOf('E');
            if (indexm >= 0 && indexd >= 0 && indexe >= 0) {
                if (indexe < indexm && indexe < indexd) {
                    if (indexm < indexd) {
                        format = isLong ? "E, MMM d" : "E,M/d";
                    } else {
                        format = isLong ? "E, d MMM" : "E,d/M";
                    }
                } else if (indexm < indexd) {
                    if (indexd < indexe) {
                        format = isLong ? "MMM d (E)" : "M/d(E)";
                    } else {
                        format = isLong ? "MMM E d" : "M/E/d";
                    }
                } else if (indexm < indexe) {
                    format = isLong ? "d MMM E" : "d/M(E)";
                } else {
                    format = isLong ? "d E MMM" : "d/E/M";
                }
            }
        }
        return format;
    }

    /**
     * Moves the window by the finger's offset from where the press began, measured in screen
     * coordinates.
     */
    private static class MyGestureListener implements GestureDetector.OnGestureListener {
        private int initialX;
        private int initialY;
        private float initialTouchX;
        private float initialTouchY;
        @Override
        public boolean onDown(MotionEvent e) {
            // Remember the initial position.
            initialX = layoutParams.x;
            initialY = layoutParams.y;

            // Get the touch location.
            initialTouchX = e.getRawX();
            initialTouchY = e.getRawY();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Gives up the gesture when movement is disabled, so the window stays put.
            if (enableMovement == false) return false;

            // Calculate the X and Y coordinates of the view.
            float x = e2.getRawX() - initialTouchX;
            float y = e2.getRawY() - initialTouchY;
            // Update the layout with new X & Y coordinate
            layoutParams.x = initialX + Math.round(x);
            layoutParams.y = initialY + Math.round(y);
            wm.updateViewLayout(rootView, layoutParams);
            return true;
        }

    }

    /**
     * Only hides the view, which stays attached, and does nothing before a view exists.
     */
    public static void HideView() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    public static void ShowView() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * False before a view exists or whenever HideView has hidden it.
     */
    public static boolean ViewIsVisible() {
        return (rootView != null && rootView.getVisibility() == View.VISIBLE);
    }

    /**
     * Bands are matched by name in updateBattery and updateBatteryColor; declaration order does
     * not affect either one.
     */
    private enum BatteryState {
        UNKNOWN,
        BATTERY_STATE1,
        BATTERY_STATE2,
        BATTERY_STATE4,
        BATTERY_STATE3,
    }
}
