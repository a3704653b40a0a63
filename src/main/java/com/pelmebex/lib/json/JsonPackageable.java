/*
 * Contract for objects that can turn themselves into a JSON value.
 */
package com.pelmebex.lib.json;

import org.json.JSONException;

public interface JsonPackageable {

    public Object toJson() throws JSONException;
}
