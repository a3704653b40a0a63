/*
 * Shows one tab of the host MainActivity: a three-page ViewPager under a TabLayout, with a search
 * button and an avatar button above it. Calling setTabSelected(true, bean) registers this view
 * with the activity and runs initValue. initValue loads the avatar, builds the pager the first
 * time, and then switches to the page named by the bean's tab type. Calling setTabSelected(false,
 * ...) sends onPageEnd to the fragment on the current page. onRefreshDataListener points at the
 * page fragment that receives activity results and refresh requests. The shown code casts the
 * context to MainActivity, so this view must live inside that activity.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.BukeCircleWebActivity;
import com.zalvotia.kidbook.activity2.PersonalActivity;
import com.zalvotia.kidbook.activity2.WorksSearchActivity;
import com.zalvotia.kidbook.adapter.DynamicFragmentAdapter;
import com.zalvotia.kidbook.bean.WorksInfoBean;
import com.zalvotia.kidbook.bean3.ActionOne;
import com.zalvotia.kidbook.bean3.BaseObjectBean;
import com.zalvotia.kidbook.bean3.DynamicBean;
import com.zalvotia.kidbook.common.Account;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.IActivite;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.fragment.CommunityFragment;
import com.zalvotia.kidbook.fragment.DynamicFragment;
import com.zalvotia.kidbook.fragment.FollowFragment;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.ClickHelper;
import com.zalvotia.kidbook.utils.ResponseUtil;
import com.zalvotia.kidbook.workspace.Desktop;

import java.util.ArrayList;
import java.util.List;

public class DynamicView extends ConstraintLayout implements View.OnClickListener, ITab, Desktop.OnActivityResult, IActivite {

    private String TAG = "DynamicActivity";
    private ImageView mIvSearch;       //搜索键
    private CircleImageView mIvHeadPortrait;    //用户头像
    private TabLayout mTabLayout;        //顶部导航栏
    private ViewPager mViewPager;      //容器
    private Context mContext;
    private DynamicFragmentAdapter mDynamicFragmentAdapter;
    private String courseType = null;
    private String token;

    /**
     * Static, so every instance shares it; setTabSelected writes it and isTabSelected reads it
     * back.
     */
    public static boolean selected;

    /**
     * Holds the tab type from the last DynamicBean passed to initValue.
     */
    private String tabType;

    /**
     * Codes compared with DynamicBean.getTabType in initValue: TJ, HD and ZXT open page 1 on
     * sub-tab 0, 1 and 2; GZ opens page 2; BKQ opens page 0 and fetches the action plan.
     */
    public static String TJ = "tj";
    public static String HD = "hd";
    public static String ZXT = "zxt";
    public static String GZ = "gz";
    public static String BKQ = "bkq";

    /**
     * Starts as the fragment on page 1 and is replaced when page 1 or 2 is selected. Page 0 never
     * takes it over, so after going to page 0 it still points at the last of pages 1 and 2 that
     * was shown.
     */
    private OnRefreshDataListener onRefreshDataListener;

    public DynamicView(Context context) {
        this(context,null);
    }

    public DynamicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * mContext is only assigned in initValue, so getTabView, onClick and goActionPlan expect
     * setTabSelected(true, ...) to have run first.
     */
    public DynamicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.activity_dynamic, this);
        initView();
        initListener();
    }

    private void initView() {
        mIvSearch = findViewById(R.id.dynamic_iv_search);
        mIvHeadPortrait = findViewById(R.id.dynamic_iv_head_portrait);
        mTabLayout = findViewById(R.id.dynamic_tablayout);
        mViewPager = findViewById(R.id.dynamic_view_pager_1);
        mIvSearch.setOnClickListener(this);
        mIvHeadPortrait.setOnClickListener(this);
    }

    private void initListener() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs get their custom views only after setupWithViewPager, so a tab without one
                // is skipped here.
                if (tab.getCustomView() == null) {
                    return;
                }
                TextView textView = tab.getCustomView().findViewById(R.id.tablayout_item_name);
                // The selected tab is drawn at 18sp in #333333; onTabUnselected sets 15sp in
                // #666666.
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    return;
                }
                TextView textView = tab.getCustomView().findViewById(R.id.tablayout_item_name);
                textView.setTextColor(Color.parseColor("#666666"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Runs on every selection of this tab. The avatar is reloaded each time, the pager is built
     * only once, and the page routing runs again for every bean.
     */
    private void initValue(DynamicBean dataBean) {
        mContext = getContext();
        token = MainApp.getInfo4Account(mContext,"token");
        Account account = MainApp.getAccount(mContext);
        if (account != null) {
            String imageUrl = account.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                Glide.with(mContext).load(imageUrl).into(mIvHeadPortrait);
            } else {
                // Used only when the stored account has no image URL. On code 1 with a non-empty
                // URL, the URL is saved into the account, so later selections load it directly
                // without this request.
                NetUtil.getFromServer("http://203.0.113.10/cms/forum/user/avatar", token, new NewStringCallback(mContext) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        BaseObjectBean<String> dataBean1 =
                                new Gson().fromJson(response.body(), new TypeToken<BaseObjectBean<String>>() {
                                }.getType());
                        if (dataBean1 != null && dataBean1.getCode() == 1) {
                            String imgUrl = dataBean1.getData();
                            if (!TextUtils.isEmpty(imgUrl)) {
                                account.setmImageUrl(imgUrl);
                                MainApp.setAccount(mContext, account);
                                // Skips the Glide load once the host activity is finishing,
                                // because the reply can arrive after the user has left.
                                if (!((MainActivity) mContext).isFinishing()) {
                                    Glide.with(mContext).load(imgUrl).into(mIvHeadPortrait);
                                }
                            }
                        }
                    }
                });
            }
        }

        // A non-null adapter means the pager, tabs and page listener already exist, so later calls
        // only re-route.
        if (mDynamicFragmentAdapter == null) {
            mViewPager.removeAllViewsInLayout();
            List<String> titles = new ArrayList<>();
            titles.add("熊熊圈");
            titles.add("晒一晒");
            titles.add("关注");

            final List<Fragment> fragments = new ArrayList<>();
            // All three fragments receive this same Bundle, which carries the token.
            Bundle b_0 = new Bundle();
            b_0.putString("token", token);
            CommunityFragment communityFragment = new CommunityFragment();
            communityFragment.setArguments(b_0);
            fragments.add(communityFragment);   //加一个熊熊圈
            DynamicFragment dynamicFragment_1 = new DynamicFragment();
            dynamicFragment_1.setArguments(b_0);
            fragments.add(dynamicFragment_1);
            onRefreshDataListener = dynamicFragment_1;

            FollowFragment followFragment = new FollowFragment();
            followFragment.setArguments(b_0);
            fragments.add(followFragment);

            // The adapter uses the activity's fragment manager, because the fragments belong to
            // MainActivity and not to a fragment.
            mDynamicFragmentAdapter = new DynamicFragmentAdapter(mContext, ((MainActivity) mContext).getSupportFragmentManager(), fragments, titles);
            mViewPager.setAdapter(mDynamicFragmentAdapter);
            /** 设置预加载页面的个数 */
            mViewPager.setOffscreenPageLimit(3);
            // setupWithViewPager creates one tab per adapter page, so the loop below finds three
            // tabs to give custom views.
            mTabLayout.setupWithViewPager(mViewPager);
            /** 为每个tab设置自定义视图 */
            for (int i = 0; i < mTabLayout.getTabCount(); ++i) {
                TabLayout.Tab tab = mTabLayout.getTabAt(i);
                tab.setCustomView(getTabView(i, titles));
            }
            /** mViewPager滑动事件，切换当前刷新监听 */
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Page 0 is excluded. Pages 1 and 2 must implement OnRefreshDataListener, or
                    // this cast throws.
                    if (i > 0) {
                        onRefreshDataListener = (OnRefreshDataListener) fragments.get(i);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }

        // A null bean leaves the page unchanged, and so does a non-empty code matching none of the
        // five. For example, "hd" shows page 1 and asks its fragment for sub-tab 1, while an empty
        // code acts like "tj".
        if (dataBean != null) {
            tabType = dataBean.getTabType();
            if (!TextUtils.isEmpty(tabType)) {
                if (tabType.equals(TJ)) {
                    mViewPager.setCurrentItem(1);
                    if (onRefreshDataListener != null) {
                        onRefreshDataListener.onRefreshSelTab(0);
                    }
                } else if (tabType.equals(HD)) {
                    mViewPager.setCurrentItem(1);
                    if (onRefreshDataListener != null) {
                        onRefreshDataListener.onRefreshSelTab(1);
                    }
                } else if (tabType.equals(ZXT)) {
                    mViewPager.setCurrentItem(1);
                    if (onRefreshDataListener != null) {
                        onRefreshDataListener.onRefreshSelTab(2);
                    }
                } else if (tabType.equals(GZ)) {
                    mViewPager.setCurrentItem(2);
                } else if (tabType.equals(BKQ)) {
                    mViewPager.setCurrentItem(0);
                    // Common.toActionPlan is cleared before the request starts, whether or not the
                    // request later succeeds.
                    Common.toActionPlan = false;
                    goActionPlan();
                }
            } else {
                mViewPager.setCurrentItem(1);
                if (onRefreshDataListener != null) {
                    onRefreshDataListener.onRefreshSelTab(0);
                }
            }
        }
    }

    /**
     * Opens the web action-plan page only if the reply is valid, has code 1 and carries data. For
     * an id of 42, the page URL ends in "?id=42" and courseId is "42".
     */
    private void goActionPlan(){
        NetUtil.getFromServer("http://203.0.113.10/cms/user/operation/one", token, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (!ResponseUtil.isValidResponse(response)) {
                    return;
                }
                BaseObjectBean<ActionOne> dataBean = new Gson().fromJson(response.body(),
                        new TypeToken<BaseObjectBean<ActionOne>>() {}.getType());
                if (dataBean != null && dataBean.getCode() == 1) {
                    ActionOne actionOne = dataBean.getData();
                    if (actionOne != null) {
                        toWeb(mContext, "http://203.0.113.10/template/html/bkRing/index.html#/hundredActionPlan?id=" + actionOne.getId(), String.valueOf(actionOne.getId()));
                    }
                }
            }
        });
    }

    public View getTabView(int position, List<String> titles) {
        // Inflating with a null root leaves the layout params to TabLayout. Each view starts with
        // the selected style, and the tab listener restyles tabs as the selection changes.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tablayout_item, null);
        TextView textView = view.findViewById(R.id.tablayout_item_name);
        textView.setText(titles.get(position));

        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Ignores a tap that closely follows the previous one, so a double tap cannot start two
        // screens.
        if (ClickHelper.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.dynamic_iv_search:  //搜索

                // The search target depends on the visible page: page 0 opens a web search page
                // and the other pages open WorksSearchActivity.
                if (mViewPager.getCurrentItem() == 0) {
                    /** 熊熊圈搜索页 */
                    MainApp.instances.toWeb(mContext, "http://203.0.113.10/template/html/bkRing/index.html#/searchPage");
                } else {
                    Intent searchIntent = new Intent(mContext, WorksSearchActivity.class);
                    mContext.startActivity(searchIntent);
                }

                break;
            case R.id.dynamic_iv_head_portrait:  //个人中心
                Intent personalintent = new Intent(mContext, PersonalActivity.class);
                mContext.startActivity(personalintent);
                break;
        }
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
     * On select, the view registers with MainActivity, clears the member-update listener and runs
     * initValue before it reads the tab position, so the pager exists by then. On deselect before
     * any selection, there are no tabs, the position is -1 and the adapter is never touched.
     */
    @Override
    public void setTabSelected(boolean selected, Object object) {
        DynamicView.selected = selected;
        if (selected) {
            ((MainActivity) getContext()).addIActivite(this);
            MainApp.instances.setiMemberUpdate(null);
            initValue((DynamicBean) object);
        }
        // Only the fragment on the current page is told. When deselecting, onPageEnd runs before
        // updateSelect(false); when selecting, updateSelect(true) runs before onPageStart.
        final int position = mTabLayout.getSelectedTabPosition();
        if (position > -1) {
            Fragment fragment = mDynamicFragmentAdapter.getItem(position);
            if (fragment instanceof CommunityFragment) {
                if (selected) {
                    updateForumSelect(selected, fragment);
                } else {
                    ((CommunityFragment) fragment).onPageEnd();
                    updateForumSelect(selected, fragment);
                }
            } else  if (fragment instanceof DynamicFragment) {
                if (selected) {
                    updateSelect(selected, fragment);
                } else {
                    ((DynamicFragment) fragment).onPageEnd();
                    updateSelect(selected, fragment);
                }
            } else  if (fragment instanceof FollowFragment) {
                if (selected) {
                    updateFollowSelect(selected, fragment);
                } else {
                    ((FollowFragment) fragment).onPageEnd();
                    updateFollowSelect(selected, fragment);
                }
            }
        }
    }

    /**
     * Passes the flag to the DynamicFragment and calls onPageStart only when it is selected; the
     * two helpers below do the same for the other page types.
     */
    private void updateSelect(boolean selected, Fragment fragment) {
        ((DynamicFragment)fragment).updateSelect(selected);
        if (selected) {
            ((DynamicFragment) fragment).onPageStart();
        }
    }

    private void updateForumSelect(boolean selected, Fragment fragment) {
        ((CommunityFragment)fragment).updateSelect(selected);
        if (selected) {
            ((CommunityFragment) fragment).onPageStart();
        }
    }

    private void updateFollowSelect(boolean selected, Fragment fragment) {
        ((FollowFragment)fragment).updateSelect(selected);
        if (selected) {
            ((FollowFragment) fragment).onPageStart();
        }
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {

    }

    @Override
    public boolean onIntercept(int requestCode, IIntercept iIntercept) {
        return false;
    }

    /** Activity的结果*/
    @Override
    public void onPageActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 0, the value of Activity.RESULT_CANCELED, forwards the serialized "DataBean"
        // extra when present. Code 10001 forwards the request code as the action. Any other code,
        // or a null listener, is ignored.
        if (resultCode == 0) {
            if (data != null) {
                WorksInfoBean.DataBean dataBean = (WorksInfoBean.DataBean) data.getSerializableExtra("DataBean");
                if (dataBean != null ) {
                    if (onRefreshDataListener != null) {
                        onRefreshDataListener.onResultDataBean(dataBean);
                    }
                }
            }
        } else if (resultCode == 10001) {
            if (onRefreshDataListener != null) {
                onRefreshDataListener.onRefreshDataBean(requestCode);
            }
        }
    }

    /**
     * Passes the URL and courseId as extras. FLAG_ACTIVITY_NEW_TASK allows the start from a
     * Context that is not an Activity.
     */
    public void toWeb(Context context, String url,String courseId){
        Intent intent = new Intent(context, BukeCircleWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        bundle.putString("courseId",courseId);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Implemented by the page fragments. onResultDataBean handles result code 0, onRefreshDataBean
     * receives the request code for result 10001, and onRefreshSelTab receives sub-tab index 0 to
     * 2 chosen from the tab type.
     */
    public interface OnRefreshDataListener {
        void onResultDataBean(WorksInfoBean.DataBean data);
        void onRefreshDataBean(int action);
        void onRefreshSelTab(int type);
    }

}
