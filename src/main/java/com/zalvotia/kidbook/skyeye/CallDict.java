/*
 * Data bean for one call record, read and written through field-named getters and setters, and
 * shown as a row of a multi-item list through getItemType.
 */
package com.zalvotia.kidbook.skyeye;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One call record of the device: who started it, how it ended, and when. createTime is in seconds.
 */
public class CallDict implements MultiItemEntity {

    private int id;
    private String sn;
    private String phone;
    private String relationship;
    /** 0 the baby called, otherwise the parent called */
    private int whoStart;
    /** 0 not connected, 1 answered, 2 hung up */
    private int state;
    /**
     * Kept as text; since the class comment gives seconds, the value needs multiplying by 1000
     * before it goes to the millisecond formatters of TimeUtils.
     */
    private String createTime;
    private String updateTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public int getWhoStart() {
        return whoStart;
    }

    public void setWhoStart(int whoStart) {
        this.whoStart = whoStart;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /** DictAdapter registers only type 0. */
    @JSONField(serialize = false)
    @Override
    public int getItemType() {
        // Always 0, so every record uses the same row layout; the JSONField annotation keeps this
        // value out of serialized JSON.
        return 0;
    }
}
