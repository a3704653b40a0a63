/*
 * Collects a Wi-Fi name and password and passes them, with the signed-in user's DES-encrypted id,
 * to the QR-code connection page inside a QrcodeBean. When the page is shown, a Bundle argument
 * fills the bean's robot, mode and type. A drop-down of nearby networks is rebuilt and filled from
 * a scan, but only once Wi-Fi is on and the GPS location provider is enabled; otherwise the user
 * is asked to open location settings. Only 2.4 GHz networks become pickable. The "next" button
 * validates both fields before handing the completed bean to the Desktop.
 */
package com.zalvotia.kidbook.view.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.pelmebex.lib.util.Toast;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.adapter.NewWifiAdapter;
import com.zalvotia.kidbook.bean.QrcodeBean;
import com.zalvotia.kidbook.common.Account;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.utils.DesUtils;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.UIUtils;
import com.zalvotia.kidbook.utils.WifiSupport;
import com.zalvotia.kidbook.view.KidBookDialog;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.Desktop;

import java.util.ArrayList;
import java.util.List;

public class ChooseInternetPage extends LinearLayout implements Desktop.OnPageShownListener, ClickHoldAttacher.OnClickHoldedListener {

    private EditText et_wifi_name;
    private ImageView iv_wifi_name;
    private EditText et_wifi_pwd;
    private Desktop mDesktop;
    private QrcodeBean qrcodeBean;
    /**
     * Serves twice: as the Bundle key the mode is read from, and as the mode value compared
     * against to choose "bind".
     */
    public static String BINDING = "BINDING";
    public static String NETWORKING = "NETWORKING";
    private LinearLayout ll_5G;
    private String ssid;
    private String type;
    /**
     * Scan results after WifiSupport.noSameName. Replaced on each initWifiData call.
     */
    private List<ScanResult> scanResultList;
    /**
     * Display strings for the ListPopupWindow adapter. initWifiData appends to it on every call,
     * adding a suffix to 5 GHz names.
     */
    private List<String> wifiList = new ArrayList<>();
    private ListPopupWindow mListPop;
    /**
     * Only the 2.4 GHz scan results. Recreated on each initWifiData call and fed to
     * newWifiAdapter.
     */
    private List<ScanResult> filterScanResultList;
    private Button btn_next;
    private NewWifiAdapter newWifiAdapter;
    private PopupWindow popupWindow;
    private ArrayList<String> newlist;
    private KidBookDialog dialog;

    public ChooseInternetPage(Context context) {
        this(context, null);
    }

    public ChooseInternetPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChooseInternetPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Casts the context to Activity, so this view must be inflated with an Activity context or
        // construction throws ClassCastException.
        StatusBarUtil.setLightMode((Activity) getContext());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        et_wifi_name = (EditText) findViewById(R.id.et_wifi_name);
        iv_wifi_name = (ImageView) findViewById(R.id.iv_wifi_name);
        et_wifi_pwd = (EditText) findViewById(R.id.et_wifi_pwd);
        ll_5G = (LinearLayout) findViewById(R.id.ll_5G);
        // Both dialogs are built once, right after inflation, so later show calls only need to
        // display them.
        initDialog();
        initgpsDialog();

    }

    /**
     * Builds a modal list popup over wifiList, anchored under the name field. Picking a row copies
     * that string into the field and closes the popup.
     */
    private void initPopupWindow() {
        mListPop = new ListPopupWindow(getContext());
        wifiAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, wifiList);
        mListPop.setAdapter(wifiAdapter);
        mListPop.setWidth(ListPopupWindow.WRAP_CONTENT);
        mListPop.setHeight(ListPopupWindow.WRAP_CONTENT);
        mListPop.setAnchorView(et_wifi_name);
        mListPop.setModal(true);
        mListPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                et_wifi_name.setText(wifiList.get(position));
                mListPop.dismiss();
            }
        });
    }

    private ArrayAdapter<String> wifiAdapter;
    private Dialog gpsDialog;
    private Button btn_cancel;
    private Button btn_confirm;


    @Override
    public void onPageShown(Desktop desktop, int pageId, View pageView, Object data, StatusbarAttrs sba) {
        mDesktop = desktop;
        //获得参数
        if (data != null) {
            // qrcodeBean is created only for a Bundle argument. Any other data leaves the previous
            // bean, or null, in place.
            if (data instanceof Bundle) {
                qrcodeBean = new QrcodeBean();
                Bundle bundle = (Bundle) data;
                type = bundle.getString("type");
                if (type != null && !"".equals(type)) {
                    // Reads the mode under the key "BINDING". For type "2", a mode equal to
                    // "BINDING" gives type "bind" and any other non-null mode gives
                    // "network_connect". A null mode leaves the bean's type unset.
                    String mode = bundle.getString(BINDING);
                    qrcodeBean.setMode(mode);
                    qrcodeBean.setRobot(type);
                    switch (type) {
                        case "2":
                            ll_5G.setVisibility(View.GONE);
                            if (mode != null) {
                                if (BINDING.equals(mode)) {
                                    qrcodeBean.setType("bind");
                                } else {
                                    qrcodeBean.setType("network_connect");
                                }
                            }
                            break;
                        default:
                            // Any type other than "2", e.g. "1", shows the 5G row and sets type
                            // "wifi".
                            ll_5G.setVisibility(VISIBLE);
                            qrcodeBean.setType("wifi");
                            break;
                    }
                } else {
                    // A missing or empty type defaults to robot "1" and mode BINDING, and leaves
                    // the bean's type unset.
                    ll_5G.setVisibility(VISIBLE);
                    qrcodeBean.setRobot("1");
                    qrcodeBean.setMode(BINDING);
                }
            }
        }
        // Rebuilt on every show, so newWifiAdapter and popupWindow exist before initWifiData fills
        // and shows them.
        initNewPopuWindow();
        boolean wifiEnable = WifiSupport.isWifiEnable(getContext());
        if (wifiEnable) {
            initWifiData();
        } else {
            // With Wi-Fi off, the scan is deferred to the callback. The toast below appears
            // immediately, whether or not the callback ever reports success.
            WifiSupport.openWifiByZhy(getContext(), new WifiSupport.wifiOpencallback() {
                @Override
                public void openWifiCallback(boolean wifiEnable) {
                    if (wifiEnable) {
                        new Thread(new Runnable(){

                            @Override
                            public void run() {
                                // Waits 3 s off the UI thread for the scan to settle, then posts
                                // initWifiData back to the UI thread, since it touches views.
                                try {
                                    //3秒后执行
                                    Thread.sleep(3000);
                                    post(new Runnable() {
                                        @Override
                                        public void run() {
                                            initWifiData();
                                        }
                                    });
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }
            });
            PostToast.show("正在打开WiFi获取WiFi列表");
        }

        // Makes the name field focusable on tap and opens the soft keyboard for manual entry.
        et_wifi_name.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                et_wifi_name.setFocusable(true);
                et_wifi_name.setFocusableInTouchMode(true);
                //请求获取焦点
                et_wifi_name.requestFocus();
                // 调用系统输入法
                et_wifi_name.requestFocusFromTouch();
                InputMethodManager imm = (InputMethodManager) et_wifi_name.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_wifi_name, 0);
            }
        });
        // The icon re-runs the scan and popup.
        iv_wifi_name.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initWifiData();
            }
        });
    }

    /**
     * Inflates the location prompt. Cancel only dismisses it; confirm opens the system location
     * settings and then dismisses it.
     */
    private void initgpsDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_to_gps, null);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_confirm = view.findViewById(R.id.btn_confirm);

        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gpsDialog.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gpsIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed from a context that is not an
                // Activity.
                gpsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(gpsIntent);
                gpsDialog.dismiss();
            }
        });
        gpsDialog = new Dialog(getContext());
        gpsDialog.setContentView(view);
        //获取window并设置透明
        Window window = gpsDialog.getWindow();

        // A transparent window background so only the inflated layout's own shape is drawn.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Posted to the UI thread, and the isShowing check stops repeated calls from stacking a second
     * show.
     */
    private void showGpsDialog() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!gpsDialog.isShowing()) {
                    gpsDialog.show();
                }
            }
        });
    }

    /**
     * Scans and fills the 2.4 GHz list, then opens the drop-down if anything was found. It stops
     * early and only prompts when the GPS provider is off.
     */
    private void initWifiData() {
        LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // Reset before the GPS check, so an early return still leaves the scan lists empty.
        filterScanResultList = new ArrayList<>();
        scanResultList = new ArrayList<>();
        if(!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            showGpsDialog();
            return;
        }
        //获取已经链接的wifi信息
        WifiInfo connectedWifiInfo = WifiSupport.getConnectedWifiInfo(getContext());
        ssid = connectedWifiInfo.getSSID();
        if (!TextUtils.isEmpty(ssid) && !WifiManager.UNKNOWN_SSID.equals(ssid)) {
            // getSSID returns the name wrapped in quotes, e.g. "\"Home\"" becomes "Home". Empty
            // and UNKNOWN_SSID values skip this, leaving the field unchanged.
            ssid = ssid.substring(1, ssid.length() - 1);
            et_wifi_name.setText(ssid);
        }
        WifiManager wm = (WifiManager) MainApp.instances.getSystemService(Context.WIFI_SERVICE);
        //周围扫描的wifi列表
        List<ScanResult> wifiScanList = wm.getScanResults();
        scanResultList = WifiSupport.noSameName(wifiScanList);
        // Bands are told apart by the frequency's leading digit. For example, 2437 MHz starts with
        // "2" and becomes pickable, while 5180 MHz starts with "5" and is only listed in wifiList
        // as unsupported.
        for (ScanResult sr : scanResultList) {
            int frequency = sr.frequency;
            // If the connected network also appears on the 2.4 GHz band, its name is written into
            // the field again.
            if (ssid.equals(sr.SSID)) {
                if (("" + frequency).startsWith("2")) {
                    et_wifi_name.setText(sr.SSID);
                }
            }
            if (("" + frequency).startsWith("2")) {
                filterScanResultList.add(sr);
                wifiList.add(sr.SSID);
                newWifiAdapter.setNewData(filterScanResultList);
            } else if (("" + frequency).startsWith("5")) {
                wifiList.add(sr.SSID + "(5G信号不支持)");
            }
        }

        // The drop-down opens only when at least one 2.4 GHz network was found.
        List<ScanResult> data = newWifiAdapter.getData();
        if(data.size() > 0) {
            showNewPopWindow();
        }
    }

    /**
     * Handles the "next" button. Empty (trimmed) name or password shows a toast. Otherwise the
     * bean gets a WifiBean and the QR-code page is shown. Returns false for every view.
     */
    @Override
    public boolean onClickHolded(View v, String extras) {
        switch (v.getId()) {
            case R.id.btn_new_next:
                Context context = getContext();
                String ssid = et_wifi_name.getText().toString().trim();
                String pwd = et_wifi_pwd.getText().toString().trim();
                if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(pwd)) {
                    Toast.show(context, R.string.inputNotBeEmpty);
                } else {
                    // With no account, an empty user id is encrypted instead.
                    Account account = MainApp.getAccount(MainApp.instances);
                    String userId = "";
                    if (null != account) {
                        userId = account.getmUserId();
                    }
                    //加密
                    String encryptedUserId = DesUtils.encryptByDES(userId);
                    LogManager.d(getClass().getSimpleName(), "加密后:" + encryptedUserId);
                    QrcodeBean.WifiBean wifiBean = new QrcodeBean.WifiBean();
                    wifiBean.setUserId(encryptedUserId);
                    wifiBean.setSsid(ssid);
                    wifiBean.setPwd(pwd);
                    qrcodeBean.setWifi(wifiBean);
                    // Uses the qrcodeBean built in onPageShown, so that must have received a
                    // Bundle first.
                    mDesktop.show(R.layout.page_qrcode_connection, qrcodeBean);
                }
                break;
        }
        return false;
    }

    /**
     * Creates a new adapter and popup on each call, replacing the previous ones.
     */
    private void initNewPopuWindow() {
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.wifilist_popwindow, null);
        RecyclerView recyclerView = popView.findViewById(R.id.newrv_wifilist);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        newWifiAdapter = new NewWifiAdapter(R.layout.item_wifilist, null);
        recyclerView.setAdapter(newWifiAdapter);
        // Full width, fixed height of 900 pixels. A transparent background plus outside-touchable
        // lets a tap outside dismiss it.
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, 900);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setContentView(popView);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        // 获得焦点
        popupWindow.setFocusable(true);
        // Copies the tapped network's SSID into the name field. The row is tinted, then after 500
        // ms its white background is restored and the popup closes.
        newWifiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String wifiSSID = newWifiAdapter.getData().get(position).SSID;
                et_wifi_name.setText(wifiSSID);
                //点击item时先提高颜色亮度，之后让其消失
                view.setBackgroundColor(getResources().getColor(R.color.color_F7F9FB));
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setBackgroundColor(getResources().getColor(R.color.color_FFFFFF));
                        popupWindow.dismiss();
                    }
                }, 500);
            }
        });
    }

    /**
     * Posted so the drop-down is anchored after the name field has been laid out.
     */
    private void showNewPopWindow() {
        post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAsDropDown(et_wifi_name);
            }
        });
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Builds the "ready" dialog sized 296×425 dp, converted to pixels via UIUtils. Its button
     * dismisses it and shows the QR-code page with the current qrcodeBean, relying on mDesktop
     * already being set.
     */
    private void initDialog() {
        dialog = new KidBookDialog(getContext());
        dialog.setContentView(R.layout.dialog_bind_ready_layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(UIUtils.dip2px(getContext(), 296), UIUtils.dip2px(getContext(), 425));

        Button btn_ready = dialog.findViewById(R.id.btn_ready);

        btn_ready.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mDesktop.show(R.layout.page_qrcode_connection, qrcodeBean);
            }
        });
    }
}
