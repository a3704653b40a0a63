/*
 * Holds nickName, appellativeName and avatar strings, all null until set. nickName and
 * appellativeName share names with fields of NewLoginBean.DataBean, but the two classes are
 * separate types and nothing here copies one into the other.
 */
package com.zalvotia.kidbook.bean3;

/**
 * The user profile.
 */
public class MemberInfo {

    private String nickName;
    private String appellativeName;
    private String avatar;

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
