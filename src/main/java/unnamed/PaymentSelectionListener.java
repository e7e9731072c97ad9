package unnamed;

/**
 * Told which payment method the user picked for the payment behind the proceed URL.
 */
public interface PaymentSelectionListener {

    void googleplayPaymentSelected(String proceedUrl);

    void time2playPaymentSelected(String proceedUrl);
}
