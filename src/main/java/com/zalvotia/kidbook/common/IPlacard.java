/*
 * Single-method contract for objects that can build a poster on demand.
 */
package com.zalvotia.kidbook.common;

/**
 * 海报
 */

public interface IPlacard {
    void createPlacard();
}
