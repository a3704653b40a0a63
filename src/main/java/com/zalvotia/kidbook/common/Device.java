/*
 * Holds a binding flag that starts true and has no setter, so isBinded always returns true.
 */
package com.zalvotia.kidbook.common;

public class Device {
    private boolean mIsBinded = true;

    public boolean isBinded() {
        return mIsBinded;
    }
}
