package com.zalvotia.kidbook.view;

/**
 * Gets and sets the expand/collapse status.
 */
public interface ExpandableStatusFix {
    StatusType getStatus();
    void setStatus(StatusType type);
}
