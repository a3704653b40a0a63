/*
 * Holds an int code, a msg string and a DataBean with one unionId string. This unionId has the
 * same name and type as UserLogBean.unionId, so getData().getUnionId() can be handed to
 * UserLogBean.setUnionId once getData() has been checked for null.
 */
package com.zalvotia.kidbook.bean2;

/**
 * Reply of the WeChat login.
 */
public class WechatLoginBean {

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

    public static class DataBean {

        private String unionId;

        public String getUnionId() {
            return unionId;
        }

        public void setUnionId(String unionId) {
            this.unionId = unionId;
        }
    }
}
