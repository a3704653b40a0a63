/*
 * Walks the declared fields of a class, then those of each superclass in turn, and hands every
 * field to a Callback. The walk stops when the callback asks to stop or when ClassUtil reports the
 * next superclass as the Java root class.
 */
package com.pelmebex.lib.pack;

import com.pelmebex.lib.util.ClassUtil;

import java.lang.reflect.Field;

public class FieldIterator {

	/**
	 * @param cls
	 * @param onlyLableFieldCallback
	 * @return boolean 遇到BREAK_INTERATE或遍历到根类时返回true
	 */
	public boolean iterate(Class<?> cls, Callback onlyLableFieldCallback) {
		if (onlyLableFieldCallback == null || cls == null) return false;
		Field[] fs = null;
		if (cls != null) {
			// 得到类中的所有DECLARED属性.
			fs = cls.getDeclaredFields();
		}
		for (int i = 0, len = fs.length; i < len; i++) {
			// Any return value other than BREAK_INTERATE, SUPER_INTERATE included, moves on to the
			// next field.
			if (onlyLableFieldCallback.onFieldIterated(cls, fs[i]) == Callback.BREAK_INTERATE) return true;
		}

		// 处理父类的字段
		Class<?> superCls = cls.getSuperclass();
		if (ClassUtil.isJavaRootObjectClass(superCls)) return true;
		return iterate(superCls, onlyLableFieldCallback);
	}

	public interface Callback {

		int CONTINUE_INTERATE = 0;
		int SUPER_INTERATE = 103;
		int BREAK_INTERATE = 102;

		/* 处理单个字段过程回调
		 * @param cls  是这个属性对应成员所归属的类
		 * @param field 表示这个类的成员(这个成员提供成员描述)
		 * @return
		 */
		public int onFieldIterated(Class<?> cls, Field field);
	}
}
