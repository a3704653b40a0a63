/*
 * Converts between bytes, hex text and big-endian numbers. Single bytes format as two hex digits,
 * and hex strings parse to longs or byte arrays. A byte range is read back as a number by joining
 * its hex digits in readBytes and parsing them in getNumber.
 */
package com.pelmebex.lib.util;

import com.pelmebex.lib.debug.Debug;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ByteUtil {

	public static String readByteInPosition(byte[] data, int position, String format) {
		return data != null && position >= 0 && position < data.length ?
						parseByteToHexString(data[position], format) : null;
	}
	
	public static String parseByteToHexString(byte value, String format, boolean wrap) {
		String res = parseByteToHexString(value, format);
		return res != null && wrap ? res + " " : res;
	}
	
	public static String parseByteToHexString(byte value, String format) {
		try {
			// With %X a Byte prints as unsigned, so -1 gives "FF"; an invalid format is caught and
			// yields null.
			return String.format(format != null ? format : "%02X", value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 16进制格式表达int值
	 * @param v
	 * @return
	 */
	public static String parseByteValueString(byte v) {
		// Masking to 0..255 first makes -1 print as "ff" rather than "ffffffff".
		return Integer.toHexString(convertByteToInt(v));
	}
	
	/**
	 * 解析16进制的字符串，获得long值
	 * @param hex
	 * @return
	 */
	public static long parseHexString(String hex) {
		// Starts at -1, so null or empty input returns -1; the final +1 cancels that offset when
		// digits exist. For "1A", 10 plus 1*16 gives 25 before the +1, so the result is 26.
		long value = -1;
		if(hex != null) {
			hex = hex.trim();
			hex = hex.replace(" ", "");
			hex = hex != null ? hex.toUpperCase(Locale.CHINA) : null;
			final int hexlen = hex != null ? hex.length() : 0;
			if(hexlen > 0) {
				for(int i = hexlen; i > 0; i--) {
					char c = hex.charAt(i - 1);
					int d;
					if(c >= '0' && c <= '9')
						d = c - '0';
					else
						d = (c - 'A') + 10;
					// Characters are walked from the right, so the digit at i-1 weighs
					// 16^(hexlen-i); the double sum is narrowed back into the long.
					value += d * Math.pow(16, hexlen - i);
				}
				value += 1;
			}
		}
		return value;
	}
	
	public static String printByteArray(byte[] data, String prtpre) {
		//先逆向转换再输出，更直观
		int len = data != null ? data.length : 0;
		int prtprelen = prtpre != null ? prtpre.length() * 2 + 10 : 0;
		
		if(len > 0) {
			StringBuffer buff = new StringBuffer(prtprelen + len);

			if(prtpre != null) {
				buff.append(prtpre);
			}
			
			// Bytes print from the highest index down without zero padding, so {0x01, 0xAB} gives
			// "hex[1 <--0] (ab 1 )".
			buff.append("hex[" + (len - 1) + " <--0] (");
			for(int i = len - 1; i >= 0; i--) {
				int v = data[i] & 0XFF;
				buff.append(Integer.toHexString(v) + " ");
			}
			buff.append(")");
			Debug.D(ByteUtil.class, buff.toString());
			return buff.toString();
		}
		return null;
	}
	
	public static byte[] readHexByteArrayString(String value) {
		// Splits on single spaces, so "0A FF" gives {0x0A, (byte)0xFF}; an empty token from a
		// double space parses to -1 and becomes 0xFF.
		String[] arr = value != null ? value.split(" ") : null;
		final int len = arr != null ? arr.length : 0;
		if(len > 0)
			try {
				byte[] data = new byte[len];
				for(int i = 0; i < len; i++) {
					long h = parseHexString(arr[i]);
					data[i] = (byte)h;
				}
				
				return data;
			} catch (Exception e) {
				e.printStackTrace();
			}
		return null;
	}
	
	/**
	 * 将参数中的数字转化为字节码
	 * 
	 * @param reverse
	 * @param args
	 * @return
	 */
	public static byte[] getNumberByteArray(boolean reverse, Object... args) {
		final int objlen = args != null ? args.length : 0;
		List<Byte> datalist = new ArrayList<Byte>();
		for(int i = 0; i < objlen; i++) {
			final Object obj = args[i];
			if(obj != null) {
				// Each Long, Integer or Short is appended big-endian, most significant byte first;
				// byte arrays are copied as they are and other types are skipped.
				if(obj instanceof Long) {
					//最高位 + 7 * 8 =  56 
					for(int j = 7; j >= 0; j--)
						datalist.add((byte)((((Long)obj) >> j * 8) & 0XFF));
				} else if(obj instanceof Integer) {
					//最高位 + 3 * 8 = 24
					for(int j = 3; j >= 0; j--)
						datalist.add((byte)((((Integer)obj) >> j * 8) & 0XFF));
				} else if(obj instanceof Short) {
					//最高位 + 1 * 8 = 8
					for(int j = 1; j >= 0; j--)
						datalist.add((byte)((((Short)obj) >> j * 8) & 0XFF));
				} else if(obj instanceof byte[])
					for(byte b : (byte[])obj)
						datalist.add(b);
			}
		}
		
		final int size = datalist.size();
		if(size > 0) {
			byte[] data = new byte[size];
			for(int i = 0; i < size; i++)
				data[reverse ? (size - i - 1) : i] = datalist.get(i);
			return data;
		}
		return null;
	}
	
	public static byte[] byteListToArray(List<Byte> datalist) {
		final int size = datalist != null ? datalist.size() : 0;
		if(size > 0) {
			byte[] data = new byte[size];
			for(int i = 0; i < size; i++)
				data[i] = datalist.get(i);
			return data;
		}
		return null;
	}
	
	/**
	 * 从字节码数据0开始获取字节码范围内的数字
	 * 
	 * @param start
	 * @param end
	 * @return
	 */
	public static String readBytes(byte[] data, int start, int end, boolean increase) {
		StringBuffer buff = null;
		if(start >= 0) {
			final int datalen = data != null ? data.length : 0;
			// end is clamped to the last index; a null or empty array makes end at most -1, so
			// start <= end fails and null is returned.
			end = Math.min(datalen - 1, end);

			if(start <= end) {
				buff = new StringBuffer(end - start);
				// increase reads the low index first, so {0x01, 0x02} over 0..1 gives "0102",
				// otherwise "0201".
				if(increase) {
					for(int i = start; i <= end; i++) {
						String s = parseByteToHexString(data[i], null);
						buff.append(s);
					}
				} else {
					for(int i = end; i >= start; i--) {
						String s = parseByteToHexString(data[i], null);
						buff.append(s);
					}
				}
			}
		}
		
		return buff != null ? buff.toString() : null;
	}
	
	public static long getNumber(byte[] data, int start, int end, boolean increase) {
		try {
			String hex = readBytes(data, start, end, increase);
			//数据是十六进制的格式
			long res = new BigInteger(hex, 16).longValue();
			return res;
		} catch (Exception e) {
			e.printStackTrace();
			return 0L;
		}
	}
	
	private static byte[] intToBytes(int number, boolean reverse) {
		byte[] bytes = new byte[4];
		if(reverse)
			for(int i = 0; i < 4; i++) {
				bytes[i] = (byte)(number & 0XFF);
				number >>= 8;
			}
		return bytes;
	}
	

	public static int convertByteToInt(byte src) {
		return src & 0xFF;
	}
}
