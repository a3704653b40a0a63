/*
 * Renders a ConstraintLayout page with a tab strip over a ViewPager, plus a city label, search,
 * scan and message buttons and an unread-count badge. The constructor inflates the layout, binds
 * views through ButterKnife, reads the account token, wires tab styling, and starts two background
 * requests: one for a popup message and one for the user's city. The pager's fragments are built
 * lazily on the first setTabSelected(true). That call also registers this view with MainActivity
 * and refreshes the unread count. The hosting Context is cast to MainActivity and Activity, so the
 * view only works inside that activity.
 */
package com.zalvotia.kidbook.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.util.ScreenUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity.CalendarActivity;
import com.zalvotia.kidbook.activity2.MsgActivity;
import com.zalvotia.kidbook.activity2.ScanbarcodeActivity;
import com.zalvotia.kidbook.activity2.SearchActivity;
import com.zalvotia.kidbook.adapter.DynamicFragmentAdapter;
import com.zalvotia.kidbook.bean.Bridge;
import com.zalvotia.kidbook.bean.MassBean;
import com.zalvotia.kidbook.bean.MsgNumBean;
import com.zalvotia.kidbook.bean.PopupBean;
import com.zalvotia.kidbook.bean.WorksInfoBean;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.IActivite;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.TextListener;
import com.zalvotia.kidbook.fragment.ReadingSpaceFragment;
import com.zalvotia.kidbook.fragment.VipSelectionFragment;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.PagePermissionCallbacks;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.StringUtil;
import com.zalvotia.kidbook.view.page.HomePage;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.Desktop;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PictureBookView extends ConstraintLayout implements Desktop.OnPageShownListener, Desktop.OnPageDismissListener,
        ITab, Desktop.OnActivityResult, PagePermissionCallbacks, IActivite {
    /**
     * Package-private so the generated ViewBinding can assign it; it is null until
     * ButterKnife.bind runs in the constructor.
     */
    TabLayout mTabLayout;
    ViewPager mViewPager;
    /**
     * Assigned in initValue, so scan, search and getTabView depend on the page having been
     * selected at least once.
     */
    private Context mContext;
    TextView mTvCity;
    TextView mTvPoint;
    private DynamicFragmentAdapter mDynamicFragmentAdapter;
    /**
     * Request code passed to EasyPermissions when the scan button lacks its permissions.
     */
    public int REQUEST_PERMISSION_SCAN_CODE = 132;
    /**
     * Both permissions must be granted before the scanner opens; onPageViewPermissionsGranted
     * compares the granted count against this length.
     */
    String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private String TAG = "PictureBookView";
    private HomePage homePage;
    /**
     * Static, so the selected flag is shared by every instance of this view rather than held per
     * page.
     */
    public static boolean selected;
    /**
     * Receives activity results in onPageActivityResult; results are dropped silently while it is
     * null.
     */
    private OnSelectSortTypeListener onSelectSortTypeListener;
    private String token;

    public PictureBookView(Context context) {
        this(context, null);
    }

    public PictureBookView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureBookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.fragment_picturebook, this);

        ButterKnife.bind(this);
        // The same token is passed to both fragments, the message requests and the calendar link,
        // so it is read once here and not refreshed later.
        token = MainApp.getInfo4Account("token");

        initListener();
        popupMsg();
        doGetUserCity();
    }

    private void initListener() {
        // When this MainApp flag is set, only one tab is added, so the tab strip shrinks to wrap
        // its content instead of keeping its laid-out width.
        if(MainApp.isReview){
            LayoutParams layoutParams = (LayoutParams) mTabLayout.getLayoutParams();
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            mTabLayout.setLayoutParams(layoutParams);
        }

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override

            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs without a custom view are skipped, for example while setupWithViewPager is
                // still creating tabs before getTabView has replaced them.
                if (tab.getCustomView() == null) {
                    return;
                }
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tablayout_item_name);
                ImageView arrows = (ImageView) tab.getCustomView().findViewById(R.id.tablayout_item_arrows);

                textView.setTextColor(Color.parseColor("#000000"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

                // Only the second tab carries an icon; selecting it swaps in the active icon at
                // 16dp, while unselecting (below) restores the 10dp inactive one.
                if (tab.getPosition() == 1) {
                    arrows.setVisibility(View.VISIBLE);
                    arrows.setImageResource(R.mipmap.ic_vip_selection);
                    LayoutParams params = (LayoutParams) arrows.getLayoutParams();
                    params.width = (int) getResources().getDimension(R.dimen.dp_16);
                    params.height = (int) getResources().getDimension(R.dimen.dp_16);
                    params.rightMargin = (int) getResources().getDimension(R.dimen.dp_4);
                    arrows.setLayoutParams(params);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    return;
                }
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tablayout_item_name);
                ImageView arrows = (ImageView) tab.getCustomView().findViewById(R.id.tablayout_item_arrows);
                textView.setTextColor(Color.parseColor("#999999"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

                if (tab.getPosition() == 1) {
                    arrows.setVisibility(View.VISIBLE);
                    arrows.setImageResource(R.mipmap.ic_vip_selection_un);
                    LayoutParams params = (LayoutParams) arrows.getLayoutParams();
                    params.width = (int) getResources().getDimension(R.dimen.dp_10);
                    params.height = (int) getResources().getDimension(R.dimen.dp_10);
                    params.rightMargin = (int) getResources().getDimension(R.dimen.dp_4);
                    arrows.setLayoutParams(params);
                } else {
                    // Every tab except the second has its icon hidden once it loses selection.
                    arrows.setVisibility(GONE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Builds the pager only once, guarded by the adapter being null, so repeated selections reuse
     * the same fragments.
     */
    private void initValue() {
        mContext = getContext();
        if (mDynamicFragmentAdapter == null) {
            // Clears any child views left in the pager before the adapter is attached.
            mViewPager.removeAllViewsInLayout();
            List<String> tabStrings = new ArrayList<>();
            tabStrings.add("阅读空间");
            if (!MainApp.isReview) {
                tabStrings.add("会员精选");
            }


            List<Fragment> fragments = new ArrayList<>();
            // One Bundle holding the token is shared as arguments by both fragments.
            Bundle params = new Bundle();
            params.putString("token", token);

            ReadingSpaceFragment readingSpaceFragment = new ReadingSpaceFragment();
            readingSpaceFragment.setArguments(params);
            fragments.add(readingSpaceFragment);
            if (!MainApp.isReview) {

                VipSelectionFragment vipSelectionFragment = new VipSelectionFragment();
                vipSelectionFragment.setArguments(params);
                fragments.add(vipSelectionFragment);
            }

            mDynamicFragmentAdapter = new DynamicFragmentAdapter(mContext, ((MainActivity) mContext).getSupportFragmentManager(), fragments, tabStrings);
            mViewPager.setAdapter(mDynamicFragmentAdapter);
            // A limit of 3 exceeds the at most two pages, so neither fragment is destroyed while
            // swiping.
            mViewPager.setOffscreenPageLimit(3);
            mTabLayout.setupWithViewPager(mViewPager);
            // setupWithViewPager recreates the tabs from the adapter titles, so the custom views
            // must be applied after it or they would be replaced.
            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                mTabLayout.getTabAt(i).setCustomView(getTabView(tabStrings, i));
            }
        }
    }

    @Override
    public void onPageShown(Desktop desktop, int pageId, View page, Object reload, StatusbarAttrs outStatusbarAttrs) {

    }

    @Override
    public void onPageDismiss(Desktop desktop, int pageId, View page) {

    }

    @Override
    public boolean onIntercept(int eventFlag, ITab.IIntercept eventInterceptedBeforeTabOnEventInterceptor) {
        return false;
    }

    @Override
    public void onTabLogout() {
        setTabSelected(false, null);
    }

    @Override
    public boolean isTabSelected() {
        return selected;
    }

    /**
     * Switches this page on or off and passes the change to whichever fragment is showing. Before
     * the first selection there are no tabs, so the position is -1 and the fragment step is
     * skipped.
     */
    @Override
    public void setTabSelected(boolean selected, Object hint) {
        // Writes the static field, because the parameter shadows the name.
        this.selected = selected;
        if (selected) {
            ((MainActivity) getContext()).addIActivite(this);
            MainApp.instances.setiMemberUpdate(null);
            initValue();
            getMsgNum();
        }

        int currItem = mTabLayout.getSelectedTabPosition();
        if (currItem > -1) {
            // The adapter returns the fragment for the current tab; only the two known fragment
            // types get the start/end and updateSelect calls.
            Fragment home = mDynamicFragmentAdapter.getItem(currItem);
            if (home instanceof ReadingSpaceFragment) {
                if (this.selected) {
                    ((ReadingSpaceFragment) home).onPageStart();
                } else {
                    ((ReadingSpaceFragment) home).onPageEnd();
                }
                ((ReadingSpaceFragment) home).updateSelect(selected);
            } else if (home instanceof VipSelectionFragment) {
                if (this.selected) {
                    ((VipSelectionFragment) home).onPageStart();
                } else {
                    ((VipSelectionFragment) home).onPageEnd();
                }
                ((VipSelectionFragment) home).updateSelect(selected);
            }
        }
    }

    @Override
    public void onPageActivityResult(int requestCode, int resultCode, Intent data) {

        // Result code 0 means the returned intent may carry a serialized WorksInfoBean.DataBean
        // under "DataBean". Code 10001 asks the listener to refresh and passes the original
        // request code. Any other code is ignored.
        if (resultCode == 0) {
            if (data != null) {
                WorksInfoBean.DataBean dataBean = (WorksInfoBean.DataBean) data.getSerializableExtra("DataBean");
                if (dataBean != null) {
                    if (onSelectSortTypeListener != null) {
                        onSelectSortTypeListener.onResultDataBean(dataBean);
                    }
                }
            }
        } else if (resultCode == 10001) {
            if (onSelectSortTypeListener != null) {
                onSelectSortTypeListener.onRefreshDataBean(requestCode);
            }
        }
    }

    /**
     * Invoked by the generated binding's debounced click listeners for the four toolbar views.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.picture_book_tv_city_picker:
                Bridge bridge2 = new Bridge(false, false, false, false, true);
                MainApp.instances.toCommonWeb(getContext(), "http://203.0.113.10/template/html/selectCity/selectCity.html", bridge2, "");
                break;
            case R.id.picture_book_ll_search:
                Intent intent = new Intent(mContext, SearchActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.picture_book_iv_scan:
                // Without both permissions, EasyPermissions asks for them and the scanner is
                // opened later from onPageViewPermissionsGranted.
                if (!EasyPermissions.hasPermissions(getContext(), PERMISSIONS)) {
                    EasyPermissions.requestPermissions((MainActivity) getContext(), "需要开启读取照片和相机权限才能进入扫码界面", REQUEST_PERMISSION_SCAN_CODE, PERMISSIONS);
                } else {
                    Intent intent1 = new Intent(mContext, ScanbarcodeActivity.class);
                    mContext.startActivity(intent1);
                }
                break;
            case R.id.picture_book_iv_message:
                Intent intent2 = new Intent(getContext(), MsgActivity.class);
                // msgType remains null until getMsgNum has received data, so an early tap sends no
                // type.
                intent2.putExtra("MsgType", msgType);
                getContext().startActivity(intent2);
                break;
        }
    }

    /**
     * Asks the server for the user's cities and shows the first one. A failed result, a null list
     * or an empty list leaves the label unchanged.
     */
    public void doGetUserCity() {
        NetUtil.doGet("http://203.0.113.10/borrow/store/city/user", new TextListener(MainApp.instances) {

            @Override
            public void onSuccess(Response<String> response) {
                // The TypeToken keeps the generic List<String> type so Gson can build the nested
                // data instead of erasing it.
                MassBean<List<String>> massBean = new Gson().fromJson(response.body(), new TypeToken<MassBean<List<String>>>() {
                }.getType());
                if (massBean != null && massBean.isSuccess()) {
                    List<String> cityList = massBean.getData();
                    if (cityList != null && !cityList.isEmpty()) {
                        String city = cityList.get(0);
                        mTvCity.setText(city);
                    }
                }
            }
        });
    }

    /**
     * Refreshes the unread badge. It runs on each selection and on each host resume, unless resume
     * is handling the toImageAI switch.
     */
    void getMsgNum() {
        NetUtil.getFromServer("http://203.0.113.10/cms/forum/unread/msg/num", token, new NewStringCallback(getContext()) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                MsgNumBean msgNumBean = new Gson().fromJson(response.body(), MsgNumBean.class);
                // A code of 1 marks success. Any other code leaves both msgType and the badge as
                // they were.
                if (msgNumBean.getCode() == 1) {
                    if (msgNumBean.getData() != null) {
                        msgType = msgNumBean.getData().getMsgType();
                    }
                    // A count of 3, for example, shows the badge with text "3"; a count of 0 or
                    // missing data hides it.
                    if (msgNumBean.getData() != null && msgNumBean.getData().getMsgNum() > 0) {
                        mTvPoint.setVisibility(VISIBLE);
                        mTvPoint.setText(msgNumBean.getData().getMsgNum() + "");
                    } else {
                        mTvPoint.setVisibility(GONE);
                    }
                }
            }
        });
    }

    /**
     * Fetches a one-off popup message at construction and shows it only when its state equals "1".
     */
    void popupMsg() {
        NetUtil.getFromServer("http://203.0.113.10/cms/popup/msg", token, new NewStringCallback(getContext()) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                PopupBean popupBean = new Gson().fromJson(response.body(), PopupBean.class);
                if (popupBean.getCode() == 1 && popupBean.getData() != null) {
                    if (popupBean.getData().getState().equals("1")) {
                        // content type "3" maps to game type 1, "4" to game type 2
                        int gameType = 0;
                        // notEmpty guards the comparison, so a blank or missing content type
                        // leaves gameType at 0.
                        if (StringUtil.notEmpty(popupBean.getData().getContentType()) && popupBean.getData().getContentType().equals("3")) {
                            gameType = 1;
                        } else if (StringUtil.notEmpty(popupBean.getData().getContentType()) && popupBean.getData().getContentType().equals("4")) {
                            gameType = 2;
                        }
                        show(popupBean.getData().getBigTitle(), popupBean.getData().getSmallTitle(), popupBean.getData().getContent(), gameType);
                    }
                }
            }
        });
    }

    /**
     * Builds the popup dialog. Its confirm button opens the check-in calendar and marks the popup
     * read only when gameType is 1 or 2; for 0 it shows an error toast. Both buttons close the
     * dialog.
     */
    void show(String title, String mainTitle, String content, int gameType) {
        AlertDialog alertDialog;
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        alertDialog = builder.create();
        View dialogLayout = View.inflate(getContext(), R.layout.card_sign_dialog, null);
        TextView vipTitle = (TextView) dialogLayout.findViewById(R.id.title_tv);
        TextView mainTitleTv = (TextView) dialogLayout.findViewById(R.id.main_desc_tv);
        TextView vipTip = (TextView) dialogLayout.findViewById(R.id.desc_tv);
        vipTitle.setText(title);
        mainTitleTv.setText(mainTitle);
        vipTip.setText(content);
        TextView doAuth = (TextView) dialogLayout.findViewById(R.id.look_btn);
        ImageView closeIv = (ImageView) dialogLayout.findViewById(R.id.close_iv);
        doAuth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameType != 0) {
                    openCalendarView(gameType);
                    readMsg();
                } else {
                    PostToast.show("数据错误，不能跳转打卡日历！");
                }
                alertDialog.dismiss();
            }
        });

        closeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


        // The dialog is not shown once the activity is finishing.
        if (!((Activity) getContext()).isFinishing()) {
            alertDialog.show();
        }
        // The custom layout is set on the window after show(), because AlertDialog installs its
        // own content when shown and would replace a view set earlier.
        alertDialog.getWindow().setContentView(dialogLayout);
        ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        // The window is fixed at 284 by 467 dp, converted to pixels for the current screen
        // density.
        params.height = ScreenUtil.dip2px(getContext(), 467);
        params.width = ScreenUtil.dip2px(getContext(), 284);
        alertDialog.getWindow().setAttributes(params);
        // A ColorDrawable of 0 is fully transparent, so only the custom layout's own background is
        // visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }


    /**
     * Opens CalendarActivity at a page route built from the token and game type. For gameType 2
     * the route reads "#/CalendarPage?token=<token>&gameType=2&open=1".
     */
    private void openCalendarView(int gameType) {
        String startArgs = "#/CalendarPage" + "?token=" + token + "&gameType=" + gameType + "&open=1";
        String mUrl = "http://203.0.113.10/template/html/bandu/index.html" + startArgs;

        Intent intent = new Intent(getContext(), CalendarActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", mUrl);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    /**
     * Tells the server the popup was acted on; the response gets only the base callback handling.
     */
    void readMsg() {
        NetUtil.getFromServer("http://203.0.113.10/cms/popup/msg/read", token, new NewStringCallback(getContext()) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
            }
        });
    }

    @Override
    public void onPageViewPermissionsGranted(int permsRequestCode, List<String> grantedPerms) {
        // Opens the scanner only if every requested permission was granted; the request code is
        // not checked.
        if (grantedPerms.size() == PERMISSIONS.length) {
            Intent intent1 = new Intent(mContext, ScanbarcodeActivity.class);
            mContext.startActivity(intent1);
        }
    }

    @Override
    public void onPageViewPermissionsDenied(int permsRequestCode, List<String> deniedPerms) {

    }

    /**
     * Creates a tab's custom view with the same styles the selection listener applies. Tab 0
     * starts in the selected style (black, 18dp), tab 1 starts with its small inactive icon, and
     * the rest use grey 15dp text.
     */
    public View getTabView(List<String> mTitle, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tablayout_item, null);
        TextView textView = (TextView) view.findViewById(R.id.tablayout_item_name);
        ImageView arrows = (ImageView) view.findViewById(R.id.tablayout_item_arrows);
        textView.setText(mTitle.get(position));
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        if (position == 0) {
            textView.setTextColor(Color.parseColor("#000000"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        }
        if (position == 1) {
            arrows.setVisibility(View.VISIBLE);
            arrows.setImageResource(R.mipmap.ic_vip_selection_un);
            LayoutParams params = (LayoutParams) arrows.getLayoutParams();
            params.width = (int) getResources().getDimension(R.dimen.dp_10);
            params.height = (int) getResources().getDimension(R.dimen.dp_10);
            params.rightMargin = (int) getResources().getDimension(R.dimen.dp_4);
            arrows.setLayoutParams(params);
        }
        return view;
    }

    @Override
    public void onHostResume() {
        // The flag is cleared before switching so the jump to the read tab happens only once. When
        // it is handled, the unread count is not refreshed on that resume.
        if (Common.toImageAI && homePage != null) {
            Common.toImageAI = false;
            homePage.trySelectLayout(R.id.home_fl_tab_read, null);
        } else {
            getMsgNum();
        }
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
    }

    public void setCity(String cityName) {
        mTvCity.setText(cityName);
    }

    public void setHomePage(HomePage homePage) {
        this.homePage = homePage;
        Log.d("ImageAiView", "setHomePage");
    }

    /**
     * Moves the pager to the second page unless it is already showing.
     */
    public void selectMemberTab() {
        if (mViewPager.getCurrentItem() == 1) {
            return;
        }
        mViewPager.setCurrentItem(1);
    }

    /**
     * Callbacks through which activity results reach whoever handles sorting and data refreshes.
     */
    public interface OnSelectSortTypeListener {

        void onSelectSortType(int sortType);

        void onResultDataBean(WorksInfoBean.DataBean dataBean);

        void onRefreshDataBean(int requestCode);
    }


    /**
     * Message type from the last successful unread-count response; it is passed to MsgActivity.
     */
    private String msgType;
}
