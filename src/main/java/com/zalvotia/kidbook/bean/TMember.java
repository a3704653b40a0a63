/*
 * Member detail extending BaseBean; the Member payload sits in the field data and is exposed
 * through getMember and setMember.
 */
package com.zalvotia.kidbook.bean;

import com.zalvotia.kidbook.bean2.BaseBean;

/**
 * 会员详情
 */
public class TMember extends BaseBean {
    private Member data;

    public Member getMember() {
        return data;
    }

    public void setMember(Member data) {
        this.data = data;
    }
}
