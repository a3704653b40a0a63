/*
 * Sends an ordinary broadcast that also reaches receivers in stopped packages.
 */
package com.pelmebex.lib.util;

import android.content.Context;
import android.content.Intent;

public class BroadcastUtil {

	public static boolean sendStickBroadcast(Context context, Intent intent) {
		// Null context or intent returns false; otherwise the caller's own intent gains the flag.
		if(context != null && intent != null) {
			//同时发送给已停止的应用
			intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			context.sendBroadcast(intent);
			return true;
		}
		return false;
	}
}
