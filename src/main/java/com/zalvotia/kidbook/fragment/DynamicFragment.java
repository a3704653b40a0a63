/*
 * Hosts three child pages (recommend, activities, and a third with an empty title) in a ViewPager
 * tied to a TabLayout, and builds them once on the first lazy load. Tab headers are restyled on
 * selection, and reselecting the first tab opens or closes a sort popup. After the build,
 * onSelectSortTypeListener follows the page being shown. Sort choices from the popup, and data
 * forwarded through onResultDataBean and onRefreshDataBean, go to that page. Visibility changes
 * and page-end calls are likewise passed to the selected child.
 */
package com.zalvotia.kidbook.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.adapter.DynamicFragmentAdapter;
import com.zalvotia.kidbook.bean.WorksInfoBean;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.view.DynamicView;
import com.zalvotia.kidbook.view.widget.DynamicSortWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态界面
 */

public class DynamicFragment extends BaseFragment implements DynamicView.OnRefreshDataListener {

    TabLayout mTabLayout;
    ViewPager mViewPager;

    /**
     * Assigned only in initValue, so it is null until lazyLoad has run; the sort popup is created
     * with it.
     */
    private Context mContext;
    private String token;
    private DynamicFragmentAdapter mDynamicFragmentAdapter;

    private DynamicSortWindow dynamicSortWindow;
    /**
     * Starts as the recommend page and is reassigned on each page change; it is null before
     * initValue.
     */
    private OnSelectSortTypeListener onSelectSortTypeListener;

    @Override
    protected void init() {
        // Only the tab listener is attached here, and the pages are built later in lazyLoad.
        initListener();
    }

    @Override
    protected void lazyLoad() {
        initValue();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onClidePageStart() {
        super.onClidePageStart();
    }

    @Override
    public void onClidePageEnd() {
        // getSelectedTabPosition returns -1 when no tab is selected, and in that case nothing is
        // forwarded.
        int tabPosition = mTabLayout.getSelectedTabPosition();
        if (tabPosition > -1) {
            // Only the three known page types are notified, and any other page is skipped.
            BaseFragment fragment = (BaseFragment) mDynamicFragmentAdapter.getItem(tabPosition);
            if (fragment instanceof RecommendFragment) {
                ((RecommendFragment) fragment).onPageEnd();
            }else if (fragment instanceof ActivitiesFragment) {
                ((ActivitiesFragment) fragment).onPageEnd();
            }else if (fragment instanceof ZhongXiangTangFragment) {
                ((ZhongXiangTangFragment) fragment).onPageEnd();
            }
        }
    }

    @Override
    public void updateSelect(boolean flag) {
        super.updateSelect(flag);
        updateSelFlag(flag);
    }

    /**
     * Visibility changes reach the selected child through the same path as updateSelect.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateSelFlag(isVisibleToUser);
    }

    private void updateSelFlag(boolean flag) {
        // setUserVisibleHint can be called before the views exist, so the method returns while the
        // tab layout is unbound.
        if(mTabLayout == null) return;
        int tabPosition = mTabLayout.getSelectedTabPosition();
        if (tabPosition > -1) {
            BaseFragment fragment = (BaseFragment) mDynamicFragmentAdapter.getItem(tabPosition);
            if (fragment instanceof RecommendFragment) {
                ((RecommendFragment) fragment).updateSelect(flag);
            }else if (fragment instanceof ActivitiesFragment) {
                ((ActivitiesFragment) fragment).updateSelect(flag);
            }else if (fragment instanceof ZhongXiangTangFragment) {
                ((ZhongXiangTangFragment) fragment).updateSelect(flag);
            }
        }
    }

    private void initListener() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            // Tracks whether the sort popup is open. It is shared by the three callbacks, and is
            // reset when the first tab is left or the popup is dismissed.
            private boolean isOpensFilterStatus = false;

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs without a custom view are left unstyled; the custom views are set in
                // initValue.
                if (tab.getCustomView() == null) return;
                TextView tvName = tab.getCustomView().findViewById(R.id.tablayout_item_name);
                ImageView imgArrows = tab.getCustomView().findViewById(R.id.tablayout_item_arrows);
                ImageView imgIcon =  tab.getCustomView().findViewById(R.id.tablayout_item_icon);
                tvName.setTextColor(Color.parseColor("#333333"));
                tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
                // Selected style is a darker 15dp name; the first tab also shows its arrow, and
                // the third tab's icon grows to dp_35 by dp_31.
                if (tab.getPosition() == 0) {
                    imgArrows.setVisibility(View.VISIBLE);
                    imgArrows.setImageResource(R.drawable.down_icon1);
                }else if (tab.getPosition() == 2) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imgIcon.getLayoutParams();
                    int w = (int) getResources().getDimension(R.dimen.dp_35);
                    int h = (int) getResources().getDimension(R.dimen.dp_31);
                    layoutParams.width = w;
                    layoutParams.height = h;
                    imgIcon.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) return;
                TextView tvName = tab.getCustomView().findViewById(R.id.tablayout_item_name);
                ImageView imgArrows = tab.getCustomView().findViewById(R.id.tablayout_item_arrows);
                ImageView imgIcon =  tab.getCustomView().findViewById(R.id.tablayout_item_icon);
                tvName.setTextColor(Color.parseColor("#666666"));
                tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                // The unselected style applies to every tab: grey 14dp name, arrow hidden, and the
                // icon back to dp_25 by dp_21.
                imgArrows.setVisibility(View.GONE);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imgIcon.getLayoutParams();
                int w = (int) getResources().getDimension(R.dimen.dp_25);
                int h = (int) getResources().getDimension(R.dimen.dp_21);
                layoutParams.width = w;
                layoutParams.height = h;
                imgIcon.setLayoutParams(layoutParams);
                // Leaving the first tab forgets an open popup, so the next reselect opens it
                // again.
                isOpensFilterStatus = false;
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                ImageView imgArrows = tab.getCustomView().findViewById(R.id.tablayout_item_arrows);
                // Reselecting matters only on the first tab, where each reselect toggles between
                // opening and closing the popup.
                if (tab.getPosition() == 0) {
                    if (!isOpensFilterStatus) {
                        isOpensFilterStatus = true;
                        imgArrows.setImageResource(R.drawable.down_icon2);

                        // A single popup is created on first use and reused for later opens.
                        if (dynamicSortWindow == null)
                            dynamicSortWindow = new DynamicSortWindow(mContext, mTabLayout);

                        // Listeners are set again on each open; the dismiss listener keeps the
                        // flag and the arrow in step when the popup closes other than by a
                        // reselect.
                        dynamicSortWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                isOpensFilterStatus = false;
                                imgArrows.setImageResource(R.drawable.down_icon1);
                            }
                        });
                        dynamicSortWindow.setOnSelectSortTypeListener(new DynamicSortWindow.OnSelectSortTypeListener() {
                            @Override
                            public void onSelectSortType(int type) {
                                // Forwards the choice to whichever page is current at the time it
                                // is made.
                                onSelectSortTypeListener.onSelectSortType(type);
                            }
                        });
                        dynamicSortWindow.showPopupWindow();
                    }else {
                        isOpensFilterStatus = false;
                        imgArrows.setImageResource(R.drawable.down_icon1);
                        if (dynamicSortWindow != null) {
                            dynamicSortWindow.dismiss();
                        }
                    }
                }
            }
        });
    }

    private void initValue() {
        mContext = getContext();
        token = MainApp.getInfo4Account(mContext, "token");
        // The guard makes the build run only once, even if lazyLoad is invoked again.
        if (mDynamicFragmentAdapter == null) {
            mViewPager.removeAllViewsInLayout();
            List<String> strings = new ArrayList<>();
            strings.add("推荐");
            strings.add("活动");
            // The third tab gets an empty title.
            strings.add("");
            List fragments = new ArrayList<>();

            // One Bundle instance carrying the token is set as the arguments of all three pages.
            Bundle bundle = new Bundle();
            bundle.putString("token", token);

            RecommendFragment recommendFragment = new RecommendFragment();
            recommendFragment.setArguments(bundle);
            fragments.add(recommendFragment);
            //默认由推荐页接收排序类型
            onSelectSortTypeListener = recommendFragment;

            ActivitiesFragment activitiesFragment = new ActivitiesFragment();
            activitiesFragment.setArguments(bundle);
            fragments.add(activitiesFragment);

            ZhongXiangTangFragment zxtFragment = new ZhongXiangTangFragment();
            zxtFragment.setArguments(bundle);
            fragments.add(zxtFragment);

            mDynamicFragmentAdapter = new DynamicFragmentAdapter(mContext, getChildFragmentManager(), fragments, strings);
            mViewPager.setAdapter(mDynamicFragmentAdapter);
            // A limit of 3 is more than the two neighbouring pages, so all three pages stay alive
            // once they are created.
            mViewPager.setOffscreenPageLimit(3);
            // setupWithViewPager rebuilds the tabs from the adapter, so the custom views must be
            // applied after it, as the loop below does.
            mTabLayout.setupWithViewPager(mViewPager);

            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = mTabLayout.getTabAt(i);
                tab.setCustomView(mDynamicFragmentAdapter.getTabView(i));
            }

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Every page in the list must implement OnSelectSortTypeListener, or this cast
                    // throws. ViewPager does not fire onPageSelected for the initial page, which
                    // is why the recommend page is assigned up front.
                    onSelectSortTypeListener = (OnSelectSortTypeListener) fragments.get(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    /**
     * 把数据转给当前页面
     *
     * @param dataBean
     */
    @Override
    public void onResultDataBean(WorksInfoBean.DataBean dataBean) {
        // The data is dropped when no page has been built yet.
        if (onSelectSortTypeListener != null) {
            onSelectSortTypeListener.onResultDataBean(dataBean);
        }
    }

    @Override
    public void onRefreshDataBean(int type) {
        if (onSelectSortTypeListener != null) {
            onSelectSortTypeListener.onRefreshDataBean(type);
        }
    }

    @Override
    public void onRefreshSelTab(int position) {
        // If the position differs from the current one, this also fires onPageSelected, which
        // retargets the listener.
        mViewPager.setCurrentItem(position);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_dynamic;
    }

    @Override
    protected String setPageName() {
        return "";
    }

    /**
     * Implemented by the child pages, so the host can forward sort types and data to whichever
     * page is shown.
     */
    public interface OnSelectSortTypeListener {//转发类型页面

        void onSelectSortType(int type);

        void onResultDataBean(WorksInfoBean.DataBean dataBean);

        void onRefreshDataBean(int type);
    }

}
