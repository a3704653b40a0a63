/*
 * Holds an int code, defaulting to 0, a msg string and a DataBean whose only field is wxNickName.
 * Reaching the nick name means calling getData().getWxNickName(), where getData() can return null.
 */
package com.zalvotia.kidbook.bean2;

/**
 * Reply of the WeChat binding.
 */
public class WeChatBindBean {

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
     * Shares its wxNickName field name with NewLoginBean.DataBean but is a separate type.
     */
    public static class DataBean {

        private String wxNickName;

        public String getWxNickName() {
            return wxNickName;
        }

        public void setWxNickName(String wxNickName) {
            this.wxNickName = wxNickName;
        }
    }
}
