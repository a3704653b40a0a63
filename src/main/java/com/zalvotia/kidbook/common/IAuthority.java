/*
 * Holds a single constant, the authority string for statistics reporting.
 */
package com.zalvotia.kidbook.common;

public interface IAuthority {

    /**
     * 埋点上报
     */
    String STATISTICS = "com.calnolix.book.statistics";

}
