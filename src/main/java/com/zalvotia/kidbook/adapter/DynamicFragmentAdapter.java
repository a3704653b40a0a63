/*
 * Feeds fragments to a view pager from a fixed list and builds custom tab views from the matching
 * titles. FragmentStatePagerAdapter asks getItem for the fragment at a position and getCount for
 * how many there are, so the fragment list sets the page count. Both tab builders inflate the same
 * tab layout and differ only in which parts they show. tabTitleList needs an entry for every
 * position a tab view is asked for.
 */
package com.zalvotia.kidbook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvotia.kidbook.R;

import java.util.List;

public class DynamicFragmentAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragmentList;
    private Context mContext;
    private List<String> tabTitleList;

    public DynamicFragmentAdapter(Context mActivity, FragmentManager fm, List<Fragment> fragmentList, List<String> tabTitleList) {
        super(fm);
        this.mContext = mActivity;
        this.fragmentList = fragmentList;
        this.tabTitleList = tabTitleList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }


    /**
     * Position 0 gets the arrow and a dark 15dp title; position 2 shows only its icon, with title
     * and arrow hidden; every other position shows the plain title. Inflating with a null parent
     * means the layout root's own layout attributes are not applied.
     */
    public View getTabView(int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tablayout_item, null);
        TextView tv_tab_name = (TextView) view.findViewById(R.id.tablayout_item_name);
        ImageView iv_tab_arrow = (ImageView) view.findViewById(R.id.tablayout_item_arrows);
        ImageView iv_tab_icon = (ImageView) view.findViewById(R.id.tablayout_item_icon);
        tv_tab_name.setText(tabTitleList.get(position));
        if (position == 0) {
            iv_tab_arrow.setVisibility(View.VISIBLE);
            tv_tab_name.setTextColor(Color.parseColor("#333333"));
            tv_tab_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        } else if (position == 2) {
            iv_tab_icon.setVisibility(View.VISIBLE);
            tv_tab_name.setVisibility(View.GONE);
            iv_tab_arrow.setVisibility(View.GONE);
        } else {
            iv_tab_arrow.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Every position gets the plain title with the arrow hidden, and the icon is left as the
     * layout defines it.
     */
    public View getSearchTabView(int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tablayout_item, null);
        TextView tv_tab_name = (TextView) view.findViewById(R.id.tablayout_item_name);
        ImageView iv_tab_arrow = (ImageView) view.findViewById(R.id.tablayout_item_arrows);
        tv_tab_name.setText(tabTitleList.get(position));
        iv_tab_arrow.setVisibility(View.GONE);
        return view;
    }

}
