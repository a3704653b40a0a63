/*
 * Holds a badge name and a picture url, both null until set, and an int days count that defaults
 * to 0, so an unset value reads as zero days.
 */
package com.zalvotia.kidbook.bean3;

/**
 * A newly gained badge.
 */
public class BadgeInfo {

    private String badgeName;
    private String badgeUrl;
    private int days;

    public String getBadgeName() {
        return badgeName;
    }

    public void setBadgeName(String badgeName) {
        this.badgeName = badgeName;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public void setBadgeUrl(String badgeUrl) {
        this.badgeUrl = badgeUrl;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }
}
