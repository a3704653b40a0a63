/*
 * Extends the Tencent open SDK's PayReq with an extra payTypeId int, which travels with the
 * inherited request fields.
 */
package com.zalvotia.kidbook.bean;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class CPayReq extends PayReq {
    private int payTypeId;

    public int getPayTypeId() {
        return payTypeId;
    }

    public void setPayTypeId(int payTypeId) {
        this.payTypeId = payTypeId;
    }
}
