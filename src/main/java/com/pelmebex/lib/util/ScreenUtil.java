/*
 * Gives screen dimensions, forces an activity's orientation and converts dp to pixels. The first
 * two jobs go to a new ScreenAux or ActivityMass instance on each call.
 */
package com.pelmebex.lib.util;

import android.app.Activity;
import android.content.Context;

import com.pelmebex.lib.activity.ActivityMass;
import com.pelmebex.lib.view.ScreenAux;

public class ScreenUtil {
	public static int getScreenWidth(Context Cxt){
		// A null context gives 0 instead of a size.
		return null != Cxt ? new ScreenAux().getScreenWidth(Cxt) : 0;
	}
	
	public static int getScreenHeight(Context Cxt){
		return null != Cxt ? new ScreenAux().getScreenHeight(Cxt) : 0;
	}

	/**
	 * 设置当前Activity为横屏
	 * @param act activity不为空有效
	 */
	public static void setLandscape(Activity act){
		if(null != act){
			// Passing true asks for landscape; setPortrait passes false.
			new ActivityMass().requestActivityOrientation(act, true);
		}
	}

	/**
	 * 设置当前Activity为竖屏
	 * @param act activity不为空有效
	 */
	public static void setPortrait(Activity act){
		if(null != act){
			new ActivityMass().requestActivityOrientation(act, false);
		}
	}

	/**
	 * 根据手机的分辨率从 dp(dip) 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds a non-negative result to the nearest pixel: 3dp at
		// density 1.5 gives 4.5 + 0.5, so 5. The context must not be null.
		return (int) (dpValue * scale + 0.5f);
	}
}
