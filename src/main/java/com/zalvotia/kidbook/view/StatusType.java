/*
 * Names an expanded or a contracted state.
 */
package com.zalvotia.kidbook.view;

public enum StatusType {
    STATUS_EXPAND,  // 展开
    STATUS_CONTRACT;
}
