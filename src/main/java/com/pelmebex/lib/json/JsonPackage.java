/*
 * Contract for objects that can be filled from JSON and produce JSON.
 */
package com.pelmebex.lib.json;

import org.json.JSONException;

public interface JsonPackage {

    public boolean unpackageJson(Object object);

    public Object packageJson() throws JSONException;

}
