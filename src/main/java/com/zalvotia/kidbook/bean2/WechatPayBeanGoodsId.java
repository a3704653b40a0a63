package com.zalvotia.kidbook.bean2;

/**
 * Body of an order request by goods id.
 */
public class WechatPayBeanGoodsId {

    private int goodsId;

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }
}
