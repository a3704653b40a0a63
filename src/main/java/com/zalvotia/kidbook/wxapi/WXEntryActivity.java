/*
 * Receives the WeChat SDK's replies to an auth request and turns a successful one into an app
 * event. onCreate builds and registers the SDK handle, then passes the launch intent to
 * handleIntent, which calls back onReq or onResp here; later intents from onNewIntent or
 * onActivityResult take the same route. onResp maps the error code to a toast and closes. On
 * success it checks the returned state against the random key MainApp holds, then posts a
 * WXCodeEventBean with the auth code on the default EventBus.
 */
package com.zalvotia.kidbook.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.WXCodeEventBean;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.WeChatUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * Set only in onCreate; onActivityResult and onNewIntent use it without a null check, so they
     * rely on onCreate having run first.
     */
    private IWXAPI api;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);

        api = WeChatUtil.getApi(this);
        WeChatUtil.regToWx(api);

        try {
            boolean isHandler;
            // handleIntent returns false when the intent carries nothing the SDK accepts, and the
            // activity then closes at once.
            isHandler = api.handleIntent(getIntent(), this);
            if (!isHandler) {
                LogManager.d(getClass().getSimpleName(), "参数不合法，未被SDK处理，退出");
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        api.handleIntent(data, this);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this one instead of the
        // launch intent.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    public void onReq(BaseReq baseReq) {
        LogManager.d(getClass().getSimpleName(), "baseReq:" + JSON.toJSONString(baseReq));
    }

    public void onResp(BaseResp baseResp) {
        // Every response is cast to an auth response so that its state and code fields can be
        // read.
        SendAuth.Resp resp = (SendAuth.Resp) baseResp;

        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                PostToast.show("授权失败");
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                PostToast.show("取消授权");
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                LogManager.d(getClass().getSimpleName(), "发送成功");
                String wxRandomKey = MainApp.instances.getwXRandomKey();
                // Only a state equal to the stored key posts an event; on a mismatch nothing is
                // posted and this branch does not finish the activity.
                if (wxRandomKey.equals(resp.state)) {
                    WXCodeEventBean wxCodeEventBean = new WXCodeEventBean();
                    wxCodeEventBean.setCode(resp.code);
                    // The stored key's text picks the event type: a key containing this marker
                    // gives "bind", any other matching key gives "login".
                    if(wxRandomKey.contains("xiaobuke_bind")){
                        wxCodeEventBean.setType("bind");
                    }else{
                        wxCodeEventBean.setType("login");
                    }
                    EventBus.getDefault().post(wxCodeEventBean);
                    finish();
                }
                break;
            default:
                PostToast.show("发送返回");
                finish();
                break;
        }
    }
}
