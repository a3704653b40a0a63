/*
 * Shows a bottom-anchored BaseGuide panel holding a RecyclerView with a single reading-challenge
 * card. The card's action label depends on guideMold. A tap anywhere on the card is passed to the
 * drawer's onClick. onViewClick sets execute for any view and returns true, and touches outside
 * the panel dismiss it.
 */
package com.zalvotia.kidbook.discern;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.CashBean;
import com.zalvotia.kidbook.utils.ClickEffect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PosterDrawer extends BaseGuide {

    private RecyclerView recyclerView;
    private List<CashBean> cashBeans;
    private ConvertAdapter adapter;

    /**
     * updateData uses cashBeans and adapter, which only initViews creates, so BaseGuide's
     * constructor must already have run initViews.
     */
    public PosterDrawer(Context context, GuideType mold) {
        super(context, mold);
        updateData();
    }

    @Override
    protected boolean onViewClick(View v) {
        // Any view counts as the execute action; the view itself is not inspected.
        execute = true;
        return true;
    }

    @Override
    protected boolean isCancelOnTouchOutside() {
        return true;
    }

    @Override
    protected int getContentLayoutID() {
        return R.layout.poster_list_layout;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getOffset() {
        return 0;
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        cashBeans = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ConvertAdapter(cashBeans);
        recyclerView.setAdapter(adapter);
        // Top and bottom spacing of 10 each, passed by key to IDecoration.
        HashMap<String, Integer> fixes = new HashMap<>();
        fixes.put("top_decoration", 10);
        fixes.put("bottom_decoration", 10);
        recyclerView.addItemDecoration(new IDecoration(fixes));
    }

    @Override
    protected void initListener() {

    }


    /**
     * Rebuilds the list as exactly one card. GAME_ON and GAME_BUY each get their own action label;
     * any other mold leaves the action unset.
     */
    public void updateData() {
        cashBeans.clear();
        CashBean cashBean = new CashBean("每日阅读一本绘本，坚持四个月即为成功", "120天阅读闯关");
        switch (guideMold) {
            case GAME_ON:
                cashBean.setAction("去开启");
                break;
            case GAME_BUY:
                cashBean.setAction("去购买");
                break;
            default:
                break;
        }
        cashBeans.add(cashBean);
        adapter.notifyDataSetChanged();
    }

    /**
     * Uses a single item type, 0, mapped to poster_item. Both item clicks and child clicks play
     * the click effect, but only whole-item clicks reach the drawer.
     */
    private class ConvertAdapter extends BaseMultiItemQuickAdapter<CashBean, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

        public ConvertAdapter(List<CashBean> data) {
            super(data);
            addItemType(0, R.layout.poster_item);
            setOnItemChildClickListener(this);
            setOnItemClickListener(this);
        }

        @Override
        protected void convert(BaseViewHolder helper, CashBean item) {
            helper.setText(R.id.tv_title, item.getTitle());
            helper.setText(R.id.tv_theme_content, item.getRule());
            helper.setText(R.id.tv_action, item.getAction());
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            ClickEffect.viewClicked(view);
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            ClickEffect.viewClicked(view);
            PosterDrawer.this.onClick(view);
        }
    }


}
