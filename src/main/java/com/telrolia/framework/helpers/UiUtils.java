package com.telrolia.framework.helpers;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class UiUtils {

    /**
     * Shows the dialog under the tag. With allowStateLoss the transaction is committed even after
     * the activity's state was saved.
     */
    public static void showDialogFragment(FragmentManager fragmentManager, DialogFragment dialog, String tag,
            boolean allowStateLoss) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(dialog, tag);
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }
}
