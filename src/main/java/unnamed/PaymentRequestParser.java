package unnamed;

import com.telrolia.framework.helpers.TelroliaUtils;
import com.telrolia.framework.helpers.webview.PaymentRequestData;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

public class PaymentRequestParser {

    /**
     * Reads the payment fields from the proceed URL's query (the PaymentRequestData.URL_PARAM_*
     * names). A field missing from the query stays null in the data (PaymentVerifier leaves null
     * values out of its request). A URL that cannot be parsed, or has no query, gives null.
     */
    public static PaymentRequestData parse(String proceedUrl) {
        try {
            String query = new URL(proceedUrl).getQuery();
            if (query == null || query.length() == 0) {
                return null;
            }
            Map<String, String> params = TelroliaUtils.getUriParameters(query);
            return new PaymentRequestData(params.get(PaymentRequestData.URL_PARAM_AMOUNT),
                    params.get(PaymentRequestData.URL_PARAM_DOMAIN),
                    params.get(PaymentRequestData.URL_PARAM_GAME_ID),
                    params.get(PaymentRequestData.URL_PARAM_GAME_USER_ID),
                    params.get(PaymentRequestData.URL_PARAM_PAYMENT_ID),
                    params.get(PaymentRequestData.URL_PARAM_DESCRIPTION));
        } catch (IOException e) {
            // MalformedURLException (also for a null URL) or UnsupportedEncodingException
            return null;
        } catch (IllegalArgumentException e) {
            // a malformed %-escape in the query
            return null;
        }
    }
}
