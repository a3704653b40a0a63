package com.zalvotia.kidbook.utils;

import com.pelmebex.lib.encrypt.AesEncrypt;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

/**
 * AES (ECB, PKCS5 padding) on hex text. The key string is brought to 32 bytes by AesEncrypt.createAesKey.
 */
public class AESUtil {

    /**
     * @param hex cipher text as hex digits
     * @return the UTF-8 plain text, or null when hex cannot be decrypted with key
     */
    public static String decryptHex(String hex, String key) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        try {
            byte[] data = new byte[hex.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new AesEncrypt().createAesKey(key));
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
