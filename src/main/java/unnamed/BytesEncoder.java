package unnamed;

import android.util.Base64;

public class BytesEncoder {

    /**
     * URL-safe Base64 without padding and line breaks, so the result stands in a query string as
     * it is.
     */
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
