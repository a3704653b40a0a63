/*
 * Single-method callback that hands an updated Member to its listener.
 */
package com.zalvotia.kidbook.common;

import com.zalvotia.kidbook.bean.Member;

public  interface IMemberUpdate {
    public void onMemberUpdate(Member member);
}
