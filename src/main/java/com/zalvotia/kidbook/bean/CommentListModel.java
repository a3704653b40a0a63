/*
 * Nests the reply row type ListBean two levels deep, inside CommentListModel and then DataBean.
 * Neither outer class has fields, so ListBean is the only part that carries data. Each ListBean
 * field is read and written straight through its getter and setter, with no checks or conversion.
 */
package com.zalvotia.kidbook.bean;

/**
 * Holder of the reply rows shown under a comment.
 */
public class CommentListModel {

    /**
     * Has no fields or methods of its own; it only scopes ListBean, so code names the row type as
     * CommentListModel.DataBean.ListBean.
     */
    public static class DataBean {

        /**
         * One reply, copied field by field from a comment row.
         */
        public static class ListBean {

            /**
             * Like every int field here, it is 0 until set, so an unset id cannot be told apart
             * from an id of 0.
             */
            private int id;
            private int memberId;
            private String nickName;
            private String avatar;
            private String content;
            /**
             * Kept as a string; nothing in this class parses or checks its format.
             */
            private String commentTime;
            private String parentNickName;
            /**
             * An int, so it is 0 when never set.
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
}
