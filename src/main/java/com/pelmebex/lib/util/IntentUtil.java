/*
 * Builds ready-made Android intents for the home screen, for Bluetooth settings and for installing
 * an APK. It also checks whether an intent carries the main action and renders an intent's extras
 * as text for logging. Each method stands alone and keeps no state.
 */
package com.pelmebex.lib.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pelmebex.lib.debug.Debug;

import java.io.File;
import java.util.Iterator;

public class IntentUtil {
	/**
	 * 创建一个Category为 Intent.CATEGORY_HOME 的Intent
	 * @return 
	 */
	public static Intent generateHomeIntent(){
		Intent homeIntent = new Intent(Intent.ACTION_MAIN);
		// FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an
		// activity, such as an application or a service.
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		return homeIntent;
	}

	/**
	 * 进入蓝牙设置的Intent
	 * @return
	 */
	public static Intent getBluetoothSettingIntent(){
		Intent intent = new Intent();
		intent.setAction(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * 创建安装指定file文件的Intent
	 * @param file 指定文件
	 * @return 未创建返回null
	 */
	public static Intent generateInstallAppIntent(File file){
		// The file becomes a file Uri with the package archive MIME type, and no flags are set. A
		// null file gives null.
		return null != file ? new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive") : null;
	}

	/**
	 * 是否为回到主页的Intent
	 * @param it
	 * @return true为回到主页
	 */
	public static boolean isHomeAction(Intent it){
		// Only the action is compared, so any ACTION_MAIN intent counts, with or without the home
		// category.
		return null != it ? Intent.ACTION_MAIN.equals(it.getAction()) : false;
	}

	/**
	 * 矩阵intent的bundle数据，并返回拼接成的字符串
	 * @param intent 矩阵数据的intent对象
	 * @param printing 是否打印
	 * @return 返回对intent数据的拼接字符串，未能拼接（intent=null||intent没有附携数据）返回null
	 */
	public static String printIntent(Intent intent, boolean printing){
		String desc = null;
		StringBuffer desSBu = null;
		if(null != intent){
			Bundle Bun = intent.getExtras();
			int cursor = 0,
					total = null != Bun ? Bun.size() : 0;

			if(total > 0){
				String key, item;
				// The number passed is an initial capacity in characters, not an item count, and
				// the buffer grows as needed.
				desSBu = new StringBuffer(total);
				for(Iterator<String> KS = Bun.keySet().iterator(); KS.hasNext();){
					key = KS.next();
					// Each entry has the form i=index key value with a leading space. Extras a=1
					// and b=x give " i=0 a 1 i=1 b x", in the order of the bundle's key set.
					item = " i=" + cursor + " " + key + " " + Bun.get(key);
					desSBu.append(item);
					// 第一项只打印换行
					if(printing)
						Debug.D(IntentUtil.class, 0 == cursor ? "\n" : item);
					cursor ++;
				}
			}
		}

		return null != desSBu ? desSBu.toString() : desc;
	}
}
