/*
 * Shows a message asking the user to turn on accessibility, with one button that opens the
 * system's accessibility settings list; there is no negative button.
 */
package solrelix.com.overlayclock.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import solrelix.com.overlayclock.R;

/**
 * Asks for the accessibility service to be turned on; its button opens the accessibility settings.
 */
public class CheckAccessibilityDialog extends DialogFragment {
    /**
     * Builds the dialog on the host activity, so it must run while the fragment is attached; the
     * message and label come from string resources.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.dialog_check_accessibility_description)
                .setPositiveButton(R.string.check_dialog_positive_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The intent names no package, so the general accessibility list opens and
                        // the user must find this app's service there.
                        startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                    }
                })
                .create();
    }
}
