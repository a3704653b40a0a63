/*
 * Base for objects built from JSON: construction parses the given data, and subclasses supply how
 * parsed JSON becomes a value and how the object is turned back into JSON.
 */
package com.pelmebex.lib.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class Json<T> implements JsonPackageable, JsonParseable<T> {

    public Json() throws JSONException {
        this(null);
    }

    /**
     * onParseJsonData runs inside this constructor, before a subclass's own field initializers and
     * constructor body.
     */
    public Json(Object jsonData) throws JSONException {
        parseJson(jsonData);
    }

    @Override
    public final Object toJson() throws JSONException {
        return onPackageJsonData();
    }

    @Override
    public final T parseJson(Object data) throws JSONException {
        return onParseJsonData(resolveJsonType(data));
    }

    public static Object resolveJsonType(Object data) throws JSONException {

        if (data != null) {
            if (data instanceof String) {
                data = Json.parseJsonString((String) data);
            }
        }

        // Strings are parsed first; anything that is not then a JSONObject or JSONArray, such as a
        // number string, becomes null.
        return data != null && (data instanceof JSONObject || data instanceof JSONArray) ? data : null;
    }

    public static Object parseJsonString(String jsonData) throws JSONException {
        if (jsonData != null) {
            Object jsonD = new JSONTokener(jsonData).nextValue();

            if (jsonD != null) {
                return jsonD;
            }
        }
        return null;
    }

    protected abstract T onParseJsonData(Object jsonData) throws JSONException;

    protected abstract Object onPackageJsonData() throws JSONException;
}
