/*
 * Reads an APK file that need not be installed: its package info, a Resources object over its
 * assets, and classes loaded from its dex code. Resource ids are found by chaining
 * getApkPackageName, getApkResClass and getApkClass to load the nested class pkg.R$type from the
 * archive, then reading a public static int field from it.
 */
package com.pelmebex.lib.util;

import android.R;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Field;

public class ApkUtil {

	/**
	 * 获取apk文件packageInfo
	 * @param context
	 * @param apkpath
	 * @return
	 */
	public static PackageInfo getApkPackageInfo(Context context,
			String apkpath) {
		PackageInfo pi = null;

		// A null context or path yields null instead of throwing; getPackageArchiveInfo parses the
		// archive file directly.
		PackageManager pm = context != null && apkpath != null ? context
				.getPackageManager() : null;
		if (pm != null)
			pi = pm
					.getPackageArchiveInfo(apkpath, PackageManager.GET_ACTIVITIES);
		return pi;
	}
	
	/**
	 * 获取apk文件packagename
	 * @param context
	 * @param apkpath
	 * @return
	 */
	public static String getApkPackageName(Context context, String apkpath) {
		PackageInfo pinfo = getApkPackageInfo(context, apkpath);
		return pinfo != null ? pinfo.packageName : null;
	}
	
	/**
	 * 获取apk文件的资源
	 * @param context
	 * @param apkpath
	 * @return
	 */
	public static Resources getApkResources(Context context, String apkpath) {
		try {
		    // 通过反射实现apk文件的资源的读取
		    AssetManager m = AssetManager.class.newInstance();
		    // addAssetPath is called by reflection; any exception in this block is caught and the
		    // method returns null.
		    m.getClass().getMethod("addAssetPath", String.class).invoke(m, apkpath);

		    // 获取该apk的资源object
		    Resources r = context.getResources();
		    // Reuses the host's display metrics and configuration, so qualified resources resolve
		    // as they would for the running app.
		    Resources res = new Resources(m, r.getDisplayMetrics(), r.getConfiguration());
		    if(res != null) return res;
		    return null;
		} catch (Exception e) { e.printStackTrace(); }
		return null;
	}
	
	public static Class<?> getApkResClass(Context context, String apkpath, String inpackagename) throws Exception {
		String pkgname = ApkUtil.getApkPackageName(context, apkpath);
		// For package "com.a.b" and type "id" this gives "com.a.b.R$id", the binary name of the
		// nested R class.
		String clsname = pkgname != null && inpackagename != null ? pkgname+".R$"+inpackagename : null;
		return getApkClass(context, apkpath, clsname);
	}
	
	public static int getApkResId(Context context, String apkpath, String inpackagename, String idname) throws Exception {
		Class<?> clazz = ApkUtil.getApkResClass(context, apkpath, inpackagename);
		return getApkResId(clazz, idname);
	}
	
	public static int getApkResId(Class<?> clazz, String idname) throws Exception {
		Field field = clazz != null && clazz != null && idname != null ? clazz.getField(idname) : null;
	    // The argument to getInt is ignored for a static field; -1 comes back when no class or
	    // name was given, while a missing field makes getField throw.
	    int resid = field != null ? field.getInt(R.id.class) : -1;
	    return resid;
	}
	
	/**
	 * 获得类
	 * @param context
	 * @param dexpath
	 * @param clsname
	 * @return
	 * @throws Exception
	 */
	public static Class<?> getApkClass(Context context, String dexpath, String clsname) throws Exception {
	    // Optimized dex output goes into the app-private directory "merlinDex" (mode 0 is
	    // MODE_PRIVATE), and each call builds a new loader.
	    File dexfiledir = context.getDir("merlinDex", 0);
	    DexClassLoader classloader = new DexClassLoader(dexpath,
	    							dexfiledir.getPath(), null,
	    							ClassLoader.getSystemClassLoader());
	    return classloader.loadClass(clsname);
	}
}
