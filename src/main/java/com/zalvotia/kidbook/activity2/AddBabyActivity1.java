/*
 * Shows the first step of adding a baby: a two-column grid of role tags taken from the PopupInfo
 * passed in the intent, with the title replaced by that PopupInfo's role title when it is
 * non-empty. Picking a tag stores it and enables the next button. Pressing next posts the chosen
 * tag as JSON under the key appellativeName. When the server answers with code 1, it opens the
 * second step and passes the same PopupInfo on.
 */
package com.zalvotia.kidbook.activity2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.lihang.ShadowLayout;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.adapter.AddBaby1Adapter;
import com.zalvotia.kidbook.bean2.BaseBean;
import com.zalvotia.kidbook.bean3.PopupInfo;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.ClickHelper;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.SpaceItemDecoration;

import java.util.HashMap;
import java.util.Map;

public class AddBabyActivity1 extends BaseActivity implements AddBaby1Adapter.OnRecyclerItemOnClickListener {

    TextView mTvTitle;
    RecyclerView mRecyclerview;
    ShadowLayout mBtnNext;

    AddBaby1Adapter addBaby1Adapter;

    private PopupInfo popupInfo;
    /**
     * Role tag last picked in the grid; it stays null until onSelectItem receives a non-empty tag,
     * and it is what onViewClicked sends.
     */
    private String mRole;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addbaby_1);
        ButterKnife.bind(this);
        popupInfo = (PopupInfo) getIntent().getSerializableExtra("PopupInfo");
        if (popupInfo != null) {
            String roleTitle = popupInfo.getRoleTitle();
            if (!TextUtils.isEmpty(roleTitle)) {
                mTvTitle.setText(roleTitle);
            }
        }
        // Without a PopupInfo there are no tags to show, so no layout manager, adapter, spacing or
        // item listener is set up.
        if (addBaby1Adapter == null && popupInfo != null) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerview.setLayoutManager(staggeredGridLayoutManager);
            addBaby1Adapter = new AddBaby1Adapter(mContext, popupInfo.getRoleTags());
            mRecyclerview.setAdapter(addBaby1Adapter);

            mRecyclerview.addItemDecoration(new SpaceItemDecoration(75));

            //设置 item 监听
            addBaby1Adapter.setOnRecyclerItemOnClickListener(this);
        }
    }

    public void onViewClicked() {
        // A repeated tap within ClickHelper's interval returns here, so the role is not posted
        // twice.
        if (ClickHelper.isFastDoubleClick()) {
            return;
        }
        //选择孩子人设,点击下一步的接口
        Map<String, String> map = new HashMap<>();
        map.put("appellativeName", mRole);
        String jsonString = JSON.toJSONString(map);
        NetUtil.postToServer("http://203.0.113.10/user/member/baby/role", token, jsonString, new NewStringCallback(mContext) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                BaseBean baseBean = JSON.parseObject(response.body(), BaseBean.class);
                // Code 1 moves on to the second step and carries the PopupInfo forward; any other
                // code shows the server's message and stays on this screen.
                if (baseBean.getCode() == 1) {
                    Intent intent = new Intent(AddBabyActivity1.this.mContext, AddBabyActivity2.class);
                    intent.putExtra("PopupInfo", popupInfo);
                    startActivity(intent);
                } else {
                    PostToast.show(baseBean.getMsg());
                }
            }
        });
    }

    @Override
    public void onSelectItem(String roleTag) {
        // An empty tag only makes the button unclickable. A non-empty tag is stored, and the
        // button is made clickable, marked selected and given a semi-transparent blue shadow.
        if (TextUtils.isEmpty(roleTag)) {
            mBtnNext.setClickable(false);
        } else {
            mRole = roleTag;
            mBtnNext.setClickable(true);
            mBtnNext.setSelected(true);
            mBtnNext.setShadowColor(Color.parseColor("#80479FFE"));
        }
    }
}
