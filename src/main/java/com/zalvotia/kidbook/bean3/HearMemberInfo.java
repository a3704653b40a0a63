/*
 * Holds four strings: nick name, member state, start date and end date. The dates are kept as
 * text, not as date types, so comparing or formatting them requires parsing first, and memberState
 * has to be compared as a string; all four are null until set.
 */
package com.zalvotia.kidbook.bean3;

/**
 * VIP listening membership.
 */
public class HearMemberInfo {

    private String nickName;
    private String memberState;
    private String startDate;
    private String endDate;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMemberState() {
        return memberState;
    }

    public void setMemberState(String memberState) {
        this.memberState = memberState;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
