/*
 * Mirrors a reply with an int code and a DataBean of five strings: state, content type, two titles
 * and content. data may be null, so readers must check it first.
 */
package com.zalvotia.kidbook.bean;

/**
 * Reply of the server popup message.
 */
public class PopupBean {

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
     * Holds only strings; any of them may be null.
     */
    public static class DataBean {

        /**
         * A string rather than an enum, so any value is accepted.
         */
        private String state;
        /**
         * A free string; the class gives no set of allowed values.
         */
        private String contentType;
        private String bigTitle;
        private String smallTitle;
        /**
         * Kept as given; no formatting or trimming happens here.
         */
        private String content;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public String getBigTitle() {
            return bigTitle;
        }

        public void setBigTitle(String bigTitle) {
            this.bigTitle = bigTitle;
        }

        public String getSmallTitle() {
            return smallTitle;
        }

        public void setSmallTitle(String smallTitle) {
            this.smallTitle = smallTitle;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
