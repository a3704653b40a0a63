package com.pelmebex.lib.util;

public class ExceptionUtil {

	/**
	 * 获取异常信息
	 * @param e
	 * @return
	 */
	public static String getExceptionStackTrace(Throwable e) {
		return e != null ? getExceptionStackTrace(e,null, "",null) : null;
	}
	
	/**
	 * 获取异常信息
	 * @param e
	 * @param buffer
	 * @param prefix
	 * @return
	 */
	public static String getExceptionStackTrace(Throwable e,StringBuffer buffer,String prefix,StackTraceElement[] parentStackTraceElement) {
		if (e == null) {
			return null;
		}
		
		String sourcePrefix = prefix == null ? "" : prefix;
		
		StackTraceElement[] trace = e.getStackTrace();
		StringBuffer sb = buffer == null ? new StringBuffer() : buffer;
		
		if (trace != null) {
			
			// Compute number of frames in common between this and caller
			int framesInCommon = 0;
			if (parentStackTraceElement != null) {
				framesInCommon = countDuplicates(trace, parentStackTraceElement);
			}
			
			// Print our stack trace
			for (int i = 0; i < trace.length - framesInCommon; i++) {
				sb.append(sourcePrefix).append("\tat ").append(trace[i].toString()).append('\n');
			}
			if (framesInCommon > 0) {
				sb.append(sourcePrefix).append("\t... ").append(Integer.toString(framesInCommon)).append(" more").append('\n');
			}
		}

		// 嵌套的异常信息单独生成后再追加
		Throwable[] suppressed =  e.getSuppressed();
		if (suppressed != null) {
			for (Throwable temp : suppressed) {
				sb.append(sourcePrefix).append("\tSuppressed: ").append(temp).append('\n');
				// Suppressed traces are indented one more tab and folded against this trace's
				// frames.
				String traceStr = getExceptionStackTrace(temp, null, sourcePrefix + "\t",trace);
				sb.append(traceStr != null ? traceStr : "");
			}
		}
		
		Throwable cause = e.getCause();
		if (cause != null) {
			sb.append(sourcePrefix).append("Caused by: ").append(cause).append('\n');
			// The cause keeps the same prefix and is folded against the parent's frames, not this
			// trace.
			String traceStr = getExceptionStackTrace(cause, null, sourcePrefix,parentStackTraceElement);
			sb.append(traceStr != null ? traceStr : "");
		}
		
		return sb != null ? sb.toString() : null;
	}

	/**
	 * Counts the number of stack trace elements in the specified array that are equal to the correspond
	 * ing elements of the specified array, working from the end of the array 
	 * (i.e., starting with the stack frame of the outermost calls).
	 * 计算数组向前与后数组相等的个数
	 * @param thisArray
	 * @param parentArray
	 * @return
	 */
	private static int countDuplicates(StackTraceElement[] thisArray,StackTraceElement[] parentArray) {
		int thisIndex = thisArray.length;
		int parentIndex = parentArray.length;
		int duplicatesCount = 0;
		
		while (--thisIndex >= 0 && --parentIndex >= 0) {
			StackTraceElement thisFrame = parentArray[parentIndex];
			if (thisFrame.equals(thisArray[thisIndex])) {
				duplicatesCount++;
			}else{
				break;
			}
		}
		
		return duplicatesCount;
	}
	
}
