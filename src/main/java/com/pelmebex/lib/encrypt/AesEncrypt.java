/*
 * Encrypts and decrypts strings with AES in CFB mode without padding and returns Base64 text. Both
 * directions derive the key from a password via createAesKey and build the same IV of one
 * zero-filled block, so decrypt reverses encrypt only when given the same password. Null input
 * yields null, and so does any failure, which is logged first.
 */
package com.pelmebex.lib.encrypt;

import android.util.Base64;

import com.pelmebex.lib.debug.Debug;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncrypt {
	/**
	 * With no padding, CFB output has the same byte count as the input, so 5 input bytes give 5
	 * cipher bytes before Base64 encoding.
	 */
	private String mCipherMode = "AES/CFB/NoPadding";

	public String encrypt(String encryptKey, String input) {
		if (input == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(mCipherMode);
			cipher.init(Cipher.ENCRYPT_MODE, createAesKey(encryptKey),
					new IvParameterSpec(new byte[cipher.getBlockSize()]));
			return Base64.encodeToString(cipher.doFinal(input.getBytes()),
					Base64.DEFAULT);
		} catch (Exception e) {
			Debug.E(AesEncrypt.class, "Encrypt AES e=" + e, e);
			e.printStackTrace();
		}
		return null;
	}

	public String decrypt(String decryptKey, String input) {
		if (input == null) {
			return null;
		}
		try {
			byte[] rawBytes = Base64.decode(input.getBytes(), Base64.DEFAULT);
			Cipher cipher = Cipher.getInstance(mCipherMode);
			cipher.init(Cipher.DECRYPT_MODE, createAesKey(decryptKey),
					new IvParameterSpec(new byte[cipher.getBlockSize()]));
			return new String(cipher.doFinal(rawBytes), "UTF-8");
		} catch (Exception e) {
			Debug.E(AesEncrypt.class, "Decrypt AES e=" + e, e);
			e.printStackTrace();
		}
		return null;
	}

	public SecretKeySpec createAesKey(String password) {
		byte[] keyBytes = null;
		if (password == null) {
			password = "";
		}
		// Example: password "abc" becomes "abc" followed by 29 '0' characters, which is 32 UTF-8
		// bytes and so a 256-bit AES key.
		StringBuilder sb = new StringBuilder(32);
		sb.append(password);

		// 补齐或截断为 32 字节长度的密钥
		while (sb.length() < 32) {
			sb.append("0");
		}

		if (sb.length() > 32) {
			sb.setLength(32);
		}

		try {
			keyBytes = sb.toString().getBytes("UTF-8");
			// Cutting to 32 characters can still leave more than 32 bytes when characters take
			// several UTF-8 bytes, so the byte array is trimmed as well.
			if (keyBytes.length > 32) {
				keyBytes = Arrays.copyOf(keyBytes, 32);
			}
		} catch (UnsupportedEncodingException e) {
			Debug.E(AesEncrypt.class,
					"Create Aes Key. e=" + e, e);
			e.printStackTrace();
		}
		return new SecretKeySpec(keyBytes, "AES");
	}
}
