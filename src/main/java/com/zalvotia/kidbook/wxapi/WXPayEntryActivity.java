/*
 * Handles WeChat pay results. onCreate and onNewIntent hand the intent to the SDK, which calls
 * onResp here; only responses of the pay command type are acted on. Codes -2, -1 and 0 are treated
 * as cancel, error and success and go to gotoPayResult, which may open a result or rebind screen.
 * The pending pay request held by MainApp is cleared unless the result screen opened, and the
 * activity finishes after any pay response.
 */
package com.zalvotia.kidbook.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity.MemberActivity;
import com.zalvotia.kidbook.activity.ReBindActivity;
import com.zalvotia.kidbook.activity2.ResultActivity;
import com.zalvotia.kidbook.activity2.WebViewActivity;
import com.zalvotia.kidbook.bean.CPayReq;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.Constants;
import com.zalvotia.kidbook.common.GoodsType;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.OppoWxPay;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.SystemUtil;
import com.zalvotia.kidbook.utils.WeChatUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付入口
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        if (api == null) {
            api = WeChatUtil.getApi(this);
        }

        // With no handle the intent is not handled and nothing here finishes the activity.
        if (api != null) {
            api.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    // 表示从微信发出信息到第三方应用
    @Override
    public void onReq(BaseReq req) {
    }

    // 表示从第三方发送到微信的应答结果
    @Override
    public void onResp(BaseResp resp) {
        LogManager.d("TAG_MASTER", "onPayFinish, errCode = " + resp.errCode);
        Log.e("TAG", "onPayFinish, errCode = " + resp.errCode);
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            boolean isGoResult = false;
            // The brand is compared ignoring case; on such a device a success sets OppoWxPay.CODE
            // to 1 before the result screen logic runs.
            boolean isOppo = "OPPO".equalsIgnoreCase(SystemUtil.getDeviceBrand());
            // Any code other than -2, -1 or 0 leaves isGoResult false, so the stored pay request
            // is cleared and no screen opens.
            switch (resp.errCode) {
                case -2: //取消支付
                    PostToast.show("支付取消");
                    isGoResult = gotoPayResult(false,false);
                    break;
                case -1://支付错误
                    PostToast.show("支付错误");
                    isGoResult = gotoPayResult(false,true);
                    break;
                case 0://支付成功
                    if(isOppo) OppoWxPay.CODE=1;
                    isGoResult = gotoPayResult(true,true);
                    break;
            }
            // The pay request survives only when ResultActivity was started; after a cancel, an
            // unshown error, or a rebind it is cleared.
            if(!isGoResult){
                MainApp.instances.setPayReq(null);
            }
            this.finish();
        }
    }

    /**
     * Returns true only when ResultActivity is started.
     */
    private boolean gotoPayResult(boolean paySuccessed,boolean isPayFinished) {
        // A screen opens for a success, or for an error when the goods type is MEMBER or LESSON; a
        // cancel passes isPayFinished false and never opens one. Example: error with MEMBER gives
        // true and (false or true), so ResultActivity opens with success false.
        if (isPayFinished &&(paySuccessed || Constants.goodsType == GoodsType.MEMBER || Constants.goodsType == GoodsType.LESSON)) {
            boolean isReBind = false;
            if(paySuccessed){
                CPayReq cPayReq = MainApp.instances.getPayReq();
                // The rebind screen is chosen only after success with a stored request whose pay
                // type id is 1.
                isReBind = (cPayReq!=null && cPayReq.getPayTypeId() == 1);
            }
            if(isReBind){
                Intent toRebind = new Intent(this, ReBindActivity.class);
                startActivity(toRebind);
            }else{
                Intent goThere = new Intent(this, ResultActivity.class);
                goThere = new Intent(this, ResultActivity.class);
                goThere.putExtra("success", paySuccessed);
                startActivity(goThere);
            }
            // Both activities are removed through MainApp whichever screen was opened.
            MainApp.removeActivity(MemberActivity.class);
            MainApp.removeActivity(WebViewActivity.class);
            return !isReBind;
        }
        return false;
    }

}
