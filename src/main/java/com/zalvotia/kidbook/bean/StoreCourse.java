/*
 * Describes one course by its name, price text and two flags.
 */
package com.zalvotia.kidbook.bean;

/**
 * A course offered by a store.
 */
public class StoreCourse {

    private String courseName;
    /**
     * Price kept as text, so no number parsing or rounding happens here.
     */
    private String discountPrice;
    /**
     * free and pay are separate flags that both start false. Nothing here keeps them consistent
     * with each other or with discountPrice.
     */
    private boolean free;
    private boolean pay;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public boolean isPay() {
        return pay;
    }

    public void setPay(boolean pay) {
        this.pay = pay;
    }
}
