/*
 * Identifies the current process by searching ActivityManager's list of running app processes for
 * the pid from android.os.Process.myPid. isRunningLocalApplication and isMainProcess both compare
 * the process name found with the package name. isMainProcess relies on getProcessName to do the
 * lookup.
 */
package com.pelmebex.lib.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.util.List;

public class ProcessUtil {
	/**
	 * 判断指定应用是否正在运行，如application为null，系为识别应用为当前应用，
	 * 程序运行在当前环境时将返回true。否则默认false
	 * @param application
	 * @return
	 */
	public static boolean isRunningLocalApplication(Application application) {
		if(null != application){
			String PackageName = null;
			int pid = android.os.Process.myPid();
			ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
			int pro_count = null == processList ? 0 : processList.size();

			for (int i = 0; i < pro_count; i++) {
				ActivityManager.RunningAppProcessInfo info = processList.get(i);
				if(info.pid == pid)
					PackageName = info.processName;
			}
			// The comparison ignores case. If the list is null or no process has this pid, the
			// result is false.
			if(PackageName != null && PackageName.equalsIgnoreCase(application.getPackageName()))
				return true;

			return false;
		}

		// A null application is treated as the current application and reports true.
		return true;
	}

	/**
	 * 判断当前进程是否为主进程【by package name】
	 * <p>
	 * 理论上：主进程名=包名【package】
	 * 故只需判断当前进程名是否等于包名即可
	 *
	 * @param context
	 * @return true-是主进程/false-不是主进程
	 */
	public static boolean isMainProcess(Context context){
		// A null context or a null package name gives false without querying ActivityManager.
		String packageName = context == null ? null : context.getPackageName();
		boolean result = false;
		if(null != packageName){
			String processName = getProcessName(context, android.os.Process.myPid());
			if(null != processName){
				result = processName.equals(packageName);
			}
		}
		return result;
	}

	/**
	 * 获取指定进程的名称
	 *
	 * @param context
	 * @param pId 进程id
	 * @return
	 */
	public static String getProcessName(Context context, int pId) {
		// The context must not be null here, unlike in isMainProcess. A null process list, or no
		// entry with pId, gives null.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
		if (null == list) {
			return null;
		}

		for (ActivityManager.RunningAppProcessInfo process : list) {
			if (process.pid == pId) {
				return process.processName;
			}
		}

		return null;
	}
}
