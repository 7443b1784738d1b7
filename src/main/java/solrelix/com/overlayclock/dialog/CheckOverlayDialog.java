/*
 * Shows a message asking for the permission to draw over other apps, with a single button that
 * sends the user to the system screen where that permission is granted for this package.
 */
package solrelix.com.overlayclock.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import solrelix.com.overlayclock.R;

/**
 * Asks for the overlay permission; its button opens the system screen that lets this package draw
 * over other apps.
 */
public class CheckOverlayDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built on the host activity, so this must run while the fragment is attached.
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.dialog_check_overlay_description)
                .setPositiveButton(R.string.check_dialog_positive_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The "package:" URI scopes the permission screen to this app, so the user
                        // lands on its own switch rather than the list of all apps; getActivity()
                        // is read again at click time.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getActivity().getPackageName()));
                        startActivity(intent);
                    }
                })
                .create();
    }
}
