package com.zalvotia.kidbook.bean;

/**
 * Result of feeding the pet.
 */
public class FeedStatus {

    private boolean status;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
