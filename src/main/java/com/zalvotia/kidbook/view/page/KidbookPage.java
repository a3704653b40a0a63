/*
 * Shows one picture book page by page, with a cover text, a picture, narration playback and a
 * picker for the narration voice. The hosting Desktop calls onPageShown with a Book, which starts
 * a details request; its callback sets the page count and header text, then loads the voice list
 * and the current page. Paging, play and buy taps arrive through onClickHolded, and every page
 * change goes through refreshBook and getBookPage, which load by the zero-based index mCurrent.
 * The record button asks for storage and audio permissions first, and MainActivity reports the
 * result back through the PagePermissionCallbacks methods while the page is registered.
 */
package com.zalvotia.kidbook.view.page;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.SinglePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.InternetMonitor;
import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.pelmebex.lib.util.StringUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.BookPageBean;
import com.zalvotia.kidbook.bean.KbookListBean;
import com.zalvotia.kidbook.bean.KbookPageDataBean;
import com.zalvotia.kidbook.bean.VoiceVersionBean;
import com.zalvotia.kidbook.bean.VoiceVersionListBean;
import com.zalvotia.kidbook.bean.WxOrderRequestBean;
import com.zalvotia.kidbook.bean.WxOrderResponseBean;
import com.zalvotia.kidbook.category.Book;
import com.zalvotia.kidbook.category.Kidbook;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.ResponseBeanYK;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.KidbookDetailsRequestor;
import com.zalvotia.kidbook.request.KidbookHttpRequestor;
import com.zalvotia.kidbook.skyeye.ActionSupportGuide;
import com.zalvotia.kidbook.utils.AudioPlayerUtilNew;
import com.zalvotia.kidbook.utils.KidbookPlayer;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PagePermissionCallbacks;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.UIUtils;
import com.zalvotia.kidbook.utils.WeChatUtil;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.AppStatusBar;
import com.zalvotia.kidbook.workspace.Desktop;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class KidbookPage extends RelativeLayout implements Desktop.OnPageShownListener, Desktop.OnPageDismissListener, ClickHoldAttacher.OnClickHoldedListener, PagePermissionCallbacks {

    /**
     * Request code passed to EasyPermissions when asking for the recording permissions.
     */
    private final static int REQUEST_PERMISSION = 0x7e;
    /**
     * Both permissions must be held before the recording page opens; onPageViewPermissionsGranted
     * compares its granted list against this array's length.
     */
    private final static String[] PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    private ImageView iv_backaa;
    private FrameLayout fl_switch;
    private TextView tv_title;
    private TextView tv_buy;
    private ImageView iv_pic;
    private TextView tv_content;
    private TextView tv_author;
    private ImageView iv_play;
    private ImageView iv_selectedvoice;

    private KidbookPlayer kidbookPlayer;

    private SinglePicker pv_voicePicker;
    private ArrayList<String> pick_list;
    private ImageView iv_last;
    private ImageView iv_next;
    private FrameLayout fl_kbook;
    private ImageView iv_kbook;
    private Desktop mDesktop;
    /**
     * Zero-based index of the page on screen; page 0 is the cover, which shows the title, author
     * and review text.
     */
    private int mCurrent = 0;
    /**
     * Total page count from the book details, so valid indexes run from 0 to mPageNum - 1.
     */
    private int mPageNum;
    /**
     * Latest page loaded by getBookPage; it stays null until the first load succeeds, which is why
     * the play button starts out disabled.
     */
    private BookPageBean mBookPageBean;
    private Kidbook mKidbook;
    private IWXAPI api;
    /**
     * Voice versions in the same order as pick_list, so a picker index maps straight to an entry
     * here.
     */
    private List<VoiceVersionBean> voiceVersionBeanList;

    public KidbookPage(Context context) {
        this(context, null);
    }

    public KidbookPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public KidbookPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iv_kbook = findViewById(R.id.iv_kbook);
        iv_selectedvoice = findViewById(R.id.iv_selected_voice);
        iv_pic = findViewById(R.id.iv_picyl);
        iv_last = findViewById(R.id.iv_last);
        iv_next = findViewById(R.id.iv_next);
        iv_play = findViewById(R.id.iv_play);
        // Play stays disabled until getBookPage has set mBookPageBean, because the play tap reads
        // its voice URL.
        iv_play.setEnabled(false);
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_theme_content);
        tv_author = findViewById(R.id.tv_author);
        fl_kbook = findViewById(R.id.fl_kbook);
        fl_switch = findViewById(R.id.fl_switch);
        tv_buy = findViewById(R.id.tv_buy);
        // Reading starts on page 0, so there is no earlier page to step back to.
        iv_last.setVisibility(GONE);
        // The picker has to exist before the switch button's listener can show it.
        initPickView();
        initOnclick();
        // The API handle is kept for payment, which sends its pay request through it.
        api = WeChatUtil.getApi(getContext());
        WeChatUtil.regToWx(api);
    }

    private void initOnclick() {
        // Opens the recording page for the current book, or first asks for the missing
        // permissions.
        fl_kbook.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing to record until onPageShown has set the book.
                if (null == mKidbook) return;
                // When Common.DEVICE_TYPE is "4", a guide dialog is shown in place of the
                // recorder.
                if ("4".equals("" + Common.DEVICE_TYPE)) {
                    new ActionSupportGuide(getContext()).show();
                } else {


                    if (EasyPermissions.hasPermissions(getContext(), PERMISSIONS)) {
                        // Narration is stopped before leaving so it does not keep playing under
                        // the recording page.
                        kidbookPlayer.stop();
                        iv_play.setSelected(false);
                        KbookListBean kbb = new KbookListBean();
                        kbb.setId(mKidbook.getId());
                        mDesktop.show(R.layout.page_kidbook_record_new, kbb);
                    } else {
                        // If the user grants, the result comes back through
                        // onPageViewPermissionsGranted, which opens the same page.
                        EasyPermissions.requestPermissions((MainActivity) getContext(), "需要开启录音和读写文件权限才能正常录音", REQUEST_PERMISSION, PERMISSIONS);
                    }

                }

            }
        });
        fl_switch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // pick_list stays empty until getBookVersion succeeds, so a tap before that, or
                // after a failed load, shows the network error instead of an empty picker.
                if (0 == pick_list.size()) {
                    PostToast.show(getResources().getString(R.string.network_error));
                } else {
                    pv_voicePicker.show();
                }
            }
        });
    }


    private void initPickView() {
        pick_list = new ArrayList<>();
        // The picker starts with an empty list; getBookVersion replaces its items and sets the
        // pick listener once the versions arrive.
        pv_voicePicker = new SinglePicker<>((Activity) getContext(), pick_list);
        pv_voicePicker.setCanceledOnTouchOutside(true);
        pv_voicePicker.setSelectedIndex(1);
        pv_voicePicker.setCancelText(getResources().getString(R.string.cancel));
        pv_voicePicker.setCancelTextColor(getResources().getColor(R.color.color_FF721C));
        pv_voicePicker.setCancelTextSize(16);
        pv_voicePicker.setSubmitText(getResources().getString(R.string.sure));
        pv_voicePicker.setSubmitTextColor(getResources().getColor(R.color.color_FF721C));
        pv_voicePicker.setSubmitTextSize(16);
        pv_voicePicker.setTitleText(getResources().getString(R.string.choose_voice));
        pv_voicePicker.setTitleTextColor(getResources().getColor(R.color.color_666666));
        pv_voicePicker.setTitleTextSize(14);
        pv_voicePicker.setHeight(UIUtils.dip2px(getContext(), 259));
        pv_voicePicker.setTopLineVisible(false);
        pv_voicePicker.setLabelTextColor(getResources().getColor(R.color.color_666666));
        pv_voicePicker.setTextColor(getResources().getColor(R.color.color_666666));
        pv_voicePicker.setDividerColor(getResources().getColor(R.color.color_A6A6A6));
        pv_voicePicker.setDividerRatio(1);
        pv_voicePicker.setOffset(5);
    }

    @Override
    public boolean onClickHolded(View v, String position) {
        // Every branch returns false.
        switch (v.getId()) {
            case R.id.iv_play:
                // With no connection the method returns before touching the player.
                if (!InternetMonitor.checkInternet(getContext(), true)) return false;
                // The play button works as a toggle. A page with no voice URL does not start
                // playback, and the button stays unselected.
                if (!kidbookPlayer.isplaying()) {
                    if (!TextUtils.isEmpty(mBookPageBean.getVoiceUrl())) {
                        kidbookPlayer.play(mBookPageBean.getVoiceUrl());
                        iv_play.setSelected(true);
                    }
                } else {
                    kidbookPlayer.stop();
                    iv_play.setSelected(false);
                }
                break;
            case R.id.iv_last:
                // The index is lowered first, and the back button is hidden once it reaches the
                // cover, so the user cannot step below page 0.
                mCurrent--;
                if (0 == mCurrent) {
                    iv_last.setVisibility(GONE);
                }
                if (mCurrent < 0) {
                    return false;
                }
                // After moving back there is always a later page, so next is shown again.
                iv_next.setVisibility(VISIBLE);
                refreshBook();
                // Playback is stopped on every page change because the narration belongs to the
                // page just left.
                kidbookPlayer.stop();
                iv_play.setSelected(false);
                break;
            case R.id.iv_next:
                // Example: with mPageNum 5, going from page 3 to page 4 hides next. An extra tap
                // would give 5, which is undone, and the method returns.
                mCurrent++;
                LogManager.d(getClass().getSimpleName(), "mCurrent:" + mCurrent + "mPageNum:" + mPageNum);
                if (mCurrent == mPageNum - 1) {
                    iv_next.setVisibility(GONE);
                }
                if (mCurrent > mPageNum - 1) {
                    mCurrent--;
                    return false;
                }
                LogManager.d(getClass().getSimpleName(), "iv_next");
                // After moving forward there is always an earlier page, so back is shown.
                iv_last.setVisibility(VISIBLE);
                refreshBook();
                kidbookPlayer.stop();
                iv_play.setSelected(false);
                break;

            case R.id.tv_buy:
                mDesktop.show(R.layout.page_babyinfoadd1, null);
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * Posts a JSON order with price 1 and the given token as the Authorization header. A code of 1
     * in the reply passes the order data on to payment.
     */
    private void unifiedOrder(String token) {
        WxOrderRequestBean wxOrderRequestBean = new WxOrderRequestBean();
        wxOrderRequestBean.setPrice(1);
        OkGo.<String>post("https://pay.example/api/pay/wx/order")
                .tag(this)
                .headers("Authorization", token)
                .upJson(JSON.toJSONString(wxOrderRequestBean))
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ResponseBeanYK rb = JSON.parseObject(response.body(), new TypeReference<ResponseBeanYK<WxOrderResponseBean>>() {
                        });
                        if (1 == rb.getCode()) {
                            WxOrderResponseBean res = (WxOrderResponseBean) rb.getData();
                            payment(res);
                        } else {
                            String msg = rb.getMsg();
                            // A failed order shows the server's message, or an empty toast when it
                            // sends none.
                            PostToast.show(msg == null  ? "" : msg);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        LogManager.d(getClass().getSimpleName(), "order订单请求失败:" + response.body());
                    }
                });
    }

    /**
     * Builds the pay request from the order reply's prepay id, nonce, timestamp and sign, and
     * keeps the prepay id in MainApp before sending the request through the registered API.
     */
    private void payment(WxOrderResponseBean res) {
        PayReq req = new PayReq();
        req.appId = "YOUR_WX_APP_ID";
        req.partnerId = "YOUR_WX_PARTNER_ID";
        req.prepayId = res.getPrepayId();
        req.nonceStr = res.getNonceStr();
        req.timeStamp = res.getTimestamp();
        req.packageValue = "Sign=WXPay";
        req.sign = res.getSign();
        MainApp.instances.setWx_prepayId(res.getPrepayId());
        api.sendReq(req);
    }

    /**
     * Asks the server to use the chosen narration version for this book. On success it reloads the
     * current page, so the new voice URL is picked up.
     */
    private void switchKbookVoice(int version) {
        String token = MainApp.getInfo4Account("token");
        KidbookHttpRequestor muhr = new KidbookHttpRequestor();
        muhr.kbookVoiceChoose(token, mKidbook.getId(), version, new BaseHttpRequestor.KidbookHttpTextResponse() {

            @Override
            public void onKidbookHttpTextResponsed(int responseCode, BaseHttpRequestor.Response response) {
                // A null response is dropped with no message.
                if (null != response) {
                    if (response.isSuccess()) {
                        PostToast.show(getResources().getString(R.string.change_success));
                        refreshBook();
                    } else {
                        String msg = response.getMessage();
                        PostToast.show(msg == null ? getResources().getString(R.string.network_error) : msg);
                    }
                }

            }
        });
    }

    /**
     * Title and author are shown only on the cover page; every other page hides them before the
     * page data is requested.
     */
    private void refreshBook() {
        if (0 == mCurrent) {
            tv_title.setVisibility(VISIBLE);
            tv_author.setVisibility(VISIBLE);
        } else {
            tv_title.setVisibility(GONE);
            tv_author.setVisibility(GONE);
        }
        getBookPage();
    }

    /**
     * Loads the narration versions for the book. It does nothing without a book or a stored token.
     */
    private void getBookVersion() {
        if (null == mKidbook) return;
        final String token = MainApp.getInfo4Account("token");
        if (StringUtil.isEmpty(token)) return;
        KidbookHttpRequestor muhr = new KidbookHttpRequestor();
        muhr.getKbookVoiceVersion(token, mKidbook.getId(), new BaseHttpRequestor.KidbookHttpTextResponse() {

            @Override
            public void onKidbookHttpTextResponsed(int responseCode, BaseHttpRequestor.Response response) {
                if (null != response) {
                    if (response.isSuccess()) {
                        VoiceVersionListBean voiceVersionListBean = JSON.parseObject(response.getData().toString(), VoiceVersionListBean.class);
                        voiceVersionBeanList = voiceVersionListBean.getVersionList();
                        // A fresh list is built and handed to the picker. The field is reassigned
                        // too, so the switch button's empty check sees the loaded entries.
                        pick_list = new ArrayList<>();
                        for (VoiceVersionBean bean : voiceVersionBeanList) {
                            pick_list.add(bean.getVersion());
                        }
                        pv_voicePicker.setItems(pick_list);
                        pv_voicePicker.setOnItemPickListener(new SinglePicker.OnItemPickListener() {
                            @Override
                            public void onItemPicked(int index, Object item) {
                                // The picked index is looked up in voiceVersionBeanList, and its
                                // value, not its label, is sent to the server.
                                switchKbookVoice(voiceVersionBeanList.get(index).getValue());
                            }
                        });
                    }
                }

            }
        });

    }

    /**
     * Requests page mCurrent of the book and fills the picture, text and play button from the
     * reply. Without a book or token no request is made.
     */
    private void getBookPage() {
        if (null == mKidbook) return;
        final String token = MainApp.getInfo4Account("token");
        if (StringUtil.isEmpty(token)) return;
        KidbookHttpRequestor muhr = new KidbookHttpRequestor();
        // The index is captured so a late reply can be matched against the page asked for.
        final int page = mCurrent;
        muhr.kbookPage(token, mKidbook.getId(), page, mKidbook.getGroupId(), new BaseHttpRequestor.KidbookHttpTextResponse() {

            @Override
            public void onKidbookHttpTextResponsed(int responseCode, BaseHttpRequestor.Response response) {
                // Replies for a page the user has already left are dropped. Example: two quick
                // next taps from page 0 send requests for pages 1 and 2, and if page 1's reply
                // arrives when mCurrent is 2, it is ignored.
                if (page != mCurrent) return;
                if (null != response) {
                    if (response.isSuccess()) {
                        KbookPageDataBean kpdb = JSON.parseObject(response.getData().toString(), KbookPageDataBean.class);
                        mBookPageBean = kpdb.getBookPage();
                        // Enabled here because mBookPageBean is now set, so a play tap has a page
                        // to read.
                        iv_play.setEnabled(true);
                        // The zoom suffix from NetUtil is appended to the picture URL for a 360 by
                        // 253 image; the placeholder is shown while it loads and on error.
                        GlideFactory.setPlaceAndErr(MainApp.instances,
                                mBookPageBean.getPicUrl() + NetUtil.getZoomUrl(getContext(), 360, 253),
                                R.drawable.placeholder_360_266,
                                R.drawable.placeholder_360_266,
                                iv_pic);

                        // The cover shows the book's review, with the string "null" treated as
                        // empty; other pages show their own content.
                        if (0 == mCurrent) {
                            if (!"null".equalsIgnoreCase(mKidbook.getReviews())) {
                                tv_content.setText(mKidbook.getReviews());
                            } else {
                                tv_content.setText("");
                            }
                        } else {
                            if (!TextUtils.isEmpty(mBookPageBean.getContent())) {
                                // Carriage returns are turned into newlines so the TextView breaks
                                // lines where the server text did.
                                String content = mBookPageBean.getContent().replace('\r', '\n');
                                tv_content.setText(content);
                            } else {
                                tv_content.setText(mBookPageBean.getContent());
                            }
                        }
                        // The play button is shown only when the page has narration.
                        if (TextUtils.isEmpty(mBookPageBean.getVoiceUrl())) {
                            iv_play.setVisibility(GONE);
                        } else {
                            iv_play.setVisibility(VISIBLE);
                        }
                    } else {
                        PostToast.show(getResources().getString(R.string.network_error));
                    }
                }

            }
        });
    }

    @Override
    public void onPageShown(Desktop desktop, int pageIndex, View pageView, Object attachment, StatusbarAttrs statusbarAttrs) {

        // The page draws its own header, so the shared status bar is hidden.
        StatusBarUtil.setLightMode((Activity) getContext());
        AppStatusBar appStatusBar = desktop.getAppStatusBar();
        appStatusBar.setVisibility(GONE);
        TextView statusRight = appStatusBar.findViewById(R.id.statusRight);
        TextView statusCenter = appStatusBar.findViewById(R.id.statusCenter);
        ImageView statusLeft = appStatusBar.findViewById(R.id.statusLeft);
        // Kept for the later show calls that open the recording and info pages.
        mDesktop = desktop;
        if (null != attachment) {
            if (attachment instanceof Book) {
                // A plain Book is wrapped in a Kidbook; one that is already a Kidbook is used as
                // it is.
                mKidbook = attachment instanceof Kidbook ? (Kidbook) attachment : new Kidbook((Book) attachment);
                String token = MainApp.getInfo4Account(getContext(), "token");
                KidbookDetailsRequestor kmdr = new KidbookDetailsRequestor();
                // Details are fetched before any page is loaded, because mPageNum and the header
                // text come from this reply.
                kmdr.getKidbookDetails(token, mKidbook, new KidbookDetailsRequestor.OnKidbookDetailsRefreshListener() {
                    @Override
                    public void onKidbookDetailsRefreshed(Kidbook book) {
                        mKidbook = book;
                        mPageNum = mKidbook.getPageNum();
                        // The string "null" and an empty name both give a blank title; any other
                        // name is shown inside 《》 brackets.
                        if ("null".equalsIgnoreCase(mKidbook.getBookName()) || TextUtils.isEmpty(mKidbook.getBookName())) {
                            tv_title.setText("");
                        } else {
                            tv_title.setText("《" + mKidbook.getBookName() + "》");
                        }
                        if ("null".equalsIgnoreCase(mKidbook.getReviews())) {
                            tv_content.setText("");
                        } else {
                            if (!TextUtils.isEmpty(mKidbook.getReviews())) {
                                String content = mKidbook.getReviews().replace('\r', '\n');
                                tv_content.setText(content);
                            } else {
                                tv_content.setText("");
                            }
                        }


                        tv_author.setText(mKidbook.getAuthor());
                        // Versions and the first page are loaded only after the details have set
                        // the book and page count.
                        getBookVersion();
                        refreshBook();
                    }
                });
            }
        }
        // A new player is created on every show. Its callbacks reset the play button when playback
        // ends or fails.
        kidbookPlayer = new KidbookPlayer(new MyNewPlayerCallBack());
        ((MainActivity) getContext()).setPagePermissionCallbacks(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the player's resources when the view leaves the window. The check skips release if
        // onPageShown never ran.
        if (kidbookPlayer != null) {
            kidbookPlayer.release();
        }
    }

    @Override
    public void onPageViewPermissionsGranted(int deviceId, List<String> perms) {
        // Opens the recorder only when every requested permission is in the granted list. Example:
        // if only one of the two arrives, nothing happens and the user must tap again.
        if (perms.size() == PERMISSIONS.length) {
            kidbookPlayer.stop();
            iv_play.setSelected(false);
            KbookListBean kbb = new KbookListBean();
            kbb.setId(mKidbook.getId());
            mDesktop.show(R.layout.page_kidbook_record_new, kbb);
        }

    }

    @Override
    public void onPageViewPermissionsDenied(int deviceId, List<String> perms) {

    }

    /**
     * Unregisters from MainActivity so permission results stop reaching a page that is no longer
     * shown.
     */
    @Override
    public void onPageDismiss(Desktop desktop, int pageIndex, View pageView) {
        ((MainActivity) getContext()).setPagePermissionCallbacks(null);
    }


    /**
     * Receives playback events and keeps the play button's selected state matched to the player.
     */
    private class MyNewPlayerCallBack implements AudioPlayerUtilNew.NewPlayerCallBack {

        @Override
        public void start(MediaPlayer mp) {

        }

        @Override
        public void complete() {
            // Narration has finished, so the button goes back to its idle state.
            iv_play.setSelected(false);
        }

        @Override
        public void error() {
            // Playback failed, so the button is reset the same way as on completion.
            iv_play.setSelected(false);
        }
    }
}
