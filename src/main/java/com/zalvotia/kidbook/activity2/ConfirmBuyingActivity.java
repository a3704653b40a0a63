/*
 * Shows a product's price and a web page describing it, and routes the buy and share taps.
 * onCreate wires the views, requests the goods detail when a token is present, then loads one of
 * two pages into the WebView. The visible controls, the buy target and the page all depend on the
 * type extra read in handleBondle. When the detail arrives, toGoodsPrice stores the price and
 * subtracts the first discount if there is one. setPrice then shows the amount to pay and toggles
 * the coupon row, and formatMoney renders every amount with its decimals in a smaller size.
 */
package com.zalvotia.kidbook.activity2;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean2.GoodsDetailBean;
import com.zalvotia.kidbook.common.ShareBaseActivity;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.LogManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 确认购买(商品购买页面)
 */

public class ConfirmBuyingActivity extends ShareBaseActivity implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();
    /**
     * Serves both as the intent extra key read in handleBondle and as the value that type is
     * compared against.
     */
    public static final String ACTIVITY_BUY = "100";
    public static final String ACTIVITY_BUY_RULES = "100";
    private Button mBtImmediatelyBuy;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvPrice;
    private TextView mTvPayMoneyBottom;
    private View mViewCoupon;
    private WebView mWebview;
    /**
     * Fixed goods id sent with the detail request; nothing in this class changes it.
     */
    private int id = 1; // 商品的id
    private NetUtil netUtil;
    /**
     * Read under the ACTIVITY_BUY key; a value equal to "100" selects the detail and share layout,
     * and anything else, including null, selects the buy layout.
     */
    private String type;
    private ImageView mIvShare;
    private RelativeLayout mRlBuy;
    private int goodsId;
    /**
     * Boxed values so setPrice can compare with Double.equals; price holds the first discount
     * amount and payMoney the price after that discount.
     */
    private Double goodsPrice;
    private Double price;
    private Double payMoney;
    /**
     * Locale.US symbols force a '.' decimal separator, which formatMoney relies on to find where
     * the fraction starts; "0.00" always prints two decimals, so 5 becomes "5.00".
     */
    private DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);
        initView();
        // Only starts an asynchronous request; the price views are filled later in its callback,
        // while initWebview loads the page right away.
        initGoodsDetailData();
        initWebview();
        initData();
    }

    @Override
    protected void handleBondle(Intent intent, Bundle savedInstanceState) {
        type = intent.getStringExtra(ACTIVITY_BUY);
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mBtImmediatelyBuy = (Button) findViewById(R.id.bt_immediately_buy);
        mBtImmediatelyBuy.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvPayMoneyBottom = (TextView) findViewById(R.id.tv_pay_money_bottom);
        mViewCoupon = findViewById(R.id.view_coupon);
        mWebview = (WebView) findViewById(R.id.webview);
        mRlBuy = (RelativeLayout) findViewById(R.id.rl_buy);

        mIvShare = (ImageView) findViewById(R.id.iv_share);
        mIvShare.setOnClickListener(this);

        // Reads type, so it depends on handleBondle having set it; a null type falls into the else
        // branch and shows the buy bar.
        if (ACTIVITY_BUY.equals(type)) {
            mRlBuy.setVisibility(View.GONE);
            mIvShare.setVisibility(View.VISIBLE);
        } else {
            mRlBuy.setVisibility(View.VISIBLE);
            mIvShare.setVisibility(View.GONE);
        }
    }

    private void initGoodsDetailData() {
        netUtil = NetUtil.getInstance();

        initAuthorization();
        // token is checked after initAuthorization(); when it is null no request is sent and the
        // price views keep their layout text.
        if (token != null) {
            netUtil.getGoodsDetail(token, id, new NewStringCallback(mContext) {
                @Override
                public void onSuccess(Response<String> response) {
                    super.onSuccess(response);
                    GoodsDetailBean goodsDetailBean = JSON.parseObject(response.body(), GoodsDetailBean.class);
                    // Code 1 marks success; any other code is only logged, and the prices stay
                    // unset.
                    if (1 == goodsDetailBean.getCode()) {
                        toGoodsPrice(goodsDetailBean);
                    } else {
                        LogManager.d(TAG, "商品信息获取失败");
                    }
                }
            });
        }
    }

    private void toGoodsPrice(GoodsDetailBean goodsDetailBean) {
        goodsId = goodsDetailBean.getData().getGoodsId();
        goodsPrice = goodsDetailBean.getData().getGoodsPrice();

        LogManager.d(TAG, "goodsId=" + goodsId);
        LogManager.d(TAG, "goodsPrice=" + goodsPrice);

        // List price, with its fraction drawn at 10 dip.
        mTvPrice.setText(formatMoney("￥", goodsPrice, 10));


        List<GoodsDetailBean.DataBean.DisCountDTOSBean> disCountDTOS = goodsDetailBean.getData().getDisCountDTOS();
        // Only the first discount entry is applied, even when several are returned. Example:
        // goodsPrice 99.00 and a first price of 10.00 give payMoney 89.00.
        if (disCountDTOS.size() > 0) {
            price = disCountDTOS.get(0).getPrice();
            LogManager.d(TAG, "price=" + price);
            payMoney = goodsPrice - price;
            setPrice(payMoney);
        } else {
            payMoney = goodsPrice;
            setPrice(payMoney);
        }
    }

    private void setPrice(Double payMoney) {
        LogManager.d(TAG, "pagymoney=" + payMoney);
        mTvPayMoneyBottom.setText(formatMoney("实付：￥", payMoney, 12));

        // Double.equals compares the values, so a discount of 0.0 also hides the coupon row; with
        // no discount at all, payMoney is goodsPrice itself.
        if (payMoney.equals(goodsPrice)) {
            mViewCoupon.setVisibility(View.GONE);
        } else {
            mViewCoupon.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Prefixes s to the two-decimal amount and sizes the text from the '.' to the end at i dip,
     * because the true flag means dip. Example: "￥" and 12.5 give "￥12.50"; the dot is at index 3,
     * so ".50" is resized. Neither prefix used here contains a dot, so indexOf finds the decimal
     * point.
     */
    private SpannableString formatMoney(String s, double money, int i) {
        String s1 = s + df.format(money);
        SpannableString ss = new SpannableString(s1);
        ss.setSpan(new AbsoluteSizeSpan(i, true), s1.indexOf("."), s1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_immediately_buy:
                // Neither path finishes this screen. The "100" type opens the combo screen and
                // every other type opens payment.
                if (ACTIVITY_BUY.equals(type)) {
                    toCustomBuyingComboActivity();
                } else {
                    Intent intent = new Intent(ConfirmBuyingActivity.this, PayActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_share:
                // Hands the inherited shareBean to startImgMold unchanged.
                startImgMold(shareBean);
                break;
        }
    }

    private void toCustomBuyingComboActivity() {
        Intent intentCombo = new Intent(ConfirmBuyingActivity.this, CustomBuyingComboActivity.class);
        // This "type" extra is the int 1, unlike the string type this screen itself reads.
        intentCombo.putExtra("type", 1);
        startActivity(intentCombo);
    }

    private void initWebview() {
        WebSettings webSettings = mWebview.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        //是否允许js可以打开新的窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //是否允许HTML的存储
        webSettings.setAppCacheEnabled(true);
        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(true);
        webSettings.setTextZoom(100);
        // setMixedContentMode exists only from API 21, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);  //不走https的网络
        }
        // The buy type loads the goods detail page; any other type loads the purchase notes page.
        if (ACTIVITY_BUY.equals(type)) {
            mWebview.loadUrl("http://203.0.113.10/template/html/yyh5/yyDetails/index.html");
        } else {
            mWebview.loadUrl("http://203.0.113.10/template/html/yyh5/needToKnow/index.html");
        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_confirm_buying;
    }
}
