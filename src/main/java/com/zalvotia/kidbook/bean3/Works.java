/*
 * Plain data holder for one community post: the post and author ids, the author's nickname and
 * avatar, the content and its type, two image strings, the praise count and a praise flag. Every
 * getter returns the field as stored and every setter stores its argument unchecked, so string
 * fields stay null and int fields stay 0 until set.
 */
package com.zalvotia.kidbook.bean3;

/**
 * A community post.
 */
public class Works {

    private int forumId;
    private int memberId;
    private String nickName;
    private String avatar;
    private String content;
    private String contentType;
    private String image;
    private String coverImage;
    private int praiseNum;
    /**
     * Kept as a String rather than a boolean, so callers compare its text; it is null until set.
     */
    private String isPraise;

    public int getForumId() {
        return forumId;
    }

    public void setForumId(int forumId) {
        this.forumId = forumId;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }
}
