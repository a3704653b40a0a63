/*
 * Member management page: each time the desktop shows it, it requests the family member list with
 * the stored account token and reports a failure as a toast.
 */
package com.zalvotia.kidbook.view.page;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.zalvotia.kidbook.bean.MemberManageDataBean;
import com.zalvotia.kidbook.bean.MembersBean;
import com.zalvotia.kidbook.bean.UserBean;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.KidbookHttpRequestor;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.Desktop;

/**
 * 成员管理页
 */
public class MemberManagePage extends LinearLayout implements Desktop.OnPageShownListener, ClickHoldAttacher.OnClickHoldedListener{
    private UserBean mUserBean;
    private MembersBean mMembersBean;

    public MemberManagePage(Context context) {
        this(context, null);
    }

    public MemberManagePage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here with a null attribute set and a zero default style.
     */
    public MemberManagePage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onPageShown(Desktop desktop, int page, View view, Object args, StatusbarAttrs statusArgs) {
        String token = MainApp.getInfo4Account("token");
        // Without a stored token no request is made.
        if (!TextUtils.isEmpty(token)) {
            new KidbookHttpRequestor().fetchFamilyMember(token, new BaseHttpRequestor.KidbookHttpTextResponse() {
                @Override
                public void onKidbookHttpTextResponsed(int httpCode, BaseHttpRequestor.Response resp) {
                    // A null response is ignored; a failed one shows the server message, or an
                    // empty string when it has none.
                    if (resp != null) {
                        if (resp.isSuccess()) {
                            MemberManageDataBean memberManageDataBean = JSON.parseObject(resp.getData().toString(), MemberManageDataBean.class);
                        } else {
                            String msg = resp.getMessage();
                            PostToast.show(msg == null ? "" : msg);
                        }
                    }
                }
            });
        }
    }

    /**
     * No click-hold targets are handled; every call returns false.
     */
    @Override
    public boolean onClickHolded(View holdTarget, String funcationId) {
        switch (holdTarget.getId()) {
        }
        return false;
    }
}
