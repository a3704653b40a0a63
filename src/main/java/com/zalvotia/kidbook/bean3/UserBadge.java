/*
 * Badge row for a list adapter, holding a name, an id, two image addresses for the earned and
 * unearned states, and text flags for gained and worn. It implements MultiItemEntity so the
 * adapter library can ask it for its view type.
 */
package com.zalvotia.kidbook.bean3;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class UserBadge implements MultiItemEntity{
    private String badgeName;
    private int badgeId;
    /**
     * The earned and unearned images are stored separately, and choosing which one to show is left
     * to the caller.
     */
    private String badgeGainUrl;
    private String badgeNotGainUrl;
    private String gain;
    private String wear;

    public String getBadgeName() {
        return badgeName;
    }

    public void setBadgeName(String badgeName) {
        this.badgeName = badgeName;
    }

    public int getBadgeId() {
        return badgeId;
    }

    public void setBadgeId(int badgeId) {
        this.badgeId = badgeId;
    }

    public String getBadgeGainUrl() {
        return badgeGainUrl;
    }

    public void setBadgeGainUrl(String badgeGainUrl) {
        this.badgeGainUrl = badgeGainUrl;
    }

    public String getBadgeNotGainUrl() {
        return badgeNotGainUrl;
    }

    public void setBadgeNotGainUrl(String badgeNotGainUrl) {
        this.badgeNotGainUrl = badgeNotGainUrl;
    }

    public String getGain() {
        return gain;
    }

    public void setGain(String gain) {
        this.gain = gain;
    }

    public String getWear() {
        return wear;
    }

    public void setWear(String wear) {
        this.wear = wear;
    }

    /**
     * Every instance reports item type 0, so an adapter keyed on this value puts all badges in the
     * same layout.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
