/*
 * Groups a MembersBean, a UserBean and a FetchBabyInfoBean so they travel together as one object;
 * each is null until its own setter is called.
 */
package com.zalvotia.kidbook.bean;

public class MemberManageDataBean {

    private MembersBean members;
    private UserBean user;
    private FetchBabyInfoBean baby;

    public MembersBean getMembers() {
        return members;
    }

    public void setMembers(MembersBean members) {
        this.members = members;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public FetchBabyInfoBean getBaby() {
        return baby;
    }

    public void setBaby(FetchBabyInfoBean baby) {
        this.baby = baby;
    }


}
