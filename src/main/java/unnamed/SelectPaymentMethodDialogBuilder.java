package unnamed;

import android.os.Bundle;

/**
 * A builder class for the @FragmentArg parameters of a @EFragment.
 */

public class SelectPaymentMethodDialogBuilder {

    /**
     * The arguments stored in a Bundle object
     * passed to the @EFragment after
     * instantiation
     */

    private Bundle arguments = new Bundle();

    SelectPaymentMethodDialogBuilder() {
    }

    /**
     * @return an initialized @EFragment with all the non-null field properly set
     */

    public PaymentMethodDialog build() {
        SelectPaymentMethodDialog fragment_ = new SelectPaymentMethodDialog();
        fragment_.setArguments(arguments);
        return fragment_;
    }

    /**
     * Set the arguments from the field mProceedUrl defined by {@link PaymentMethodDialog#proceedUrl}
     */

    public SelectPaymentMethodDialogBuilder withProceedUrl(String proceedUrl) {
        arguments.putString("mProceedUrl", proceedUrl);
        return this;
    }

}
