/*
 * Extends BaseBean with one data field that holds a PayTO object, read and set directly.
 */
package com.zalvotia.kidbook.bean2;

import com.zalvotia.kidbook.bean.PayTO;

/**
 * 微信订单请求返回实体类
 */

public class WechatOrderBean extends BaseBean {
    private PayTO data;

    public PayTO getData() {
        return data;
    }

    public void setData(PayTO data) {
        this.data = data;
    }
}
