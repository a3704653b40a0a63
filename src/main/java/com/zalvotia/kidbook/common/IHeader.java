/*
 * Contract for anything that supplies a map of header names to values.
 */
package com.zalvotia.kidbook.common;

import java.util.Map;

public interface IHeader {
    Map<String, String> getHeaders();
}
