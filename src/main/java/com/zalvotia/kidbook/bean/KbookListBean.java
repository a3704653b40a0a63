/*
 * Describes one book entry, with a list of KListBean voices and two extra fields. It is
 * Serializable, and so is KListBean, so a whole entry with its voices can be written out with
 * standard Java serialization. Getters and setters read and write fields with no checks.
 */
package com.zalvotia.kidbook.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A self-recorded book of the list. playing and flag are local state.
 */
public class KbookListBean implements Serializable {

    private int id;
    private int groupId;
    private String bookName;
    private String picUrl;
    private int status;
    /**
     * Accessed through getkTime and setkTime, with a lowercase k; the unit is not stated here.
     */
    private long kTime;
    /**
     * The getter returns this same list and the setter stores the caller's list, so edits on
     * either side are shared; it may be null.
     */
    private List<KListBean> kList;
    /**
     * A free string with no set of allowed values here.
     */
    private String flag;
    /**
     * Defaults to false. It is serialized along with the rest unless marked transient, which it is
     * not.
     */
    private boolean playing;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getkTime() {
        return kTime;
    }

    public void setkTime(long kTime) {
        this.kTime = kTime;
    }

    public List<KListBean> getkList() {
        return kList;
    }

    public void setkList(List<KListBean> kList) {
        this.kList = kList;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
