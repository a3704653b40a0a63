/*
 * Turns a value into a parsed org.json container, parsing strings with JSONTokener.
 */
package com.pelmebex.lib.pack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Json {

	public static Object resolveJsonType(Object obj) {
		if (obj != null && obj instanceof String) obj = parseJsonString((String) obj);
		// Only a JSONObject or JSONArray gets through; a string such as "42" parses to a number
		// and gives null.
		if (obj == null || !(obj instanceof JSONObject || obj instanceof JSONArray)) obj = null;
		return obj;
	}

	public static Object parseJsonString(String value) {
		Object result = null;
		if (value != null) {
			try {
				Object obj = new JSONTokener(value).nextValue();
				if (obj != null) result = obj;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
