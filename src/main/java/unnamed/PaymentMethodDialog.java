/*
 * Dialog fragment that lets the user pick a payment method. It builds its content with
 * PaymentMethodViewFactory, gives the view the proceed URL from its fragment arguments, and
 * registers itself as the view's listener. Each selection is passed on to the host activity, which
 * must implement PaymentSelectionListener, and then the dialog closes.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;

@EFragment
public class PaymentMethodDialog extends DialogFragment implements PaymentSelectionListener {

	@FragmentArg
	String proceedUrl;
	
	private PaymentMethodView view;
	private PaymentSelectionListener listener;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = PaymentMethodViewFactory.create(getActivity()); 
		view.setListener(this);
		view.setProceedUrl(proceedUrl);
		// The no-title feature has to be requested before the dialog's content is set, and
		// DialogFragment sets that content only after onCreateView returns.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    // Verify that the host activity implements the callback interface
	    try {
	        // Keep the host as listener so we can send events to it
	        listener = (PaymentSelectionListener) activity;
	    } catch (ClassCastException e) {
	        // The activity doesn't implement the interface, throw exception
	        throw new ClassCastException(activity.toString()
	                + " must implement NoticeDialogListener");
	    }
	}

	@Override
	public void googleplayPaymentSelected(String proceedUrl) {
		// The host set in onAttach gets the event first, and the dialog is dismissed only after
		// that.
		listener.googleplayPaymentSelected(proceedUrl);
		dismiss();
	}

	@Override
	public void time2playPaymentSelected(String proceedUrl) {
		listener.time2playPaymentSelected(proceedUrl);		
		dismiss();
	}
	
}
