/*
 * AQuery callback that holds a VerificationListener and passes each JSON reply and its AjaxStatus
 * to PaymentVerifier.handleResponse; the URL argument is not used.
 */
package unnamed;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

final class VerificationCallback extends AjaxCallback<JSONObject> {

    final  VerificationListener listener;

    VerificationCallback(VerificationListener listener) {
        this.listener = listener;
    }

    @Override
    public void callback(String url, JSONObject json, AjaxStatus status) {
        handleCallback(url, json, status);
    }

    public void handleCallback(String url, JSONObject json, AjaxStatus status) {
        PaymentVerifier.handleResponse(listener, json, status);
    }
}
