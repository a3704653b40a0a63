/*
 * Plain data object for one message. It holds identifiers, type codes, display content, the push
 * window as strings, a read flag, receive time, the local user id and a count. There is a
 * no-argument constructor and one taking every field in declaration order, plus a getter and
 * setter per field.
 */
package com.zalvotia.kidbook.msgcenter;

/**
 * A message-centre message, stored locally through greendao.CustomContentDao (key: mid).
 */
public class CustomContent {

    /**
     * Boxed Long, so it can be null for a message that has no key yet, while id and msgId are
     * plain ints that default to 0.
     */
    private Long mid;
    private int activityPushType;
    private String content;
    private int id;
    private int indoorType;
    private int jumpType;
    private int msgId;
    private String msgPic;
    private int msgType;
    private String protocol;
    /**
     * The push window is kept as raw strings; this class does no parsing or start-before-end
     * check, so callers handle any comparison.
     */
    private String pushEndTime;
    private String pushStartTime;
    private int showType;
    private String tagVersion;
    private String templateUrl;
    private String title;
    /**
     * Defaults to false, so a message built with the empty constructor counts as unread.
     */
    private boolean read;
    private String receiveTime;
    /**
     * Nothing in this class fills it from the current user; whoever builds the message must set
     * it.
     */
    private String localUserId;
    /**
     * Plain int with no bounds check, and no other field here depends on it.
     */
    private int count;

    /**
     * Parameters follow the field order exactly. With so many neighbours of the same type
     * (pushEndTime before pushStartTime, both String), a swapped argument still compiles, so
     * callers must match the order.
     */
    public CustomContent(Long mid, int activityPushType, String content, int id, int indoorType, int jumpType, int msgId, String msgPic, int msgType, String protocol, String pushEndTime, String pushStartTime, int showType, String tagVersion, String templateUrl, String title, boolean read, String receiveTime, String localUserId, int count) {
        this.mid = mid;
        this.activityPushType = activityPushType;
        this.content = content;
        this.id = id;
        this.indoorType = indoorType;
        this.jumpType = jumpType;
        this.msgId = msgId;
        this.msgPic = msgPic;
        this.msgType = msgType;
        this.protocol = protocol;
        this.pushEndTime = pushEndTime;
        this.pushStartTime = pushStartTime;
        this.showType = showType;
        this.tagVersion = tagVersion;
        this.templateUrl = templateUrl;
        this.title = title;
        this.read = read;
        this.receiveTime = receiveTime;
        this.localUserId = localUserId;
        this.count = count;
    }

    /**
     * Leaves every field at its default: null for mid and the strings, 0 for the ints, and false
     * for read.
     */
    public CustomContent() {
    }

    public Long getMid() {
        return mid;
    }

    public void setMid(Long mid) {
        this.mid = mid;
    }

    public int getActivityPushType() {
        return activityPushType;
    }

    public void setActivityPushType(int activityPushType) {
        this.activityPushType = activityPushType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIndoorType() {
        return indoorType;
    }

    public void setIndoorType(int indoorType) {
        this.indoorType = indoorType;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getMsgPic() {
        return msgPic;
    }

    public void setMsgPic(String msgPic) {
        this.msgPic = msgPic;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getPushEndTime() {
        return pushEndTime;
    }

    public void setPushEndTime(String pushEndTime) {
        this.pushEndTime = pushEndTime;
    }

    public String getPushStartTime() {
        return pushStartTime;
    }

    public void setPushStartTime(String pushStartTime) {
        this.pushStartTime = pushStartTime;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getTagVersion() {
        return tagVersion;
    }

    public void setTagVersion(String tagVersion) {
        this.tagVersion = tagVersion;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The accessor for the boolean read uses the get prefix rather than is.
     */
    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getLocalUserId() {
        return localUserId;
    }

    public void setLocalUserId(String localUserId) {
        this.localUserId = localUserId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
