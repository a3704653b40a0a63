/*
 * Holds one shared integer constant, INVALID, equal to -1.
 */
package com.pelmebex.lib;

public interface Constant {
    public final static int INVALID = -1;
}
