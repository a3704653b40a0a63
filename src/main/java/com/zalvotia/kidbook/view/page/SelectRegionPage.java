/*
 * Lets the user pick a telephone region from a fixed list of four entries. When the Desktop shows
 * the page, onPageShown keeps the desktop, rebuilds regionList, finds the views and attaches a
 * RegionAdapter over that same list, so row positions index straight into it. Tapping a row passes
 * that region's numeric code to Desktop.pre, while the back icon calls pre with null.
 */
package com.zalvotia.kidbook.view.page;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.TelRegion;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.Desktop;

import java.util.ArrayList;
import java.util.List;

/**
 *@ClassName: com.zalvotia.kidbook.view.page.SelectRegionPage
 *@Description:个人登录注册的地区选择器
 */
public class SelectRegionPage extends LinearLayout implements Desktop.OnPageShownListener, View.OnClickListener {
    /**
     * Set in onPageShown; both click handlers call pre on it, so they rely on the page having been
     * shown first.
     */
    private Desktop mDesktop;
    private ImageView iv_back_selectregion;
    private RecyclerView rv_select_region;
    private ArrayList<TelRegion> regionList;
    private RegionAdapter regionAdapter;
    public SelectRegionPage(Context context) {
        super(context);
    }

    public SelectRegionPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectRegionPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Builds a new list on each call, so every showing starts from the same four name and code
     * pairs instead of appending to an earlier list.
     */
    private void initData(){
        regionList = new ArrayList<>();
        regionList.add(new TelRegion("中国",86));
        regionList.add(new TelRegion("中国香港",852));
        regionList.add(new TelRegion("中国澳门",853));
        regionList.add(new TelRegion("中国台湾",886));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_selectregion:
                mDesktop.pre(null);
                break;
        }

    }

    @Override
    public void onPageShown(Desktop desktop, int offset, View child, Object data, StatusbarAttrs statusbarAttrs) {
        mDesktop = desktop;
        // Must run before the adapter is created, since the adapter is given the regionList
        // reference built here.
        initData();
        iv_back_selectregion = findViewById(R.id.iv_back_selectregion);
        rv_select_region = findViewById(R.id.rv_select_region);
        rv_select_region.setLayoutManager(new LinearLayoutManager(getContext()));
        regionAdapter = new RegionAdapter(R.layout.item_select_region,regionList);
        iv_back_selectregion.setOnClickListener(this);
        rv_select_region.setAdapter(regionAdapter);
        regionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes regionList because the adapter was built on that list; for
                // example, tapping the second row passes 852.
                mDesktop.pre(regionList.get(position).getRegioncode());
            }
        });
    }


    public class RegionAdapter extends BaseQuickAdapter<TelRegion,BaseViewHolder>{

        public RegionAdapter(int layoutResId, List<TelRegion> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TelRegion item) {
            helper.setText(R.id.item_region,item.getRegion());
            // The code is shown with a leading plus sign, so 853 becomes "+853".
            helper.setText(R.id.item_region_code,"+"+item.getRegioncode());
        }
    }
}
