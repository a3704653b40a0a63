/*
 * Shows teaching books as a cover image and name, built on BaseRefreshAdapter, which is handed the
 * given SmartRefreshLayout.
 */
package com.zalvotia.kidbook.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.TeachingBookListBean;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class EnglishBookFilterAdapter extends BaseRefreshAdapter<TeachingBookListBean,BaseViewHolder> {

    public EnglishBookFilterAdapter(SmartRefreshLayout refreshLayout) {
        super(R.layout.english_book_item_layout, refreshLayout);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeachingBookListBean item) {
        ImageView mIvCover = helper.getView(R.id.iv_cover);
        helper.setText(R.id.tv_name,item.getName());
        String path = item.getCoverPic();
        // The cover path has the NetUtil.geturl result for 100 by 133 appended; a null path turns
        // into the text "null" in front of that result rather than failing. One placeholder serves
        // both while loading and on error.
        String url = path + NetUtil.geturl(MainApp.instances, 100, 133);
        GlideFactory.setPlaceAndErr(MainApp.instances, url, R.drawable.placeholder_101_134_r9, R.drawable.placeholder_101_134_r9, mIvCover);
    }
}
