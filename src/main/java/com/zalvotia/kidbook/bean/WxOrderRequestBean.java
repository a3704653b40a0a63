package com.zalvotia.kidbook.bean;

/**
 * Body of the order request.
 */
public class WxOrderRequestBean {

    private int price;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
