/*
 * Builds a confirmation alert. Its positive button finishes the host activity, and its negative
 * button only closes the dialog. Showing uses the state-loss-tolerant show inherited from
 * CommitSafeDialogFragment.
 */
package com.telrolia.framework.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.telrolia.framework.R;

public class ConfirmGameQuitDialog extends CommitSafeDialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.confirm_quit)
                .setPositiveButton(R.string.quit_to_menu, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Ends the host activity itself, not just this dialog, which goes away
                        // along with it.
                        getActivity().finish();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Closes only the dialog and leaves the activity running.
                        getDialog().dismiss();
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
