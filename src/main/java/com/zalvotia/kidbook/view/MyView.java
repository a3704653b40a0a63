/*
 * Builds the "my" tab page: it inflates view_my, binds its child views with ButterKnife, and
 * reloads account, baby, membership and unread-message data each time the view becomes visible
 * while its tab is selected. setTabSelected stores the selection flag and hooks the view into the
 * hosting MainActivity, so onVisibilityChanged only fetches data once the tab has been selected.
 * onPageShown and onPageDismiss register and unregister the view with EventBus, so onMemberUpdate
 * receives sticky Member events only while the page is shown. Click handlers send each tapped row
 * to an activity or a web page, passing URL, title and share values as Bundle extras.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity.AudioListActivity;
import com.zalvotia.kidbook.activity.BadgeActivity;
import com.zalvotia.kidbook.activity.CourseListActivity;
import com.zalvotia.kidbook.activity2.AboutActivity;
import com.zalvotia.kidbook.activity2.BabyInfoActivity;
import com.zalvotia.kidbook.activity2.BabyShelfActivity;
import com.zalvotia.kidbook.activity2.FeedbackActivity;
import com.zalvotia.kidbook.activity2.KidbookActivity;
import com.zalvotia.kidbook.activity2.MsgActivity;
import com.zalvotia.kidbook.activity2.PersonalInfoActivity;
import com.zalvotia.kidbook.activity2.SearchActivity;
import com.zalvotia.kidbook.activity2.WebViewActivity;
import com.zalvotia.kidbook.ayyfxactivity.SettingActivity;
import com.zalvotia.kidbook.bean.Bridge;
import com.zalvotia.kidbook.bean.Member;
import com.zalvotia.kidbook.bean.MsgNumBean;
import com.zalvotia.kidbook.bean2.BabyInfo;
import com.zalvotia.kidbook.bean3.BaseObjectBean;
import com.zalvotia.kidbook.bean3.HearMemberInfo;
import com.zalvotia.kidbook.common.Account;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.IActivite;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.media.audio.AudioPlayer;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.statistics.ReportWebActivity;
import com.zalvotia.kidbook.utils.ClickHelper;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.TimeUtilHJ;
import com.zalvotia.kidbook.view.page.HomePage;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.view.widget.RCImageView;
import com.zalvotia.kidbook.workspace.Desktop;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */
public class MyView extends ConstraintLayout implements Desktop.OnPageShownListener, Desktop.OnPageDismissListener, View.OnClickListener, ITab, Desktop.OnActivityResult, IActivite {

    private String TAG = "MyView";


    @BindView(R.id.my_iv_user_avatar)
    RCImageView myIvUserAvatar;
    @BindView(R.id.my_tv_user_name)
    TextView myTvUserName;
    @BindView(R.id.my_iv_user_phone)
    TextView myIvUserPhone;
    @BindView(R.id.my_tv_point)
    TextView mTvPoint;
    @BindView(R.id.my_iv_add_baby)
    ImageView myIvAddBaby;
    @BindView(R.id.my_iv_add_baby_name)
    TextView myIvAddBabyName;
    @BindView(R.id.my_iv_add_baby_age)
    TextView myIvAddBabyAge;
    @BindView(R.id.my_iv_open_listen_vip)
    ImageView myIvOpenListenVip;
    @BindView(R.id.iv_listen_vip)
    ImageView ivListenVip;
    @BindView(R.id.tv_account_title)
    TextView tvAccountTitle;
    @BindView(R.id.mu_rl_wallet)
    RelativeLayout muRlWallet;
    @BindView(R.id.mu_rl_course)
    RelativeLayout muRlCourse;
    @BindView(R.id.mu_rl_pay)
    RelativeLayout muRlPay;
    @BindView(R.id.mu_rl_order)
    RelativeLayout muRlOrder;

    /**
     * Set by onPageShown; until then showPage does nothing.
     */
    private Desktop mDesktop;
    /**
     * Injected through setHomePage; onHostResume needs it to switch the home screen to the read
     * tab.
     */
    private HomePage homePage;
    /**
     * Written only by setTabSelected; it gates the data reload in onVisibilityChanged.
     */
    private boolean selected;

    /**
     * Null until initValue runs at the end of construction, so it must not be used by code that
     * runs earlier.
     */
    private Context mContext;
    /**
     * Read once at construction and again at the start of each initData. It is sent with every
     * server request and appended to the order-page URL.
     */
    private String token;


    public MyView(Context context) {
        this(context, null);
    }

    public MyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: the layout must be inflated before ButterKnife can find the bound ids
     * among its children, and initView touches bound views, so it must run after bind.
     */
    public MyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.view_my, this);
        ButterKnife.bind(this);
        initView();
        initListener();
        initValue();
    }

    private void initView() {
        // When MainApp's flag is set, the VIP entry, the account title and the wallet, course, pay
        // and order rows are hidden for the lifetime of this view.
        if (MainApp.isReview){
            myIvOpenListenVip.setVisibility(GONE);
            ivListenVip.setVisibility(GONE);
            tvAccountTitle.setVisibility(GONE);
            muRlWallet.setVisibility(GONE);
            muRlCourse.setVisibility(GONE);
            muRlPay.setVisibility(GONE);
            muRlOrder.setVisibility(GONE);
        }
    }

    private void initListener() {}

    private void initValue() {
        mContext = getContext();
        token = MainApp.getInfo4Account("token");
    }

    @Override
    public void onClick(View v) {
        // Ignores a tap that ClickHelper judges to follow the previous one too closely.
        if (ClickHelper.isFastDoubleClick()){
            return;
        }
        // Only the search layout id is handled; any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.listen_layout_search:
                Intent intent = new Intent(mContext, SearchActivity.class);
                mContext.startActivity(intent);
                break;
        }
    }


    @Override
    public void onTabLogout() {
        // Logout is handled as a deselection, which also ends the analytics page.
        setTabSelected(false, null);
    }


    @Override
    public boolean isTabSelected() {
        return selected;
    }

    @Override
    public boolean onIntercept(int position, IIntercept intercept) {
        // Always returns false, whatever the position.
        return false;
    }

    @Override
    public void setTabSelected(boolean selected, Object arg) {
        // Deselecting only ends the analytics page. Selecting casts the context to MainActivity,
        // so this view must be hosted by one, and registers the view there to get onHostResume and
        // onHostPause. It also clears MainApp's member-update listener.
        this.selected = selected;
        if (selected) {
            ((MainActivity) getContext()).addIActivite(MyView.this);
            MainApp.instances.setiMemberUpdate(null);
            MobclickAgent.onPageStart("MyPage");
        } else {
            MobclickAgent.onPageEnd("MyPage");
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Both conditions are needed. A visibility change before the tab is selected loads
        // nothing, and each later return to VISIBLE while selected reloads every section.
        if (visibility == VISIBLE && selected) {
            initData(); //刷新数据
            refreshAccountData();
        }
    }

    private void initData() {
        // Re-read here so that requests use the token of the account that is logged in now, not
        // the one from construction time.
        token = MainApp.getInfo4Account("token");
        //获取Member实例
        onMemberUpdate(MainApp.getMember(mContext));
        //获取VIP相关数据并赋值
        getVipData();
        getMsgNum();

        // The baby-detail reply is parsed by fastjson into BaseObjectBean<BabyInfo>. A code of 1
        // fills the avatar, name and age; any other code shows a toast.
        NetUtil.getFromServer("http://203.0.113.10/user/member/baby/detail", token, new NewStringCallback(mContext){
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // A null response or null data returns without changing the views, so the values
                // shown earlier stay on screen.
                if (response != null){
                    String result = response.body();
                    BaseObjectBean objectBean = JSON.parseObject(result, new TypeReference<BaseObjectBean<BabyInfo>>(BabyInfo.class){});
                    if (objectBean.getCode() == 1){
                        BabyInfo info = (BabyInfo) objectBean.getData();
                        if (info == null){
                            return;
                        }
                        //设置宝宝头像
                        if (TextUtils.isEmpty(info.getAvatar())){
                            if (!TextUtils.isEmpty(info.getBabyGender())){
                                if (info.getBabyGender().equals("2")){
                                    myIvAddBaby.setImageResource(R.mipmap.img_baby_default_girl);
                                }else{
                                    myIvAddBaby.setImageResource(R.mipmap.img_baby_default_boy);
                                }
                            }else{
                                myIvAddBaby.setImageResource(R.drawable.image_my);
                            }
                        }else{
                            GlideFactory.setPlaceAndErrCircleCrop(MainApp.instances,  info.getAvatar(), R.drawable.id_image_default_boy,
                                    R.drawable.id_image_default_boy, myIvAddBaby);
                        }

                        // An empty name falls back to the fixed default label.
                        if (TextUtils.isEmpty(info.getBabyName())){
                            myIvAddBabyName.setText("宝贝");
                        }else{
                            myIvAddBabyName.setText(info.getBabyName());
                        }

                        if (TextUtils.isEmpty(info.getBabyBirthday())){
                            myIvAddBabyAge.setText("0岁");
                        }else{
                            // The birthday must be in the form yyyy-MM-dd. A negative age from
                            // TimeUtilHJ is shown as 0. If parsing fails, only a stack trace is
                            // printed and the previous age text stays.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                int age = TimeUtilHJ.getAge(dateFormat.parse(info.getBabyBirthday()));
                                if (age < 0){
                                    age = 0;
                                }
                                myIvAddBabyAge.setText(age +"岁");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }else{
                        String msg = objectBean.getMsg();
                        // A null server message is replaced by the fixed fallback text before the
                        // toast is shown.
                        if (msg == null){
                            msg = "信息获取失败";
                        }
                        PostToast.show(msg);
                    }
                }
            }
        });
    }

    /**
     * Skipped entirely while MainApp's flag is set. This request uses a plain StringCallback, so
     * none of NewStringCallback's base onSuccess handling runs here.
     */
    private void getVipData(){
        if (MainApp.isReview)
            return;
        NetUtil.getFromServer("http://203.0.113.10/cms/member/choice/hear/info", token, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseObjectBean<HearMemberInfo>>() {
                }.getType();
                BaseObjectBean<HearMemberInfo> baseObjectBean = gson.fromJson(response.body(), type);
                if (baseObjectBean.getCode() == 1) {
                    HearMemberInfo info = baseObjectBean.getData();
                    if (info == null) {
                        return;
                    }
                    String state = info.getMemberState();
                    // States "1" and "3" both show the open-VIP image and "2" shows the listen-VIP
                    // image. An empty or other state leaves the current image unchanged.
                    if (!TextUtils.isEmpty(state)) {
                        if (state.equals("1")) {
                            myIvOpenListenVip.setImageDrawable(mContext.getDrawable(R.mipmap.ic_open_listen_vip));
                        } else if (state.equals("2")) {
                            myIvOpenListenVip.setImageDrawable(mContext.getDrawable(R.mipmap.ic_listen_vip));
                        } else if (state.equals("3")) {
                            myIvOpenListenVip.setImageDrawable(mContext.getDrawable(R.mipmap.ic_open_listen_vip));
                        }
                    }
                }
            }
        });
    }


    /**
     * Holds the type from the last unread-count reply and is passed to MsgActivity as the
     * "MsgType" extra. It is null until a reply with data arrives, and a reply without data keeps
     * the older value.
     */
    private String msgType;
    void getMsgNum() {
        NetUtil.getFromServer("http://203.0.113.10/cms/forum/unread/msg/num", token, new NewStringCallback(getContext()) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Gson gson = new Gson();
                MsgNumBean baseObjectBean = gson.fromJson(response.body(), MsgNumBean.class);
                if (baseObjectBean.getCode() == 1) {
                    if (baseObjectBean.getData() != null) {
                        msgType = baseObjectBean.getData().getMsgType();
                    }
                    // For example, a count of 3 shows the badge with "3", while 0 or missing data
                    // hides it. A reply whose code is not 1 leaves the badge as it was.
                    if (baseObjectBean.getData() != null && baseObjectBean.getData().getMsgNum() > 0) {
                        mTvPoint.setVisibility(VISIBLE);
                        mTvPoint.setText("" + baseObjectBean.getData().getMsgNum());
                    } else {
                        mTvPoint.setVisibility(GONE);
                    }
                }
            }
        });
    }


    /**
     * Being sticky, this is delivered right after registration in onPageShown with the last posted
     * Member, on the main thread. The member argument is ignored; the event only triggers a fresh
     * VIP request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMemberUpdate(Member member) {
        if(MainApp.isReview){
            return;
        }
        getVipData();
    }

    //设置用户信息
    private void refreshAccountData() {
        // The account may be null, and each field below then falls back the same way it does for
        // an empty value.
        Account account = MainApp.getAccount(getContext());
        //头像
        String imageUrl = account != null ? account.getImageUrl() : null;
        // An empty avatar URL skips loading, so the previous image stays. Otherwise NetUtil.geturl
        // adds a 60×60 size suffix, and the image is drawn rounded with radius 45 using the same
        // placeholder and error drawable.
        if (!TextUtils.isEmpty(imageUrl)) {
            GlideFactory.setRounded(getContext(), imageUrl != null ? imageUrl + NetUtil.geturl(getContext(), 60, 60) : "", R.drawable.placeholder_42_42, R.drawable.placeholder_42_42, myIvUserAvatar, 45);
        }
        //昵称
        String nickName = account != null ? account.getNickName() : null;
        // The text is cleared when the hint is set, and the hint is cleared when the text is set,
        // so the view never shows both.
        if (TextUtils.isEmpty(nickName)) {
            myTvUserName.setHint("取个名字");
            myTvUserName.setText("");
        } else {
            myTvUserName.setText(nickName);
            myTvUserName.setHint("");
        }
        //手机号
        String phone = account != null ? account.getUserName() : null;
        if (!TextUtils.isEmpty(phone)) {
            String tel = phone;
            // Only 11-character values are masked: for example, "12345678901" keeps its first 3
            // and last 4 characters and becomes "123****8901". Any other length is shown
            // unchanged.
            if (tel.length() == 11) {
                tel = tel.substring(0, 3) + "****" + tel.substring(7);
            }
            myIvUserPhone.setText(tel);
        } else {
            myIvUserPhone.setText("");
        }
    }

    @OnClick({R.id.my_iv_listen_vip, R.id.my_iv_message, R.id.my_iv_user_badge,
            R.id.my_rl_pay, R.id.my_rl_wallet, R.id.my_rl_course, R.id.my_rl_order,
            R.id.my_view_user_info, R.id.my_rl_setting, R.id.my_rl_baby_bookshelf, R.id.my_rl_baby_voice, R.id.my_sl_baby, R.id.my_rl_address,
            R.id.my_rl_book_report, R.id.my_rl_picture_book, R.id.my_rl_opinion, R.id.my_rl_about})
    public void onViewClicked(View view) {
        // Each bound id opens its own destination. The badge URL reads the token fresh from the
        // account, while the order URL uses the cached token field from the last initData.
        switch (view.getId()) {
            case R.id.my_iv_user_badge:
                String url = "http://203.0.113.10/template/html/badge/badge.html?token=" + MainApp.getInfo4Account(getContext(), "token");
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", "");
                toActivity(BadgeActivity.class, bundle);
                break;
            case R.id.my_iv_listen_vip:
                String memberTitle = getResources().getString(R.string.member);
                MainApp.instances.toMemberVip(getContext(), "http://203.0.113.10/template/html/memberCenter/index.html#/vipPage", 2, memberTitle);
                break;
            case R.id.my_iv_message:
                Intent intent = new Intent(getContext(), MsgActivity.class);
                intent.putExtra("MsgType", msgType);
                getContext().startActivity(intent);
                break;
            case R.id.my_rl_pay:
                MainApp.instances.toWeb(mContext, "http://203.0.113.10/template/html/bkMall/index.html#/bkCoinRecharge");
                break;
            case R.id.my_rl_wallet:
                toWebView("http://203.0.113.10/template/html/yyh5/purse/index.html", "我的钱包");
                break;
            case R.id.my_rl_course:
                toPayCourseList();
                break;
            case R.id.my_rl_order:
                toWebView("http://203.0.113.10/template/html/myOrdersPage/myOrdersPage.html?token=" + token, getContext().getString(R.string.activity_pay_wechat_order));
                break;
            case R.id.my_view_user_info:
                toActivity(PersonalInfoActivity.class, null);
                break;
            case R.id.my_sl_baby:
                toActivity(BabyInfoActivity.class, null);
                break;
            case R.id.my_rl_book_report:
                Bundle bundle0 = new Bundle();
                bundle0.putString("url", "http://203.0.113.10/template/html/readReport/readReport.html");
                bundle0.putString("title", "阅读报告");
                bundle0.putBoolean("share", true);
                toActivity(ReportWebActivity.class, bundle0);
                break;
            case R.id.my_rl_opinion:
                toActivity(FeedbackActivity.class, null);
                break;
            case R.id.my_rl_setting:
                toActivity(SettingActivity.class, null);
                break;
            case R.id.my_rl_about:
                toActivity(AboutActivity.class, null);
                break;
            case R.id.my_rl_picture_book:
                toActivity(KidbookActivity.class, null);
                break;
            case R.id.my_rl_baby_bookshelf:
                toActivity(BabyShelfActivity.class, null);
                break;
            case R.id.my_rl_baby_voice:
                // The shared audio player is released before the audio list opens.
                AudioPlayer.getInstance().release();
                toActivity(AudioListActivity.class, null);
                break;
            case R.id.my_rl_address:
                toWebView("http://203.0.113.10/template/html/settlementAndAddress/#/addressListPage", "收货地址");
                break;
        }
    }

    /**
     * The bundle is optional, and null adds no extras. The activity is started from the view's own
     * context.
     */
    private void toActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getContext(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        getContext().startActivity(intent);
    }

    /**
     * Only position and arg are forwarded; backward is ignored, and nothing happens before
     * mDesktop has been set.
     */
    private void showPage(int position, Object arg, boolean backward) {
        if (mDesktop != null) {
            mDesktop.show(position, arg);
        }
    }


    @Override
    public void onPageShown(Desktop desktop, int position, View page, Object arg, StatusbarAttrs statusbar) {
        this.mDesktop = desktop;
        // Paired with the unregister in onPageDismiss, so the sticky onMemberUpdate is live only
        // between these two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPageDismiss(Desktop desktop, int position, View page) {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHostResume() {
        // When Common.toImageAI is set and a home page has been injected, the flag is cleared so
        // the redirect happens once, and the read tab is selected instead of restarting the
        // analytics page.
        if(Common.toImageAI && homePage!=null){
            Common.toImageAI = false;
            homePage.trySelectLayout(R.id.home_fl_tab_read,null);
        }else{
            MobclickAgent.onPageStart("MyPage");
        }
    }

    @Override
    public void onHostPause() {
        // Ends the analytics page that onHostResume or setTabSelected started.
        MobclickAgent.onPageEnd("MyPage");
    }

    @Override
    public void onHostDestroy() {}

    @Override
    public void onPageActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private void toWebView(String url, String title) {
        toWebView(url, title, false);
    }

    /**
     * The two-argument overload passes share as false. The URL and title travel under the same
     * "url" and "title" keys used for ReportWebActivity and BadgeActivity.
     */
    private void toWebView(String url, String title, boolean share) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("share",share);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    private void toPayCourseList() {
        Context context = getContext();
        // Returns without starting anything when no context is available.
        if (context == null) {
            return;
        }
        Bridge bridge = new Bridge(false, false, false, false, true);
        Intent intent = new Intent(context, CourseListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://203.0.113.10/template/html/boughtCourse/boughtCourse.html?showAllList=0");
        bundle.putString("title", "在线课程");
        // The Bridge is passed to CourseListActivity as a Serializable extra under "BRIDGE", next
        // to the URL and title.
        bundle.putSerializable("BRIDGE", bridge);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Must be called before onHostResume can redirect to the read tab; without it the redirect
     * branch is skipped.
     */
    public void setHomePage(HomePage homePage) {
        this.homePage = homePage;
        Log.d("ImageAiView","setHomePage");
    }
}
