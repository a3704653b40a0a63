/*
 * Returns MD5Encrypt's digest string for a non-null source; null gives null.
 */
package com.pelmebex.lib.util;

import com.pelmebex.lib.encrypt.MD5Encrypt;

public class EncryptUtil {
	
	public static final String encryptMD5(final String source) {
		return source != null ? new MD5Encrypt().encryptMD5(source) : null;
	}
	
}
