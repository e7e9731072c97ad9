/*
 * Shows a no-connection alert with two buttons. The positive button hands the dialog to an
 * optional listener, or dismisses it when none is set. The negative button opens the device's
 * wireless settings screen. If the fragment is not attached to an activity, the settings screen is
 * not opened; instead an error is logged and an exception is reported to Crashlytics.
 */
package com.telrolia.framework.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;

import com.crashlytics.android.Crashlytics;
import com.telrolia.framework.R;

import de.akquinet.android.androlog.Log;

public class NoInternetConnectionDialog extends CommitSafeDialogFragment {

    public interface NoInternetConnectionDialogListener{
        void onTryAgainButtonClicked(DialogFragment dialog);
    }

    /**
     * Not saved with the fragment's state, so a fragment rebuilt by the system starts with null
     * here and falls back to dismiss until setListener is called again.
     */
    NoInternetConnectionDialogListener mListener;

    /**
     * Public no-argument constructor, which the fragment framework needs to recreate the fragment.
     */
    public NoInternetConnectionDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.no_internet_connection_error)
                .setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if(mListener != null)
                            mListener.onTryAgainButtonClicked(NoInternetConnectionDialog.this);
                        else
                            dismiss();
                    }
                })
                .setNegativeButton(R.string.settings, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startSettingsActivity();
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * Starts actual Settings activity.
     */
    final void startSettingsActivity() {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);

        // startActivity on a detached fragment throws IllegalStateException. The check avoids that
        // crash, and the new exception is only reported, not thrown.
        if (isAdded()) {
            startActivity(intent);
        } else {
            Log.e("**** Error: " + "Fragment NoInternetConnectionDialog not attached to Activity");
            Crashlytics.log("Fragment NoInternetConnectionDialog not attached to Activity");
            Crashlytics.logException(new IllegalStateException());
        }
    }

    public void setListener(NoInternetConnectionDialogListener listener){
        this.mListener = listener;
    }

}
