/*
 * Holds a member's profile and membership fields and turns them into display text or a URL-style
 * query string. format2Pareas appends every field in a fixed order, substituting a placeholder for
 * an empty nick name.
 */
package com.zalvotia.kidbook.bean;

import android.text.TextUtils;

public class Member {
    private String imageUrl;
    private String nickName;
    private String appellativeName;
    private String endTime;
    private String memberImg;
    /**
     * memberTime and isMemberActive are ints, so they default to 0 when never set and appear as 0
     * in the query string.
     */
    private int memberTime;
    private int isMemberActive;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAppellativeName() {
        return appellativeName;
    }

    public void setAppellativeName(String appellativeName) {
        this.appellativeName = appellativeName;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMemberImg() {
        return memberImg;
    }

    public void setMemberImg(String memberImg) {
        this.memberImg = memberImg;
    }

    public int getMemberTime() {
        return memberTime;
    }

    public void setMemberTime(int memberTime) {
        this.memberTime = memberTime;
    }

    public int getIsMemberActive() {
        return isMemberActive;
    }

    public void setIsMemberActive(int isMemberActive) {
        this.isMemberActive = isMemberActive;
    }

    /**
     * Wraps the string fields in single quotes and leaves the two ints bare.
     */
    @Override
    public String toString() {
        return "Member{" +
                "imageUrl='" + imageUrl + '\'' +
                ", nickName='" + nickName + '\'' +
                ", appellativeName='" + appellativeName + '\'' +
                ", endTime='" + endTime + '\'' +
                ", memberImg='" + memberImg + '\'' +
                ", memberTime=" + memberTime +
                ", isMemberActive=" + isMemberActive +
                '}';
    }

    /**
     * Builds a query string of the member fields, e.g. "?imageUrl=...&nickName=...".
     *
     * @return
     */
    public String format2Pareas() {
        // Values are appended as they are; a null string field is written as the text null by
        // StringBuilder.
        StringBuilder builder = new StringBuilder();
        builder.append("?").append("imageUrl=");
        builder.append(imageUrl).append('&');
        builder.append("nickName=");
        // A null or empty nickName is replaced by a fixed placeholder name, so the nickName
        // parameter is never blank.
        String nickName1 = TextUtils.isEmpty(nickName) ? "取个名字" : nickName;
        builder.append(nickName1).append('&');
        builder.append("appellativeName=").append(appellativeName).append('&');
        builder.append("endTime=").append(endTime).append('&');
        builder.append("memberImg=").append(memberImg).append('&');
        builder.append("memberTime=").append(memberTime).append('&');
        // The last pair has no trailing ampersand; for example, memberTime 30 and isMemberActive 1
        // end the string with memberTime=30&isMemberActive=1.
        builder.append("isMemberActive=").append(isMemberActive);
        return builder.toString();
    }

    public static final int MEMBER_VALID = 1;
}
