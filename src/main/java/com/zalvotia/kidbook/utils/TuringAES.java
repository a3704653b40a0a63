package com.zalvotia.kidbook.utils;

import com.pelmebex.lib.encrypt.AesEncrypt;

/**
 * Encrypts passwords before they are sent: AES through AesEncrypt (Base64 output).
 */
public class TuringAES {

    private static final String KEY = "TURING_AES_KEY_PLACEHOLDER";

    private final AesEncrypt aesEncrypt = new AesEncrypt();

    public String encrypt(String input) {
        return aesEncrypt.encrypt(KEY, input);
    }
}
