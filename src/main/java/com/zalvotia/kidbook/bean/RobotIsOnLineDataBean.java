/*
 * Holds one flag; online reads false until setOnline is called.
 */
package com.zalvotia.kidbook.bean;

/**
 * Whether the robot is online.
 */
public class RobotIsOnLineDataBean {

    private boolean online;

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
