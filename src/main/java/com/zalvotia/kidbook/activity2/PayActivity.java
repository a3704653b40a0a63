/*
 * Runs a checkout screen that loads one product package and the user's delivery address from the
 * server, shows the price with an optional discount, and starts a WeChat app payment. onCreate
 * binds the views and then fires two asynchronous requests; their callbacks fill in the price and
 * address. Checking or unchecking the discount box sets payMoney and mUserDisId, and onConfirm
 * uses mUserDisId to pick which order request to send. Back presses, and the back icon, open a
 * confirmation dialog instead of leaving at once. onResume reloads the address after the address
 * web page and opens the result screen when the shared OppoWxPay.CODE flag is 1.
 */
package com.zalvotia.kidbook.activity2;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.PayTO;
import com.zalvotia.kidbook.bean2.Addressbean;
import com.zalvotia.kidbook.bean2.GoodsDetailBean;
import com.zalvotia.kidbook.bean2.WechatOrderBean;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.OppoWxPay;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.SystemUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 支付界面
 */
public class PayActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "PayActivity";
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvPayMoney;
    private CheckBox mCheckboxPay;
    private TextView mTvCoupon;
    private CheckBox mCheckboxCoupon;
    private LinearLayout mLlCoupon;//优惠卷布局区域
    private LinearLayout mLlAddress;//收货区域
    private TextView mTvAddress;//收货地址
    private TextView mTvPayMoneyBottom;//底部价格显示
    private TextView mTvPrice;//商品价格
    private FrameLayout mFrameLayout;//优惠区域
    private View mViewCoupon;//优惠区域分割
    private Button mBtImmediatelyBuy;//立即购买
    private NetUtil netUtil;
    private TextView mTvAgreement;//协议
    private LinearLayout mLlNamePhone;//姓名和手机号
    private TextView mTvName,mTvPhone;//姓名/手机号
    private IWXAPI api;//微信支付API
    /**
     * Package id sent with the product detail request; it is never changed here.
     */
    private int id = 1;//套餐ID
    private int goodsId;//商品ID
    /**
     * Discount id taken from the first entry of the server's discount list; it is copied into
     * mUserDisId only while the discount box is checked.
     */
    private int userDisId;//用户优惠ID
    private Double goodsPrice;//商品价格
    /**
     * Discount amount from that same first entry; it stays null when the server returns no
     * discounts.
     */
    private Double price;//优惠金额
    private Double payMoney;//实际支付金额
    private String address;//收货地址
    /**
     * -1 means no discount is applied, and onConfirm then calls the order overload without a
     * discount id.
     */
    private int mUserDisId = -1;//用户优惠id
    private Button btn_confirm, btn_cancel;
    private Dialog dialog;
    //价格显示强制保留两位小数
    private DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
    //是否是编辑地址，用于进入编辑地址界面，地址有编辑后再刷新界面
    private boolean isEditorAddress = false;
    @Override
    protected void onCreate(Bundle saveInstanceState) {
        // initView must run before the two network calls, because their callbacks write into the
        // views it looks up.
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_pay);
        //透明状态栏
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);
        initView();
        // netUtil has to be assigned before getGoodsDetailData and getAddress, since both use it.
        netUtil = NetUtil.getInstance();
        initAuthorization();//初始化用户信息
        getGoodsDetailData();//获取商品信息
        getAddress();//获取用户收货地址信息
        // The dialog is built here, so showDialog relies on onCreate having finished.
        initDialog();

    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvPayMoney = (TextView) findViewById(R.id.tv_pay_money);
        mCheckboxPay = (CheckBox) findViewById(R.id.checkbox_pay);
        mTvCoupon = (TextView) findViewById(R.id.tv_coupon);
        mCheckboxCoupon = (CheckBox) findViewById(R.id.checkbox_coupon);
        mLlCoupon = (LinearLayout) findViewById(R.id.ll_coupon);
        mLlAddress = (LinearLayout) findViewById(R.id.ll_address);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvPayMoneyBottom = (TextView) findViewById(R.id.tv_pay_money_bottom);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mFrameLayout = (FrameLayout) findViewById(R.id.fl_coupon);
        mViewCoupon = findViewById(R.id.view_coupon);
        mBtImmediatelyBuy = (Button) findViewById(R.id.bt_immediately_buy);
        mBtImmediatelyBuy.setOnClickListener(this);
        mLlAddress.setOnClickListener(this);
        mTvAgreement = (TextView) findViewById(R.id.tv_agreement);
        mTvAgreement.setOnClickListener(this);
        mLlNamePhone = (LinearLayout) findViewById(R.id.ll_name_phone);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);

    }

    /**
     * 获取商品详情
     */
    private void getGoodsDetailData() {
        // Refreshes the inherited token first; without a token no request is sent and the price
        // area stays empty.
        initAuthorization();
        if (token != null) {
            netUtil.getGoodsDetail(token,id, new NewStringCallback(mContext) {
                @Override
                public void onSuccess(Response<String> response) {
                    super.onSuccess(response);
                    // A code of 1 counts as success; any other code only writes a log line and
                    // leaves the screen unchanged.
                    GoodsDetailBean goodsDetailBean = JSON.parseObject(response.body(),GoodsDetailBean.class);
                    int code = goodsDetailBean.getCode();
                    if (1 == code) {
                        //获取商品信息
                        toGoodsPrice(goodsDetailBean);
                    } else {
                        LogManager.d(TAG,"商品信息获取失败");
                    }

                }
            });
        }

    }

    /**
     * 获取用户地址信息
     */
    private void getAddress() {
        initAuthorization();
        if (token != null) {
            netUtil.getAddress(token, new NewStringCallback(mContext) {
                @Override
                public void onSuccess(Response<String> response) {
                    super.onSuccess(response);
                    // Reused by onResume after the address web page; each call rewrites the
                    // address views from the latest server data.
                    Addressbean addressbean = JSON.parseObject(response.body(), Addressbean.class);
                    int code = addressbean.getCode();
                    if (1 == code) {
                        Addressbean.DataBean data = addressbean.getData();
                        if (data != null) {
                            address = data.getAddressContext();
                            LogManager.d(TAG,"address=" + address);
                            mTvAddress.setText(address);
                            // A filled address uses 12dp text, while the prompt below uses 18dp,
                            // so the row shows which state it is in.
                            mTvAddress.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
                            //显示姓名和手机
                            mLlNamePhone.setVisibility(View.VISIBLE);
                            mTvName.setText(data.getUserName());
                            mTvPhone.setText(data.getUserPhone());
                        } else {
                            mLlNamePhone.setVisibility(View.GONE);
                            // The prompt string stays in the address view, and onConfirm compares
                            // against it to block ordering without an address.
                            mTvAddress.setText(getString(R.string.activity_pay_address));
                            mTvAddress.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
                        }
                    } else {
                        LogManager.d(TAG,"获取地址信息失败");
                    }
                }
            });
        }

    }

    /**
     * 商品价格显示
     */
    private void toGoodsPrice(GoodsDetailBean goodsbean) {
        GoodsDetailBean.DataBean dataBean = goodsbean.getData();
        goodsId = dataBean.getGoodsId();
        goodsPrice = dataBean.getGoodsPrice();
        LogManager.d(TAG,"goodsId=" + goodsId);
        LogManager.d(TAG,"goodsPrice=" + goodsPrice);
        mTvPrice.setText(formatMoney("￥",goodsPrice,10));
        //选择状态，计算优惠后价格
        onCheckChange();
        List<GoodsDetailBean.DataBean.DisCountDTOSBean> disCountDTOS = dataBean.getDisCountDTOS();
        if (disCountDTOS.size() > 0) {
            mLlCoupon.setVisibility(View.VISIBLE);
            // Only the first discount is used. For example, goodsPrice 99.0 with price 20.0 shows
            // "-20.0" and, once checked, a payable 79.0.
            price = disCountDTOS.get(0).getPrice();
            LogManager.d(TAG,"price = " + price);
            mTvCoupon.setText("-" + price);
            userDisId = disCountDTOS.get(0).getUserDisId();
            LogManager.d(TAG,"userDisId = " + userDisId);
            //默认选中优惠区域
            mCheckboxCoupon.setChecked(true);
        } else {
            //未获取到平台专享优惠
            mLlCoupon.setVisibility(View.GONE);
            // With no discount the payable amount is the full price, and mUserDisId stays -1.
            payMoney = goodsPrice;
            setPrice(payMoney);
        }

    }

    /**
     * 金额小数部分设置字体大小
     */
    private SpannableString formatMoney(String content, double price, int textSize) {
        // The "0.00" pattern with US symbols always yields a '.' separator, so indexOf below finds
        // it. With a comma-decimal locale, indexOf would return -1 and setSpan would throw.
        String format_price = content + df.format(price);
        SpannableString spannableString = new SpannableString(format_price);
        //设置金额显示字体大小
        CharacterStyle _price = new AbsoluteSizeSpan(textSize, true);
        // Only the decimal point and the digits after it take the smaller dip size. For "￥12.50"
        // the span covers indexes 3 to 6. The prefixes used here contain no '.', so indexOf lands
        // on the number's point.
        spannableString.setSpan(_price, format_price.indexOf("."), format_price.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 选中状态和计算优惠金额
     */
    private void onCheckChange() {
        mCheckboxCoupon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //优惠开关状态
                LogManager.d(TAG,"onCheckedChanged=" + isChecked);
                if (isChecked == true) {
                    // Example: 99.0 - 20.0 gives 79.0, and the chosen discount id is kept for the
                    // order request. Unchecking restores the full price and the -1 marker.
                    payMoney = goodsPrice - price;
                    mUserDisId = userDisId;
                } else {
                    payMoney = goodsPrice;
                    mUserDisId = -1;
                }
                setPrice(payMoney);
            }
        });
    }

    /**
     * 设置价格
     */
    private void setPrice(Double pagymoney) {
        LogManager.d(TAG,"pagymoney=" + pagymoney);
        mTvPayMoney.setText(formatMoney("￥",pagymoney,20));
        mTvPayMoneyBottom.setText(formatMoney("实付：￥",pagymoney,12));
        // Double.equals compares the values, so the divider is hidden only when the payable amount
        // equals the full price, meaning no discount is applied.
        if (pagymoney.equals(goodsPrice)) {
            mViewCoupon.setVisibility(View.GONE);
        } else {
            mViewCoupon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                showDialog();
                break;
            case R.id.bt_immediately_buy://立即购买
                onConfirm();
                break;
            case R.id.ll_address://收货地址
                // The current token is added to the address page's query string so the web page
                // acts for this user. The flag set below makes onResume reload the address on
                // return.
                String address= "https://203.0.113.10/template/html/yyh5/purchase/editor.html?" + "token=" + token;
                toWebView(address,getString(R.string.activity_webview_address_title));
                isEditorAddress = true;
                break;
            case R.id.tv_agreement:
                String url = "http://203.0.113.10/template/html/yyh5/agreement/index.html";
                toWebView(url,getString(R.string.activity_pay_agreement_user_service));
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // The back key is routed to the leave-confirmation dialog; the activity closes only
        // through that dialog's confirm button.
        showDialog();
    }

    /**
     * 打开网页界面
     */
    private void toWebView(String url,String title) {
        Intent intent = new Intent(this,WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        bundle.putString("title",title);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 购买
     */
    private void onConfirm() {
        // Reads the displayed text rather than the address field. An empty text or the prompt text
        // shows that prompt as a toast and sends no order.
        String address = mTvAddress.getText().toString();
        LogManager.d(TAG,address);
        //默认为空或者未获取到地址
        if ("".equals(address) | getString(R.string.activity_pay_address).equals(address)){
            PostToast.show(getString(R.string.activity_pay_address));
            return;
        }
        if (token != null) {
            if (mUserDisId == -1) {
                // No discount selected, so the order is created with only the token and goodsId.
                netUtil.toWechatPay(token,goodsId,new NewStringCallback(mContext) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        WechatOrderBean wechatOrderBean = JSON.parseObject(response.body(),WechatOrderBean.class);
                        int code = wechatOrderBean.getCode();
                        if (1 == code) {
                            //发起微信支付
                            toWechatPay(wechatOrderBean);
                        } else {
                            String msg = wechatOrderBean.getMsg();
                            // Shows the server's message when it has one, and otherwise a local
                            // failure string.
                            PostToast.show(msg == null ? getString(R.string.activity_pay_wechat_order_fail) : msg);
                        }
                    }
                });
            } else {
                // Same request but also passing the selected discount id, so the server applies
                // that discount to the order.
                netUtil.toWechatPay(token,goodsId,mUserDisId,new NewStringCallback(mContext) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        WechatOrderBean wechatOrderBean = JSON.parseObject(response.body(),WechatOrderBean.class);
                        int code = wechatOrderBean.getCode();
                        if (1 == code) {
                            //发起微信支付
                            toWechatPay(wechatOrderBean);
                        } else {
                            String msg = wechatOrderBean.getMsg();
                            PostToast.show(msg == null ? getString(R.string.activity_pay_wechat_order_fail) : msg);
                        }
                    }
                });
            }
        }

    }

    /**
     * 微信支付
     */
    private void toWechatPay(WechatOrderBean wechatOrderBean) {
        PayTO payto = wechatOrderBean.getData();
        // When the server returns no payment data, nothing is sent and the user gets no message.
        if (payto != null) {
            PayReq request = new PayReq();
            request.appId = payto.getAppId();
            request.partnerId = payto.getMchId();
            request.prepayId= payto.getPrepayId();
            request.nonceStr= payto.getNonceStr();
            request.timeStamp= payto.getTimestamp();
            // The WeChat SDK expects this fixed package value for app payments; the other fields
            // come from the server's prepay response.
            request.packageValue = "Sign=WXPay";
            request.sign= payto.getSign();
            // A new API instance is created and registered on every payment attempt, and
            // registerApp runs before sendReq.
            api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", true);
            api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
            api.sendReq(request);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //返回刷新收货地址
        if (isEditorAddress) {
            // isEditorAddress is never set back to false, so after the first visit to the address
            // page every later resume fetches the address again.
            getAddress();
        }
        //OPPO手机微信操作获取
        String deviceBrand = SystemUtil.getDeviceBrand();
        // Applies only when the device brand is OPPO, ignoring case; on other brands this flag is
        // not read here.
        if ("OPPO".equalsIgnoreCase(deviceBrand)) {
            int code = OppoWxPay.CODE;
            if (1 == code) {
                // The static flag is reset before the result screen opens, so a later resume does
                // not open it again.
                OppoWxPay.CODE = -1;
                Intent intent = new Intent(this,ResultActivity.class);
                startActivity(intent);
            }
        }


    }

    private void initDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_information_confirm, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("确定放弃支付吗？");
        TextView tv_theme_content = (TextView) view.findViewById(R.id.tv_theme_content);
        tv_theme_content.setText("放弃支付后系统不保留订单");
        // Makes visible an extra text view that the shared dialog layout contains.
        view.findViewById(R.id.tv_content_2).setVisibility(View.VISIBLE);
        btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        btn_confirm.setText("确认离开");
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_cancel.setText("继续支付");
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks MainApp to remove the two earlier purchase screens, then finishes this one,
                // so leaving does not return into the purchase flow.
                removeActivity();
                finish();
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog and keeps the user on this screen.
                dialog.dismiss();
            }
        });
        dialog = new Dialog(this);
        dialog.setContentView(view);
        // Clears the window background so only the layout's own background is drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 对话框显示
     */
    private void showDialog() {
        // The isShowing check stops a second show call when the back icon or key is pressed while
        // the dialog is already open.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 移除activity
     */
    private void removeActivity() {
        // Passes the two purchase screen classes to MainApp.removeActivity, the same screens meant
        // to be left behind when the user gives up paying.
        MainApp.removeActivity(ConfirmBuyingActivity.class);
        MainApp.removeActivity(CustomBuyingComboActivity.class);
    }
}
