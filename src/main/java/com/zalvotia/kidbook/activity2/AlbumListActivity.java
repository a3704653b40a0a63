/*
 * Lists the albums of one category or, when opened from the VIP area, the full member album list.
 * A tapped album opens StoryListActivity. initValue reads the intent extras after initview has
 * found the views. onStart then fetches the list each time the screen becomes visible. The shared
 * stringCallback builds the adapter on the first valid reply and only swaps its data on later
 * replies. isVip is not used here except to be passed on to the story list.
 */
package com.zalvotia.kidbook.activity2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.adapter.AlbumAdapter;
import com.zalvotia.kidbook.bean.Resource;
import com.zalvotia.kidbook.bean3.BaseArrayBean;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.ResponseUtil;
import com.zalvotia.kidbook.utils.SpaceItemDecorationL;

import java.lang.reflect.Type;
import java.util.List;

public class AlbumListActivity extends BaseActivity implements AlbumAdapter.OnRecyclerItemUpdateNumberListener {

    private RecyclerView mRecyclerView;
    private ImageView mIvBack;
    private AlbumAdapter albumAdapter;
    /**
     * Set to this activity in onCreate; the callback reaches it as AlbumListActivity.this.mContext
     * when it builds the layout manager and adapter.
     */
    private Context mContext;
    /**
     * Is 0 when the extra is missing, in which case getFollwList sends no request at all.
     */
    private int categoryId;
    private boolean isVip;
    /**
     * Chooses which list is fetched and is passed to the adapter and to StoryListActivity.
     */
    private boolean isFromVip;
    private TextView mTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        StatusBarUtil.setLightMode(this);
        mContext = this;
        initview();
        // initValue has to run after initview because it writes the category name into mTvTitle.
        initValue();
    }

    private void initValue() {
        final Intent intent = getIntent();
        categoryId = intent.getIntExtra("CategoryId", 0);
        isVip = intent.getBooleanExtra("IsVip", false);
        isFromVip = intent.getBooleanExtra("IsFromVip", false);
        final String categoryName = intent.getStringExtra("CategoryName");
        if (!TextUtils.isEmpty(categoryName)) {
            mTvTitle.setText(categoryName);
        }
    }

    /**
     * Loading here instead of in onCreate refetches the list on every start, so returning from
     * StoryListActivity refreshes it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!isFromVip) {
            getFollwList();
        } else {
            getVipFollwList();
        }
    }

    private void initview() {
        mIvBack = (ImageView) findViewById(R.id.Album_iv_back);
        mRecyclerView = (RecyclerView) findViewById(R.id.Album_activity_recyclerview);
        mTvTitle = (TextView) findViewById(R.id.Album_tv_title);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void getFollwList() {
        // Only a positive category id builds the category URL; 0 or a negative id leaves the list
        // unchanged.
        if (categoryId > 0) {
            String url = "http://203.0.113.10/device/story/secondCategory/" + categoryId;
            NetUtil.getFromServer(url, token, stringCallback);
        }
    }

    private void getVipFollwList() {
        String url = "http://203.0.113.10/cms/member/choice/album/all/v2";
        NetUtil.getFromServer(url, token, stringCallback);
    }

    /**
     * Initialised while the activity is constructed, before onCreate, so it is given the activity
     * itself rather than mContext. The same object serves both requests.
     */
    StringCallback stringCallback = new NewStringCallback(this) {
        @Override
        public void onSuccess(Response<String> response) {
            super.onSuccess(response);
            // Responses that ResponseUtil rejects are ignored, and the current list stays on
            // screen.
            if (!ResponseUtil.isValidResponse(response)) {
                return;
            }
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds
            // BaseArrayBean<Resource> with Resource elements instead of plain maps.
            Type type = new TypeToken<BaseArrayBean<Resource>>() {
            }.getType();
            BaseArrayBean<Resource> baseBean = new Gson().fromJson(response.body(), type);
            if (baseBean != null) {
                final int code = baseBean.getCode();
                if (code == 1) {
                    List<Resource> list = baseBean.getData();
                    // The first successful reply sets up the layout manager, adapter, spacing
                    // decoration and click listener. Later replies only replace the data, so the
                    // decoration is not added again and the spacing does not stack.
                    if (albumAdapter == null) {
                        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(AlbumListActivity.this.mContext, LinearLayoutManager.VERTICAL, false);
                        mRecyclerView.setLayoutManager(linearlayoutmanager);
                        albumAdapter = new AlbumAdapter(AlbumListActivity.this.mContext, list, isFromVip);
                        mRecyclerView.setAdapter(albumAdapter);
                        mRecyclerView.addItemDecoration(new SpaceItemDecorationL((int) AlbumListActivity.this.mContext.getResources().getDimension(R.dimen.dp_8)));
                        albumAdapter.set0nItemClickListener(AlbumListActivity.this);
                    } else {
                        albumAdapter.setDataList(list);
                    }
                }
            }
        }
    };

    /**
     * The tapped Resource is forwarded together with both VIP flags, so the story list can apply
     * the same mode.
     */
    @Override
    public void onClickItem(Resource resource, int position) {
        Intent intent = new Intent(AlbumListActivity.this, StoryListActivity.class);
        intent.putExtra("Resource", resource);
        intent.putExtra("IsVip", isVip);
        intent.putExtra("IsFromVip", isFromVip);
        startActivity(intent);
    }
}
