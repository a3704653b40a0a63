/*
 * Reads the running process list from ActivityManager to tell whether a package's process is in
 * the foreground, and whether the current process is the app's main process, whose name equals the
 * package name.
 */
package com.pelmebex.lib.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.util.List;

public class ApplicationUtil {

	public static Application getApplication(Context context) {
		// The cast requires the application context to be an Application; a null context gives
		// null.
		Application app = context != null ? (Application)context.getApplicationContext() : null;
		return app;
	}
	
	/**
	 * 进程是不是正在运行
	 * @param context
	 * @return
	 */
    public static boolean isApplicationRunningOnTop(Context context) {
		String pkgname = context != null ? context.getPackageName() : null;
		return isApplicationRunningOnTop(context, pkgname);
    }
    
	/**
	 * 检查相应进程名的进程是不是正在运行
	 * @param context
	 * @param pkgname
	 * @return
	 */
    public static boolean isApplicationRunningOnTop(Context context, String pkgname) {
        boolean isAppRunning = false;
        // A null context or empty name skips the query, so the method reports false.
        ActivityManager am = context != null && !Util.isStringEmpty(pkgname)
        		? (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE) : null;
        List<ActivityManager.RunningAppProcessInfo> runningAppList = am != null ? am.getRunningAppProcesses() : null;
        if(runningAppList != null) {
            for(ActivityManager.RunningAppProcessInfo appInfo : runningAppList)
                if(appInfo.processName.equals(pkgname) && appInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isAppRunning = true;
                    break;
                }
        }
        return isAppRunning;
    }
    
	/**
	 * 判断是不是本地进程
	 * @param app
	 * @return
	 */
	public static boolean isLocalApplication(Application app) {
		if(app != null) {
			int myPid = android.os.Process.myPid();
			String appPkg = null;
			
			ActivityManager am = app != null ? (ActivityManager)app.getSystemService(Context.ACTIVITY_SERVICE) : null;
			List<ActivityManager.RunningAppProcessInfo> list = am != null ? am.getRunningAppProcesses() : null;
			int count = list == null ? 0 : list.size();
			for(int index = 0; index < count; index++) {
				ActivityManager.RunningAppProcessInfo info = list.get(index);
				if(info.pid == myPid)
					appPkg = info.processName;
			}
			// A secondary process such as "pkg:remote" differs from the package name and gives
			// false, as does a pid absent from the list; a null app is reported as local.
			if(appPkg == null || !appPkg.equalsIgnoreCase(app.getPackageName()))
				return false;
		}
		return true;
	}
}
