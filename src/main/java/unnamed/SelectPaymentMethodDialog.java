/*
 * Concrete PaymentMethodDialog, created through SelectPaymentMethodDialogBuilder. During onCreate
 * it fills proceedUrl from the "mProceedUrl" fragment argument, and it keeps the created view so
 * findView can look up children. afterViews is an empty hook that runs once the view exists.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class SelectPaymentMethodDialog
    extends
        PaymentMethodDialog
    {
    private View view;


    private void injectArgumentsOnCreate(Bundle savedInstanceState) {
        injectArguments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are injected before super.onCreate, so proceedUrl is already set when
        // onCreateView hands it to the view.
        injectArgumentsOnCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterViews() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        this.view = super.onCreateView(inflater, container, savedInstanceState);
        return this.view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      afterViews();
    }

    public View findView(int id) {
        // Returns null until onCreateView has run.
        return (this.view == null)? null : this.view.findViewById(id);
    }

    /**
     * @return a builder to create this fragment.
     */

    public static SelectPaymentMethodDialogBuilder newBuilder() {
        return new SelectPaymentMethodDialogBuilder();
    }

    private void injectArguments() {
        Bundle args_ = getArguments();
        // With no arguments or no "mProceedUrl" key, proceedUrl stays null.
        if (args_ != null) {
            if (args_.containsKey("mProceedUrl")) {
                try {
                    this.proceedUrl = args_.getString("mProceedUrl");
                }
                catch (ClassCastException e) {
                    Log.e("SelectPaymentMethodDialog_", "Could not cast argument to the expected type, the field is left to its default value", e);
                }
            }
        }
    }

}
