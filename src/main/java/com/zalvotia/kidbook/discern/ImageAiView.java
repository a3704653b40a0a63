/*
 * Drives the reading-companion tab. It is a RelativeLayout that, once inflated, wires its child
 * views, follows tab selection and the host activity lifecycle, and starts or releases the camera
 * surface (GlSurface) and the shared BookPlayer as the tab is shown or hidden. Visibility changes
 * go through a Handler: onDisplay posts a TabCut that HCallback applies 300 ms later, and
 * HCallback ignores repeats of the current state. Recognition callbacks (doGuideFilter,
 * doHandleLoadBook, onReadProgress, onReadFinish) decide which guide dialogs appear and drive the
 * read progress bar and the egg rewards. Network calls refresh the game survey, the sign-in record
 * and the badges, and push the results into the badge views, the menu bar and the pet animation,
 * while much of the state is shared through static Common fields.
 */
package com.zalvotia.kidbook.discern;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.liulishuo.magicprogresswidget.MagicProgressBar;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.debug.Debug;
import com.pelmebex.lib.util.StringUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity.DirectionActivity;
import com.zalvotia.kidbook.activity.MemberActivity;
import com.zalvotia.kidbook.activity2.FeedbackActivity;
import com.zalvotia.kidbook.bean.ArBook;
import com.zalvotia.kidbook.bean.Bridge;
import com.zalvotia.kidbook.bean.CBundle;
import com.zalvotia.kidbook.bean.GameSurvey;
import com.zalvotia.kidbook.bean.LogBean;
import com.zalvotia.kidbook.bean.MassBean;
import com.zalvotia.kidbook.bean.Member;
import com.zalvotia.kidbook.bean.PrizeResult;
import com.zalvotia.kidbook.bean.SignInBean;
import com.zalvotia.kidbook.bean.TabCut;
import com.zalvotia.kidbook.bean3.BadgeInfo;
import com.zalvotia.kidbook.bean3.DynamicBean;
import com.zalvotia.kidbook.bean3.UserBadge;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.Config;
import com.zalvotia.kidbook.common.IActivite;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.TextListener;
import com.zalvotia.kidbook.dialog.HintGetBadgeDialog;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.skyeye.TimeUtils;
import com.zalvotia.kidbook.utils.ClickEffect;
import com.zalvotia.kidbook.utils.FileUtils;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.LogUtils;
import com.zalvotia.kidbook.utils.PagePermissionCallbacks;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.ResponseUtil;
import com.zalvotia.kidbook.utils.ScreenBrightnessUtils;
import com.zalvotia.kidbook.utils.SystemUtil;
import com.zalvotia.kidbook.utils.TimeUtilHJ;
import com.zalvotia.kidbook.utils.VersionUtil;
import com.zalvotia.kidbook.utils.ZipUtils;
import com.zalvotia.kidbook.view.DynamicView;
import com.zalvotia.kidbook.view.EggView;
import com.zalvotia.kidbook.view.ITab;
import com.zalvotia.kidbook.view.page.HomePage;
import com.zalvotia.kidbook.view.widget.EggExchangeWindow;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sytalor.jd.lib.JD;

import pub.devrel.easypermissions.EasyPermissions;

import q.rorbin.badgeview.QBadgeView;

public final class ImageAiView extends RelativeLayout implements DialogInterface.OnDismissListener, View.OnClickListener
        , IPlay.IControl,IPlay.IPlayListener,IDisplay.IUpdateView,IActivite,ICache.IArCache
        ,ITimeListener, ITab, PagePermissionCallbacks, EggExchangeWindow.OnWindowsUpdateDataListener {

    private static final String TAG = ImageAiView.class.getSimpleName();
    private AnimView animView;
    private ViewGroup viewGroup;
    private GlSurface glSurface;
    private BookPlayer bookPlayer;
    private MainActivity mainActivity;
    private GuideManager guideManager;
    private HomePage homePage;

    /**
     * Display state that HCallback last applied. It is used to drop repeated TabCut messages, to
     * gate animations and to limit member reattachment to a visible tab.
     */
    private boolean isDisplay;
    /**
     * Cleared by the first TabCut whose display flag is true, so onDisplay forces the day theme
     * only once.
     */
    private boolean isFirstDisplay = true;

    private TextView tvTestPoint;
    private RelativeLayout mRlLayout;
    private ImageView mIvBadge;
    /**
     * Time of the tap that started the current hidden tap sequence on tv_test_point. Counted taps
     * do not refresh it; only a reset does.
     */
    private long mLastPressTime;
    /**
     * Taps counted in the current sequence. The eighth counted tap expands or collapses the camera
     * preview.
     */
    private long pressCount;

    /**
     * Full screen size in pixels, read once in onFinishInflate and used as the expanded preview
     * size. minWidth and minHeight, both set to 1, are the collapsed size.
     */
    int heightPixels;
    int widthPixels;
    int minWidth;
    int minHeight;

    private ImageView ivRight;
    private MenuBar menuBar;
    private PrizeView prizeView;
    private PrizeView customer; // 客服
    private EggView eggView;
    private PrizeView problem;

    /**
     * Created in onFinishInflate with HCallback. All display, animation and title changes are
     * queued through it, so code that posts to it must run after inflation.
     */
    private Handler handler;
    /**
     * Set only by setTabSelected. While it is false, most lifecycle callbacks return early or hide
     * the view.
     */
    private boolean selected;

    private ImageView readBgView;
    private ReadProgressBar readProgressBar;

    /**
     * True until the first initSource call builds the GlSurface through initView.
     */
    private boolean isFirst = true;
    /**
     * Set once the reading reward for the current book has been granted, so onReadFinish does not
     * request it twice. doHandleLoadBook clears it for each newly recognized book.
     */
    private boolean isRedBook;
    /**
     * Book id for which the book-switch guide was last shown, with 0 meaning none.
     * onSwitchBookGuide compares against it so the guide is not shown again for the same book.
     */
    private int cutBookId;

    private View fillingView;

    /**
     * Resource ids last applied by onTimeChange. They start at 0 and are compared so that
     * unchanged backgrounds and status bar colors are not applied again.
     */
    private int currImageSource;
    private int currFillingId;
    private int currStatusBarBgId;

    /**
     * Latest survey from the server. refreshGameEgg and refreshGameBag change nothing while it is
     * null.
     */
    private GameSurvey gameSurvey;

    private TextView tvTitle;
    private MagicProgressBar progressBar;
    private EggExchangeWindow eggExchangeWindow;
    /**
     * Receives the stored "graduate2" flag each time doUserGuide reaches that branch.
     */
    private boolean graduate;
    /**
     * Read from Config in onFinishInflate and written back under the same key each time the buy
     * guide is shown, so the limit in doUserGuide holds across restarts.
     */
    private int AD_COUNT;//付费游戏广告弹窗次数

    //后台下载数据
    private List<UserBadge> userBadges;
    /**
     * URL of the badge currently worn, already loaded into mIvBadge. resetBadge restores it after
     * a try-on.
     */
    private String wearBadge;
    /**
     * URL of the badge being previewed by tryOnBadge. Storing it does not replace wearBadge.
     */
    private String tryOnBadge;

    /**
     * Becomes true only when every entry of PERMISSIONS is granted. initSource returns at once
     * while it is false.
     */
    private boolean permissionsStatus;
    /**
     * Requested together with request code 134 in setTabSelected. The grant callback enables
     * resources only if all four come back granted.
     */
    String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_PHONE_STATE};

    public GameSurvey getGameSurvey() {
        Log.d("ImageAiView", "getGameSurvey");
        return gameSurvey;
    }

    public void setHomePage(HomePage homePage) {
        this.homePage = homePage;
        Log.d("ImageAiView", "setHomePage");
    }


    /**
     * The view counts as displayed only if the host is visible and this tab is also selected. The
     * TabCut's other two flags are false.
     */
    public void onHostDisplay(boolean display) {
        onDisplay(new TabCut(display && selected, false, false));
        Log.d("ImageAiView", "onHostDisplay");
    }

    /**
     * Synchronous half of a display change. On the first request whose display flag is true it
     * applies the day theme, then posts message 258 with the TabCut for HCallback.onDisplay after
     * 300 ms. Rapid calls each post a message, and the handler drops those that match the current
     * state.
     */
    private synchronized void onDisplay(TabCut tabCut) {
        if (isFirstDisplay) {
            if(tabCut != null && tabCut.display){
                onTimeChange(true);
                isFirstDisplay =false;
            }

        }
        Message message = handler.obtainMessage(258);
        message.obj = tabCut;
        handler.sendMessageDelayed(message, 300);
        Log.d("ImageAiView", "onDisplay");
    }

    public void jumpToFreeback() {
        Log.d("ImageAiView", "jumpToFreeback");
        // Starts the feedback screen from the view's own context, so it works without mainActivity
        // being set.
        Intent intent = new Intent(getContext(), FeedbackActivity.class);
        getContext().startActivity(intent);
    }
    public void jumpToDirection() {
        Log.d("ImageAiView", "jumpToDirection");
        // mainActivity is assigned in onFinishInflate; before that the call is ignored.
        if(mainActivity==null){
            return;
        }
        Intent intent = new Intent(mainActivity, DirectionActivity.class);
        mainActivity.startActivity(intent);
    }

    /**
     * 处理界面消息
     */
    private final class HCallback implements Handler.Callback {

        /**
         * Handle a message.
         * @param msg The message.
         */
        @Override
        public synchronized boolean handleMessage(Message msg) {
            Log.d("ImageAiView", "handleMessage");
            // 256 starts the animation whose id is in arg1, 255 stops it, 258 applies a TabCut and
            // 259 sets the title from an ArBook. Other codes are ignored, and returning false lets
            // the Handler run its own handleMessage as well.
            switch (msg.what){
                case 256:
                    doStartAnim(msg.arg1);
                    break;
                case 255:
                    doStopAnimation();
                    break;
                case 258:
                    onDisplay(msg.obj);
                    break;
                case 259:
                    updateLoadBook(msg.obj);
                    break;
            }
            return false;
        }

        /**
         * Applies a queued display change and ignores non-TabCut objects and repeats of the
         * current state. On show it registers with the home page, keeps the screen on, and either
         * lets a guide dialog start resources on dismissal or calls initSource directly. On hide
         * it hides the guide, releases resources, clears keep-screen-on and leaves read brightness
         * mode.
         */
        private synchronized void onDisplay(Object object) {
            LogUtils.d("ImageAiView", "onDisplay");
            if (object instanceof TabCut) {
                TabCut tabCut = (TabCut)object;
                if(isDisplay == tabCut.display){
                    return;
                }
                isDisplay = tabCut.display;
                if (homePage != null) {
                    homePage.doRegister(isDisplay, ImageAiView.this);
                }
                if (isDisplay) {
                    // doUserGuide returns true when a dialog was shown whose dismissal (EXPLAIN in
                    // onDismiss) calls initSource, and also in review mode. Otherwise resources
                    // start here.
                    if (!doUserGuide(tabCut.guideUse, tabCut.type)) {
                        initSource();
                    }
                    // The keep-screen-on flag is set on the activity window, so it lasts only
                    // until the matching hide branch clears it.
                    mainActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    guideManager.hideDisplayGuide();
                    releaseSource();
                    mainActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    ScreenBrightnessUtils.getInstance().exitReadMode(mainActivity);
                }
            }
        }
    }

    public ImageAiView(Context context) {
        super(context);
    }

    public ImageAiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageAiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate(){
        super.onFinishInflate();
        Log.d("ImageAiView", "onFinishInflate");
        // The hosting context must be a MainActivity, or this cast throws. The EventBus
        // registration made here is balanced in onHostDestroy.
        mainActivity = (MainActivity) getContext();
        EventBus.getDefault().register(this);
        widthPixels = cn.qqtheme.framework.util.ScreenUtils.widthPixels(getContext());
        heightPixels = cn.qqtheme.framework.util.ScreenUtils.heightPixels(getContext());
        // A 1x1 pixel box is the collapsed preview size. updatePreview clamps every size it
        // computes to at least this.
        minWidth = 1;
        minHeight = 1;

        initViews();
        mainActivity.addIActivite(this);
        ivRight.setOnClickListener(this);
        // The Handler must exist before anything posts display or animation messages; onDisplay
        // and doChangeAnim both use it.
        handler = new Handler(new HCallback());
        guideManager = new GuideManager(mainActivity);
        Common.ismember = MainApp.isMember();
        // Review mode hides the reward and menu views. Otherwise the menu bar gets a reference
        // back to this view.
        if (MainApp.isReview) {
            prizeView.setVisibility(View.GONE);
            eggView.setVisibility(View.GONE);
            menuBar.setVisibility(GONE);
        } else {
            menuBar.setImageAiView(this);
        }
        // Restores the persisted ad counter. Because the buy guide runs only while the count is at
        // most 2, it can appear three times in total.
        AD_COUNT = Config.getInstance().popInt("GAME_120_AD_COUNT",0);
        // Each PrizeView gets its own QBadgeView. The number on prizeView's badge is the egg count
        // on screen, which LoadGameSurvey and getPrizeFromRead read back to compute differences.
        prizeView.bindBadgeView(new QBadgeView(mainActivity));
        customer.bindBadgeView(new QBadgeView(mainActivity));
        problem.bindBadgeView(new QBadgeView(mainActivity));
        LoadGameSurvey(false);
    }

    /**
     * Looks up child views by id and sets a fixed title bar: white default title, hidden right and
     * back buttons, transparent background. Clicks on the pet animation, prize, test point,
     * customer and problem views all route to onClick.
     */
    private void initViews() {
        ivRight = findViewById(R.id.iv_right);
        prizeView = findViewById(R.id.prize_view);
        animView = findViewById(R.id.ar_anim_view);
        viewGroup = findViewById(R.id.preview_layout);
        progressBar = findViewById(R.id.magic_progress_bar);
        customer = findViewById(R.id.customer);
        problem = findViewById(R.id.problem);
        customer.updatePrizeIcon(R.drawable.customer_44);
        problem.updatePrizeIcon(R.mipmap.discern_problem);
        menuBar = findViewById(R.id.ll_menu_bar);
        readProgressBar = findViewById(R.id.view_progress_bar_read_root);
        View ivBack = findViewById(R.id.iv_back);
        View actionBar = findViewById(R.id.title_action_bar);
        tvTitle = findViewById(R.id.tv_title);
        fillingView = findViewById(R.id.v_filling);
        readBgView = findViewById(R.id.iv_bg);
        tvTestPoint = findViewById(R.id.tv_test_point);
        mRlLayout = findViewById(R.id.reading_rl_layout);
        mIvBadge = findViewById(R.id.discern_badge);
        eggView = (EggView) findViewById(R.id.discern_badgeview);
        tvTitle.setText("伴读");
        ivRight.setVisibility(View.GONE);
        ivBack.setVisibility(View.INVISIBLE);
        tvTitle.setTextColor(Color.WHITE);
        actionBar.setBackgroundColor(Color.parseColor("#00000000"));
        animView.setOnClickListener(this);
        prizeView.setOnClickListener(this);
        tvTestPoint.setOnClickListener(this);
        customer.setOnClickListener(this);
        problem.setOnClickListener(this);
    }

    /**
     * Needs a stored account token; without one, neither request is sent. Two independent GET
     * requests are made. The first loads the game survey and updates the egg and bag counts. The
     * second stores the latest sign-in book id and date in Common for isSignInOnToday.
     */
    private void LoadGameSurvey(boolean afterRead) {
        Log.d("ImageAiView", "LoadGameSurvey");
        final String uToken = MainApp.getInfo4Account("token");
        if (TextUtils.isEmpty(uToken)) {
            return;
        }
        NetUtil.getFromServer("http://203.0.113.1/borrow/magic/info", uToken, new NewStringCallback(getContext()) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if (response != null && !TextUtils.isEmpty(response.body())) {
                    TypeToken token = new TypeToken<MassBean<GameSurvey>>(){};
                    // Gson maps the body through a TypeToken so the generic data field becomes a
                    // GameSurvey. A body that is not an object with a success flag leaves
                    // gameSurvey unchanged.
                    MassBean<GameSurvey> credential = new Gson().fromJson(response.body(), token.getType());
                    if (credential != null && credential.isSuccess()) {
                        gameSurvey = credential.getData();
                        // After a read, the gap between the server egg count and the number still
                        // on the badge is animated. For example, badge 5 and server 8 drops 3
                        // eggs, and an equal or lower server count drops none. The badge must be
                        // read before refreshGameEgg overwrites it.
                        if (afterRead) {
                            QBadgeView badgeView = (QBadgeView) prizeView.getBindView();
                            int diffEgg = gameSurvey.getEgg() - badgeView.getBadgeNumber();
                            if (diffEgg > 0) {
                                eggView.startDrop(diffEgg);
                            }
                        }
                        refreshGameEgg(gameSurvey.getEgg());
                        refreshGameBag(gameSurvey.getBag());
                    }
                }
            }
        });

        NetUtil.getFromServer("http://203.0.113.1/borrow/clock/book", uToken, new NewStringCallback(getContext()) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if (response != null && !TextUtils.isEmpty(response.body())) {

                    MassBean<SignInBean> credential = new Gson().fromJson(response.body(), new TypeToken<MassBean<SignInBean>>(){}.getType());
                    if (credential != null && credential.isSuccess()) {
                        SignInBean data = credential.getData();
                        if (data != null) {
                            // The id is stored as a string. A missing data object keeps the
                            // previous sign-in values.
                            Common.LATEST_SIGN_IN_BOOKID = data.getBookId() + "";
                            Common.LATEST_SIGN_IN_DATE = data.getClockDate();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismissing the first sign-in dialog resumes the interrupted onHostResume path. Any other
        // dialog passed here must be a BaseGuide, or the cast throws.
        if (dialog instanceof  FirstSignInGuide) {
            onHostResume();
            return;
        }
        BaseGuide baseGuide = (BaseGuide) dialog;
        GuideType guideMold = baseGuide.getGuideMold();
        boolean execute = baseGuide.isExecute();
        switch (guideMold) {
            case EXPLAIN:
                // The explain guide postponed resource startup in HCallback, so resources start
                // now if the tab is still shown.
                if (isDisplay) {
                    initSource();
                }
                break;
            case BOOK_CUT:
                // If the user acted on the book-switch guide, Common.filterID is cleared.
                // Otherwise cutBookId goes back to 0, so onSwitchBookGuide will show the guide
                // again for that book. Either way interception stops and the surface cache is
                // cleaned.
                if (execute) {
                    Common.filterID = 0;
                } else {
                    cutBookId = 0;
                }
                Common.intercept = false;
                cleanCache();
                break;
            default:
                break;
        }
    }

    /**
     * The order matters. A pending request to open this tab is routed through the home page first.
     * A pending action-plan jump switches to the team tab and stops. Nothing more happens while
     * unselected. A first sign-in shows the package dialog, whose dismissal calls this method
     * again. Otherwise it shows the view, clears interception, reloads the survey with the egg
     * drop and resumes the surface.
     */
    @Override
    public void onHostResume() {
        Log.d("ImageAiView", "onHostResume");
        MobclickAgent.onPageStart("RadPage");
        if (!selected && Common.toImageAI && homePage != null) {
            Common.toImageAI = false;
            homePage.trySelectLayout(R.id.home_fl_tab_read, null);
        }
        if (Common.toActionPlan) {
            DynamicBean dynamicBean = new DynamicBean();
            dynamicBean.setTabType(DynamicView.BKQ);
            homePage.trySelectLayout(R.id.home_fl_tab_team, dynamicBean);
            return;
        }
        if (!selected) {
            return;
        }
        if (Common.is_first_sign_in) {
            Common.is_first_sign_in = false;
            showFirstSignPackage();
            return;
        }
        onDisplay(new TabCut(selected, false, false));
        Common.intercept = false;
        if (selected || Common.game_status == 2) {
            LoadGameSurvey(true);
        }
        if (glSurface != null) {
            // The surface gets a negative 30-second offset before it resumes; releaseSource passes
            // 35 seconds on the way out.
            glSurface.resetDuration(-30 * 1000);
            glSurface.onHostResume();
        }
    }

    /**
     * The dialog gets its own Player and reports back through onDismiss, which calls onHostResume
     * again to finish the resume steps.
     */
    public void showFirstSignPackage() {
        FirstSignInGuide signInGuide = new FirstSignInGuide(getContext(), GuideType.NORMAL);
        signInGuide.setPlayer(new Player());
        signInGuide.setOnDismissListener(this);
        signInGuide.show();
        Log.d("ImageAiView", "showFirstSignPackage");
    }

    /**
     * Tears down the surface and detaches it from the preview layout, then unregisters from
     * EventBus to balance onFinishInflate.
     */
    @Override
    public void onHostDestroy() {
        Log.d("ImageAiView", "onHostDestroy");
        if (glSurface != null) {
            glSurface.onHostDestroy();
            glSurface.detach4ViewGroup(true, viewGroup);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Queues a hide TabCut so resources are released through HCallback, pauses the surface and
     * closes an open egg exchange window.
     */
    @Override
    public void onHostPause() {
        Log.d("ImageAiView", "onHostPause");
        MobclickAgent.onPageEnd("RadPage");
        onDisplay(new TabCut(false, false, false));
        if (glSurface != null) {
            glSurface.onHostPause();
        }
        if (eggExchangeWindow != null && eggExchangeWindow.isShowing()) {
            eggExchangeWindow.dismiss();
        }
    }

    @Override
    public boolean isTabSelected() {
        Log.d("ImageAiView", "isTabSelected");
        return selected;
    }

    /**
     * Blocks a tab switch while a book is being read, unless an action-plan jump is pending. The
     * unlock view receives the target tab id and the interceptor to continue or cancel.
     */
    @Override
    public boolean onIntercept(int newID, ITab.IIntercept iIntercept) {
        Log.d("ImageAiView", "onIntercept");
        if (Common.isReading && !Common.toActionPlan) {
            guideManager.showUnlockView(newID, iIntercept);
        }
        return Common.isReading && !Common.toActionPlan;
    }

    /**
     * Selecting registers for permission results and page callbacks, then checks the permissions.
     * If any is missing, request 134 is sent and permissionsStatus stays false until
     * onPageViewPermissionsGranted. If all are held, non-members trigger a membership refresh
     * (answered by onMemberUpdate) and members attach the surface. Deselecting stops reading,
     * clears the backup sign-in date, cleans the player and lets it handle history. Both paths
     * then notify the surface, queue the TabCut and collapse the preview.
     */
    @Override
    public void setTabSelected(boolean b, Object object) {
        Log.e(TAG, "setTabSelected");
        //隐藏ProgressBar
        if (readProgressBar != null) {
            readProgressBar.setVisibility(GONE);
        }
        selected = b;
        TabCut tabCut = new TabCut(b,true,true);
        if (b) {
            CBundle data = (CBundle) object;
            final MainActivity mMainActivity = (MainActivity) getContext();
            //注册权限成功后的回调
            mMainActivity.setPagePermissionCallbacks(this);
            //注册页面切换监听
            mMainActivity.addIActivite(this);
            permissionsStatus = false;
            if (!EasyPermissions.hasPermissions(getContext(), PERMISSIONS)) {
                EasyPermissions.requestPermissions(mMainActivity, "需要开启相机权限和录音权限才能正常使用伴读", 134, PERMISSIONS);
            } else {
                permissionsStatus = true;
                if (!Common.ismember) {
                    Common.ismember = MainApp.isMember();
                }
                if(!Common.ismember){
                    MainApp.instances.doUpdateMember(false);
                } else {
                    attach(true);
                }
                if (Common.toImageAI) {
                    Common.toImageAI = false;
                }
                if(data!= null){
                    // Only the selected path with permissions copies the bundle's type into the
                    // TabCut.
                    tabCut.type = data.type;
                }
            }
            // Badge data is fetched whether or not permissions were granted.
            getBadge();
            getBadgeEject();
            MobclickAgent.onPageStart("RadPage");
        } else {
            Common.isReading = false;
            if (!TextUtils.isEmpty(Common.BACKUP_SIGN_IN_DATE)) {
                Common.BACKUP_SIGN_IN_DATE = "";
            }
            if(bookPlayer!=null){
                bookPlayer.doCleanPlayer();
            }
            handleHistory();

            MobclickAgent.onPageEnd("RadPage");
        }

        if (glSurface != null) {
            glSurface.doTabSwitch(b);
        }
        onDisplay(tabCut);
        updatePreview(false);
    }

    /**
     * 挂载页面
     * @param attach 为 true 时挂载
     */
    private void attach(boolean attach) {
        LogUtils.d(TAG, "attach");
        // A false argument leaves the surface where it is. Before initView has created glSurface,
        // attaching does nothing.
        if (attach) {
            if(glSurface!=null){
                glSurface.attach2ViewGroup(viewGroup);
            }
        }
    }

    /**
     * Loads the user's badges into userBadges and shows the first badge whose wear flag is "1";
     * badges after it are not checked. A failed response shows the server message as a toast.
     */
    public void getBadge() {
        String token = MainApp.getInfo4Account("token");
        NetUtil.getFromServer("http://203.0.113.1/borrow/user/badge", token, new NewStringCallback(getContext()) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if (response == null || TextUtils.isEmpty(response.body())) {
                    LogManager.d("request credential, response fail ");
                } else {
                    // Parsed with fastjson through a TypeReference so the data field becomes a
                    // list of UserBadge.
                    MassBean<List<UserBadge>> credential = JSON.parseObject(response.body(), new TypeReference<MassBean<List<UserBadge>>>() {});
                    if(credential == null){
                        LogManager.d("parse credential, response fail ");
                        return;
                    }
                    if (credential.isSuccess()) {
                        userBadges = credential.getData();
                        if (userBadges != null) {
                            for (UserBadge badge : userBadges) {
                                // Each badge needs a non-null wear value for this comparison.
                                if (badge.getWear().equals("1")) {
                                    wearBadge(badge);
                                    break;
                                }
                            }
                        }
                    } else {
                        PostToast.show(credential.getMsg(), R.drawable.sad_image);
                    }
                }
            }
        });
    }

    /**
     * Asks the server whether a newly earned badge should be announced. A non-null badge in a
     * success response opens the hint dialog.
     */
    public void getBadgeEject() {
        String token = MainApp.getInfo4Account("token");
        NetUtil.getFromServer("http://203.0.113.1/borrow/user/badge/eject", token, new NewStringCallback(getContext()) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if (response == null || TextUtils.isEmpty(response.body())) {
                    LogManager.d("request credential, response fail ");
                } else {
                    MassBean<BadgeInfo> credential = new Gson().fromJson(response.body(),
                            new TypeToken<MassBean<BadgeInfo>>() {}.getType());
                    if (credential == null) {
                        LogManager.d("parse credential, response fail ");
                        return;
                    }
                    if (credential.isSuccess()) {
                        BadgeInfo mainBadge = credential.getData();
                        if (mainBadge != null) {
                            showGetBadgeHint(mainBadge);
                        }
                    } else {
                        PostToast.show(credential.getMsg(), R.drawable.sad_image);
                    }
                }
            }
        });
    }

    public void showGetBadgeHint(BadgeInfo badgeInfo) {
        // The message is built from the badge's consecutive reading days and its name, and the
        // dialog shows the badge image from its URL.
        final HintGetBadgeDialog hintGetBadgeDialog = new HintGetBadgeDialog(getContext(), badgeInfo.getBadgeUrl(), "恭喜小朋友连续阅读" + badgeInfo.getDays() + "天", "获得\"" + badgeInfo.getBadgeName() + "\"徽章");
        View btn = hintGetBadgeDialog.findViewById(R.id.dialog_getbadge_btn_confirm);
        // Confirming closes the dialog and opens the footer drawer with the cached badge list.
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hintGetBadgeDialog.dismiss();
                showFooterDrawer();
            }
        });
        hintGetBadgeDialog.show();
    }

    public void handleHistory() {
        if(bookPlayer != null){
            bookPlayer.handleHistory(false);
        }
    }

    /**
     * Collapsing is immediate: the preview is set to minWidth by minHeight unless it is already
     * that wide. Expanding toggles. A preview narrower than twice minWidth counts as collapsed and
     * grows to full screen over 300 ms; any wider preview shrinks back to 1x1 over 300 ms.
     * LogManager debug mode follows the direction chosen.
     */
    private void updatePreview(boolean display) {
        final ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
        if (!display) {
            if (layoutParams.width == minWidth) {
                return;
            }
            layoutParams.width = minWidth;
            layoutParams.height = minHeight;
            viewGroup.setLayoutParams(layoutParams);
            LogManager.IS_DEBUG_MODE = false;
        } else {
            boolean isZoom = layoutParams.width < minWidth * 2;
            LogManager.IS_DEBUG_MODE = isZoom;
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float factor = (float) animation.getAnimatedValue();
                    // On a 1080x1920 screen at factor 0.5, growing sets 540x960. Shrinking sets
                    // 1080-540=540 by 1920-960=960, and at factor 1 shrinking reaches 0, which is
                    // clamped to 1.
                    int newWidth = (int) (widthPixels * factor);
                    int newHeight = (int) (heightPixels * factor);
                    if (newWidth < minWidth) {
                        newWidth = minWidth;
                    }
                    if (newHeight < minHeight) {
                        newHeight = minHeight;
                    }
                    if (!isZoom) {
                        newWidth = widthPixels - newWidth;
                        newHeight = heightPixels - newHeight;
                    }
                    if (newWidth < minWidth) {
                        newWidth = minWidth;
                    }
                    if (newHeight < minHeight) {
                        newHeight = minHeight;
                    }

                    final ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
                    int currentHeight = layoutParams.height;
                    int currentWidth = layoutParams.width;
                    // Skips setLayoutParams when a frame yields the same size as the current one,
                    // which avoids needless layout passes.
                    if (newWidth == currentWidth && newHeight == currentHeight) {
                        return;
                    }
                    layoutParams.width = newWidth;
                    layoutParams.height = newHeight;
                    viewGroup.setLayoutParams(layoutParams);
                }
            });
            animator.setDuration(300);
            animator.start();
            Log.d("ImageAiView", "updatePreview");
        }
    }

    @Override
    public void onTabLogout() {
        Log.d("ImageAiView", "onTabLogout");
        // Logging out clears the reading flag, then runs the normal deselect path.
        if (Common.isReading) {
            Common.isReading = false;
        }
        setTabSelected(false, null);

    }

    @Override
    public void onClick(View v) {
        Log.d("ImageAiView", "onClick");
        if (v.getId() == R.id.problem) {
            guideManager.showDoubtGuide(this);
        } else if (v.getId() == R.id.ar_anim_view) {
            // Tapping the pet plays a happy hint through onPlayStarted, which shows the badge and
            // returns the animation to its normal sequence.
            BaseAudio baseAudio = new BaseAudio();
            baseAudio.audioType = AudioType.HINT_CLICK_HAPPY;
            onPlayStarted(baseAudio);
        } else if (v.getId() == R.id.prize_view) {
            ClickEffect.viewClicked(v, 0.7f);
            String token = MainApp.getInfo4Account("token");
            // The exchange window is built once with the current token and reused. It reports egg
            // changes back through onUpdateEggData.
            if (eggExchangeWindow == null) {
                eggExchangeWindow = new EggExchangeWindow(getContext(), this, token);
                eggExchangeWindow.setOnWindowsUpdateDataListener(this);
            }
            eggExchangeWindow.showPopupWindow();
        } else if (v.getId() == R.id.tv_test_point) {
            // Hidden gesture. A tap more than 3 s or less than 300 ms after the base tap becomes
            // the new base. Each later tap between 300 ms and 3 s after the base is counted, and
            // the eighth counted tap toggles the preview before the count resets. Counted taps do
            // not move mLastPressTime, so all eight must land within 3 s of the base tap.
            long nowTime = System.currentTimeMillis();
            long pressInteval = nowTime - mLastPressTime;
            if (pressInteval > 300 && pressInteval < 3000) {
                pressCount++;
                if (pressCount < 8) {
                    return;
                } else {
                    updatePreview(true);
                }
            }
            pressCount = 0;
            mLastPressTime = System.currentTimeMillis();
        } else if (v.getId() == R.id.customer) {
            doStartGameSelect();
        }
    }


    /**
     * Opens the customer service page in MemberActivity. The page URL carries the user id and a
     * JSON message holding the account name and the platform, app version and device model. A
     * Bridge and a title travel in the same bundle.
     */
    private void doStartGameSelect() {
        Bridge bridge = new Bridge(true, true, false, true, false);
        bridge.backgroundResource = R.mipmap.member_title_bg;
        Intent intent = new Intent(getContext(), MemberActivity.class);
        Bundle bundle = new Bundle();
        JSONObject userMsg = new JSONObject();
        userMsg.put("tel", MainApp.getInfo4Account("USER_NAME"));
        userMsg.put("remark", "p=Android,v=" + VersionUtil.getVersionName() + ",model=" + SystemUtil.getSystemModel());
        Log.d("智能客服", "https://advisor.example/chatim/YOUR_CHANNEL_ID?source='app'&userId=" + MainApp.getInfo4Account("userID") + "&userMsg=" + userMsg.toString());
        bundle.putString("url", "https://advisor.example/chatim/YOUR_CHANNEL_ID?source='app'&userId=" + MainApp.getInfo4Account("userID") + "&userMsg=" + userMsg.toString());
        bundle.putString("title", "客服");
        bundle.putSerializable("BRIDGE", bridge);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    /**
     * Sticky main-thread subscriber, so a Member event posted earlier is delivered when
     * registration happens. It refreshes membership and attaches the surface only while the tab is
     * selected and displayed.
     */
    @Subscribe(priority = 0, sticky = true, threadMode = ThreadMode.MAIN)
    public void onMemberUpdate(Member member) {
        Log.d("ImageAiView", "onMemberUpdate");
        if (member != null && selected && isDisplay) {
            Common.ismember = MainApp.isMember();
            attach(Common.ismember);
        }
    }



    /**
     * Receives the newly recognized book and the current one. It returns true only when
     * onSwitchBookGuide has just opened the book-switch guide. A different book clears cutBookId
     * first. Game books hide the progress bar and may show a repeat-read hint; other books hide
     * the hint and return false.
     */
    @Override
    public boolean doGuideFilter(ArBook arBook, ArBook current) {
        Log.d("ImageAiView", "doGuideFilter");
        if (arBook == null) {
            return false;
        }
        Debug.D(this.getClass(), "doGuideFilter future " + arBook.toString());
        if (current != null) {
            Debug.D(this.getClass(), "doGuideFilter current " + current.toString());
        }
        if (arBook.getBookId() != cutBookId) {
            cutBookId = 0;
        }
        // arBook is not a game here, so the XOR holds only when current is a game book. The guide
        // therefore covers leaving an unread game book for a non-game book before today's sign-in.
        if (!isSignInOnToday() && current != null && !arBook.isGame() && !current.isRead() && (arBook.isGame() ^ current.isGame())) {
            return onSwitchBookGuide(arBook);
        }
        if (arBook.isGame()) {
            //关闭ProgressBar
            if (readProgressBar != null) {
                readProgressBar.setVisibility(GONE);
            }
            return doUserGuide(arBook);
        }
        guideManager.hideSimpleHint();
        return false;
    }

    /**
     * For each recognized book it clears isRedBook. It shows and resets the read progress bar only
     * for game types 1 or 2 while Common.game_status is 0 or 1; every other book hides it with
     * progress 0. A null book changes nothing.
     */
    @Override
    public void doHandleLoadBook(ArBook arBook) {
        Log.d("ImageAiView", "doHandleLoadBook");
        Debug.D(this.getClass(), "识别到一本新的绘本...");
        if (arBook != null) {
            isRedBook = false;
            Debug.D(this.getClass(), "arBook 不是 null");
            if (arBook.isGame()) {
                if ((arBook.getGameType() == 1 || arBook.getGameType() == 2) && (Common.game_status == 1 || Common.game_status == 0)) {
                    if (readProgressBar != null) {
                        readProgressBar.updateProgress(null, 0f);
                        readProgressBar.setVisibility(VISIBLE);
                        readProgressBar.setGameType(arBook.getGameType());
                        readProgressBar.setBookId(arBook.getBookId() + "");
                        // The threshold is scaled by 100 to match onReadProgress, which passes
                        // progress multiplied by 100.
                        readProgressBar.setThreshold(Common.configuration.getPageSill() * 100);
                    }
                } else {
                    if (readProgressBar != null) {
                        readProgressBar.updateProgress(null, 0f);
                        readProgressBar.setVisibility(GONE);
                    }
                }
            } else {
                if (readProgressBar != null) {
                    readProgressBar.updateProgress(null, 0f);
                    readProgressBar.setVisibility(GONE);
                }
            }
        }
    }

    private boolean isSignInOnToday() {
        Log.d("ImageAiView", "isSignInOnToday");
        // True when the date stored by LoadGameSurvey equals today's string from TimeUtilHJ.
        // Before any sign-in data arrives it compares against a null or empty value.
        String currentDate = TimeUtilHJ.formatWithFixed();
        return TextUtils.equals(Common.LATEST_SIGN_IN_DATE, currentDate);
    }

    /**
     * Shows the repeat-read hint for a book already read and hides it otherwise. It returns false
     * in both cases, so recognition proceeds.
     */
    private boolean doUserGuide(ArBook future) {
        Log.d("ImageAiView", "doUserGuide");
        if (future.isRead()) {
            String desc = getContext().getString(R.string.repeat_read_hint);
            guideManager.showSimpleHint(animView, desc);
        } else {
            guideManager.hideSimpleHint();
        }
        return false;
    }


    private boolean onSwitchBookGuide(ArBook arBook) {
        Log.d("ImageAiView", "onSwitchBookGuide");
        // The guide appears once per book id. If it was already shown for this id, the method
        // returns false. Otherwise it records the id in both cutBookId and Common.filterID, opens
        // the guide with this view as listener and returns true; onDismiss settles the outcome.
        if (cutBookId == arBook.getBookId()) {
            return false;
        }
        Common.filterID = cutBookId = arBook.getBookId();
        guideManager.showGameGuide(this, GuideType.BOOK_CUT);
        return true;
    }

    @Override
    public void doPlay(BaseAudio baseAudio) {
        Log.d("ImageAiView", "doPlay");
        // Playback calls are forwarded to bookPlayer, which initSource fetches and releaseSource
        // drops. While it is null these calls do nothing.
        if (baseAudio != null && bookPlayer != null) {
            bookPlayer.doPlay(baseAudio);
        }
    }

    @Override
    public void onPlayComplete(BaseAudio baseAudio) {
        Log.d("ImageAiView", "onPlayComplete");
    }

    @Override
    public void doRetestPlay(boolean playSound) {
        Log.d("ImageAiView", "doRetestPlay");
        if (bookPlayer != null) {
            bookPlayer.doRetestPlay(playSound);
        }
    }

    @Override
    public boolean isPlaying() {
        Log.d("ImageAiView", "isPlaying");
        return bookPlayer != null && bookPlayer.isPlaying();
    }

    @Override
    public void doStop() {
        Log.d("ImageAiView", "doStop");
        if (bookPlayer != null) {
            bookPlayer.doStop();
        }
    }

    @Override
    public void doCleanPlayer() {
        Log.d("ImageAiView", "doCleanPlayer");
        if (bookPlayer == null) {
            return;
        }
        bookPlayer.doCleanPlayer();
    }

    private void doStartAnim(int animId) {
        Log.d("ImageAiView", "doStartAnim");
        // Animations start only while displayed. If animView refuses an id, the same id is retried
        // through the Handler after 200 ms, repeatedly, until it starts or the view is hidden.
        if (animView != null && isDisplay && !animView.startAnimation(animId)) {
            doChangeAnim(animId, 200);
        }
    }

    private void doChangeAnim(int animId) {
        Log.d("ImageAiView", "doChangeAnim");
        if (handler != null) {
            // Posting to the Handler runs the start on its looper instead of the caller's thread.
            // Both overloads use message 256 with the id in arg1.
            Message message = handler.obtainMessage(256);
            message.arg1 = animId;
            handler.sendMessage(message);
        }
    }

    private void doChangeAnim(int animId, int delayMillis) {
        Log.d("ImageAiView", "doChangeAnim");
        if (handler != null) {
            Message message = handler.obtainMessage(256);
            message.arg1 = animId;
            handler.sendMessageDelayed(message, delayMillis);
        }
    }

    private void doStopAnimation() {
        Log.d("ImageAiView", "doStopAnimation");
        if (animView != null) {
            animView.stopAnimation(false);
        }
    }

    @Override
    public void onReadFinish(String bookId, boolean skip) {
        Log.d("ImageAiView", "onReadFinish");
        // The reward is requested only when the progress bar is visible (a tracked game book), the
        // tab is selected, the book was not skipped and no reward was already granted for it.
        if (readProgressBar != null && readProgressBar.getVisibility() == VISIBLE) {
            if (!selected) {
                Debug.D(this.getClass(), "read table is not selected!!!");
                return;
            }
            if (skip) {
                Debug.D(this.getClass(), "this book have read bookID=" + bookId);
                return;
            }
            if (!isRedBook) {
                getPrizeFromRead();
            }
        } else {
            String test = "user not launch 120 game game_status=" + Common.game_status + " bookId=" + bookId;
            Debug.D(this.getClass(), test);
        }
    }

    @Override
    public void onReadProgress(String bookId, float progress) {
        Log.d("ImageAiView", "onReadProgress");
        if (readProgressBar != null) {
            // Progress arrives as a fraction; for example, 0.35 is shown as 35 on the bar.
            readProgressBar.updateProgress(bookId, progress * 100);
        }
    }

    private void getPrizeFromRead() {
        Log.d("ImageAiView", "getPrizeFromRead");
        // Sends taskType 1 and the progress bar's game type as JSON.
        Map<String, String> params = new HashMap<>();
        params.put("taskType","1");
        params.put("gameType",String.valueOf(readProgressBar.getGameType()));
        NetUtil.postToServer("http://203.0.113.1/borrow/egg/gain/v2", MainApp.getInfo4Account("token"), new Gson().toJson(params), new NewStringCallback(getContext()) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Debug.D(getClass(), response.body());
                if (!ResponseUtil.isValidResponse(response)) {
                    return;
                }
                TypeReference<MassBean<PrizeResult>> reference = new TypeReference<MassBean<PrizeResult>>(){};
                MassBean<PrizeResult> prizeResult = JSON.parseObject(response.body(), reference);
                if (!ResponseUtil.isSuccessResponse(prizeResult)){
                    return;
                }
                PrizeResult data = prizeResult.getData();
                if(data == null){
                return;
            }
                    // A valid success response with data marks the book rewarded. The shown egg
                    // count then rises by the returned amount, for example badge 5 plus 3 gained
                    // gives 8, and 3 eggs drop. The count changes only if a survey is loaded.
                    isRedBook = true;
                    QBadgeView qBadgeView = (QBadgeView) prizeView.getBindView();
                    refreshGameEgg(data.getEggNum()+ qBadgeView.getBadgeNumber());

                    //飞蛋
                    if (data.getEggNum() > 0) {
                        eggView.startDrop(data.getEggNum());
                    }
                }
            });
        }

    @Override
    public void onPlayError(int i) {
        Log.d("ImageAiView", "onPlayError");
        LogManager.d(TAG, "onPlayError code:" + i);
    }

    @Override
    public void onPlayStoped(BaseAudio baseAudio) {
        Log.d("ImageAiView", "onPlayStoped");
    }

    @Override
    public void onPlayStarted(BaseAudio baseAudio) {
        Log.d("ImageAiView", "onPlayStarted");
        // Whatever audio starts, the badge image becomes visible and the animation switches to the
        // normal sequence.
        mIvBadge.setVisibility(View.VISIBLE);
        doChangeAnim(R.array.normalcy);
    }

    @Override
    public void onUpdateProgress(float progress) {
        Debug.D(this.getClass(), "onUpdateProgress111222 " + progress);
        // Sets the smoothly animated percentage on the magic progress bar with the value as
        // reported.
        progressBar.setSmoothPercent(progress);
    }

    @Override
    public void onUpdateAnimation(int animId) {
        Log.d("ImageAiView", "onUpdateAnimation");
        doChangeAnim(animId);
    }

    /**
     * 界面初始化
     */
    void initView() {
        // initialize GarreTix
        if (!ArEmcee.initialize(mainActivity)) {
            LogManager.e("GarreTix", "Easy Engine initialize Failed.");
        }
        // Runs once, from initSource. An engine initialization failure is only logged, and the
        // surface is still created, linked back to this view and attached to the preview only for
        // members.
        glSurface = new GlSurface(mainActivity);
        glSurface.setImageAiView(this);
        attach(Common.ismember);

    }

    /**
     * 初始化资源
     */
    public void initSource() {
        // Returns until all permissions are granted. The first call builds the surface. The player
        // is fetched from the app whenever it is null, because releaseSource drops it.
        if (!permissionsStatus) {
            return;
        }
        LogUtils.d(TAG, "initSource");
        if (isFirst) {
            initView();
            isFirst = false;
        }
        if(bookPlayer == null){
            bookPlayer = MainApp.instances.getBookPlayer();
        }
        if (bookPlayer != null) {
            // Hands this view to the player twice, once for each listener role that
            // bookPlayer.onViewShow accepts.
            bookPlayer.onViewShow(this, this);
        }
        if (glSurface != null) {
            glSurface.setIPlayControl(this);
            glSurface.onResume();
            // Read brightness mode is entered only when a surface exists; the hide branch of
            // HCallback leaves it.
            ScreenBrightnessUtils.getInstance().readMode(mainActivity);
        }
    }

    /**
     * 资源释放
     */
    public void releaseSource() {
        // Undoes initSource. It offsets the surface duration, pauses it and detaches the play
        // control, then returns the player through onViewQuit and drops the reference so the next
        // initSource fetches it again. Finally it stops the animation.
        Log.d("ImageAiView", "releaseSource");
        resetDuration(-35 * 1000);
        if (glSurface != null) {
            glSurface.onPause();
            glSurface.setIPlayControl(null);
        }
        if(bookPlayer != null){
            bookPlayer.onViewQuit();
            bookPlayer = null;
        }
        doStopAnimation();
    }

    @Override
    public void cleanCache() {
        Log.d("ImageAiView", "cleanCache");
        // Before initView creates the surface, this and the following forwarding methods do
        // nothing or report false.
        if (glSurface != null) {
            glSurface.cleanCache();
        }
    }

    @Override
    public void resetDuration(int mills) {
        Log.d("ImageAiView", "resetDuration");
        if (glSurface != null) {
            glSurface.resetDuration(mills);
        }
    }

    @Override
    public boolean isCaptureTarget() {
        Log.d("ImageAiView", "isCaptureTarget");
        return glSurface != null && glSurface.isCaptureTarget();
    }

    public void showFooterDrawer() {
        Log.d("ImageAiView", "showFooterDrawer");
        // guideManager exists only after onFinishInflate. The badge list passed may still be null
        // if getBadge has not answered.
        if (guideManager == null) {
            return;
        }
        guideManager.showFooterDrawer(this, userBadges);
    }

    public void upLayout(final int num) {
        // Positive margins are applied after 150 ms through a new Handler; zero or negative ones
        // apply at once. mRlLayout must sit in a LinearLayout for the cast to hold.
        if (num > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRlLayout.getLayoutParams();
                    layoutParams.bottomMargin = num;
                    mRlLayout.setLayoutParams(layoutParams);
                }
            }, 150);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRlLayout.getLayoutParams();
            layoutParams.bottomMargin = num;
            mRlLayout.setLayoutParams(layoutParams);
        }
    }

    public void resetBadge() {
        // Restores the worn badge after a try-on, or clears the image when none is worn.
        if(!TextUtils.isEmpty(wearBadge)){
            Glide.with(getContext()).load(wearBadge).into(mIvBadge);
        } else {
            mIvBadge.setImageDrawable(null);
        }
    }

    public void wearBadge(UserBadge wearBadge) {
        String url = wearBadge.getBadgeGainUrl();
        // Reloads only for a non-empty URL that differs from the stored worn badge, so repeated
        // fetches of the same badge do not reload the image.
        if (!TextUtils.isEmpty(url) && (TextUtils.isEmpty(this.wearBadge) || !url.equals(this.wearBadge))) {
            this.wearBadge = url;
            Glide.with(getContext()).load(url).into(mIvBadge);
        }
    }

    public void tryOnBadge(UserBadge badge) {
        String url = badge.getBadgeGainUrl();
        // Shows a badge temporarily without changing wearBadge, so resetBadge can return to the
        // worn one.
        if (!TextUtils.isEmpty(url)) {
            tryOnBadge = url;
            Glide.with(getContext()).load(url).into(mIvBadge);
        }
    }

    public void feedPet() {
        Log.d("ImageAiView", "feedPet");
        // Each feed adds 1/240 to the pet's growth and plays the eat hint. It lowers the local bag
        // count by one without a server call; with no survey it passes 0, which refreshGameBag
        // ignores.
        animView.updatePetGrowth(1f / 240f);
        BaseAudio baseAudio = new BaseAudio();
        baseAudio.audioType = AudioType.HINT_EAT;
        onPlayStarted(baseAudio);
        refreshGameBag(gameSurvey != null ? gameSurvey.getBag() - 1 : 0);
    }

    public void updateGameSurvey(GameSurvey gameSurvey) {
        Log.d("ImageAiView", "updateGameSurvey");
        // A null survey is ignored. The stored survey is updated through the refresh methods
        // rather than replaced.
        if (gameSurvey != null) {
            refreshGameBag(gameSurvey.getBag());
            refreshGameEgg(gameSurvey.getEgg());
        }

    }

    private void refreshGameEgg(int egg) {
        Log.d("ImageAiView", "refreshGameEgg");
        // Ignored until a survey is loaded. After that the count goes to the survey, the prize
        // badge and the progress bar together.
        if (gameSurvey != null) {
            gameSurvey.setEgg(egg);
            prizeView.updateBadgeNumber(egg);
            readProgressBar.setEgg(egg);
        }

    }

    private void refreshGameBag(int bag) {
        Log.d("ImageAiView", "refreshGameBag");
        if (gameSurvey != null) {
            gameSurvey.setBag(bag);
            menuBar.updateFeedFood(bag);
        }

    }

    public boolean hasAmpleFeed() {
        Log.d("ImageAiView", "hasAmpleFeed");
        // In game status 2 it shows the payment hint, with its "@" placeholder replaced, and
        // refuses to feed.
        if (Common.game_status == 2) {
            String desc = getContext().getString(R.string.game_pay_hint).replace("@", "开通");
            guideManager.showSimpleHint(animView, desc);
            return false;
        }
        // Otherwise feed counts as ample only when a survey exists and says so. A shortage shows
        // the exchange hint.
        boolean ample = gameSurvey != null && gameSurvey.hasAmpleFeed();
        if (!ample && guideManager != null) {
            String desc = getContext().getString(R.string.convert_feed_hint);
            guideManager.showSimpleHint(animView, desc);
        }
        return ample;
    }

    @Override
    public void onTimeChange(boolean isDay) {
        Log.d("ImageAiView", "onTimeChange");
        int imageResId;
        int fillResId;
        int statusBarBgId;
        // Chooses the day or night background, filling and status bar color. Each is applied only
        // when its id differs from the last one applied, so repeated calls with the same flag cost
        // nothing.
        if (!isDay) {
            imageResId = R.drawable.read_bg_night;
            fillResId = R.drawable.shape_night_filling;
            statusBarBgId = R.color.discern_actionbar_night_bg;
        } else {
            imageResId = R.drawable.read_bg_day;
            fillResId = R.drawable.shape_day_filling;
            statusBarBgId = R.color.discern_actionbar_day_bg;
        }
        if (currImageSource != imageResId) {
            readBgView.setImageResource(imageResId);
            currImageSource = imageResId;
        }
        if (currFillingId != fillResId) {
            fillingView.setBackgroundResource(fillResId);
            currFillingId = fillResId;
        }
        if (currStatusBarBgId != statusBarBgId) {
            // Sets the status bar color with alpha 0 and then switches to dark mode, in that
            // order.
            StatusBarUtil.setColor(mainActivity, getResources().getColor(statusBarBgId), 0);
            StatusBarUtil.setDarkMode(mainActivity);
            currStatusBarBgId = statusBarBgId;
        }
    }

    public Integer getStatusBarColorId(TimeChangeReceiver receiver) {
        Log.d("ImageAiView", "getStatusBarColorId");
        int statusBarBgId;
        // Once onTimeChange has applied a color, that id is returned. Before then the id is 0, so
        // the receiver decides, and night is used when it is null.
        switch (currStatusBarBgId) {
            case R.color.discern_actionbar_night_bg:
            case R.color.discern_actionbar_day_bg:
                statusBarBgId = currStatusBarBgId;
                break;
            default:
                statusBarBgId = (receiver != null && receiver.isDaytime()) ? R.color.discern_actionbar_day_bg : R.color.discern_actionbar_night_bg;
                break;
        }
        return statusBarBgId;
    }

    public void doHandleFeedBack(final int type, final String text) {
        Log.d("ImageAiView", "doHandleFeedBack");
        try {
            // Deletes any earlier archive, zips the log folder on external storage, and uploads it
            // through the app's upload manager under a per-user path named with the current
            // minute. After a complete upload it posts a LogBean with the type, text and server
            // path. A zip, upload or IO failure shows the failure toast.
            String localBaseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            String oldFolderPath = localBaseDir + "/logger/";
            String localZipFilePath = localBaseDir + "/logger.zip";
            FileUtils.deleteFile(localZipFilePath);
            if (!ZipUtils.zipFile(oldFolderPath, localZipFilePath)) {
                PostToast.show("问题反馈失败", R.drawable.sad_image);
                return;
            }
            String ossBaseDir = "logger/" + MainApp.getInfo4Account("USER_NAME") + "/";
            final String ossFilePath = ossBaseDir + TimeUtilHJ.date2String(new Date(), "yyyy-MM-dd HH:mm") + ".zip";
            MainApp.instances.getOssManager().uploadOSSFile(localZipFilePath, ossFilePath, new JD.OnFileUploadFinish() {
                
                @Override
                public void onFileUploadFinish(boolean complete, int total, String key, String serverPath) {
                    if (!complete) {
                        PostToast.show("问题反馈失败", R.drawable.sad_image);
                        return;
                    }
                    LogBean logBean = new LogBean(type, text, serverPath);
                    NetUtil.logToServer(logBean, new TextListener(MainApp.instances){
                        @Override
                        public void onSuccess(Response<String> response) {
                            PostToast.show("问题反馈成功", R.drawable.happy_image);
                        }
                    });
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            PostToast.show("问题反馈失败", R.drawable.sad_image);
        }
    }

    @Override
    public void onUpdateEggData(int egg) {
        // Egg count reported by the exchange window after a trade.
        refreshGameEgg(egg);
    }

    private boolean doUserGuide(boolean isGuideUsed, Integer type) {
        // Returns whether a guide dialog now owns resource startup, so the caller skips
        // initSource. Without the guide flag, or when the activity is finishing or destroyed, it
        // returns false.
        if (!isGuideUsed) {
            return false;
        }
        if (mainActivity != null) {
            if (mainActivity.isFinishing()) {
                return false;
            }
            // isDestroyed exists only from API 17, so older devices check only isFinishing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (mainActivity.isDestroyed()) {
                    return false;
                }
            }
        }
        Common.ismember = MainApp.isMember();
        // Review mode returns true without a dialog, so resources are not started here.
        if (MainApp.isReview) {
            return true;
        }

        boolean userGuideUsed = true;
        // Non-members, and members not yet marked "graduate2", get the explain guide and true.
        // Members in game status 2 see the buy guide instead while the counter allows it.
        if (!Common.ismember) {
            guideManager.showExplainGuide(this);
        } else if(Common.game_status==2 && AD_COUNT <= 2){
            String key = "GAME_AD_TIME_CUTTAB";
            String lastCutTaskShowTime = Config.getInstance().popString(key, "");
            String currentTime = TimeUtilHJ.formatWithFixed();
            // The buy guide appears at most once per day: if today's date is already stored,
            // nothing is shown and false is returned.
            if(TextUtils.equals(lastCutTaskShowTime,currentTime)){
                return false;
            }
            guideManager.showGameGuide(this, GuideType.GAME_BUY);
            Config.getInstance().putString(key,currentTime);
            // The pre-increment stores the new count: 0 becomes 1 after the first show. Once the
            // count reaches 3, this branch is skipped.
            Config.getInstance().putInt("GAME_120_AD_COUNT",++AD_COUNT);
            return false;
        } else if (!(graduate = Config.getInstance().popBoolean("graduate2", false))) {
            guideManager.showExplainGuide(this);
        } else {
            // Graduated members start resources at once, and the vacation notice may appear on
            // top.
            popVacationNotice();
            Log.d("ImageAiView", "doUserGuide");
            userGuideUsed = false;
        }
        return userGuideUsed;
    }

    private void popVacationNotice() {
        Log.d("ImageAiView", "popVacationNotice");
        // Does nothing once the "vacation_notice" flag is set. Otherwise it shows at most once per
        // day and only inside a fixed date window, recording the day after showing.
        boolean shown = Config.getInstance().popBoolean("vacation_notice", false);
        if(shown){
            return;
        }
        String key = "vacation_notice_day";
        String lastTime = Config.getInstance().popString(key, "");
        String currentTime = TimeUtilHJ.formatWithFixed();
        if(TextUtils.equals(currentTime,lastTime)){
            return;
        }
        try{
            Date start = TimeUtils.parse("2020-01-10 00:00:00");
            Date end = TimeUtils.parse("2020-02-25 23:59:59");
            Date now = new Date();
            if(now.after(start) && now.before(end)){
                guideManager.showGameGuide(null, GuideType.NOTICE);
                Config.getInstance().putString(key, currentTime);
            }
        }catch (ParseException e){
            e.printStackTrace();
        }
    }

    private void updateLoadBook(Object arBook){
        Log.d("ImageAiView", "updateLoadBook");
        if(tvTitle == null){
            return;
        }
        // Shows the recognized book's name, a placeholder for a blank name, or the default title
        // for any object that is not an ArBook.
        String tile = "伴读";
        if(arBook instanceof ArBook){
            String bookName = ((ArBook) arBook).getBookName();
            if(StringUtil.isEmpty(bookName)){
                bookName = "未知书名";
            }
            tile = bookName;
        }
        tvTitle.setText(tile);
    }

    @Override
    public void onPageViewPermissionsGranted(int requestCode, List<String> perms) {
        LogManager.d(this.getClass().getSimpleName(), "onPermissionsGranted:" + requestCode + ":" + perms.size());
        // Only a grant covering every requested permission enables resources. A partial grant
        // leaves permissionsStatus false.
        if(perms.size() == PERMISSIONS.length){
            permissionsStatus = true;
            initSource();
        }
    }

    @Override
    public void onPageViewPermissionsDenied(int requestCode, List<String> perms) {
        LogManager.d(this.getClass().getSimpleName(), "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // permissionsStatus stays false, so initSource keeps returning early until the permissions
        // are granted.
        PostToast.show("由于您没有同意权限申请，无法正常使用伴读。");
    }
}
