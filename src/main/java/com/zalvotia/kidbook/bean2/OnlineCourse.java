/*
 * Describes one course by its name, tags, age range, type, count, prices, picture, address, order
 * id, online flag and id, all filled through setters and printed by toString. Four getters return
 * Object instead of the field's own type, so primitive values come back boxed and callers must
 * cast them.
 */
package com.zalvotia.kidbook.bean2;

/**
 * 课程
 */

public class OnlineCourse {

    private String courseName;
    private String tags;
    /**
     * startAge and endAge are plain ints that default to 0 when unset, and no check keeps startAge
     * at or below endAge.
     */
    private int startAge;
    private int endAge;
    private String courseType;
    private int courseNum;
    /**
     * The full price is a double but the discounted price below is a float, so the two can differ
     * in precision when compared or combined.
     */
    private double price;
    private float discountPrice;
    private String priceType;
    private String smallPic;
    private String courseAddress;
    private int orderId;
    private String online;
    private int id;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getStartAge() {
        return startAge;
    }

    public void setStartAge(int startAge) {
        this.startAge = startAge;
    }

    public int getEndAge() {
        return endAge;
    }

    public void setEndAge(int endAge) {
        this.endAge = endAge;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public int getCourseNum() {
        return courseNum;
    }

    public void setCourseNum(int courseNum) {
        this.courseNum = courseNum;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Returns the float field boxed as a Float behind an Object type, so arithmetic needs a cast
     * such as (Float) getDiscountPrice().
     */
    public Object getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(float discountPrice) {
        this.discountPrice = discountPrice;
    }

    public Object getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public String getSmallPic() {
        return smallPic;
    }

    public void setSmallPic(String smallPic) {
        this.smallPic = smallPic;
    }

    public Object getCourseAddress() {
        return courseAddress;
    }

    public void setCourseAddress(String courseAddress) {
        this.courseAddress = courseAddress;
    }

    /**
     * Boxes the int field into an Integer returned as Object; an unset value comes back as Integer
     * 0, never null.
     */
    public Object getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Builds a one-line dump that wraps string fields in single quotes, except priceType and
        // courseAddress. Unset strings print as null, so a courseName that was never set shows as
        // courseName='null'.
        return "OnlineCourse{" +
                "courseName='" + courseName + '\'' +
                ", tags='" + tags + '\'' +
                ", startAge=" + startAge +
                ", endAge=" + endAge +
                ", courseType='" + courseType + '\'' +
                ", courseNum=" + courseNum +
                ", price=" + price +
                ", discountPrice=" + discountPrice +
                ", priceType=" + priceType +
                ", smallPic='" + smallPic + '\'' +
                ", courseAddress=" + courseAddress +
                ", orderId=" + orderId +
                ", online='" + online + '\'' +
                ", id=" + id +
                '}';
    }
}
