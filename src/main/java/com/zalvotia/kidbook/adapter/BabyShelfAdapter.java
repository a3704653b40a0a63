/*
 * Binds books on the baby's shelf through the base adapter's convert callback. Each row shows the
 * name, the author, and a cover whose URL is the cover path plus NetUtil.geturl for 98 by 98, with
 * the default book image as placeholder and error image. An edit flag shows or hides each row's
 * selection marker. Leaving edit mode clears every book's selected flag before the full rebind.
 */
package com.zalvotia.kidbook.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.BabyBookListBean;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.okgo.NetUtil;

public class BabyShelfAdapter extends NewBaseRecyclerViewAdapter<BabyBookListBean> {
    private boolean mIsEdit;

    public BabyShelfAdapter() {
        super(R.layout.baby_shelf_list_item);
    }

    public void setIsEdit(boolean editable) {
        mIsEdit = editable;
        // Clearing the flags on exit means the next edit session starts with nothing marked.
        if (!editable) {
            for (BabyBookListBean babyBookListBean : getData()) {
                babyBookListBean.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BabyBookListBean babyBookListBean) {
        if (babyBookListBean == null) {
            return;
        }
        ImageView ivPic = baseViewHolder.getView(R.id.iv_pic);
        ImageView ivSelected = baseViewHolder.getView(R.id.iv_selected);
        baseViewHolder.setText(R.id.tv_name, babyBookListBean.getName());
        baseViewHolder.setText(R.id.tv_author, babyBookListBean.getAuthor());
        GlideFactory.setPlaceAndErr(MainApp.instances,
                babyBookListBean.getCoverPic() + NetUtil.geturl(MainApp.instances, 98, 98),
                R.mipmap.kidbook_image_book,
                R.mipmap.kidbook_image_book,
                ivPic);
        if (mIsEdit) {
            ivSelected.setVisibility(View.VISIBLE);
        } else {
            ivSelected.setVisibility(View.GONE);
        }
        // The selected state is set even while the marker is hidden, so it is already correct when
        // edit mode turns on.
        ivSelected.setSelected(babyBookListBean.isSelected());
    }
}
