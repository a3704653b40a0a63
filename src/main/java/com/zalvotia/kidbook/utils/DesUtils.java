package com.zalvotia.kidbook.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) with Base64 output; DESKeySpec takes the first 8 bytes of the key.
 */
public class DesUtils {

    private static final String KEY = "DES_KEY_PLACEHOLDER";

    /**
     * @return the Base64 cipher text, or null when data is null or cannot be encrypted
     */
    public static String encryptByDES(String data) {
        if (data == null) {
            return null;
        }
        try {
            DESKeySpec keySpec = new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
