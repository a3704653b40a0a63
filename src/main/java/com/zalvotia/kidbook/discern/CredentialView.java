/*
 * A RecyclerView that lists the account's certificates in a three-column grid. On inflation it
 * binds an adapter to an empty list, adds a decoration built from a map of four 10 values, then
 * requests the list from the server with the account token. A successful reply replaces the
 * adapter's data, a failure flag shows the server's message, and a null or empty body is only
 * logged. Clicks only trigger ClickEffect.
 */
package com.zalvotia.kidbook.discern;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.Credential;
import com.zalvotia.kidbook.bean.MassBean;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.ClickEffect;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PostToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CredentialView extends RecyclerView implements View.OnClickListener {

    private CredentialAdapter adapter;
    private List<Credential> credentials;

    public CredentialView(Context context) {
        super(context);
    }

    public CredentialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CredentialView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The adapter is bound to this empty list first, so the grid shows nothing until the
        // request returns.
        credentials=new ArrayList<>();
        setLayoutManager(new GridLayoutManager(getContext(),3));
        setAdapter(adapter=new CredentialAdapter(credentials));
        // The four side values are passed to IDecoration under these keys.
        HashMap<String, Integer> map=new HashMap<>();
        map.put("left_decoration",10);
        map.put("right_decoration",10);
        map.put("top_decoration",10);
        map.put("bottom_decoration",10);
        addItemDecoration(new IDecoration(map));
        // Runs once on inflation; it is public, so calling it again requests the list again.
        initData();
        initListener();
    }

    private void initListener() {
    }

    public void initData(){
        NetUtil.getFromServer("http://203.0.113.1/borrow/certificate/list", MainApp.getInfo4Account("token"), new NewStringCallback(getContext()) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // A null response or an empty body is only logged, and the current list stays.
                if(response!=null && !TextUtils.isEmpty(response.body())){
                    // TypeReference keeps the generic List<Credential> type, so the data parses
                    // into Credential objects rather than plain maps.
                    MassBean<List<Credential>> massBean=JSON.parseObject(response.body(), new TypeReference<MassBean<List<Credential>>>(){});
                    if(massBean == null){
                        LogManager.d("parse credential, response fail ");
                        return;
                    }

                    if(massBean.isSuccess()){
                        // The field and the adapter's data are both replaced by the server's list.
                        credentials=massBean.getData();
                        adapter.setNewData(credentials);
                    }else{
                        // A failure reply shows the message the server returned.
                        PostToast.show(massBean.getMsg(),R.drawable.sad_image);
                    }
                }else{
                    LogManager.d("request credential, response fail ");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        ClickEffect.viewClicked(view);
    }

    private class CredentialAdapter extends BaseMultiItemQuickAdapter<Credential, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

        public CredentialAdapter(List<Credential> data) {
            super(data);
            // Only item type 0 is registered, mapped to the credential_item layout.
            addItemType(0, R.layout.credential_item);
            setOnItemClickListener(this);
        }

        @Override
        protected void convert(BaseViewHolder helper, Credential item) {
            // Each row shows the certificate's name and loads its icon through GlideFactory.
            helper.setText(R.id.tv_credential_name, item.getName());
            GlideFactory.setImageView(CredentialView.this.getContext(), item.getIcon(), (ImageView) helper.getView(R.id.iv_credential_icon));
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            ClickEffect.viewClicked(view);
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            ClickEffect.viewClicked(view);
        }
    }
}
