package com.pelmebex.lib.libregistable;

/**
 * All libs use this interface can be unsed to registe and regist suxxfully.
 */
public interface RegistableLib {

}
