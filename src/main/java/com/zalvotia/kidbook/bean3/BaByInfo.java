/*
 * Plain mutable bean describing a child profile, with ten String fields, each behind a getter and
 * a setter. No field is parsed or checked here, so the birthday, gender and city are stored as
 * given text. Any field that is never set reads as null.
 */
package com.zalvotia.kidbook.bean3;

public class BaByInfo {

    private String avatar;
    /**
     * Stored as free text and never parsed as a date here, so any format check or age calculation
     * must happen where the value is used.
     */
    private String babyBirthday;
    private String babyName;
    /**
     * Gender is a String with no fixed set of values enforced, so comparisons against it must
     * match whatever values the producer writes.
     */
    private String babyGender;
    private String ability;
    private String kindergarten;
    private String appellativeName;
    private String remarks;
    private String city;
    private String attainments;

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
