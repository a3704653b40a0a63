/*
 * Shows a vertical list of book series, each row holding a title, a "more" button and a horizontal
 * strip of that series' books. loadSerialList clears the list and asks SerialListRequestor for the
 * series of a service, passing this view as the callback. setAdapterCount fills the list with
 * count placeholder rows, and onSerialLoadFinish swaps the placeholder at a given position for a
 * loaded Serial, so series can arrive in any order once placeholders exist. Clicks on books and on
 * the "more" button are forwarded to the HomePage found by HomePage.findHomePage, while
 * onPageShown only remembers the Desktop.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelmebex.lib.ViewFiller;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.adapter.BaseRecyclerViewAdapter;
import com.zalvotia.kidbook.category.Book;
import com.zalvotia.kidbook.category.Serial;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.request.SerialListRequestor;
import com.zalvotia.kidbook.view.page.HomePage;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.Desktop;

import java.util.ArrayList;
import java.util.List;

public class SerialListLayout extends RecyclerView implements Desktop.OnPageShownListener, SerialListRequestor.OnSerialListLoadedListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    private final SerialAdapter mSerialAdapter = new SerialAdapter();
    /**
     * Adapter of this RecyclerView itself, one Serial per row; rows build their own inner
     * SerialAdapter in convert.
     */
    private final SerialListAdapter mListAdapter = new SerialListAdapter();

    private Desktop mDesktop;
    /**
     * Set to true only in setAdapterCount and never reset in this class, so it stays true across
     * later loads.
     */
    private boolean isXilieSuc; // 系列列表加载是否成功

    public boolean isXilieSuc() {
        return isXilieSuc;
    }

    public SerialListLayout(Context context) {
        this(context, null);
    }

    public SerialListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SerialListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Rows stack vertically; each row sets its own horizontal layout manager in convert.
        setLayoutManager(new LinearLayoutManager(getContext()));
        mListAdapter.setPreLoadNumber(1);
        mSerialAdapter.setPreLoadNumber(1);
        setAdapter(mListAdapter);

        // 展开更多
        mListAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onPageShown(Desktop desktop, int height, View previewItem, Object tag, StatusbarAttrs attrs) {
        mDesktop = desktop;
    }

    @Override
    protected void onAttachedToWindow() {
        // Runs on every attach, so the book click listener is looked up again if the view is
        // re-attached.
        super.onAttachedToWindow();

        // 查找监听器
        HomePage homePage = HomePage.findHomePage(this);

        // 设置系列图书项点击监听事件
        mSerialAdapter.setOnItemClickListener(homePage);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A null lookup result skips forwarding, so clicks are dropped when no HomePage is found.
        BaseQuickAdapter.OnItemClickListener itemClickListener = (BaseQuickAdapter.OnItemClickListener) HomePage.findHomePage(this);

        if (null != itemClickListener && itemClickListener instanceof BaseQuickAdapter.OnItemClickListener) {
            itemClickListener.onItemClick(adapter, view, position);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The "more" button registered in convert lands here and is passed to HomePage.onItemClick
        // with the outer list adapter and the series row position.
        BaseQuickAdapter.OnItemClickListener itemClickListener = (BaseQuickAdapter.OnItemClickListener) HomePage.findHomePage(this);

        if (null != itemClickListener && itemClickListener instanceof BaseQuickAdapter.OnItemClickListener) {
            itemClickListener.onItemClick(adapter, view, position);
        }
    }

    public void loadSerialList(int serviceId) {

        // Without a stored account token nothing is requested and the current list is left as it
        // is.
        String token = MainApp.getInfo4Account(getContext(), "token");

        if (null != token) {
            // Cleared before the request so old series are not shown while the new ones load.
            mListAdapter.setNewData(null);

            new SerialListRequestor().requestSerialList(serviceId, token, this);
        }
    }

    @Override
    public void onSerialLoadFinish(Serial serial, int position) {
        // A null serial leaves the placeholder row in place.
        if (null != serial) {

            // 更新列表
            mListAdapter.remove(position);
            // Removing and then inserting at the same index replaces one row; e.g. with 5
            // placeholders and position 2, row 2 becomes the loaded series and rows 0, 1, 3 and 4
            // stay placeholders.
            mListAdapter.addData(position, serial);
        }
    }

    @Override
    public void setAdapterCount(int count) {
        isXilieSuc = true;
        // Builds count placeholders with id -1 and an empty name, so the list shows count rows
        // before any series data arrives; count 0 gives an empty list.
        List<Serial> mdatas = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Serial serial = new Serial(-1, "");
            mdatas.add(serial);
        }
        mListAdapter.setNewData(mdatas);
    }

    private final class SerialListAdapter extends BaseRecyclerViewAdapter<Serial> {
        SerialListAdapter() {
            super(R.layout.serial_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, Serial serial) {
            if (null != helper) {
                // 标题
                ViewFiller viewFiller = new ViewFiller();
                viewFiller.setText(helper.getView(R.id.pageHome_serialListTitleTV), (null != serial) ? serial.getName() : null, true);

                // 展开更多
                helper.addOnClickListener(R.id.pageHome_serialListMoreTV);

                // 系列列表
                View serialListRV = helper.getView(R.id.pageHome_serialListRV);

                // 设置水平列表
                if (null != serialListRV && serialListRV instanceof RecyclerView) {
                    RecyclerView recyclerView = (RecyclerView) serialListRV;

                    // A new horizontal manager is set on every bind because row views are recycled
                    // and the inner list must scroll sideways.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(SerialListLayout.this.getContext());
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(layoutManager);

                    // 检测适配器
                    RecyclerView.Adapter serialAdapter = recyclerView.getAdapter();
                    // A recycled row keeps its inner adapter, so one is created only the first
                    // time a row view is bound; after that it is reused, and its item clicks go to
                    // this class's onItemClick and on to HomePage.
                    if (null == serialAdapter || !(serialAdapter instanceof SerialAdapter)) {

                        // 重新设置
                        serialAdapter = new SerialAdapter();
                        recyclerView.setAdapter(serialAdapter);
                    }

                    // 更新系列图书列表
                    if (null != serialAdapter && serialAdapter instanceof SerialAdapter) {
                        ((SerialAdapter) serialAdapter).setOnItemClickListener(SerialListLayout.this);
                        ((SerialAdapter) serialAdapter).setNewData((null != serial) ? serial.getData() : null);
                    }

                }
            }
        }
    }

    // 系列列表
    private final class SerialAdapter extends BaseRecyclerViewAdapter<Book> {
        SerialAdapter() {
            super(R.layout.serial_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, Book data) {
            // 图标
            View serialListItemIconIV = helper.getView(R.id.serialListItem_iconIV);
            if (null != serialListItemIconIV && serialListItemIconIV instanceof ImageView) {
                // The icon URL gets a suffix from NetUtil.geturl called with 94 and 94, and the
                // same book image resource is passed for both image-resource arguments.
                GlideFactory.setPlaceAndErrCircleCrop(MainApp.instances, data.getIconUrl() + NetUtil.geturl(SerialListLayout.this.getContext(), 94, 94),
                        R.mipmap.kidbook_image_book, R.mipmap.kidbook_image_book, (ImageView) serialListItemIconIV);
            }
            // 标题
            helper.setText(R.id.serialListItem_titleTV, (null != data) ? data.getTitle() : null);
        }
    }
}
