/*
 * Hosts the app's five-tab home screen: it swaps the visible content view and the bottom bar's
 * icons, text colors and status bar styling together whenever a tab is chosen. Every tab switch
 * goes through trySelectLayout, which gives the currently selected ITab a chance to veto the
 * change before selectLayout updates selectTab and the views. On construction it starts a two-step
 * network check that can end in a dialog prompting for baby info, shown only while the home page
 * is on screen. The Desktop page callbacks set isShow, register for EventBus messages and route
 * incoming args, clicks and activity results to the matching tab.
 */
package com.zalvotia.kidbook.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ILogout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.pelmebex.lib.clickholder.ClickHoldRelativeLayout;
import com.pelmebex.lib.shardpreferences.SH;
import com.pelmebex.lib.util.ViewUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.AddBabyActivity1;
import com.zalvotia.kidbook.activity2.PictureBookDetailsActivity;
import com.zalvotia.kidbook.bean.BookCategoryBean;
import com.zalvotia.kidbook.bean.CBundle;
import com.zalvotia.kidbook.bean.City;
import com.zalvotia.kidbook.bean.SnBindDataBean;
import com.zalvotia.kidbook.bean3.BaseObjectBean;
import com.zalvotia.kidbook.bean3.DynamicBean;
import com.zalvotia.kidbook.bean3.PopupInfo;
import com.zalvotia.kidbook.category.Book;
import com.zalvotia.kidbook.category.BookCategory;
import com.zalvotia.kidbook.category.KidbookCategory;
import com.zalvotia.kidbook.category.StoryCategory;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.dialog.HintBabyInfoDialog;
import com.zalvotia.kidbook.discern.ITimeListener;
import com.zalvotia.kidbook.discern.ImageAiView;
import com.zalvotia.kidbook.discern.TimeChangeReceiver;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.LogUtils;
import com.zalvotia.kidbook.utils.PagePermissionCallbacks;
import com.zalvotia.kidbook.utils.VersionUtil;
import com.zalvotia.kidbook.view.DynamicView;
import com.zalvotia.kidbook.view.ITab;
import com.zalvotia.kidbook.view.MyView;
import com.zalvotia.kidbook.view.PictureBookView;
import com.zalvotia.kidbook.view.StoreView;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.AppStatusBar;
import com.zalvotia.kidbook.workspace.Desktop;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePage extends FrameLayout implements ClickHoldAttacher.OnClickHoldedListener, Desktop.OnPageShownListener, Desktop.OnPageDismissListener, Desktop.OnBackKeyPressed,BaseQuickAdapter.OnItemClickListener,ITab.IIntercept,ILogout, Desktop.OnActivityResult, PagePermissionCallbacks {
    /**
     * Compared against DynamicBean.getCourseType() in onPageShown to decide whether to open the
     * community tab (with the bean) or the store tab.
     */
    public static final String TODYNAMIC = "toDynamic";
    public static final String TOSTORE = "toStore";

    private View mainTabBar;
    private AppStatusBar statusBar;
    private Desktop mDesktop;

    /**
     * Maps each content container id (home_fl_tab_*) to its tab view; selectLayout resolves tab
     * ids through it, and onUserLogout walks its values.
     */
    private Map<Integer, ITab> map = new HashMap<>();
    /**
     * The tab currently shown; null until the first selection and again after logout, so the next
     * selectLayout call treats any tab as a change.
     */
    private ITab selectTab = null;
    private Animation mAnimation;

    private TextView tv_read_num,tv_read_time;
    private FrameLayout mLayoutFL;
    private ImageAiView identifyView;
    private MyView mineLayout;
    private StoreView hearLayout;
    private PictureBookView pictureBookView;
    private  DynamicView  teamView;
    /**
     * Bottom-bar labels in the order book, read, team, hear, mine; changeTabSelect recolors them
     * all on every switch.
     */
    private TextView[] tabArray = new TextView[5];
    private String TAG = getClass().getSimpleName();

    private TimeChangeReceiver timeChangeReceiver;

    private TextView tv_tab_book,tv_tab_read,tv_tab_team,tv_tab_hear,tv_tab_mine;
    private ImageView iv_tab_book,iv_tab_read,iv_tab_team,iv_tab_hear,iv_tab_mine;
    private View mTabReadBg;
    private MainActivity mainActivity;

    /**
     * True between onPageShown and onPageDismiss; showHintBabyInfoDialog drops the dialog while it
     * is false.
     */
    private boolean isShow = false;

    /**
     * Both colors are resolved once from resources when the field initializers run, before the
     * constructor body.
     */
    private int normal_tab_text_color = getResources().getColor(R.color.color_888888);
    private int select_tab_text_color = getResources().getColor(R.color.color_FF693F);

    public interface  RequestRespose{

        void snRespose(SnBindDataBean.DataBean o, boolean isbundl);

    }

    public HomePage(Context context) {
        this(context, null);
    }

    public HomePage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; the sequence below flags the login state, starts the popup check
     * and asks MainApp for member, history and log upkeep.
     */
    public HomePage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        sh = new SH(getContext());
        sh.put("ISLOGIN",true);
        // The request is asynchronous, so its reply may arrive before onPageShown; with isShow
        // still false the dialog is then skipped.
        getHintBabyInfoDialogStatus();

        VersionUtil mUdateUtil = new VersionUtil((Activity) getContext(), true, new VersionUtil.VersionCallBack() {
            @Override
            public void notUpdate() {
                LogUtils.d(getClass().getSimpleName(), "没有更新");
            }
        });

        MainApp.instances.doUpdateMember(false);
        MainApp.instances.getBookPlayer().handleHistory(false);

        MainApp.instances.cleanDiskLogs();
    }


    public Desktop getmDesktop() {
        return mDesktop;
    }

    public void doRegister(boolean register,ITimeListener listener){
        if (timeChangeReceiver!=null){
            timeChangeReceiver.doRegister(register,listener);
        }
    }

    /**
     * Views must be looked up and the map and tabArray filled before the final trySelectLayout
     * call, since ChangeTab, changeTabSelect and changeTabReadBg read them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mLayoutFL = (FrameLayout) findViewById(R.id.homePage_layoutFL);
        pictureBookView = mLayoutFL.findViewById(R.id.home_fl_tab_book);
        mineLayout = (MyView) mLayoutFL.findViewById(R.id.home_fl_tab_mine);
        identifyView = (ImageAiView)mLayoutFL.findViewById(R.id.home_fl_tab_read);
        hearLayout = (StoreView)mLayoutFL.findViewById(R.id.home_fl_tab_hear);
        teamView = (DynamicView)mLayoutFL.findViewById(R.id.home_fl_tab_team);

        tv_tab_book = (TextView) findViewById(R.id.home_tv_tab_book);
        tv_tab_read = (TextView) findViewById(R.id.home_tv_tab_read);
        tv_tab_team = (TextView) findViewById(R.id.home_tv_tab_team);
        tv_tab_hear = (TextView) findViewById(R.id.home_tv_tab_hear);
        tv_tab_mine = (TextView) findViewById(R.id.home_tv_tab_mine);

        iv_tab_book = (ImageView) findViewById(R.id.home_iv_tab_book);
        iv_tab_read = (ImageView) findViewById(R.id.home_iv_tab_read);
        iv_tab_team = (ImageView) findViewById(R.id.home_iv_tab_team);
        iv_tab_hear = (ImageView) findViewById(R.id.home_iv_tab_hear);
        iv_tab_mine = (ImageView) findViewById(R.id.home_iv_tab_mine);

        // Keys are the container ids, which are also the ids of the clickable bar items, so a
        // clicked bar view's id selects its tab directly.
        map.put(R.id.home_fl_tab_book, pictureBookView);
        map.put(R.id.home_fl_tab_read, identifyView);
        map.put(R.id.home_fl_tab_mine, mineLayout);
        map.put(R.id.home_fl_tab_team, teamView);
        map.put(R.id.home_fl_tab_hear, hearLayout);

        mainTabBar = findViewById(R.id.main_tab_bar);
        ClickHoldRelativeLayout communityLayout = (ClickHoldRelativeLayout) mainTabBar.findViewById(R.id.home_fl_tab_team);
        ClickHoldRelativeLayout storeLayout = (ClickHoldRelativeLayout) mainTabBar.findViewById(R.id.home_fl_tab_hear);

        // When MainApp.isReview is set, the community and store entries are hidden in the bar and
        // removed from the map.
        if (MainApp.isReview) {
            communityLayout.setVisibility(View.GONE);
            storeLayout.setVisibility(View.GONE);
            map.remove(R.id.home_fl_tab_team);
            map.remove(R.id.home_fl_tab_hear);
        }
        tabArray[0] = tv_tab_book;
        tabArray[1] = tv_tab_read;
        tabArray[2] = tv_tab_team;
        tabArray[3] = tv_tab_hear;
        tabArray[4] = tv_tab_mine;

        identifyView.setHomePage(this);
        mineLayout.setHomePage(this);
        pictureBookView.setHomePage(this);

        // Must exist before the read tab is selected, because ChangeTab and changeStatusBar pass
        // it to identifyView.getStatusBarColorId.
        timeChangeReceiver = new TimeChangeReceiver(MainApp.instances.getBaseContext(), identifyView);
        mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.image_tab);

        // Set before trySelectLayout below, because ChangeTab passes mainActivity to StatusBarUtil
        // for every tab.
        mainActivity = (MainActivity) getContext();
        Common.isReading = false;
        tv_read_num = (TextView) findViewById(R.id.tv_read_num);
        tv_read_time = (TextView) findViewById(R.id.tv_read_time);

        mTabReadBg = findViewById(R.id.home_iv_tab_read_bg);
        mainActivity.addILogout(this);

        // Opens on the book tab; selectTab is still null here, so the veto check is skipped and
        // the switch always happens.
        trySelectLayout(R.id.home_fl_tab_book, null);
    }

    /**
     * Searches from the root reachable from v for the view with id homePage; returns null when
     * nothing is found or it is not a HomePage.
     */
    public static HomePage findHomePage(View v) {
        View p = ViewUtil.findViewByIdFromChildRoot(v, R.id.homePage);
        return p instanceof HomePage ? (HomePage) p : null;
    }



    /**
     * When the current tab is selected and its onIntercept returns true, the switch is cancelled;
     * otherwise selectLayout runs. onBanIntercept bypasses this check.
     */
    public void trySelectLayout(int tabId, Object data) {
        if(selectTab != null && selectTab.isTabSelected())
            if(selectTab.onIntercept(tabId, this))
                return;
        selectLayout(tabId, data);
    }



    /**
     * Does nothing when the target tab is already selected, so repeated taps do not re-run
     * setTabSelected or the status bar update.
     */
    private void selectLayout(int tabId, Object data) {
        ITab tab = map.get(tabId);
        if (tab != selectTab) {//如果不是当前tab
            if (selectTab != null)
                selectTab.setTabSelected(false, data);
            // The old tab is deselected first, then the new one selected, both receiving the same
            // data object passed by the caller.
            tab.setTabSelected(true, data);
            selectTab = tab;
            ChangeTab(tabId);
            // The last two children of mLayoutFL are excluded, so only the leading children are
            // toggled; e.g. with 7 children, indices 0 to 4 are set VISIBLE if their id equals
            // tabId, else GONE.
            int childCount = mLayoutFL != null ? mLayoutFL.getChildCount() : 0;
            childCount = childCount - 2;
            for (int i = 0; i < childCount; i++) {
                View child = mLayoutFL.getChildAt(i);
                if (child != null)
                    child.setVisibility(tabId == child.getId() ? VISIBLE : GONE);
            }
        }
    }


    /**
     * 切换tab
     * @param position
     */
    private void ChangeTab(int position) {
        // Each case sets all five icons, the label colors, the read-button size and the status
        // bar, so the resulting state does not depend on which tab was selected before.
        switch (position) {
            case R.id.home_fl_tab_book://书架
                iv_tab_book.setImageResource(R.mipmap.ic_tab_book_select);
                iv_tab_read.setImageResource(R.mipmap.ic_tab_read);
                iv_tab_team.setImageResource(R.mipmap.ic_tab_community_normal);
                iv_tab_hear.setImageResource(R.mipmap.ic_tab_store_normal);
                iv_tab_mine.setImageResource(R.mipmap.ic_tab_my_normal);

                changeTabSelect(tv_tab_book);

                changeTabReadBg(false);

                int bookPageStatusBarColor = getResources().getColor(R.color.color_FFFFFF);
                StatusBarUtil.setColor(mainActivity, bookPageStatusBarColor, 0);
                StatusBarUtil.setLightMode((Activity) getContext());
                break;
            case R.id.home_fl_tab_read://识图
                iv_tab_book.setImageResource(R.mipmap.ic_tab_book_normal);
                iv_tab_read.setImageResource(R.mipmap.ic_tab_read);
                iv_tab_team.setImageResource(R.mipmap.ic_tab_community_normal);
                iv_tab_hear.setImageResource(R.mipmap.ic_tab_store_normal);
                iv_tab_mine.setImageResource(R.mipmap.ic_tab_my_normal);

                changeTabSelect(tv_tab_read);

                changeTabReadBg(true);

                // The read tab's status bar color is chosen by identifyView using
                // timeChangeReceiver and paired with dark mode, unlike the other tabs' white bar
                // with light mode.
                int readPageStatusBarColorId = identifyView.getStatusBarColorId(timeChangeReceiver);
                int readPageStatusBarColor = getResources().getColor(readPageStatusBarColorId);
                StatusBarUtil.setColor(mainActivity, readPageStatusBarColor, 0);
                StatusBarUtil.setDarkMode((Activity) getContext());
                break;
            case R.id.home_fl_tab_team://社区
                iv_tab_book.setImageResource(R.mipmap.ic_tab_book_normal);
                iv_tab_read.setImageResource(R.mipmap.ic_tab_read);
                iv_tab_team.setImageResource(R.mipmap.ic_tab_community_select);
                iv_tab_hear.setImageResource(R.mipmap.ic_tab_store_normal);
                iv_tab_mine.setImageResource(R.mipmap.ic_tab_my_normal);

                changeTabSelect(tv_tab_team);

                changeTabReadBg(false);

                int teamPageStatusBarColor = getResources().getColor(R.color.color_FFFFFF);
                StatusBarUtil.setColor(mainActivity, teamPageStatusBarColor, 0);
                StatusBarUtil.setLightMode((Activity) getContext());
                break;
            case R.id.home_fl_tab_hear://商城
                iv_tab_book.setImageResource(R.mipmap.ic_tab_book_normal);
                iv_tab_read.setImageResource(R.mipmap.ic_tab_read);
                iv_tab_team.setImageResource(R.mipmap.ic_tab_community_normal);
                iv_tab_hear.setImageResource(R.mipmap.ic_tab_store_select);
                iv_tab_mine.setImageResource(R.mipmap.ic_tab_my_normal);

                changeTabSelect(tv_tab_hear);

                changeTabReadBg(false);

                int storePageStatusBarColor = getResources().getColor(R.color.color_FFFFFF);
                StatusBarUtil.setColor(mainActivity, storePageStatusBarColor, 0);
                StatusBarUtil.setLightMode((Activity) getContext());
                break;
            case R.id.home_fl_tab_mine://我的
                iv_tab_book.setImageResource(R.mipmap.ic_tab_book_normal);
                iv_tab_read.setImageResource(R.mipmap.ic_tab_read);
                iv_tab_team.setImageResource(R.mipmap.ic_tab_community_normal);
                iv_tab_hear.setImageResource(R.mipmap.ic_tab_store_normal);
                iv_tab_mine.setImageResource(R.mipmap.ic_tab_my_select);

                changeTabSelect(tv_tab_mine);

                changeTabReadBg(false);

                int minePageStatusBarColor = getResources().getColor(R.color.color_FFFFFF);
                StatusBarUtil.setColor(mainActivity, minePageStatusBarColor, 0);
                StatusBarUtil.setLightMode((Activity) getContext());
                break;
        }
    }

    /**
     * 改变识图的图片背景大小
     * @param selected
     */
    private void changeTabReadBg(boolean selected){
        // Returns early when the read background view was not found, leaving the bar layout
        // unchanged.
        if (mTabReadBg == null) {
            return;
        }
        // Unselected sizes are dp_53, dp_19 and dp_0; selection swaps in dp_58, dp_22 and dp_3, so
        // the background grows and the icon and label shift down.
        int width = (int) getResources().getDimension(R.dimen.dp_53);
        int topMargin = (int) getResources().getDimension(R.dimen.dp_19);
        int tv_topMargin = (int) getResources().getDimension(R.dimen.dp_0);
        if (selected) {
            width = (int) getResources().getDimension(R.dimen.dp_58);
            topMargin = (int) getResources().getDimension(R.dimen.dp_22);
            tv_topMargin = (int) getResources().getDimension(R.dimen.dp_3);
        }

        RelativeLayout.LayoutParams mTabReadBgLayoutParams = (RelativeLayout.LayoutParams) mTabReadBg.getLayoutParams();
        mTabReadBgLayoutParams.width = width;
        // Height is set equal to width, so the background stays square at either size.
        mTabReadBgLayoutParams.height = width;
        mTabReadBg.setLayoutParams(mTabReadBgLayoutParams);

        RelativeLayout.LayoutParams iv_tab_read_LayoutParams = (RelativeLayout.LayoutParams) iv_tab_read.getLayoutParams();
        iv_tab_read_LayoutParams.topMargin = topMargin;
        iv_tab_read.setLayoutParams(iv_tab_read_LayoutParams);

        RelativeLayout.LayoutParams tv_read_LayoutParams = (RelativeLayout.LayoutParams) tv_tab_read.getLayoutParams();
        tv_read_LayoutParams.topMargin = tv_topMargin;
        tv_tab_read.setLayoutParams(tv_read_LayoutParams);
    }
    /**
     * 改变 text 的颜色
     * @param textView
     */
    private void changeTabSelect(TextView textView){
        if (textView==null){
            return;
        }
        // selectColor is reset per view: the matching view gets the selected color and every other
        // view the normal one, e.g. selecting tv_tab_team colors only that label orange.
        int selectColor = normal_tab_text_color;
        for (TextView view: tabArray) {
            if (view == textView) {
                selectColor = select_tab_text_color;
            } else {
                if (selectColor != normal_tab_text_color) {
                    selectColor = normal_tab_text_color;
                }
            }
            // The read label is forced to white whatever tab is selected, overriding the choice
            // made just above.
            if (view.getId() == R.id.home_tv_tab_read) {
                selectColor = ContextCompat.getColor(getContext(), R.color.color_FFFFFF);
            }
            view.setTextColor(selectColor);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    @Override
    public boolean showContextMenuForChild(View originalView) {
        return super.showContextMenuForChild(originalView);
    }

    @Override
    public boolean onClickHolded(View view, String toastMessage) {
        if(view == null)
            return false;
        switch (view.getId()){
            case R.id.home_fl_tab_book:
            case R.id.home_fl_tab_read:
            case R.id.home_fl_tab_team:
                trySelectLayout(view.getId(), null);
                return false;

            case R.id.home_fl_tab_hear:
            case R.id.home_fl_tab_mine:
                trySelectLayout(view.getId(), null);
                return false;
        }
        return false;
    }

    public void RCImageView(View view){

    }

    /**
     * Only reacts when the shown page is page_home; other pageIds return before any state changes.
     */
    @Override
    public void onPageShown(Desktop desktop, int pageId, View wrapper, Object args, StatusbarAttrs statusbar) {
        if (pageId!=R.layout.page_home){
            return ;
        }

        isShow = true;
        // EventBus throws if this object is already registered, so repeated shows are tolerated by
        // catching the exception; unregistering happens in onDetachedFromWindow.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mainActivity.setPagePermissionCallbacks(this);
        changeStatusBar();
        mDesktop = desktop;
        // The SH instance created in the constructor is replaced by a fresh one on each show.
        sh = new SH(getContext());

        // mDesktop is first set here, so onItemClick does nothing before the page has been shown
        // once.
        statusBar = mDesktop.getAppStatusBar();
        if (null != identifyView)
            identifyView.onHostDisplay(true);

        // A DynamicBean passed as args picks the starting tab: TODYNAMIC opens the community tab
        // with the bean, TOSTORE opens the store; an empty or other courseType leaves the tab
        // unchanged.
        if(args instanceof DynamicBean){
            DynamicBean bean = (DynamicBean) args;

            if (bean!=null){
                String courseType = bean.getCourseType();
                if (TextUtils.isEmpty(courseType)){
                    return;
                }

                if (courseType.equals(TODYNAMIC)){
                    toDynamic(bean);
                }else if (courseType.equals(TOSTORE)){
                    toStore();
                }

            }
        }

    }


    /**
     * 切换 StatusBar 的颜色
     */
    private void changeStatusBar(){
        // Applies the same status bar styling ChangeTab uses for the selected tab, so returning to
        // the page restores it without a tab switch.
        int iconColor;
        int barColor;
        if (selectTab==identifyView){
            int color = identifyView.getStatusBarColorId(timeChangeReceiver);
            barColor = getResources().getColor(color);
            iconColor = 0;
            StatusBarUtil.setDarkMode(mainActivity);
        }else {
            iconColor = 0;
            StatusBarUtil.setLightMode(mainActivity);
            barColor = getResources().getColor(R.color.color_FFFFFF);
        }
        StatusBarUtil.setColor(mainActivity,barColor,iconColor);
    }

    @Override
    public boolean onPageBackKeyPressed() {
        return false;
    }

    private SH sh;

    /**
     * First step of the popup flow: only a reply with code 1 and data exactly "true" triggers
     * getPopupInfo.
     */
    private void getHintBabyInfoDialogStatus(){
        String url = "http://203.0.113.10/user/member/info/popup/eject";

        NetUtil.getFromServer(url, MainApp.getInfo4Account("token"), new NewStringCallback(getContext()) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);

                Gson gson = new Gson();
                BaseObjectBean<String> dataBeanBaseObjectBean = gson.fromJson(response.body(), new TypeToken<BaseObjectBean<String>>() {
                }.getType());

                if (dataBeanBaseObjectBean.getCode() == 1) {
                    String data = dataBeanBaseObjectBean.getData();
                    // data comes from the parsed JSON and is compared with the string "true"; any
                    // other value ends the flow.
                    if (data.equals("true")) {
                        getPopupInfo();
                    }
                }

            }
        });
    }

    /**
     * Second step: fetches the PopupInfo payload and, when the code is 1, hands it to
     * showHintBabyInfoDialog.
     */
    private void getPopupInfo(){
        String url = "http://203.0.113.10/user/member/info/popup";
        NetUtil.getFromServer(url, MainApp.getInfo4Account("token"), new NewStringCallback(getContext()) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if (response != null) {
                    Gson gson = new Gson();
                    BaseObjectBean<PopupInfo> dataBeanBaseObjectBean = gson.fromJson(response.body(), new TypeToken<BaseObjectBean<PopupInfo>>() {
                    }.getType());

                    if (dataBeanBaseObjectBean.getCode() == 1) {
                        PopupInfo data = dataBeanBaseObjectBean.getData();
                        showHintBabyInfoDialog(data);
                    }
                }

            }
        });

    }

    /**
     * Confirm dismisses the dialog and opens AddBabyActivity1 with the PopupInfo extra; close only
     * dismisses it.
     */
    private void showHintBabyInfoDialog(PopupInfo popupInfo){
        if (!isShow){
            return;
        }
        HintBabyInfoDialog hintBabyInfoDialog = new HintBabyInfoDialog(getContext(),popupInfo);
        hintBabyInfoDialog.findViewById(R.id.dialog_btn_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hintBabyInfoDialog.dismiss();
                Intent intent = new Intent(getContext(), AddBabyActivity1.class);
                intent.putExtra("PopupInfo",popupInfo);
                getContext().startActivity(intent);
            }
        });
        hintBabyInfoDialog.findViewById(R.id.dialog_btn_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hintBabyInfoDialog.dismiss();
            }
        });
        // Skips showing when the hosting activity is finishing, since a dialog cannot be shown on
        // a finishing activity.
        if (!mainActivity.isFinishing()) {
            hintBabyInfoDialog.show();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object item = null;
        if (adapter!=null){
            item = adapter.getItem(position);
        }
        if (mDesktop!=null && item!=null){
            if (item instanceof BookCategory) {
                if (item instanceof KidbookCategory) {
                    mDesktop.show(R.layout.page_kidbook_category, item);
                } else if (item instanceof StoryCategory) {
                    mDesktop.show(R.layout.page_story_category, (StoryCategory) item);
                }
            } else if (item instanceof Book) {
                Book book = (Book) item;
                // bookType 1 opens PictureBookDetailsActivity with the book id, 2 shows
                // page_story; any other value does nothing.
                switch (book.getBookType()) {
                    case 1://绘本
                        Intent intent = new Intent(getContext(), PictureBookDetailsActivity.class);
                        intent.putExtra("bookId", book.getId());
                        getContext().startActivity(intent);
                        break;
                    case 2://故事
                        mDesktop.show(R.layout.page_story, item);
                        break;
                    default:
                }
            }

            // Checked separately from the chain above, so an item that matches one of the earlier
            // types and is also a BookCategoryBean triggers both actions.
            if (item instanceof BookCategoryBean){
                BookCategoryBean bookCategoryBean = (BookCategoryBean) item;
                KidbookCategory bookCategory = new KidbookCategory(bookCategoryBean.getCategoryName(),bookCategoryBean.getCategoryId(),bookCategoryBean.getPicUrl());
                mDesktop.show(R.layout.page_kidbook_category, bookCategory);
            }
        }

    }

    @Override
    public void onBanIntercept(int id) {
        selectLayout(id, null);
    }

    @Override
    public void onUserLogout() {
        for(ITab tab : map.values()){
            if(tab == null)
                continue;
            tab.onTabLogout();
        }
        if(selectTab!=null)
            selectTab = null;

        MainApp.instances.setiMemberUpdate(null);
    }

    @Override
    public void onPageDismiss(Desktop desktop, int pageId, View wrapper) {
        isShow = false;
        if (pageId!=R.layout.page_home){
            return ;
        }
        if (null!=identifyView)
            identifyView.onHostDisplay(false);

        mainActivity.setPagePermissionCallbacks(null);
    }

    public void toStore(){
        trySelectLayout(R.id.home_fl_tab_hear, null);
    }

    public void toDynamic(DynamicBean bean){
        trySelectLayout(R.id.home_fl_tab_team, bean);
    }

    @Override
    public void onPageViewPermissionsGranted(int requestCode, List<String> list) {

    }

    @Override
    public void onPageViewPermissionsDenied(int requestCode, List<String> list) {

    }

    /**
     * Forwards the result only to the community container, and only while it is visible; the same
     * last-two-children exclusion as selectLayout applies.
     */
    @Override
    public void onPageActivityResult(int requestCode, int resultCode, Intent data) {
        int childCount = mLayoutFL != null ? mLayoutFL.getChildCount() : 0;
        childCount = childCount - 2;
        for (int i = 0; i < childCount; i++) {
            View child = mLayoutFL.getChildAt(i);
            if (child != null)
                if(R.id.home_fl_tab_team == child.getId()){
                    if (child.getVisibility() == VISIBLE){
                        // The cast assumes the community container view implements
                        // Desktop.OnActivityResult.
                        Desktop.OnActivityResult activityResult = (Desktop.OnActivityResult) child;
                        activityResult.onPageActivityResult(requestCode, resultCode, data);
                    }
                }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration done in onPageShown.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(City city){
        if (city!=null && !TextUtils.isEmpty(city.getName())){
            pictureBookView.setCity(city.getName());;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toRead(CBundle cBundle){
        LogUtils.d(TAG,"toRead.");
        // type 0 opens the read tab; type 1 opens the book tab and then its member section; other
        // types are ignored. Both paths can be vetoed by the current tab's onIntercept.
        if(cBundle.type == 0){//直接跳转到识图
            trySelectLayout(R.id.home_fl_tab_read,cBundle);
        }else if(cBundle.type == 1){//跳转到会员中心
            trySelectLayout(R.id.home_fl_tab_book,cBundle);
            if(pictureBookView!= null){
                pictureBookView.selectMemberTab();
            }
        }

    }
}
