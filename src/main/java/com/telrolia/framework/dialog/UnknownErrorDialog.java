/*
 * Shows an error alert with one positive button, which passes the dialog to an optional listener
 * or, without one, dismisses it. Showing goes through CommitSafeDialogFragment.
 */
package com.telrolia.framework.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.telrolia.framework.R;

public class UnknownErrorDialog extends CommitSafeDialogFragment {

    public interface UnknownErrorDialogListener{
        void onRefreshButtonClicked(DialogFragment dialog);
    }

    /**
     * Not kept across fragment recreation, so it must be set again through setListener after the
     * system rebuilds the dialog.
     */
    UnknownErrorDialogListener mListener;

    /**
     * No-argument constructor the framework needs to recreate the fragment.
     */
    public UnknownErrorDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.unknown_error)
                .setPositiveButton(R.string.refresh_error_message, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if(mListener != null)
                            mListener.onRefreshButtonClicked(UnknownErrorDialog.this);
                        else
                            dismiss();
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }

    public void setListener(UnknownErrorDialogListener listener){
        this.mListener = listener;
    }

}
