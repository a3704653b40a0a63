/*
 * Hosts the four-page community feed: a tab strip over a ViewPager of recommend, activities, an
 * icon-only third page and follow fragments, plus an avatar button and a search button. onCreate
 * builds views, then tab styling and the sort popup, then pages and the avatar. Sort choices from
 * the popup and results from launched screens go through one OnSelectSortTypeListener field, and
 * that field always points at the page shown at that moment. An intent can open the activity on
 * page 2 or page 1.
 */
package com.zalvotia.kidbook.activity2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.util.StringUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.adapter.DynamicFragmentAdapter;
import com.zalvotia.kidbook.bean.WorksInfoBean;
import com.zalvotia.kidbook.bean3.BaseObjectBean;
import com.zalvotia.kidbook.common.Account;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.fragment.ActivitiesFragment;
import com.zalvotia.kidbook.fragment.FollowFragment;
import com.zalvotia.kidbook.fragment.RecommendFragment;
import com.zalvotia.kidbook.fragment.ZhongXiangTangFragment;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.ClickHelper;
import com.zalvotia.kidbook.view.CircleImageView;
import com.zalvotia.kidbook.view.widget.DynamicSortWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态页面
 */
public class DynamicActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "DynamicActivity";
    private ImageView mIvHeadPortrait;
    private ImageView mIvBack;
    private ImageView mIvSearch;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private DynamicSortWindow dynamicSortWindow;
    private Context mContext;
    /**
     * Intent extra; any non-empty value makes the activity open on page 2.
     */
    private String courseType = null;
    /**
     * Intent extra; the exact value "活动" makes the activity open on page 1.
     */
    private String tabType = null;
    private DynamicFragmentAdapter mDynamicFragmentAdapter;
    /**
     * The page that receives sort choices and activity results; it is reassigned whenever the
     * visible page changes.
     */
    private OnSelectSortTypeListener onSelectSortTypeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic);
        // initView must run before initListener and initValue, because both use the tab layout,
        // pager and avatar view that it looks up; mContext is set first because both also use it.
        initAuthorization();
        mContext = this;
        initView();
        initListener();
        initValue();
    }

    private void initView() {
        courseType = getIntent().getStringExtra("courseType");
        tabType = getIntent().getStringExtra("tabType");

        mIvSearch = (ImageView) findViewById(R.id.dynamic_iv_search);
        mIvHeadPortrait = (CircleImageView) findViewById(R.id.dynamic_iv_head_portrait);
        mTabLayout = (TabLayout) findViewById(R.id.dynamic_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.dynamic_view_pager_1);
        mIvSearch.setOnClickListener(this);
        mIvHeadPortrait.setOnClickListener(this);
    }

    private void initListener() {
        // Styles the tab chosen by the user and the tab it leaves; a second tap on tab 0 opens or
        // closes the sort popup.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // True while the sort popup is showing; it lets a second tap on tab 0 close the popup
            // instead of opening it again.
            private boolean isOpensFilterStatus = false;

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) return;
                TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tablayout_item_name);
                ImageView iv_arrows = (ImageView) tab.getCustomView().findViewById(R.id.tablayout_item_arrows);
                ImageView iv_icon = (ImageView) tab.getCustomView().findViewById(R.id.tablayout_item_icon);
                tv_name.setTextColor(Color.parseColor("#333333"));
                tv_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                // Tab 0 shows an arrow, which marks it as the sort tab; the user must tap it again
                // to open the sort popup.
                if (tab.getPosition() == 0) {
                    iv_arrows.setVisibility(View.VISIBLE);
                    iv_arrows.setImageResource(R.drawable.down_icon1);
                } else if (tab.getPosition() == 2) {
                    // Enlarges the icon of the third tab from dp_25×dp_21 to dp_35×dp_31;
                    // onTabUnselected sets it back to the smaller size.
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iv_icon.getLayoutParams();
                    layoutParams.width = (int) getResources().getDimension(R.dimen.dp_35);
                    layoutParams.height = (int) getResources().getDimension(R.dimen.dp_31);
                    iv_icon.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) return;
                TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tablayout_item_name);
                ImageView iv_arrows = (ImageView) tab.getCustomView().findViewById(R.id.tablayout_item_arrows);
                ImageView iv_icon = (ImageView) tab.getCustomView().findViewById(R.id.tablayout_item_icon);
                tv_name.setTextColor(Color.parseColor("#666666"));
                tv_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                iv_arrows.setVisibility(View.GONE);

                // Every tab that loses selection gets the small icon size, so tab 2 returns to
                // dp_25×dp_21.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iv_icon.getLayoutParams();
                layoutParams.width = (int) getResources().getDimension(R.dimen.dp_25);
                layoutParams.height = (int) getResources().getDimension(R.dimen.dp_21);
                iv_icon.setLayoutParams(layoutParams);
                // Leaving tab 0 clears the flag, so coming back and tapping again opens the popup
                // instead of trying to close it.
                isOpensFilterStatus = false;
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                final ImageView iv_arrows = (ImageView) tab.getCustomView().findViewById(R.id.tablayout_item_arrows);
                if (tab.getPosition() == 0) {
                    if (!isOpensFilterStatus) {
                        isOpensFilterStatus = true;
                        iv_arrows.setImageResource(R.drawable.down_icon2);
                        // The popup is built once, anchored to the tab strip, and reused for each
                        // later open.
                        if (dynamicSortWindow == null) {
                            dynamicSortWindow = new DynamicSortWindow(mContext, mTabLayout);
                        }
                        // A dismiss from outside, such as a tap beside the popup, still resets the
                        // flag and the arrow, so the next tap opens the popup again.
                        dynamicSortWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                isOpensFilterStatus = false;
                                iv_arrows.setImageResource(R.drawable.down_icon1);
                            }
                        });
                        // Each opening sets this listener again, replacing the previous one; it
                        // reads the field at the moment of choice, so the sort goes to the page
                        // shown then.
                        dynamicSortWindow.setOnSelectSortTypeListener(new DynamicSortWindow.OnSelectSortTypeListener() {
                            @Override
                            public void onSelectSortType(int sortType) {
                                // The listener follows the current page
                                if (null != onSelectSortTypeListener) {
                                    onSelectSortTypeListener.onSelectSortType(sortType);
                                }
                            }
                        });
                        dynamicSortWindow.showPopupWindow();
                    } else {
                        // Closing by tap resets the state before dismiss; the dismiss listener
                        // then sets the same values again.
                        isOpensFilterStatus = false;
                        iv_arrows.setImageResource(R.drawable.down_icon1);
                        if (dynamicSortWindow != null) {
                            dynamicSortWindow.dismiss();
                        }
                    }
                }
            }
        });
    }

    private void initValue() {
        // With no account there is no avatar. A saved image URL is loaded directly; otherwise the
        // server is asked for one, using the token inherited from the base class.
        Account account = MainApp.getAccount(mContext);
        if (null != account) {
            final String iUrl = account.getImageUrl();
            if (!TextUtils.isEmpty(iUrl)) {
                Glide.with(mContext).load(iUrl).into(mIvHeadPortrait);
            } else {
                NetUtil.getFromServer("http://203.0.113.10/cms/forum/user/avatar", token, new NewStringCallback(mContext) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        Gson gson = new Gson();
                        BaseObjectBean baseObjectBean = gson.fromJson(response.body(),
                                new TypeToken<BaseObjectBean<String>>() {
                                }.getType());
                        // Only a response with code 1 and a non-empty data string is used; any
                        // other response leaves the avatar view as it was.
                        if (null != baseObjectBean && baseObjectBean.getCode() == 1) {
                            String imageurl = (String) baseObjectBean.getData();
                            if (!TextUtils.isEmpty(imageurl)) {
                                // Saving the URL into the stored account means later launches take
                                // the direct Glide branch and skip this request.
                                account.setmImageUrl(imageurl);
                                MainApp.setAccount(mContext, account);
                                Glide.with(mContext).load(imageurl).into(mIvHeadPortrait);
                            }
                        }
                    }
                });
            }
        }

        final List<String> tabList = new ArrayList<>();
        tabList.add("推荐");//推荐
        tabList.add("活动");//活动
        // The third page has no title; its tab shows through the custom view from getTabView,
        // whose icon is resized when that tab is selected.
        tabList.add("");
        tabList.add("关注");//关注
        final List<Fragment> fragmentList = new ArrayList<>();
        // All four fragments share this one Bundle, so each receives the same token argument.
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        RecommendFragment recommendFragment = new RecommendFragment();
        recommendFragment.setArguments(bundle);
        fragmentList.add(recommendFragment);

        ActivitiesFragment activitiesFragment = new ActivitiesFragment();
        activitiesFragment.setArguments(bundle);
        fragmentList.add(activitiesFragment);

        ZhongXiangTangFragment zhongXiangTangFragment = new ZhongXiangTangFragment();
        zhongXiangTangFragment.setArguments(bundle);
        fragmentList.add(zhongXiangTangFragment);

        FollowFragment followFragment = new FollowFragment();
        followFragment.setArguments(bundle);
        fragmentList.add(followFragment);

        mDynamicFragmentAdapter = new DynamicFragmentAdapter(this, this.getSupportFragmentManager(), fragmentList, tabList);
        mViewPager.setAdapter(mDynamicFragmentAdapter);
        // With four pages, a limit of 5 keeps every fragment alive, so switching tabs never
        // rebuilds a page.
        mViewPager.setOffscreenPageLimit(5);
        // setupWithViewPager builds the tabs from the adapter titles; custom views must be set
        // afterwards or the rebuild would discard them.
        mTabLayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            mTabLayout.getTabAt(i).setCustomView(mDynamicFragmentAdapter.getTabView(i));
        }
        // This listener is added before the setCurrentItem jumps below, so a jump also retargets
        // onSelectSortTypeListener.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Sort, result and refresh callbacks now go to the fragment on the newly selected
                // page.
                onSelectSortTypeListener = (OnSelectSortTypeListener) fragmentList.get(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The pager starts on page 0 here, so the recommend fragment becomes the first target if
        // it implements the interface.
        if (fragmentList.get(mViewPager.getCurrentItem()) instanceof OnSelectSortTypeListener) {
            onSelectSortTypeListener = (OnSelectSortTypeListener) fragmentList.get(mViewPager.getCurrentItem());
        }
        if (!StringUtil.isEmpty(courseType)) {
            mViewPager.setCurrentItem(2);
        }

        // This check runs after the courseType check, so if both extras apply the activity ends on
        // page 1.
        if ("活动".equals(tabType)) {
            mViewPager.setCurrentItem(1);
        }

    }

    @Override
    public void onClick(View v) {
        // Taps that come too close together are dropped, so a double tap opens only one screen.
        if (ClickHelper.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.dynamic_iv_head_portrait:
                startActivity(new Intent(this, PersonalActivity.class));
                break;
            case R.id.dynamic_iv_search:
                startActivity(new Intent(this, WorksSearchActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 0 that carries a "DataBean" extra is passed to the current page; a
        // result code of 10001 passes requestCode to onRefreshDataBean as its page argument; any
        // other code is ignored.
        if (0 == resultCode) {
            if (null != data) {
                WorksInfoBean.DataBean dataBean = (WorksInfoBean.DataBean) data.getSerializableExtra("DataBean");
                if (null != dataBean) {
                    if (null != onSelectSortTypeListener) {
                        onSelectSortTypeListener.onResultDataBean(dataBean);
                    }
                }
            }
        } else if (10001 == resultCode) {
            if (null != onSelectSortTypeListener) {
                onSelectSortTypeListener.onRefreshDataBean(requestCode);
            }
        }


    }

    /**
     * The callbacks a page implements to receive sort choices, returned work items and refresh
     * requests from this activity.
     */
    public interface OnSelectSortTypeListener {
        void onSelectSortType(int sortType);

        void onResultDataBean(WorksInfoBean.DataBean dataBean);

        void onRefreshDataBean(int page);
    }
}
