/*
 * Holds an address split into a province-and-city part and a detail part, plus a user name, phone
 * and order number, all as strings with plain accessors.
 */
package com.zalvotia.kidbook.bean2;

public class EditorAddressBean {
    private String addressContext;
    /**
     * The order number is a String, so leading zeros or letters survive unchanged, and nothing
     * here checks that it refers to an existing order.
     */
    private String orderNo;
    private String provinceAndCity;
    private String userName;
    /**
     * The phone number is text too and is stored without any format check.
     */
    private String userPhone;

    public String getAddressContext() {
        return addressContext;
    }

    public void setAddressContext(String addressContext) {
        this.addressContext = addressContext;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getProvinceAndCity() {
        return provinceAndCity;
    }

    public void setProvinceAndCity(String provinceAndCity) {
        this.provinceAndCity = provinceAndCity;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
