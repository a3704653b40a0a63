/*
 * Holds an address reply: a code and, in data, one address with name, phone and address text.
 */
package com.zalvotia.kidbook.bean2;

/**
 * Reply of the delivery address.
 */
public class Addressbean {

    private int code;
    /**
     * Null until setData is called.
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

    public static class DataBean {

        private String userName;
        /**
         * Phone kept as a String, so leading zeros and signs stay as given.
         */
        private String userPhone;
        /**
         * Address held as one piece of text and not split into parts.
         */
        private String addressContext;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getAddressContext() {
            return addressContext;
        }

        public void setAddressContext(String addressContext) {
            this.addressContext = addressContext;
        }
    }
}
