/*
 * Holds a status code and one DataBean, which carries a goods id, a boxed price and a list of
 * DisCountDTOSBean entries, each pairing a user discount id with its own boxed price. Callers walk
 * getData(), then getDisCountDTOS(), and every step can yield null when the value was never set.
 */
package com.zalvotia.kidbook.bean2;

import java.util.List;

/**
 * Reply of the goods details.
 */
public class GoodsDetailBean {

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

    public static class DataBean {

        private int goodsId;
        /**
         * Boxed, so it stays null when unset; unboxing it, as in double p = getGoodsPrice(), then
         * throws NullPointerException.
         */
        private Double goodsPrice;
        private List<DisCountDTOSBean> disCountDTOS;

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public Double getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(Double goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public List<DisCountDTOSBean> getDisCountDTOS() {
            return disCountDTOS;
        }

        public void setDisCountDTOS(List<DisCountDTOSBean> disCountDTOS) {
            this.disCountDTOS = disCountDTOS;
        }

        public static class DisCountDTOSBean {

            private int userDisId;
            /**
             * Also boxed and null until set, unlike the int userDisId beside it, which defaults to
             * 0.
             */
            private Double price;

            public int getUserDisId() {
                return userDisId;
            }

            public void setUserDisId(int userDisId) {
                this.userDisId = userDisId;
            }

            public Double getPrice() {
                return price;
            }

            public void setPrice(Double price) {
                this.price = price;
            }
        }
    }
}
