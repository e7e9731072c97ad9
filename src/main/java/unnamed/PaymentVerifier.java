/*
 * Sends a payment's details to a billing server as a signed query string and checks the signed
 * reply. submitPayment derives a key from the account name, signs the parameters with signParams
 * and posts them through AQuery. VerificationCallback routes the reply to handleResponse, which
 * reports to the listener directly or through handleSuccess and handleFailure. The key sits in the
 * static signingKey, so verifySignature depends on submitPayment having run first and uses the key
 * from its latest call.
 */
package unnamed;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.telrolia.framework.helpers.TelroliaUtils;
import com.telrolia.framework.helpers.webview.PaymentRequestData;

import de.akquinet.android.androlog.Log;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentVerifier {

	private final static String GOOGLE_PLAY_BILLING_URL = "http://payments.example/googleplay_billing";
	
	private static final String ORDER_ID_KEY = "orderId";
	private static final String STATUS_KEY = "status";
	private static final String SIG_KEY = "sig";
	private static final String DESCRIPTION_KEY = "description";
	private static final String SUCCESS_VALUE = "success";
	private static final String GPS_KEY = "gps";
	private static final String PD_KEY = "pd";
	
	private static final String SECRET_KEY_SEED = "YOUR_KEY_SEED";
	/**
	 * Shared across calls: submitPayment writes it and verifySignature reads it. It stays null
	 * until the first submission.
	 */
	private static String signingKey;
	
	private static final int TIMEOUT_MS = 30 * 1000;
	
	public static void submitPayment(Context context, String pd, String gps, String accountName,
			PaymentRequestData requestData, VerificationListener listener) {

		Map<String, String> params = TelroliaUtils.mapWith("amount", requestData.getAmount(), "domain", requestData.getDomain(),
				"game_id", requestData.getGameId(), "game_user_id", requestData.getGameUserId(),
				"payment_id", requestData.getPaymentId(),
				DESCRIPTION_KEY, requestData.getDescription(),
				PD_KEY, BytesEncoder.encode(pd.getBytes()),
				GPS_KEY, BytesEncoder.encode(gps.getBytes()) );

		signingKey = KeyDerivation.derive(accountName, SECRET_KEY_SEED);
		// The signature is computed over the unencoded description, before the encoding step below
		// replaces that value in params.
		params.put(SIG_KEY, signParams(params, signingKey));
		// a link without a description has none to encode (mapWith left it out)
		if (params.containsKey(DESCRIPTION_KEY)) {
			params.put(DESCRIPTION_KEY, TelroliaUtils.getUrlEncodedString(params.get(DESCRIPTION_KEY)));
		}
		postRequest(context, GOOGLE_PLAY_BILLING_URL, toQueryString(params), listener);
	}

	/**
	 * Sorting by key makes the result independent of map order. For example, {b=2, a=1} with key k
	 * hashes "a=1b=2k": entries are joined with no separator and the key goes last.
	 */
	static String signParams(Map<String, String> params, String key) {
		TreeMap<String, String> sortedParams = new TreeMap<String, String>(params);
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry: sortedParams.entrySet()) {
			sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return Md5Util.md5Hex(sb.append(key).toString());
	}

	static String toQueryString(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry: params.entrySet()) {
			sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
		}
		// Removes the trailing "&". An empty map would turn this into deleteCharAt(-1) and throw,
		// but submitPayment always includes at least sig.
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	static void postRequest(Context context, String url, String postData, VerificationListener listener) {
        Log.e(postData);
        String actualUrl = new StringBuilder(url).append("?").append(postData).toString();
        AjaxCallback<JSONObject> cb = new VerificationCallback(listener);
        cb.url(actualUrl).type(JSONObject.class).timeout(TIMEOUT_MS);

        TelroliaUtils.syncCookies(context, cb);
        new AQuery(context).ajax(cb);
	}

	static void handleResponse(VerificationListener listener, JSONObject json, AjaxStatus status) {
		if (json == null) {
			Log.e("JSON returned from server is null, error: " + status.getError());
			listener.onFailure("Returned JSON is null");
		    return;
		}
		try {
			// "status" is read before the HTTP code is checked, so any reply without it, even a
			// non-200 one, ends in onError and not onFailure.
			String statusValue = json.getString(STATUS_KEY);
			if (200 == status.getCode()) {
				// Only HTTP 200 with status "success", in any letter case, counts as success. Any
				// other status goes to handleFailure, which reports the server's description
				// through onError.
				if (SUCCESS_VALUE.equalsIgnoreCase(statusValue)) {
					handleSuccess(json, listener);
				} else {
                    handleFailure(json, listener);
				}
			} else {
				Log.e("Response returned with status code " + status.getCode());
				listener.onFailure("Failed to connect to server, status code " + status.getCode());
			}
		} catch (JSONException e) {
			Log.e("Failed to parse response JSON");
            listener.onError("Failed to parse response JSON");
		}
	}

	private static void handleSuccess(JSONObject json, VerificationListener listener) {
		try {
			String status = json.getString(STATUS_KEY);
			// The reply is accepted only when its sig matches the one recomputed from orderId and
			// status with the current signingKey.
			if (verifySignature(json.getString(ORDER_ID_KEY), status, json.getString(SIG_KEY))) {
                listener.onSuccess();
			} else {
				listener.onError("Respose signature verification failed");
			}
		} catch (JSONException e) {
            listener.onError("Failed to parse success JSON response");
		}
	}

	private static void handleFailure(JSONObject json, VerificationListener listener) {
		try {
            listener.onError("Failed to verify transaction on server, error: " + json.getString(DESCRIPTION_KEY));
        } catch (JSONException e) {
            listener.onError("Failed to parse error JSON response");
        }
	}

	/* package */ static boolean verifySignature(String orderId, String status, String signature) {
		// Only orderId and status are signed, sorted by key. For orderId 7 and status success, the
		// hashed text is "orderId=7status=success" followed by signingKey.
		Map<String, String> params = TelroliaUtils.mapWith(ORDER_ID_KEY, orderId, STATUS_KEY, status);
		String ownSignature = signParams(params, signingKey);
		return signature.equals(ownSignature);
	}
}
