/*
 * Plain data holder for one VIP picture book: an integer id, a name and a cover, with no checks,
 * so both strings stay null until set and the id stays 0.
 */
package com.zalvotia.kidbook.bean3;

/**
 * A VIP picture book.
 */
public class VipBookInfo {

    private int goodsId;
    private String goodsName;
    private String goodsCover;

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsCover() {
        return goodsCover;
    }

    public void setGoodsCover(String goodsCover) {
        this.goodsCover = goodsCover;
    }
}
