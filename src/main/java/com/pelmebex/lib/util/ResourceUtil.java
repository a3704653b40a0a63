package com.pelmebex.lib.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class ResourceUtil {
	public static Resources getResourcesByLanguage(Context Cxt, Locale locale){
		if(null == Cxt || null == locale)return null;

		Resources orgResources = Cxt.getResources();
		if(null == orgResources)return null;

		// The configuration is copied, so the context's own resources keep their locale.
		Configuration config = new Configuration(orgResources.getConfiguration());
		config.locale = locale;
		// Each call builds a new Resources object sharing the same assets and display metrics.
		return new Resources(orgResources.getAssets(), orgResources.getDisplayMetrics(), config);
	}

	/**
	 * 返回系统级别的资源的id[对应的int[]]
	 *
	 * @param classOfR 如：styleable or id etc.(R 类名$T值)
	 * @param ResourceKey 资源对应的R.F值
	 * @return
	 * @throws Exception
	 */
	public static int[] getSystemResourceIdArray(String classOfR, String ResourceKey) throws Exception {
		return (int[])(null != classOfR && null != ResourceKey ? Class.forName("com.android.internal.R$" + classOfR).getDeclaredField(ResourceKey).get(null) : -1);
	}

	/**
	 * 返回系统级别的资源的id
	 *
	 * @param classOfR 如：styleable or id etc.(R 类名$T值)
	 * @param ResourceKey 资源对应的R.F值
	 * @return
	 * @throws Exception
	 */
	public static int getSystemResourceId(String classOfR, String ResourceKey) throws Exception {
		// This reads a static field of com.android.internal.R$<classOfR> by reflection. A missing
		// class or field throws. Null arguments return -1.
		return (null != classOfR && null != ResourceKey ? Class.forName("com.android.internal.R$" + classOfR).getDeclaredField(ResourceKey).getInt(null) : -1);
	}

	/**
	 * 返回应用程序资源位置值.
	 *
	 * @param cxt
	 * @param type 资源类型 如：string  etc.(R 类名$T值)
	 * @param name 资源名称(通常为xml的name属性值)
	 * @return
	 * @throws Exception
	 */
	public static int getResourceId(Context cxt, String type, String name) throws Exception {
		// getIdentifier returns 0 when no resource is found. -1 only signals a null type or name.
		// cxt must be non-null.
		return (null != type && null != name ? cxt.getResources().getIdentifier(name, type, cxt.getPackageName()) : -1);
	}

	/**
	 * 返回该id标识的资源的String值
	 * @param mResources 资源
	 * @param resourceId 标识id 通常使用R类的F值 如：R.string.xxx
	 * @param errDefaultValue 异常或null返回该默认值
	 * @return mResources不为空并找到了该resourceId标识的资源则对于的资源String，否则errDefaultValue
	 */
	public static String getResourceString(Resources mResources, int resourceId, String errDefaultValue){
		String desc = errDefaultValue;
		try {
			// Any exception, including a missing resource, leaves errDefaultValue in place.
			desc = mResources == null ? errDefaultValue : mResources.getString(resourceId);
		}
		catch (Exception e) {
			// 找不到资源时保留默认值
		}
		return desc;
	}
}
