/*
 * Vertical view holding a description line and two buttons, Google Play and time2play.
 * setProceedUrl sets both the text and the URL that each button passes to its own method on the
 * listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrolia.framework.R;
import com.telrolia.framework.helpers.webview.PaymentRequestData;

/**
 * The payment's description and one button per payment method; a button hands the proceed URL to
 * the listener.
 */
public class PaymentMethodView extends LinearLayout {

    private final TextView mDescription;
    /**
     * Must be set before either button is clicked, because both click handlers call it.
     */
    private PaymentSelectionListener mListener;
    /**
     * Read only at click time, so a button passes whichever URL was set last, or null before any
     * was set.
     */
    private String mProceedUrl;

    public PaymentMethodView(Context context) {
        super(context);
        setOrientation(VERTICAL);

        mDescription = new TextView(context);
        mDescription.setId(R.id.select_payment_view_description);
        addView(mDescription);

        Button googlePlay = new Button(context);
        googlePlay.setId(R.id.select_payment_view_googleplay);
        googlePlay.setText(R.string.payment_google_play);
        googlePlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.googleplayPaymentSelected(mProceedUrl);
            }
        });
        addView(googlePlay);

        Button time2play = new Button(context);
        time2play.setId(R.id.select_payment_view_time2play);
        time2play.setText(R.string.payment_time2play);
        time2play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.time2playPaymentSelected(mProceedUrl);
            }
        });
        addView(time2play);
    }

    public void setListener(PaymentSelectionListener listener) {
        mListener = listener;
    }

    public void setProceedUrl(String proceedUrl) {
        mProceedUrl = proceedUrl;
        // A URL the parser rejects gives null data and an empty description, yet the buttons still
        // pass that URL on.
        PaymentRequestData data = PaymentRequestParser.parse(proceedUrl);
        mDescription.setText(data != null ? data.getDescription() : null);
    }
}
