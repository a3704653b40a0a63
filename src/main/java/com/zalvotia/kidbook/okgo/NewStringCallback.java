/*
 * Base OkGo string callback that checks every successful reply for an expired-login code.
 * onSuccess parses the body into BaseBean with Gson. On code 10010 it shows a toast, then calls
 * onLogout on a MainActivity context or starts MainActivity with an isLogout extra. A subclass
 * that overrides onSuccess loses this check unless it calls super.
 */
package com.zalvotia.kidbook.okgo;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.bean2.BaseBean;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.utils.PostToast;

/**
 * 自定义 okgo Callback
 */

public abstract class NewStringCallback extends StringCallback {

    /**
     * May be null, or replaced later through setContext; when null, the expired-login case only
     * shows the toast.
     */
    private Context context;

    public NewStringCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(Response<String> response) {
        if (response != null) {
            if (response.body() != null) {
                BaseBean baseBean = null;
                try {
                    baseBean = new Gson().fromJson(response.body(), BaseBean.class);
                } catch (JsonParseException e) {
                    baseBean = null;
                }
                    if(baseBean!=null && baseBean.getCode()==10010){
                        PostToast.show("token已经过期,请重新登录");
                        if(context!=null){
                            if (context instanceof MainActivity){
                                ((MainActivity) context).onLogout();
                            }else {
                                Intent intent = new Intent(context, MainActivity.class);
                                // CLEAR_TOP with SINGLE_TOP closes the activities above an
                                // existing MainActivity and hands this intent to that instance
                                // instead of creating a new one.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("isLogout",true);
                                context.startActivity(intent);
                            }
                        }
                    }
            }
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }


}
