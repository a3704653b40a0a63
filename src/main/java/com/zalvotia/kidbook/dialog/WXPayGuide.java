/*
 * A payment confirmation dialog: tapping confirm asks the server to create a WeChat pay order for
 * the stored token and goods bean. A reply with code 1 is turned into a WeChat pay request and
 * handed to the application object. Any other reply shows a toast with the server message, or with
 * a string resource when the message is null.
 */
package com.zalvotia.kidbook.dialog;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.CPayReq;
import com.zalvotia.kidbook.bean.PayTO;
import com.zalvotia.kidbook.bean2.WeChatPayBean;
import com.zalvotia.kidbook.bean2.WechatOrderBean;
import com.zalvotia.kidbook.common.Constants;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.skyeye.BaseGuide;
import com.zalvotia.kidbook.utils.PostToast;

public final class WXPayGuide extends BaseGuide {

    /**
     * Set only by the three-argument constructor; the one-argument constructor leaves token and
     * weChatPayBean null, and onViewClick and toWechatPay read both.
     */
    private String token;
    private WeChatPayBean weChatPayBean;


    public WXPayGuide(Context eye, WeChatPayBean weChatPayBean, String token) {
        this(eye);
        this.token = token;
        this.weChatPayBean = weChatPayBean;

    }

    public WXPayGuide(Context eye) {
        super(eye);

    }


    @Override
    protected void onViewClick(View view) {
        if (view.getId() == R.id.confirm) {
            NetUtil.toWechatPayMember(token, weChatPayBean, new NewStringCallback(getContext()) {
                @Override
                public void onSuccess(Response<String> response) {
                    super.onSuccess(response);
                    // A fresh Gson parses each reply, and code 1 is the only value that starts
                    // payment.
                    WechatOrderBean weChatWXPayOrder = new Gson().fromJson(response.body(), WechatOrderBean.class);
                    if (1 == weChatWXPayOrder.getCode()) {
                        toWechatPay(weChatWXPayOrder);
                    } else {
                        PostToast.show(weChatWXPayOrder.getMsg() == null ? WXPayGuide.this.getContext().getResources().getString(R.string
                                                .activity_pay_wechat_order_fail) : weChatWXPayOrder.
                                getMsg());
                    }
                }

            });

        }
    }


    /**
     * Builds the WeChat pay request from the created order and starts the payment.
     *
     * @param bean WechatOrderBean
     */
    private void toWechatPay(WechatOrderBean bean) {
        PayTO dataBean = bean.getData();
        if (dataBean != null) {
            // The goods type is written to shared static state before the pay call starts.
            Constants.goodsType = weChatPayBean.getGoodsType();
            CPayReq request = new CPayReq();
            request.appId = dataBean.getAppId();
            request.partnerId = dataBean.getMchId();
            request.prepayId = dataBean.getPrepayId();
            request.nonceStr = dataBean.getNonceStr();
            request.timeStamp = dataBean.getTimestamp();
            // Fixed package value that WeChat app payment expects.
            request.packageValue = "Sign=WXPay";
            request.sign = dataBean.getSign();
            // The pay type comes from the local goods bean, not from the server reply.
            request.setPayTypeId(weChatPayBean.getType());

            MainApp.instances.try2payByWeChat(getContext(), request);
        }
    }


    @Override
    protected int getContentLayoutID() {
        return R.layout.wx_pay_guide_layout;
    }
}
