/*
 * Makes the payment method view for an activity; nothing else happens here.
 */
package unnamed;

import android.app.Activity;

public class PaymentMethodViewFactory {

    public static PaymentMethodView create(Activity activity) {
        return new PaymentMethodView(activity);
    }
}
