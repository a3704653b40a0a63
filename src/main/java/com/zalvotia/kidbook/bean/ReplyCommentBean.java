/*
 * Holds a reply made of a numeric code, a message and one posted comment in data. Callers reach
 * the comment through getData, which returns null until setData has been called.
 */
package com.zalvotia.kidbook.bean;

/**
 * Reply of posting a comment: the new comment.
 */
public class ReplyCommentBean {

    /**
     * Status code of the reply. It reads 0 until set, since int fields start at zero.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * One comment as the reply carries it: its ids, author display data, text, time and thread
     * links.
     */
    public static class DataBean {

        private int id;
        private int memberId;
        private String nickName;
        private String avatar;
        private String content;
        /**
         * Time of the comment, kept as text. Nothing here parses it or checks its format.
         */
        private String commentTime;
        /**
         * Nickname of the comment this one answers, kept as given. It is null when never set.
         */
        private String parentNickName;
        /**
         * Id stored for the top comment of the thread. It is 0 until set, like every int field
         * here.
         */
        private int topParentId;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public String getCommentTime() {
            return commentTime;
        }

        public void setCommentTime(String commentTime) {
            this.commentTime = commentTime;
        }

        public String getParentNickName() {
            return parentNickName;
        }

        public void setParentNickName(String parentNickName) {
            this.parentNickName = parentNickName;
        }

        public int getTopParentId() {
            return topParentId;
        }

        public void setTopParentId(int topParentId) {
            this.topParentId = topParentId;
        }
    }
}
