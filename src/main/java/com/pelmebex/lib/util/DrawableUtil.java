package com.pelmebex.lib.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.lang.reflect.Method;

public class DrawableUtil {
	
	public static boolean setBondswWithSelf(Drawable drawable) {
		if (drawable != null) {
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			return true;
		}
		
		return false;
	}
	
	/**
	 * 获取drawable的某个状态对应的drawable
	 * @param drawable
	 * @param state
	 * @return
	 */
	public static Drawable getStatedDrawable(Drawable drawable,int state) {
		Drawable result = null;
		if (drawable instanceof StateListDrawable) {
			StateListDrawable stateDrawable = (StateListDrawable) drawable;
			Object stateDrawableObj = null;
			try {
				// getDeclaredMethod looks only at the runtime class, so for a subclass the lookup
				// fails and null is returned. The returned index is mapped to its drawable;
				// if no drawable results, null is returned.
				Method getStateDrawableIndex = stateDrawable.getClass().getDeclaredMethod("getStateDrawableIndex", int[].class);
				stateDrawableObj = getStateDrawableIndex != null ?
						getStateDrawableIndex.invoke(drawable, new Object[]{new int[]{state}}) : null;
				if (stateDrawableObj instanceof Integer) {
					Method getStateDrawable = stateDrawable.getClass().getDeclaredMethod("getStateDrawable", int.class);
					stateDrawableObj = getStateDrawable.invoke(drawable, stateDrawableObj);
				}
						
				result = stateDrawableObj != null && stateDrawableObj instanceof Drawable ? (Drawable) stateDrawableObj : result;
						
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		
		return result;
		
	}
	
}
