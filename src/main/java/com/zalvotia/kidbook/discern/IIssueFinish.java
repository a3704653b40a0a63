/*
 * Delivers a prize result and supplies the Handler for the caller's posting.
 */
package com.zalvotia.kidbook.discern;

import android.os.Handler;

import com.zalvotia.kidbook.bean.PrizeBean;

public interface IIssueFinish {

    void onIssueFinish(PrizeBean prizeBean);

    Handler getHandler();
}
