/*
 * Stores an integer and edits it with a seek bar inside the preference's own row, where the value
 * equals minValue plus the bar's progress. Moving the bar changes currentValue in memory only. The
 * value is stored when the touch is released, and only if the change listener accepts it. Binding
 * also changes layout weights so that the bar fills the row's free width.
 */
package solrelix.com.overlayclock.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import solrelix.com.overlayclock.R;

public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
    private int currentValue = 0;
    // Seek bar progress 0 corresponds to this value
    private int minValue = 12;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInteger(index, getContext().getResources().getInteger(R.integer.default_size));
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        if (restorePersistedValue) {
            this.currentValue = getPersistedInt(getContext().getResources().getInteger(R.integer.default_size));
            return;
        }
        this.currentValue = (Integer) defaultValue;
        persistInt(this.currentValue);
    }

    @Override
    protected void onBindView(View view) {
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.pref_seekbar);
        // Value is turned into progress by subtracting minValue, e.g. a stored 20 shows as
        // progress 8.
        seekBar.setProgress(this.currentValue - this.minValue);
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(this);
        }
        // Child 1 of the row is cast to the title's RelativeLayout; giving it zero weight leaves
        // the spare width to the seek bar's parent, which gets width 0 and weight 1.
        RelativeLayout titleLayout = (RelativeLayout) ((LinearLayout) view).getChildAt(1);
        ((LinearLayout.LayoutParams) titleLayout.getLayoutParams()).weight = 0.0f;
        LinearLayout seekBarParent = (LinearLayout) seekBar.getParent();
        LinearLayout.LayoutParams seekbarParams = (LinearLayout.LayoutParams) seekBarParent.getLayoutParams();
        seekbarParams.width = 0;
        seekbarParams.weight = 1.0f;
        super.onBindView(view);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        return super.onCreateView(parent);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: progress 8 gives 12 + 8 = 20; nothing is stored here.
        this.currentValue = this.minValue + progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The value is stored once per drag, at release, rather than on each progress step.
        if (callChangeListener(this.currentValue)) {
            persistInt(this.currentValue);
            notifyChanged();
        }
    }
}
