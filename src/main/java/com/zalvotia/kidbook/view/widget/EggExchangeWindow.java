/*
 * Bottom popup that loads egg exchange rules from the server, shows the coin and egg counts for
 * the egg type chosen by tab, and posts a coin exchange for the selected rule. showPopupWindow
 * calls getRule. A successful response is stored in eggEcge, the total egg count goes to the
 * listener, and setValue plus the grid adapter render the current type. Tab switches re-render
 * from the stored eggEcge without a new request, and a successful exchange calls getRule again.
 * selEggType, eggEcge, mIsExchange and the confirm button's selected/clickable state are shared by
 * the tab listener, the network callbacks, setValue and onClickItem.
 */
package com.zalvotia.kidbook.view.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lihang.ShadowLayout;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.adapter.EggExchangeAdapter;
import com.zalvotia.kidbook.bean3.BaseObjectBean;
import com.zalvotia.kidbook.bean3.EggEcge;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.dialog.HintExchangeRuleDialog;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.ResponseUtil;

import java.util.List;

/**
 * popup  底部弹窗
 */
public class EggExchangeWindow extends PopupWindow implements EggExchangeAdapter.OnClickRecyclerItemListener {
    /**
     * Tab positions 0 and 1 map to egg types 1 and 2 through position + 1.
     */
    private TabLayout mTabLayout;

    private ShadowLayout shadowLayout;
    private TextView tvCoinNumber;
    private TextView tvEggNumber;
    private RecyclerView mRecyclerView;
    private EggExchangeAdapter exchangeAdapter;

    /**
     * Last successful rule response, or null until getRule succeeds; tab switches read it instead
     * of requesting again.
     */
    private EggEcge eggEcge;
    private Context mContext = null;
    private View view;
    /**
     * Token sent with both the rule request and the exchange request.
     */
    private String mToken;
    private TextView mTvEggText,mTvBtmText;
    private ImageView mIvHelp;
    private HintExchangeRuleDialog hintExchangeRuleDialog;

    //选中的蛋类型
    private int selEggType = 1;
    private OnWindowsUpdateDataListener onWindowsUpdateDataListener;

    //是否可兑换（isExchange 不为 "0"）
    private boolean mIsExchange = false;

    /**
     * parent is only the anchor for showAtLocation; no request is made until showPopupWindow.
     */
    public EggExchangeWindow(Context mContext,View parent,String bkToken) {
        this.mContext = mContext;
        view = parent;
        mToken = bkToken;
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.window_egg_exchange, null);
        setContentView(contentView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        setOutsideTouchable(true);
        mTvEggText = contentView.findViewById(R.id.egg_exchange_tv_egg_text);
        mIvHelp = contentView.findViewById(R.id.egg_exchange_help);
        mTvBtmText = contentView.findViewById(R.id.egg_exchange_btn_confirm_text);
        shadowLayout = contentView.findViewById(R.id.egg_exchange_btn_confirm);
        mRecyclerView = contentView.findViewById(R.id.egg_exchange_recyclerview);
        tvEggNumber = contentView.findViewById(R.id.egg_exchange_tv_egg_number);
        tvCoinNumber = contentView.findViewById(R.id.egg_exchange_tv_coin_number);

        mTabLayout = contentView.findViewById(R.id.egg_exchange_tablayout);
        // Tab order matters, because index + 1 becomes selEggType: the first tab is type 1
        // (getHappyEgg) and the second is type 2 (getBkEgg).
        mTabLayout.addTab(mTabLayout.newTab().setText("乐享蛋"));
        mTabLayout.addTab(mTabLayout.newTab().setText("熊熊蛋"));

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Set before the null check, so a response that arrives later renders the tab the
                // user picked. For example, the second tab gives position 1, so type 2.
                selEggType = tab.getPosition() + 1;
                if (eggEcge == null) {
                    return;
                }
                EggEcge.EggBean eggBean = null;
                if (selEggType == 1) {
                    eggBean = eggEcge.getHappyEgg();
                }else if (selEggType == 2) {
                    eggBean = eggEcge.getBkEgg();
                }
                if (eggBean == null) {
                    return;
                }

                List<EggEcge.EggBean.RuleListBean> ruleList = eggBean.getRuleList();
                setValue(eggBean, selEggType);

                // Whichever of this listener or getRule first has data creates the adapter. Both
                // use the same 3-column grid and register this window for item clicks, and later
                // calls only swap the data.
                if (exchangeAdapter == null) {
                    mRecyclerView.setLayoutManager(
                            new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
                    exchangeAdapter = new EggExchangeAdapter(mContext, ruleList, selEggType);
                    mRecyclerView.setAdapter(exchangeAdapter);
                    exchangeAdapter.set0nItemClickListener(EggExchangeWindow.this);
                } else {
                    exchangeAdapter.setDataList(ruleList, selEggType);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        shadowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mIsExchange comes from setValue. When it is false, the button opens the member
                // page instead of exchanging.
                if (mIsExchange) {
                    // Nothing is sent if the adapter reports no selected rule.
                    EggEcge.EggBean.RuleListBean selItemData = exchangeAdapter.getSelItemData();
                    if (selItemData != null) {
                        exchangeCoin(selItemData.getRuleId());
                    }
                }else {
                    String title = mContext.getResources().getString(R.string.member);
                    String url = "http://203.0.113.1/template/html/memberCenter/index.html#/vipPage";
                    // Opens the member page with the member string resource as its title.
                    MainApp.instances.toMemberEquities(mContext,url,title);
                }
            }
        });

        mIvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is created once and reused; dismiss() also closes it.
                if(hintExchangeRuleDialog == null){
                    hintExchangeRuleDialog = new HintExchangeRuleDialog(mContext);
                }
                hintExchangeRuleDialog.show();
            }
        });
    }


    /**
     * 获取兑换数据
     */
    private void getRule() {
        // GET request made on every showPopupWindow call and after each successful exchange.
        String url = "http://203.0.113.1/cms/bk/egg/exchange/rule";
        NetUtil.getFromServer(url, mToken, new NewStringCallback(mContext) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // An invalid response, or JSON that parses to null, returns early and leaves the
                // previous data on screen.
                if (!ResponseUtil.isValidResponse(response)) {
                    return;
                }
                Gson gson = new Gson();

                BaseObjectBean<EggEcge> objectBean = gson.fromJson(
                        response.body(),
                        new TypeToken<BaseObjectBean<EggEcge>>() {}.getType());

                if (objectBean == null) {
                    return;
                }

                // Only code 1 is handled; any other code is ignored without a message.
                if (objectBean.getCode() == 1) {
                    eggEcge = objectBean.getData();

                    // A missing egg type counts as 0, and a negative sum is reported as 0. For
                    // example, 2 + (-5) = -3 becomes 0.
                    int eggNumHappyEgg = 0;
                    if (eggEcge.getHappyEgg() != null) {
                        eggNumHappyEgg = eggEcge.getHappyEgg().getEggNum();
                    }
                    int eggNumBkEgg = 0;
                    if (eggEcge.getBkEgg() != null) {
                        eggNumBkEgg = eggEcge.getBkEgg().getEggNum();
                    }
                    int allEggNum = eggNumHappyEgg + eggNumBkEgg;
                    if (allEggNum < 0) {
                        allEggNum = 0;
                    }
                    if (onWindowsUpdateDataListener != null) {
                        onWindowsUpdateDataListener.onUpdateEggData(allEggNum);
                    }

                    EggEcge.EggBean eggBean;
                    // Unlike the tab listener, any type other than 1 falls back to the bk egg
                    // here.
                    if (selEggType == 1) {
                        eggBean = eggEcge.getHappyEgg();
                    }else {
                        eggBean = eggEcge.getBkEgg();
                    }
                    if (eggBean == null) {
                        return;
                    }

                    setValue(eggBean, selEggType);
                    List<EggEcge.EggBean.RuleListBean> ruleList = eggBean.getRuleList();
                    if (exchangeAdapter == null) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager =
                                new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
                        exchangeAdapter = new EggExchangeAdapter(mContext, ruleList,selEggType);
                        mRecyclerView.setAdapter(exchangeAdapter);
                        exchangeAdapter.set0nItemClickListener(EggExchangeWindow.this);

                    } else {
                        exchangeAdapter.setDataList(ruleList, selEggType);
                    }

                }

            }
        });
    }


    /**
     * Sets the button state from the coin count first; an isExchange of "0" can then override it,
     * so the order of these blocks matters.
     */
    private void setValue(EggEcge.EggBean eggBean,int mSelEggType) {

        int coinNum = eggBean.getCoinNum();
        // Zero or negative coins disable the button and show 0.
        if (coinNum > 0) {
            shadowLayout.setSelected(true);
            shadowLayout.setClickable(true);
            tvCoinNumber.setText(String.valueOf(coinNum));
        }else {
            shadowLayout.setSelected(false);
            shadowLayout.setClickable(false);
            tvCoinNumber.setText(String.valueOf(0));
        }

        int eggNum = eggBean.getEggNum();
        // A negative egg count shows as 0. onClickItem later parses this text as the egg total.
        if (eggNum >=0 ) {
            tvEggNumber.setText(String.valueOf(eggNum));
        }else {
            tvEggNumber.setText(String.valueOf(0));
        }

        String isExchange = eggBean.getIsExchange();
        // An empty or null isExchange leaves mIsExchange and the button text as the previous call
        // set them.
        if (!TextUtils.isEmpty(isExchange)) {
            // "0" re-enables the button even with no coins, because the button then leads to the
            // member page.
            if (isExchange.equals("0")) {

                mIsExchange = false;
                mTvBtmText.setText("获取兑换资格");
                //获取兑换资格
                shadowLayout.setSelected(true);
                shadowLayout.setClickable(true);
            }else {
                mIsExchange = true;
                mTvBtmText.setText("兑换");
            }
        }

        if (mSelEggType == 1) {
            mTvEggText.setText("当前乐享蛋:");
        }else if (mSelEggType == 2) {
            mTvEggText.setText("当前熊熊蛋:");
        }
    }

    /**
     * 兑换金币
     * ruleId 规则id
     */
    private void exchangeCoin(int ruleId) {
        String url = "http://203.0.113.1/cms/bk/egg/exchange/coin";
        // The body is built by concatenation; an int id of 7 gives {"ruleId":7}.
        String jsonData = "{" +
                "\"ruleId\":" + ruleId +
                "}";
        NetUtil.postToServer(url, mToken, jsonData, new NewStringCallback(mContext) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if (!ResponseUtil.isValidResponse(response)) {
                    return;
                }

                Gson gson = new Gson();

                BaseObjectBean<String> objectBean = gson.fromJson(
                        response.body(),
                        new TypeToken<BaseObjectBean<String>>() {}.getType());

                if (objectBean == null) {
                    return;
                }

                // On success the rules are reloaded, so the counts, the button and the listener
                // total refresh. Otherwise the server message is shown.
                if (objectBean.getCode() == 1) {
                    //兑换成功
                    PostToast.show("兑换成功");
                    getRule();
                }else {
                    PostToast.show(objectBean.getMsg());
                }

            }
        });

    }


    //显示弹窗
    public void showPopupWindow() {

        // Runs before the visibility check, so a request is also sent when this call closes a
        // window that is showing.
        getRule();

        // Toggles the popup: it shows at the bottom of the parent's window, or dismisses if
        // already showing.
        if (!this.isShowing()) {
            this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }



    @Override
    public void onClickItem(EggEcge.EggBean.RuleListBean ruleListBean, int pos) {
        // Only when exchange is allowed is the button enabled by cost. If 5 eggs are shown and the
        // rule costs 8, the button is disabled; at a cost of 5 it is enabled. Otherwise the state
        // setValue gave is kept.
        if (mIsExchange) {

            int eggLost = ruleListBean.getEggNum();
            // Reads the total back from the label, which setValue always fills with an integer.
            int EggTotal = Integer.parseInt(tvEggNumber.getText().toString());
            if (EggTotal >= eggLost) {
                shadowLayout.setSelected(true);
                shadowLayout.setClickable(true);
            }else {
                shadowLayout.setSelected(false);
                shadowLayout.setClickable(false);
            }

        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        if(hintExchangeRuleDialog != null){
            hintExchangeRuleDialog.dismiss();
        }
    }
    public void setOnWindowsUpdateDataListener(OnWindowsUpdateDataListener onWindowsUpdateDataListener) {
        this.onWindowsUpdateDataListener = onWindowsUpdateDataListener;
    }


    /**
     * Receives the combined count of both egg types, clamped at 0, after each successful rule
     * fetch.
     */
    public interface OnWindowsUpdateDataListener {
        void onUpdateEggData(int totalEggNum);
    }

}
