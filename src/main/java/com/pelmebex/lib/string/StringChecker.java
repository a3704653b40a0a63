/*
 * Null and blank checks: isNone is true for null or zero length, and isEmpty is also true for
 * Strings that trim to nothing, but other CharSequence types are not trimmed.
 */
package com.pelmebex.lib.string;

public class StringChecker {

    public boolean isNone(CharSequence cs){
        return cs == null || cs.length() <= 0;
    }

    public boolean isEmpty(CharSequence cs) {
        if (cs == null || isNone(cs)) {
            return true;
        } else if (cs instanceof String){
            return ((String)cs).trim().equals("");
        }
        return false;
    }
}
