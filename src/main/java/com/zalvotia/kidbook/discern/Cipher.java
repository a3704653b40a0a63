/*
 * Holds an encrypted audio payload read from the JSON field "data", and turns it into a BookAudio
 * by decrypting it with AESUtil.decryptHex and a fixed key, then parsing the plaintext as JSON.
 */
package com.zalvotia.kidbook.discern;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.zalvotia.kidbook.bean2.BaseBean;
import com.zalvotia.kidbook.utils.AESUtil;

import org.apache.http.util.TextUtils;

/**
 * <p>音频密文实体类</p>
 */

public final class Cipher extends BaseBean {

    private String encrypt;

    @JSONField(name = "data")
    public String getEncrypt() {
        return encrypt;
    }

    @JSONField(name = "data")
    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    public BookAudio decrypt2Bean() {
        // Returns null for blank ciphertext, for blank plaintext, and for plaintext of five
        // characters or fewer.
        if (!TextUtils.isBlank(encrypt)) {
            String open = AESUtil.decryptHex(encrypt, "AES_KEY_PLACEHOLDER");
            if (!TextUtils.isBlank(open) && open.length() > 5) {
                return JSON.parseObject(open, BookAudio.class);
            }
        }
        return null;
    }
}
