/*
 * Carries ten text fields describing a child's profile, from name and nickname to birthday,
 * gender, city, kindergarten and notes. Each has a getter and setter pair that stores or returns
 * the value exactly as given. Nothing is parsed, trimmed or checked, so an unset field reads back
 * as null and any string, including an empty one, is kept.
 */
package com.zalvotia.kidbook.bean2;

public class BabyInfo {

    private String ability;
    private String appellativeName;
    private String attainments;
    private String avatar;
    /**
     * The birthday is kept as a string, not a date type, so its format is whatever the setter last
     * received and no date arithmetic happens here.
     */
    private String babyBirthday;
    /**
     * Gender is also free text rather than an enum, so comparisons against it are left to callers.
     */
    private String babyGender;
    private String babyName;
    private String city;
    private String kindergarten;
    private String remarks;

    public String getAbility() {
        return ability;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    public String getAppellativeName() {
        return appellativeName;
    }

    public void setAppellativeName(String appellativeName) {
        this.appellativeName = appellativeName;
    }

    public String getAttainments() {
        return attainments;
    }

    public void setAttainments(String attainments) {
        this.attainments = attainments;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBabyBirthday() {
        return babyBirthday;
    }

    public void setBabyBirthday(String babyBirthday) {
        this.babyBirthday = babyBirthday;
    }

    public String getBabyGender() {
        return babyGender;
    }

    public void setBabyGender(String babyGender) {
        this.babyGender = babyGender;
    }

    public String getBabyName() {
        return babyName;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getKindergarten() {
        return kindergarten;
    }

    public void setKindergarten(String kindergarten) {
        this.kindergarten = kindergarten;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
