/*
 * Shows the about screen: the app version, whether an update is pending, contact details fetched
 * from the server, and links to the two agreement pages. Views and three row clicks are wired by
 * the ButterKnife binding during onCreate. Clicking the phone row opens the dialer with the
 * fetched number, and clicking the update row starts a version check.
 */
package com.zalvotia.kidbook.activity2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.jaeger.library.StatusBarUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.BaseInfosBean;
import com.zalvotia.kidbook.bean.BaseInfosDataBean;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.KidbookHttpRequestor;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.VersionUtil;
import com.zalvotia.kidbook.view.TitleActionBar;
import com.zalvotia.kidbook.view.widget.RCImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于我们
 *
 */
public class AboutActivity extends BaseActivity {

    /**
     * Filled in by AboutActivity_ViewBinding, so these fields cannot be private.
     */
    TitleActionBar titleActionBar;
    TextView mTvVersion;
    TextView mTvWeb;
    TextView mTvPhone;
    TextView mTvWechat;
    TextView mTvUpdate;
    RCImageView mIvAbout;
    ImageView mIvUpdate;
    TextView tvUserAgreement;
    TextView tvUserAgreementChild;//儿童隐私保护政策
    private int needUpdate;

    private List<BaseInfosBean> baseInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        StatusBarUtil.setLightMode(this);
        // Must come after setContentView, because the binding looks the views up in that layout;
        // initData then relies on the bound fields.
        ButterKnife.bind(this);
        initData();
    }

    protected void initData() {
        titleActionBar.setTitleText("关于我们");
        titleActionBar.setDisplayMode(false);
        titleActionBar.displayRight(false);
        mIvAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PostToast.show("http://203.0.113.10:8080/");
            }
        });
        mIvAbout.setImageResource(R.mipmap.logo);
        String versionCode = VersionUtil.getVersionName();
        mTvVersion.setText("V" + versionCode);
        // A value above zero marks an update as available and shows the update icon in orange;
        // otherwise the icon is hidden and grey text is shown.
        needUpdate = MainApp.instances.isNeedUpdate();

        if (needUpdate > 0) {
            mIvUpdate.setVisibility(View.VISIBLE);
            mTvUpdate.setText(R.string.have_update);
            mTvUpdate.setTextColor(getResources().getColor(R.color.color_FF721C));
        } else {
            mIvUpdate.setVisibility(View.GONE);
            mTvUpdate.setText(R.string.no_update);
            mTvUpdate.setTextColor(getResources().getColor(R.color.color_9D9D9D));
        }
        requestAboutMenus();
        // Both agreement links open WebViewActivity with the given URL and title.
        tvUserAgreement.setOnClickListener(view -> {
            toWebView("http://doc.example/agreement.html", mContext.getString(R.string.user_agreement_login));

        });
        tvUserAgreementChild.setOnClickListener(view -> {
            toWebView("http://doc.example/privacyAgreement.html", "儿童隐私保护政策");

        });
    }

    private void toWebView(String url, String title) {
        Intent i = new Intent(mContext, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        i.putExtras(bundle);
        mContext.startActivity(i);
    }

    public void requestAboutMenus() {
        KidbookHttpRequestor requestor = new KidbookHttpRequestor();
        // Results are matched by id: 3 fills the web field, 4 the phone and 5 the WeChat field,
        // while id 1 and any other id change nothing.
        requestor.requestAboutMenus(new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int requestCode, BaseHttpRequestor.Response response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        BaseInfosDataBean baseInfoData = JSON.parseObject(response.getData().toString(), BaseInfosDataBean.class);
                        baseInfos = baseInfoData.getBaseInfos();
                        for (BaseInfosBean baseInfosBean : baseInfos) {
                            if (3 == baseInfosBean.getId()) {
                                mTvWeb.setText(baseInfosBean.getInfoValue());
                            }
                            if (4 == baseInfosBean.getId()) {
                                mTvPhone.setText(baseInfosBean.getInfoValue());
                            }
                            if (5 == baseInfosBean.getId()) {
                                mTvWechat.setText(baseInfosBean.getInfoValue());
                            }
                            if (1 == baseInfosBean.getId()) {

                            }
                        }
                    } else {
                        String msg = response.getMessage();
                        // A null server message is turned into "" before it is shown in the toast.
                        msg = msg == null ? "" : msg;
                        PostToast.show(msg);
                    }
                }
            }
        });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.about_fl_phone:
                //联系电话
                String phoneNum = mTvPhone.getText().toString();
                // The number is read back from the label, so the dialer opens only after id 4 has
                // filled it (or the layout gave it text).
                if (phoneNum != null && phoneNum.length() > 0) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
                    // NEW_TASK lets the dialer start in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.about_fl_update:
                // 检查更新
                String versionCode = VersionUtil.getVersionName();
                String userId = MainApp.getAccount(MainApp.instances).getmUserId();
                // The check runs through VersionUtil; when no update exists the callback resets
                // the label and shows a toast.
                VersionUtil versionUtil = new VersionUtil(this, false, new VersionUtil.VersionCallBack() {
                    @Override
                    public void notUpdate() {
                        mTvUpdate.setText(R.string.no_update);
                        PostToast.show(R.string.no_update);
                    }
                });
                // The WeChat row is bound to this method too but has no case, so clicking it does
                // nothing.
                break;


        }
    }
}
