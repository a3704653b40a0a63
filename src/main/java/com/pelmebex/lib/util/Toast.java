/*
 * Shows a short toast from a string or a string resource id, and does nothing for a null context
 * or message.
 */
package com.pelmebex.lib.util;

import android.content.Context;

public class Toast {
	public static void show(Context Cxt, int resId) {
		if (null != Cxt) {
			try {
				// A bad resource id makes getString throw. The exception is caught and printed and
				// does not reach the caller.
				Toast.show(Cxt, Cxt.getString(resId));
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void show(Context Cxt, String message){
		if(null != Cxt && null != message)
			android.widget.Toast.makeText(Cxt, message, android.widget.Toast.LENGTH_SHORT).show();
	}
}
