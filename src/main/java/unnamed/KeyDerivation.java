package unnamed;

public class KeyDerivation {

    /**
     * The key PaymentVerifier signs its request with: md5 hex of seed + ":" + account name (a null
     * account counts as an empty name).
     */
    public static String derive(String accountName, String seed) {
        return Md5Util.md5Hex(seed + ":" + (accountName == null ? "" : accountName));
    }
}
