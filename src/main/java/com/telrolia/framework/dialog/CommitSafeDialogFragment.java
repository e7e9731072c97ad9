/*
 * Wraps both DialogFragment show variants so that showing after the host has saved its state logs
 * a warning instead of throwing.
 */
package com.telrolia.framework.dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import de.akquinet.android.androlog.Log;

public class CommitSafeDialogFragment extends DialogFragment{

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            // The add goes through even after state is saved, but it may be lost if the state is
            // restored.
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Log.w("Failed to show dialog, exceprion: " + e.getMessage());
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            return super.show(transaction, tag);
        } catch (IllegalStateException e) {
            Log.w("Failed to show dialog, exceprion: " + e.getMessage());
        }
        // Returned only when the show threw, in place of a back-stack id.
        return -1;
    }
}
