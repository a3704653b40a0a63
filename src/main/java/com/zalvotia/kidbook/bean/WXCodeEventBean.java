package com.zalvotia.kidbook.bean;

/**
 * EventBus event with the WeChat auth code; type is "login" or "bind".
 */
public class WXCodeEventBean {

    private String code;
    private String type;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
