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

/**
 * Integer preference edited with an inline seek bar; the stored value is minValue plus the bar's
 * progress.
 */
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
    private int currentValue = 0;
    // Seek bar progress 0 corresponds to this value
    private int minValue = 12;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override // android.preference.Preference
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return Integer.valueOf(a.getInteger(index, getContext().getResources().getInteger(R.integer.default_size)));
    }

    @Override // android.preference.Preference
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        if (restorePersistedValue) {
            // Falls back to the default_size resource when nothing is stored.
            this.currentValue = getPersistedInt(getContext().getResources().getInteger(R.integer.default_size));
            return;
        }
        this.currentValue = ((Integer) defaultValue).intValue();
        persistInt(this.currentValue);
    }

    @Override // android.preference.Preference
    protected void onBindView(View view) {
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.pref_seekbar);
        // For example, a value of 20 shows as progress 8.
        seekBar.setProgress(this.currentValue - this.minValue);
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(this);
        }
        // This assumes the row is a LinearLayout whose second child is a RelativeLayout; weight 0
        // lets the seek bar's parent take the width left over.
        RelativeLayout valueText = (RelativeLayout) ((LinearLayout) view).getChildAt(1);
        ((LinearLayout.LayoutParams) valueText.getLayoutParams()).weight = 0.0f;
        LinearLayout seekBarParent = (LinearLayout) seekBar.getParent();
        LinearLayout.LayoutParams seekbarParams = (LinearLayout.LayoutParams) seekBarParent.getLayoutParams();
        seekbarParams.width = 0;
        seekbarParams.weight = 1.0f;
        super.onBindView(view);
    }

    @Override // android.preference.Preference
    protected View onCreateView(ViewGroup parent) {
        return super.onCreateView(parent);
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the in-memory value changes while dragging; it is stored when the touch ends.
        this.currentValue = this.minValue + progress;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
        // If the listener rejects the value, currentValue keeps it but it is not persisted.
        if (callChangeListener(Integer.valueOf(this.currentValue))) {
            persistInt(this.currentValue);
            notifyChanged();
        }
    }
}
