/*
 * Joins values into one delimited string with an optional prefix and suffix, and splits such a
 * string back into parts; the default delimiter is "|".
 */
package com.pelmebex.lib.pack;

public class ValueStringPacker {

//这里两个参数都为null时不进行prefix和suffix判定
	public String[] unpack(String value) {
		return unpack(null, null, null, value);
	}

	public String[] unpack(String delimter, String value) {
		return unpack(null, null, delimter, value);
	}

	public String[] unpack(String prefix, String delimter, String value) {
		return unpack(prefix, null, delimter, value);
	}

	/**
	 * Returns null when value is null or the prefix or suffix does not match, and an empty array
	 * when nothing is left. The delimiter is a regular expression for String.split, so trailing
	 * empty parts are dropped, e.g. "a|b|" gives [a, b], while pack appends it literally.
	 */
	public String[] unpack(String prefix, String suffix, String delimter, String value) {
		String[] array = null;
		if (value != null && (prefix == null || value.startsWith(prefix)) && (suffix == null || value.endsWith(suffix))) {
			// The prefix is removed as literal text here.
			if (prefix != null) value = value.substring(prefix.length());
			if (suffix != null) {
				int endIndex = value.length() - suffix.length();
				// When value equals suffix, endIndex is 0 and the suffix is removed, e.g. "x" with
				// suffix "x" becomes "".
				if (endIndex >= 0) value = value.substring(0, endIndex);
			}
			// 默认分隔符"|"需要转义后作为正则使用
			if (value != null) array = value.length() == 0 ? new String[0] : value.split(delimter == null ? "\\|" : delimter);
		}
		return array;
	}

	public String pack(boolean isLf, Object... args) {
		return pack(null, null, null, isLf, args);
	}

	public String pack(boolean isLf, String delimter, Object... args) {
		return pack(null, null, delimter, isLf, args);
	}

	/**
	 * Returns null when there are no arguments. A delimiter follows every written element, the
	 * last one too, so pack(false, "a", "b") gives "a|b|". A null argument is skipped unless isLf
	 * is true, which writes an empty slot. An argument that is an OnValuePackListener is replaced
	 * by its own onValuePack result, and a null result is written as "".
	 */
	public String pack(String prefix, String suffix, String delimter, boolean isLf, Object... args) {
		int length = args != null ? args.length : 0;
		if (length > 0) {
			StringBuffer sb = new StringBuffer();
			// 添加前缀
			if (prefix != null) sb.append(prefix);
			Object obj = null;
			for (int i = 0; i < length; i++) {
				obj = args[i];
				if (obj != null) {
					if (obj instanceof OnValuePackListener) obj = ((OnValuePackListener) obj).onValuePack(obj, i, length);
					obj = obj == null ? "" : obj;
					sb.append(obj);
				} else if (!isLf) continue;
				sb.append(delimter == null ? "|" : delimter);
			}
			// suffix附加在后
			if (suffix != null) sb.append(suffix);
			return sb.toString();
		}
		return null;
	}

	public interface OnValuePackListener {

		/**
		 * @param obj 对象
		 * @param index 位置
		 * @param len 总长度
		 * @return 返回对象被重新编辑过得结果,不建议返回Json字符串
		 */
		public String onValuePack(Object obj, int index, int len);
	}
}
