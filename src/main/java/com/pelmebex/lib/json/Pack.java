/*
 * Contract for packing a JSONObject into a string and unpacking a T by type name.
 */
package com.pelmebex.lib.json;

import org.json.JSONObject;

public interface Pack<T> {

    public String pack(JSONObject data);

    public T unpack(String typeName);
}
