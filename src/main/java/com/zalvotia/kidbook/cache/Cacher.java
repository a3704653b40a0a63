/*
 * Stores and reads string values by key through an SH instance built from the given Context, with
 * a fixed key for the login token. put, and so setToken, return false for a null key or value or
 * when SH's put returns false.
 */
package com.zalvotia.kidbook.cache;

import android.content.Context;

import com.pelmebex.lib.shardpreferences.SH;

public class Cacher {
	private final Context mContext;
	private final SH mSh;

	public Cacher(Context context) {
		mContext = context;
		mSh = new SH(context);
	}

	public static final String LOGIN_TOKEN = "loginToken";

	public final boolean put(String key, String value) {
		if (key != null && value != null && mSh != null && mSh.put(key, value)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns null rather than defValue when key is null.
	 */
	public final String getString(String key, String defValue) {
		if (key != null && mSh != null) {
			return mSh.getString(key, defValue);
		} else {
			return null;
		}
	}

	public boolean setToken(String token) {
		return put(LOGIN_TOKEN, token);
	}

	public final String getToken() {
		return mSh.getString(LOGIN_TOKEN, "");
	}
}
