/*
 * Mirrors a reply of the form {code, data: {total, list}}, with one ListBean per message. All
 * fields are plain mutable values with no checks. total is a separate int, so it need not match
 * the list size.
 */
package com.zalvotia.kidbook.bean;

import java.util.List;

/**
 * Reply of the message list: {code, data: {total, list}}.
 */
public class MsgBean {

    /**
     * An int status; this class does not say which values mean success.
     */
    private int code;
    /**
     * Null when unset, so reading total or list needs a null check first.
     */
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
     * Holds the count and the message rows side by side.
     */
    public static class DataBean {

        /**
         * Never computed from list, so it may be larger than list.size(), for example when only
         * part of the rows is sent.
         */
        private int total;
        /**
         * May be null or empty; the getter returns this same list.
         */
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One message row, with ids kept as ints and every text field kept as a string.
         */
        public static class ListBean {

            private int id;
            /**
             * A string rather than an enum, so any value is accepted.
             */
            private String msgType;
            /**
             * A free string, like msgType, with no allowed set here.
             */
            private String contentType;
            private String cause;
            /**
             * Kept as a string; no fixed set of values is defined here.
             */
            private String state;
            /**
             * Stays 0 when not set, so 0 cannot be told apart from a real id of 0.
             */
            private int forumId;
            /**
             * An int id, 0 when unset.
             */
            private int refId;
            /**
             * An int id, 0 when unset.
             */
            private int sendMemberId;
            private String nickName;
            private String avatar;
            /**
             * A string; no date parsing happens here.
             */
            private String createTime;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getMsgType() {
                return msgType;
            }

            public void setMsgType(String msgType) {
                this.msgType = msgType;
            }

            public String getContentType() {
                return contentType;
            }

            public void setContentType(String contentType) {
                this.contentType = contentType;
            }

            public String getCause() {
                return cause;
            }

            public void setCause(String cause) {
                this.cause = cause;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public int getForumId() {
                return forumId;
            }

            public void setForumId(int forumId) {
                this.forumId = forumId;
            }

            public int getRefId() {
                return refId;
            }

            public void setRefId(int refId) {
                this.refId = refId;
            }

            public int getSendMemberId() {
                return sendMemberId;
            }

            public void setSendMemberId(int sendMemberId) {
                this.sendMemberId = sendMemberId;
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

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}
