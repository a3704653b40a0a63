/*
 * Joins the elements of a list into one debug string, tagging each element with its index.
 */
package com.pelmebex.lib.util;

import java.util.List;

public class ListUtil {
	/**
	 * 返回list的每个元素对象toString拼接的字符串，
	 * @param list
	 * @param <T> 列表对象
	 * @return list有元素则将每个元素toString按序添加到字符串所有元素toString同意add到StringBuffer中，
	 *         add时前缀加“i=x ”为元素排序和所在的索引,并返回StringBuffer整个toString对象
	 *         未能拼接（list=null | list.size()=0）返回null
	 */
	public static <T> String generateObjectToString(List<T> list) {
		String desc = null;
		StringBuffer sb;
		int total = null != list ? list.size() : 0;
		if(total > 0){
			sb = new StringBuffer(total);
			for(int i = 0 ; i < total ; i ++)
				sb.append( i + "=" +list.get(i) + " ");

			desc = sb.toString();
		}
		return desc;
	}
}
