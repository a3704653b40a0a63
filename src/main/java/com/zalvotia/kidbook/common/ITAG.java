/*
 * Shared string tag constants; four use a TAG_ prefix, IMAGEAR does not.
 */
package com.zalvotia.kidbook.common;

public interface ITAG {
    String DISCERN = "TAG_DISCERN";
    String MASTER = "TAG_MASTER";
    String REPORT = "TAG_REPORT";
    String SHARE = "TAG_SHARE";
    String IMAGEAR = "GarreTix";
}
