/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16-byte digest as hex text. It returns
 * null when the input is null or no MD5 implementation is available.
 */
package com.pelmebex.lib.encrypt;

import com.pelmebex.lib.debug.Debug;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Encrypt {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex digits; null for null input.
     */
    public String encryptMD5(String source) {
        if (source == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(source.getBytes(Charset.forName("UTF-8")));
            char[] out = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // Each byte becomes two digits: the high nibble, then the low nibble. The mask is
                // needed because a negative byte sign-extends on the shift: 0xFF >> 4 is -1, and
                // only & 0x0F turns it into 15, which is 'f'.
                out[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
                out[i * 2 + 1] = HEX[bytes[i] & 0x0F];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            Debug.E(MD5Encrypt.class, "MD5 not available e=" + e, e);
        }
        return null;
    }
}
