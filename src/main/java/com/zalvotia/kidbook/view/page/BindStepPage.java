/*
 * Fills a device-binding instruction page from the device type that the Desktop passes as a String
 * payload, then moves on when the next button is pressed. onPageShown looks up the text, image and
 * button views and picks the content: types "2" and "4G" get the super layout, "1", "3" and "4"
 * get per-type text and images, and any other value leaves the inflated defaults. The stored type
 * then steers onClickHolded. "4G" goes to a QR code connection page carrying the DES-encrypted
 * user id, and every other type goes to the internet chooser page with a Bundle.
 */
package com.zalvotia.kidbook.view.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.QrcodeBean;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.dialog.HintVoiceDialog;
import com.zalvotia.kidbook.utils.DesUtils;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.AppStatusBar;
import com.zalvotia.kidbook.workspace.Desktop;

public class BindStepPage extends LinearLayout
        implements Desktop.OnPageShownListener,
        ClickHoldAttacher.OnClickHoldedListener {
    private Desktop mDesktop;
    private TextView tv_1, tv_2, tv_3, tv_4;
    private ImageView imageView;
    private TextView tv_nohintvoice;
    private Button button;
    private String type;

    public BindStepPage(Context context) {
        this(context, null);
    }

    public BindStepPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BindStepPage(Context context,
                        AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cast requires an Activity context; the status bar is switched to light mode as soon
        // as the page is constructed, before it is shown.
        StatusBarUtil.setLightMode((Activity) getContext());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onPageShown(Desktop desktop, int index, View pageView,
                            Object payload, StatusbarAttrs statusbarAttrs) {
        mDesktop = desktop;
        AppStatusBar.setStatusText(this, R.id.statusCenter, getContext().getResources().getString(R.string.prepareBindKidbook));
        // Views are looked up on every show, not in onFinishInflate, so the fields stay null until
        // onPageShown has run and toSuper and shareNet2Robot must only run after these lookups.
        tv_nohintvoice = findViewById(R.id.tv_nohint_voice);
        // setFlags replaces all paint flags with the underline flag, which is why antialiasing has
        // to be switched back on in the next line.
        tv_nohintvoice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_nohintvoice.getPaint().setAntiAlias(true);
        // 帮助内容相关操作
        tv_1 = findViewById(R.id.tv1_1);
        tv_2 = findViewById(R.id.tv1_2);
        tv_3 = findViewById(R.id.tv1_3);
        tv_4 = findViewById(R.id.tv1_4);
        imageView = findViewById(R.id.iv_1);
        button = findViewById(R.id.btn_next);

        if (payload != null && payload instanceof String) {
            type = (String) payload;
            switch (type) {
                case "2":
                case "4G":
                    toSuper();
                    break;
                case "1":
                case "3":
                case "4":
                    shareNet2Robot(type);
                    break;
            }
        }
    }

    // 启动页面之前的辅助页面填充内容   超级
    private void toSuper() {
        tv_1.setText(R.string.bind_1_open);
        tv_2.setText(R.string.page_bind_step_tv2);
        tv_3.setText(R.string.page_bind_step_tv3);
        tv_4.setText(R.string.page_bind_step_tv4);
        imageView.setImageResource(R.drawable.activity_device_super_bind);

        // 帮助音频不会看弹窗弹出
        tv_nohintvoice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives type "2" even when the page was opened with "4G".
                HintVoiceDialog hintVoiceDialog = new HintVoiceDialog(getContext(),"2");
                hintVoiceDialog.show();
            }
        });
    }

    // 启动页面之前辅助页面填充内容，按设备类型选择文字和图片
    private void shareNet2Robot(final String type) {
        int tv_2_int, tv_3_int, tv_4_int;
        int imageViewInt;
        // Button text defaults to the first cue string and only type "4" replaces it; for example,
        // type "3" gives the sharenet steps, device_item_chill and has_been_heard_cue1.
        int buttonInt = R.string.has_been_heard_cue1;
        switch (type) {
            case "3":
                // sharenet
                tv_2_int = R.string.device_robot_jddog_sharenet_step2;
                tv_3_int = R.string.device_robot_jddog_sharenet_step3;
                tv_4_int = R.string.device_robot_jddog_sharenet_step4;
                imageViewInt = R.mipmap.device_item_chill;
                break;
            case "4":
                // baby care
                tv_2_int = R.string.babycare_bind_hint2;
                tv_3_int = R.string.babycare_bind_hint3;
                tv_4_int = R.string.babycare_bind_hint4;
                buttonInt = R.string.has_been_heard_cue2;
                imageViewInt = R.mipmap.baby_care_link;
                break;
            // Type "1" lands here, as would any other value, though onPageShown only calls this
            // for "1", "3" and "4".
            default:
                tv_2_int = R.string.bind_1_press;
                tv_3_int = R.string.bind_step_text3;
                tv_4_int = R.string.bind_step_text4;
                imageViewInt = R.drawable.activity_device_choice_q1_bind;
                break;
        }
        tv_1.setText(R.string.bind_1_open);
        tv_2.setText(tv_2_int);
        tv_3.setText(tv_3_int);
        tv_4.setText(tv_4_int);
        imageView.setImageResource(imageViewInt);
        button.setText(buttonInt);

        // 帮助音频不会看弹窗弹出
        tv_nohintvoice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HintVoiceDialog hintVoiceDialog = new HintVoiceDialog(getContext(), type);
                hintVoiceDialog.show();
            }
        });
    }

    @Override
    public boolean onClickHolded(View v, String action) {
        int id = v.getId();
        // Only the next button acts, and every click-hold returns false.
        if (id == R.id.btn_next) {
            if ("4G".equals(type)) {
                // 4G  二维码连接
                toQrcodeConnectionPage();
            } else {
                // 其余的都是网络连接
                Bundle bundle = new Bundle();
                // The bundle marks the chooser as binding and passes the raw type, which is null
                // when the payload was not a String.
                bundle.putString(ChooseInternetPage.BINDING, ChooseInternetPage.BINDING);
                bundle.putString("type", type);
                mDesktop.show(R.layout.page_choose_internet, bundle);
            }
        }
        return false;
    }

    // 二维码连接界面
    private void toQrcodeConnectionPage() {
        // The QR payload is fixed to binding mode, robot "2" and type "bind", with only the user
        // id varying; DesUtils encrypts the id before it goes into the wifi part.
        QrcodeBean qrcodeBean = new QrcodeBean();
        qrcodeBean.setMode(ChooseInternetPage.BINDING);
        qrcodeBean.setRobot("2");
        qrcodeBean.setType("bind");
        String data = DesUtils.encryptByDES(MainApp.getAccount(MainApp.instances).getmUserId());
        LogManager.d(getClass().getSimpleName(),"加密后的二维码的userId:"+data);
        QrcodeBean.WifiBean wifiBean = new QrcodeBean.WifiBean();
        wifiBean.setUserId(data);
        qrcodeBean.setWifi(wifiBean);
        mDesktop.show(R.layout.page_qrcode_connection, qrcodeBean);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
