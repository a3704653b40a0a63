/*
 * Holds a post-details reply: a code and, in data, one post. The post carries author data, text,
 * image and tag strings, a creation time, two counters and two state strings. Only the nested post
 * type implements Serializable; the outer reply does not.
 */
package com.zalvotia.kidbook.bean;

import java.io.Serializable;

/**
 * Reply of the post details. The post itself travels in Intent extras.
 */
public class WorksInfoBean {

    /**
     * Reply code, 0 until set.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable fits this type because every field is an int or a String, so default Java
     * serialization covers them all.
     */
    public static class DataBean implements Serializable {

        private int forumId;
        private int memberId;
        private String nickName;
        private String avatar;
        /**
         * Second avatar field kept beside avatar. Nothing here ties the two together.
         */
        private String oneselfAvatar;
        private String content;
        private String image;
        /**
         * Tags held as one string and not split here.
         */
        private String tags;
        /**
         * Creation time kept as text and not parsed.
         */
        private String createTime;
        /**
         * Counters are stored as given. Changing isPraise does not update praiseNum, and nothing
         * here derives commentNum from any list.
         */
        private int commentNum;
        private int praiseNum;
        /**
         * Praise state held as a String rather than a boolean, so it carries whatever text was
         * set. It is null until set.
         */
        private String isPraise;
        /**
         * Attention state is also a String, with the same null default and no fixed values here.
         */
        private String isAttention;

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

        public String getOneselfAvatar() {
            return oneselfAvatar;
        }

        public void setOneselfAvatar(String oneselfAvatar) {
            this.oneselfAvatar = oneselfAvatar;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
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

        public String getIsAttention() {
            return isAttention;
        }

        public void setIsAttention(String isAttention) {
            this.isAttention = isAttention;
        }
    }
}
