/*
 * Holds the padding character and the 64-character Base64 alphabet.
 */
package com.pelmebex.lib.base4;

class Shared {

	static char pad = '=';
	static String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
}
