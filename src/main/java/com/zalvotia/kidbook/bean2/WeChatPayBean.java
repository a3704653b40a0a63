/*
 * Gathers the values for one order: int ids and type codes that default to 0, address and province
 * strings that stay null until set, and two more fields, goodsType and json. Every setter stores
 * its argument as given, so the object is filled piece by piece and read back through the matching
 * getters.
 */
package com.zalvotia.kidbook.bean2;

import com.zalvotia.kidbook.common.GoodsType;

/**
 * Body of the WeChat order request; goodsType and json stay local.
 */
public class WeChatPayBean {

    private int goodsId;
    private int payType;
    private int type;
    private String addressId;
    private String province;
    /**
     * Same name and type as GoodsDetailBean.DataBean.DisCountDTOSBean.userDisId, so a value read
     * there can be passed straight to setUserDisId; it is 0 until set.
     */
    private int userDisId;
    private GoodsType goodsType;
    private String json;

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getUserDisId() {
        return userDisId;
    }

    public void setUserDisId(int userDisId) {
        this.userDisId = userDisId;
    }

    public GoodsType getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(GoodsType goodsType) {
        this.goodsType = goodsType;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
