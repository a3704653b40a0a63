/*
 * Holds one profile as seven mutable fields, read and written through plain getters and setters
 * with no checks or conversion. The strings stay null and the int stays 0 until set.
 */
package com.zalvotia.kidbook.bean;

/**
 * A baby's profile as the legacy server sends it.
 */
public class FetchBabyInfoBean {

    private String deviceId;
    private String babyNickName;
    /**
     * An int code; the class does not say what each value means, and an unset gender reads as 0.
     */
    private int babyGender;
    /**
     * Kept as a string; no date parsing or format check happens here.
     */
    private String babyBirthday;
    /**
     * Stored as given; nothing here checks that it is a well-formed address.
     */
    private String babyImageUrl;
    private String babyQuestion;
    /**
     * A free string, stored and returned unchanged.
     */
    private String superAbility;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getBabyNickName() {
        return babyNickName;
    }

    public void setBabyNickName(String babyNickName) {
        this.babyNickName = babyNickName;
    }

    public int getBabyGender() {
        return babyGender;
    }

    public void setBabyGender(int babyGender) {
        this.babyGender = babyGender;
    }

    public String getBabyBirthday() {
        return babyBirthday;
    }

    public void setBabyBirthday(String babyBirthday) {
        this.babyBirthday = babyBirthday;
    }

    public String getBabyImageUrl() {
        return babyImageUrl;
    }

    public void setBabyImageUrl(String babyImageUrl) {
        this.babyImageUrl = babyImageUrl;
    }

    public String getBabyQuestion() {
        return babyQuestion;
    }

    public void setBabyQuestion(String babyQuestion) {
        this.babyQuestion = babyQuestion;
    }

    public String getSuperAbility() {
        return superAbility;
    }

    public void setSuperAbility(String superAbility) {
        this.superAbility = superAbility;
    }
}
