/*
 * Shows the signed-in user's bookshelf as a three-column grid loaded twelve items per page with
 * the account token. The right-hand text button switches a selection mode: tapping items toggles
 * their selection, and a second press asks for confirmation before removing the selected books on
 * the server. After a successful delete, the grid reloads from page one. mIsEdit, mPage and
 * mBabyBookList are shared by the network callbacks, the click handlers and the back key. onCreate
 * must bind the views before initData, because initData uses them and starts the first request.
 */
package com.zalvotia.kidbook.activity2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.adapter.BabyShelfAdapter;
import com.zalvotia.kidbook.bean.BabyBookListBean;
import com.zalvotia.kidbook.bean.BabyBookListDataBean;
import com.zalvotia.kidbook.category.Kidbook;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.KidbookHttpRequestor;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.view.KidBookDialog;
import com.zalvotia.kidbook.view.widget.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.List;

public class BabyShelfActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    // Bound by BabyShelfActivity_ViewBinding
    RecyclerView mRvList;
    ImageView mIvBack;
    TextView mTvTitle;
    TextView mIvRight;

    private BabyShelfAdapter mAdapter;
    /**
     * True while in selection mode. Item clicks, the back key and the right button all branch on
     * it, and refreshIsEdit mirrors it into the button label and the adapter.
     */
    private boolean mIsEdit;
    /**
     * Accumulates items from every loaded page in arrival order. onItemClick indexes it by adapter
     * position, and the delete code scans it for selected items.
     */
    private List<BabyBookListBean> mBabyBookList = new ArrayList<>();
    /**
     * Next page to request. It starts at 0, becomes 1 in initData, and after each non-empty load
     * it takes the value returned by the adapter's loadMoreData.
     */
    private int mPage;
    /**
     * Set as the adapter's empty view when the first page comes back with no books. Its click
     * listener does nothing.
     */
    private View notDataView;
    private View errorView;
    private String mUserToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_babyshelf);
        StatusBarUtil.setLightMode(this);
        // ButterKnife.bind must run before initData, because initData touches mIvRight and
        // mRvList.
        ButterKnife.bind(this);

        initData();
    }

    protected void initData() {
        mUserToken = MainApp.getInfo4Account(mContext, "token");

        notDataView = View.inflate(mContext, R.layout.list_empty_layout, null);
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        errorView = View.inflate(mContext, R.layout.list_empty_layout, null);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Pages are 1-based: getData treats pageIndex 1 as the first page when deciding whether
        // the shelf is empty.
        if(mPage == 0){
            mPage = 1;
        }
        // The right button stays hidden and disabled until a load returns at least one book.
        mIvRight.setVisibility(View.INVISIBLE);
        mIvRight.setEnabled(false);
        // The adapter is created before the first request so the response callback always finds
        // mAdapter set.
        initAdapter();

        getData(mPage);
    }

    private void initAdapter(){

        mRvList.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAdapter = new BabyShelfAdapter();

        mAdapter.setNewData(null);
        // With a preload number of 1, the adapter asks for more when the last item comes into
        // view. Load-more then requests mPage, which loadMoreData has already advanced.
        mAdapter.setPreLoadNumber(1);
        mAdapter.setEnableLoadMore(true);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData(mPage);
            }
        });

        // A loading layout fills the grid until the first response replaces it with items or with
        // notDataView.
        mAdapter.setEmptyView(View.inflate(mContext, R.layout.list_loading_layout, null));
        mAdapter.setOnItemClickListener(this);

        mRvList.setAdapter(mAdapter);
    }

    /**
     * Confirmation dialog for deletion. Touching outside does not close it, but the back key and
     * the cancel button do. Confirm leaves selection mode and starts the delete.
     */
    private void showDeleteDialog() {
        final KidBookDialog exitDialog = new KidBookDialog(mContext);
        exitDialog.setContentView(R.layout.dialog_delete_layout);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.setCancelable(true);
        Button btnCancel = (Button) exitDialog.findViewById(R.id.btn_cancel);
        Button btnConfirm = (Button) exitDialog.findViewById(R.id.btn_confirm);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsEdit = false;
                deleteBabyShelfPage();

                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }

    /**
     * Joins the ids of the selected items with commas. For example, selected ids 3 and 7 give
     * "3,7," and the trailing comma is then removed to send "3,7". With nothing selected, no
     * request is sent.
     */
    private void deleteBabyShelfPage(){
        StringBuffer ids= new StringBuffer();
        for(BabyBookListBean item : mBabyBookList){
            if(item.isSelected()){
                ids.append(item.getId()+",");
            }
        }
        // Any selected item adds at least one digit plus a comma, so a length above 1 means at
        // least one id was appended.
        if(ids.length() > 1){
            ids.deleteCharAt(ids.length()-1);
            KidbookHttpRequestor kidbookHttpRequestor = new KidbookHttpRequestor();
            kidbookHttpRequestor.bookShelfRemove(mUserToken, ids.toString(), new BaseHttpRequestor.KidbookHttpTextResponse() {
                @Override
                public void onKidbookHttpTextResponsed(int i, BaseHttpRequestor.Response response) {
                    if(response != null){
                        if(response.isSuccess()){
                            PostToast.show("删除成功");
                            // On success, the grid, page counter and list are reset together.
                            // getData recreates the list when it finds it null and refetches from
                            // page one.
                            mAdapter.setNewData(null);
                            mPage = 1;
                            mBabyBookList = null;
                            getData(mPage);
                        }else{
                            String msg = response.getMessage();
                            PostToast.show(msg == null ? "" : msg);
                        }
                    }
                }
            });
        }
        // Selection mode ends immediately, before the server answers, whether or not anything was
        // sent.
        mIsEdit = false;
        refreshIsEdit();
    }

    /**
     * Labels the button "删除" (delete) in selection mode and "选择" (select) otherwise, and passes
     * the flag on to the adapter.
     */
    private void refreshIsEdit(){
        mIvRight.setVisibility(View.VISIBLE);
        if(mIsEdit){
            mIvRight.setText("删除");
        }else{
            mIvRight.setText("选择");
        }
        mAdapter.setIsEdit(mIsEdit);
    }

    /**
     * Requests pageIndex with a page size of 12. A null response is ignored, and an unsuccessful
     * one marks load-more as failed and shows the network error text.
     */
    private void getData(int pageIndex){

        KidbookHttpRequestor kidbookHttpRequestor = new KidbookHttpRequestor();
        kidbookHttpRequestor.requestBabySelf(mUserToken, pageIndex, 12, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int i, BaseHttpRequestor.Response response) {
                if(response != null){
                    if(response.isSuccess()){
                        BabyBookListDataBean dataBean = JSON.parseObject(response.getData().toString(), BabyBookListDataBean.class);
                        if(mBabyBookList == null){
                            mBabyBookList = new ArrayList<>();
                        }
                        if(dataBean != null && dataBean.getBabyBookList() != null && dataBean.getBabyBookList().size() > 0){
                            mBabyBookList.addAll(dataBean.getBabyBookList());
                        }

                        // The empty view is used only when nothing has been loaded at all and this
                        // was the first page. An empty later page goes through loadMoreData
                        // instead.
                        if(mBabyBookList.size() == 0 && pageIndex == 1){
                            mAdapter.setEmptyView(notDataView);
                            mIvRight.setVisibility(View.INVISIBLE);
                            mIvRight.setEnabled(false);
                        }else{
                            mIvRight.setVisibility(View.VISIBLE);
                            mIvRight.setEnabled(true);

                            // The count passed here is mPage rather than pageIndex, and the
                            // returned value replaces it as the next page to fetch.
                            mPage = mAdapter.loadMoreData(mPage, 12, false, dataBean.getBabyBookList());
                        }
                    }else{
                        mAdapter.loadMoreFail();
                        PostToast.show(getResources().getString(R.string.network_error));
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In selection mode, back only leaves selection mode and keeps the screen open.
        if(mIsEdit){
            mIsEdit = false;
            refreshIsEdit();
        }else{
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // In selection mode a tap flips the item's selection and redraws just that cell. Otherwise
        // it opens the book details screen with the item's id as "bookId".
        BabyBookListBean kidbook = mBabyBookList.get(position);
        if(mIsEdit){
            kidbook.setSelected(!kidbook.isSelected());
            adapter.notifyItemChanged(position);
        }else{
            Kidbook book = new Kidbook();
            book.setId(kidbook.getId());

            Intent bookDetailIntent = new  Intent(this, PictureBookDetailsActivity.class);
            bookDetailIntent.putExtra("bookId", kidbook.getId());
            startActivity(bookDetailIntent);
        }
    }

    /**
     * Click target for the bound back and right views. The first press on the right button enters
     * selection mode. A second press opens the confirm dialog only if some item is selected;
     * otherwise it shows "先选择要删除的绘本" (choose books to delete first).
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.baby_shelf_iv_back:
                finish();
                break;
            case R.id.baby_shelf_iv_right:
                if(!mIsEdit){
                    mIsEdit = true;
                    refreshIsEdit();
                }else{
                    StringBuffer ids= new StringBuffer();
                    for(BabyBookListBean item : mBabyBookList){
                        if(item.isSelected()){
                            ids.append(item.getId()+",");
                        }
                    }
                    if(ids.length() > 1){
                        showDeleteDialog();
                    }else{
                        PostToast.show("先选择要删除的绘本");
                    }
                }
                break;
            default:
                break;
        }
    }


}
