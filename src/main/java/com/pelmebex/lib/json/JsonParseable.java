/*
 * Contract for turning a JSON value into a result of type T.
 */
package com.pelmebex.lib.json;

import org.json.JSONException;

public interface JsonParseable<T> {

    public T parseJson(Object object) throws JSONException;

}
