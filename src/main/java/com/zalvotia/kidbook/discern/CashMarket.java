/*
 * Shows a one-row exchange list where eggs can be converted into feed, and sends the conversion
 * request when the row's action button is tapped. onFinishInflate builds the adapter over a list
 * that updateData later clears and refills from a GameSurvey. The click handler posts the request
 * with the stored account token. A successful reply is fed back into updateData and into the view
 * given through setReadNavi. The egg count field is shared between updateData and the adapter's
 * binding, where it decides whether the button is enabled.
 */
package com.zalvotia.kidbook.discern;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.CashBean;
import com.zalvotia.kidbook.bean.Convert;
import com.zalvotia.kidbook.bean.GameSurvey;
import com.zalvotia.kidbook.bean.MassBean;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.ClickEffect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 兑换市场
 */

public class CashMarket extends RecyclerView implements View.OnClickListener {
    /**
     * Adapter bound to the same cashBeans instance that updateData clears and refills, so that
     * list must never be replaced by a new one.
     */
    private ConvertAdapter adapter;
    private List<CashBean> cashBeans;
    /**
     * Last known egg count; it starts at 0, so the button stays disabled until updateData receives
     * a non-null survey.
     */
    private int eggs = 0;

    public CashMarket(Context context) {
        super(context);
    }

    public CashMarket(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CashMarket(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Receives the refreshed survey after a successful conversion; it must be set through
     * setReadNavi before a reply arrives, because onSuccess calls it directly.
     */
    private ImageAiView readNavi;

    public void setReadNavi(ImageAiView readNavi) {
        this.readNavi = readNavi;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The list and adapter are created only here, so updateData must not run before inflation
        // finishes.
        cashBeans = new ArrayList<>();
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(adapter = new ConvertAdapter(cashBeans));
        // Spacing of 10 above and 10 below each row, passed to IDecoration under these two keys.
        HashMap<String, Integer> decorationParams = new HashMap<>();
        decorationParams.put("top_decoration", 10);
        decorationParams.put("bottom_decoration", 10);
        addItemDecoration(new IDecoration(decorationParams));
    }

    /**
     * A null survey keeps the previous egg count but still rebuilds the row, so the list ends with
     * exactly one item after every call.
     */
    public void updateData(GameSurvey gameSurvey) {
        if (gameSurvey != null) {
            eggs = gameSurvey.getEgg();
        }
        cashBeans.clear();
        CashBean cashBean = new CashBean("icon1", "用于喂养熊书谷\n每5颗熊熊蛋可兑换1袋饲料", "熊书谷饲料", "兑换", eggs);
        cashBeans.add(cashBean);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // With no stored token the tap is ignored: no click effect and no request.
        String token = MainApp.getInfo4Account("token");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        ClickEffect.viewClicked(v);
        // The body is a newly built Convert serialized to JSON; the result only arrives later in
        // the callback.
        NetUtil.postToServer("http://203.0.113.10/borrow/egg/convert", token, JSON.toJSONString(new Convert()), new NewStringCallback(getContext()) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                MassBean<GameSurvey> massBean = JSON.parseObject(response.body(), new TypeReference<MassBean<GameSurvey>>() {
                });
                // A body that parses to nothing ends handling here and leaves the view unchanged.
                if (massBean == null) {
                    return;
                }
                // A reply that reports failure changes nothing; on success the same survey
                // refreshes this list and the navigation view.
                if (massBean.isSuccess()) {
                    GameSurvey gameSurvey = massBean.getData();
                    updateData(gameSurvey);
                    readNavi.updateGameSurvey(gameSurvey);
                }
            }
        });
    }

    /**
     * Single-type adapter: item type 0 is bound to the convert_item layout.
     */
    private class ConvertAdapter extends BaseMultiItemQuickAdapter<CashBean, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
        public ConvertAdapter(List<CashBean> data) {
            super(data);
            addItemType(0, R.layout.convert_item);
            // Row taps go to onItemClick, which does nothing; the action button is routed
            // separately in convert.
            setOnItemClickListener(this);
        }

        @Override
        protected void convert(BaseViewHolder helper, CashBean item) {
            helper.setText(R.id.tv_food_title, item.getTitle());
            helper.setText(R.id.tv_convert_rule, item.getRule());
            helper.setText(R.id.tv_convert_action, item.getAction());
            // Every bind reattaches the outer view as the button's listener, so button taps land
            // in CashMarket.onClick.
            helper.getView(R.id.tv_convert_action).setOnClickListener(CashMarket.this);
            // Enabled state comes from the outer eggs field, not from the item, e.g. eggs 0
            // disables the button and eggs 3 enables it.
            helper.getView(R.id.tv_convert_action).setEnabled(eggs > 0);
            // The "#" in the template is replaced by the item's chip count, e.g. 7 puts 7 into the
            // egg count label.
            helper.setText(R.id.tv_chip, "当前熊熊蛋：#颗".replace("#", "" + item.getChipCount()));
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            ClickEffect.viewClicked(view);
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        }
    }
}
