/*
 * Stores one ARGB colour int and edits it in a dialog with four seek bars, one each for alpha,
 * red, green and blue. When the dialog is bound, each bar is loaded from currentColor and given a
 * listener that shows its number and re-tints the preview. When the dialog closes with the
 * positive button, getDialogColor packs the four bars into one int, which is then stored. The
 * preference's own row shows the colour by tinting an image with currentColor. getDialogColor
 * reads the seek bar fields, so it only works after onBindDialogView has set them.
 */
package solrelix.com.overlayclock.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import solrelix.com.overlayclock.R;

public class ColorPickerPreference extends DialogPreference {
    private SeekBar aSeekBar;
    private SeekBar bSeekBar;
    private ImageView colorSample;
    private SeekBar gSeekBar;
    private SeekBar rSeekBar;
    /**
     * Colour shown in the row and loaded into the dialog; it stays 0 until onSetInitialValue runs.
     */
    private int currentColor = 0;

    // Shows the channel value and refreshes the preview while a seek bar moves
    class ColorSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        private TextView colorText;

        public ColorSeekBarChangeListener(TextView colorText) {
            this.colorText = colorText;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            this.colorText.setText(String.valueOf(progress));
            // The preview is rebuilt from all four bars, not only the one that moved, so it always
            // shows the full composed colour.
            ColorPickerPreference.this.colorSample.setColorFilter(ColorPickerPreference.this.getDialogColor());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.color_dialog);
        setPositiveButtonText(R.string.ok);
        setNegativeButtonText(R.string.cancel);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        this.colorSample = (ImageView) view.findViewById(R.id.color_viewer);
        // Each channel is split out of the stored int, e.g. 0x80FF0000 gives alpha 128, red 255,
        // green 0, blue 0. Each bar gets its progress before its listener is attached, so its text
        // is filled in by hand on the next lines instead of by the listener.
        this.colorSample.setColorFilter(this.currentColor);
        this.rSeekBar = (SeekBar) view.findViewById(R.id.RseekBar);
        this.rSeekBar.setProgress(Color.red(this.currentColor));
        TextView rText = (TextView) view.findViewById(R.id.Rtext);
        rText.setText(String.valueOf(this.rSeekBar.getProgress()));
        this.rSeekBar.setOnSeekBarChangeListener(new ColorSeekBarChangeListener(rText));
        this.gSeekBar = (SeekBar) view.findViewById(R.id.GseekBar);
        this.gSeekBar.setProgress(Color.green(this.currentColor));
        TextView gText = (TextView) view.findViewById(R.id.Gtext);
        gText.setText(String.valueOf(this.gSeekBar.getProgress()));
        this.gSeekBar.setOnSeekBarChangeListener(new ColorSeekBarChangeListener(gText));
        this.bSeekBar = (SeekBar) view.findViewById(R.id.BseekBar);
        this.bSeekBar.setProgress(Color.blue(this.currentColor));
        TextView bText = (TextView) view.findViewById(R.id.Btext);
        bText.setText(String.valueOf(this.bSeekBar.getProgress()));
        this.bSeekBar.setOnSeekBarChangeListener(new ColorSeekBarChangeListener(bText));
        this.aSeekBar = (SeekBar) view.findViewById(R.id.AseekBar);
        this.aSeekBar.setProgress(Color.alpha(this.currentColor));
        TextView aText = (TextView) view.findViewById(R.id.Atext);
        aText.setText(String.valueOf(this.aSeekBar.getProgress()));
        this.aSeekBar.setOnSeekBarChangeListener(new ColorSeekBarChangeListener(aText));
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // On restore, the fallback used when nothing is stored depends on the key: the background
        // key falls back to default_background_color, the text key to default_text_color, and any
        // other key to 0.
        if (restorePersistedValue) {
            if (getKey().equals(getContext().getResources().getString(R.string.key_background_color))) {
                this.currentColor = getPersistedInt(ContextCompat.getColor(getContext(), R.color.default_background_color));
                return;
            } else if (getKey().equals(getContext().getResources().getString(R.string.key_text_color))) {
                this.currentColor = getPersistedInt(ContextCompat.getColor(getContext(), R.color.default_text_color));
                return;
            } else {
                this.currentColor = getPersistedInt(0);
                return;
            }
        }
        // The default comes from onGetDefaultValue as a boxed Integer and is written at once, so
        // later reads find a stored value.
        this.currentColor = (Integer) defaultValue;
        persistInt(this.currentColor);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The fallback is the background default whatever this preference's key is.
        return a.getColor(index, ContextCompat.getColor(getContext(), R.color.default_background_color));
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ImageView colorImage = (ImageView) view.findViewById(R.id.color_image);
        colorImage.setColorFilter(this.currentColor);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // currentColor takes the new colour only if the change listener accepts it, as do
            // persisting and redrawing.
            int dialogColor = getDialogColor();
            if (callChangeListener(dialogColor)) {
                this.currentColor = dialogColor;
                persistInt(dialogColor);
                // notifyChanged makes the row bind again, so onBindView re-tints its image with
                // the new colour.
                notifyChanged();
            }
        }
    }

    private int getDialogColor() {
        // Color.argb packs the channels as (a<<24)|(r<<16)|(g<<8)|b, e.g. a=255, r=0, g=128, b=255
        // gives 0xFF0080FF.
        return Color.argb(this.aSeekBar.getProgress(), this.rSeekBar.getProgress(), this.gSeekBar.getProgress(), this.bSeekBar.getProgress());
    }
}
