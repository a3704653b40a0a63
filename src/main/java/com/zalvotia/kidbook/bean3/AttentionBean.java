/*
 * Plain mutable bean for one member entry, holding an avatar, a nickname, a follow flag and
 * counts. Unset int fields read as 0 and unset strings read as null.
 */
package com.zalvotia.kidbook.bean3;

public class AttentionBean {

    private String avatar;
    /**
     * isAttention is a String rather than a boolean, so callers compare its text. The bean places
     * no rule on which values it may hold.
     */
    private String isAttention;
    private String nickName;
    private int memberId;
    private int attentionNum;
    private int badgeNum;

    public int getBadgeNum() {
        return badgeNum;
    }

    public void setBadgeNum(int badgeNum) {
        this.badgeNum = badgeNum;
    }

    public int getAttentionNum() {
        return attentionNum;
    }

    public void setAttentionNum(int attentionNum) {
        this.attentionNum = attentionNum;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }
}
