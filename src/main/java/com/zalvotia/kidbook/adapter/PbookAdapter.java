/*
 * Section adapter for book lists: header entries show the section title with the "more" link
 * hidden, and regular entries show the book name and its cover image loaded through Glide.
 */
package com.zalvotia.kidbook.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.ColumnBookConvertBean;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.okgo.NetUtil;

import java.util.List;

public class PbookAdapter extends BaseSectionQuickAdapter<ColumnBookConvertBean,ZhyBaseViewHolder> {
    public PbookAdapter(int layoutResId, int sectionHeadResId, List<ColumnBookConvertBean> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(ZhyBaseViewHolder helper, ColumnBookConvertBean item) {
        helper.setText(R.id.tv_englishbook_title,item.header);
        View view=helper.getView(R.id.ll_englishbook_more);
        view.setVisibility(View.GONE);
    }

    @Override
    protected void convert(ZhyBaseViewHolder helper, ColumnBookConvertBean item) {
            helper.setText(R.id.tv_pbooktext,item.t.getBookName());
        // The cover is requested with a size suffix from NetUtil.geturl for 100 by 100 appended to
        // its URL, with the book image as both placeholder and error image; a book without a cover
        // keeps whatever image the row already held.
        if (item.t.getCover()!=null){
            ImageView image=helper.getView(R.id.iv_pbookimage);
            image.requestFocus();
            GlideFactory.setPlaceAndErr(MainApp.instances,item.t.getCover()+NetUtil.geturl(MainApp.instances,100,100),R.mipmap.kidbook_image_book,R.mipmap.kidbook_image_book,image);
        }

    }
}
