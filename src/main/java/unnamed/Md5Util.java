/*
 * MD5-hashes a string's default-charset bytes into lowercase hex; a missing MD5 provider becomes a
 * RuntimeException.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String md5Hex(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            byte[] digest = md.digest();
            StringBuffer stringbuffer = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xff maps a signed byte such as -1 to 255; the padding then turns
                // 0x0a into "0a", so the 16 digest bytes always give 32 characters.
                String s = Integer.toHexString(digest[i] & 0xff);
                while (s.length() < 2) {
                    s = "0" + s;
                }
                stringbuffer.append(s);
            }
            return stringbuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
