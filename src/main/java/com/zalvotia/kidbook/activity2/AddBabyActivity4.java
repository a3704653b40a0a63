/*
 * Second selection step, this time for attainments. It reads the attainments list and title from
 * the PopupInfo extra, shows them in a three-column grid, and posts the picks. When the post
 * succeeds, or when the user skips, it goes to MainActivity. The flags CLEAR_TOP and SINGLE_TOP
 * finish any activities above an existing MainActivity in the task and reuse that instance instead
 * of creating a new one. Selection flows from the adapter through onSelectItem into mAbility,
 * which setBabyInfoHttp then sends.
 */
package com.zalvotia.kidbook.activity2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.adapter.AddBaby4Adapter;
import com.zalvotia.kidbook.bean2.BaseBean;
import com.zalvotia.kidbook.bean3.PopupInfo;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.ClickHelper;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.SpaceItemDecorationGird;
import com.zalvotia.kidbook.utils.StringUtil;
import com.zalvotia.kidbook.view.StepProgressBar;

import java.util.Map;

public class AddBabyActivity4 extends BaseActivity implements AddBaby4Adapter.OnRecyclerItemOnClickListener {

    RecyclerView mRecyclerview;
    StepProgressBar mBtnNext;
    TextView mTvTitle;
    private PopupInfo popupInfo;
    AddBaby4Adapter addBabyAdapter;
    /**
     * Holds the picked attainments as joined by StringUtil.toString; it is set only in
     * onSelectItem and is null before any pick.
     */
    private String mAbility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addbaby_4);
        // Binding has to come after setContentView so that the fields used below are already
        // found.
        ButterKnife.bind(this);
        popupInfo = (PopupInfo) getIntent().getSerializableExtra("PopupInfo");
        if (popupInfo != null) {
            // The title comes from getAttainmentsTitle; an empty or null value keeps the layout's
            // text.
            final String fosterTitle = popupInfo.getAttainmentsTitle();
            if (!TextUtils.isEmpty(fosterTitle)) {
                mTvTitle.setText(fosterTitle);
            }
            if (addBabyAdapter == null) {
                // Three columns with 65-unit spacing, compared with two columns and 40 in the
                // previous step.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
                mRecyclerview.setLayoutManager(gridLayoutManager);
                addBabyAdapter = new AddBaby4Adapter(mContext, popupInfo.getAttainments());
                mRecyclerview.setAdapter(addBabyAdapter);
                mRecyclerview.addItemDecoration(new SpaceItemDecorationGird(65));
                addBabyAdapter.setOnRecyclerItemOnClickListener(this);
            }
        }
    }

    public void onViewClicked(View view) {
        // Fast repeat taps are ignored, so the post or the navigation cannot fire twice from one
        // press.
        if (ClickHelper.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.add_baby_4_btn_next:
                setBabyInfoHttp();
                break;
            case R.id.add_baby_4_iv_back:
                finish();
                break;
            // Skip leaves the flow straight for MainActivity without posting anything, so any
            // picks made here are not sent.
            case R.id.add_baby_4_tv_skip:
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onSelectItem(Map<Integer, String> nameMap) {
        // Progress equals the number of picked items; for example, two entries give progress 2.
        mBtnNext.setProgress(nameMap.size());
        mAbility = StringUtil.toString(nameMap);
    }

    private void setBabyInfoHttp() {
        Map<String, String> map = new ArrayMap<>();
        // The selection is sent under the key "attainments", with the session token. Code 1 goes
        // to MainActivity, and any other code shows the server's message.
        map.put("attainments", mAbility);
        String url = "http://203.0.113.10/user/member/baby/attainments";
        String json = JSON.toJSONString(map);
        NetUtil.postToServer(url, token, json, new NewStringCallback(mContext) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                BaseBean baseBean = JSON.parseObject(response.body(), BaseBean.class);
                final int code = baseBean.getCode();
                if (code == 1) {
                    Intent intent = new Intent(AddBabyActivity4.this.mContext, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else {
                    PostToast.show(baseBean.getMsg());
                }
            }
        });
    }
}
