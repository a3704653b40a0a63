/*
 * Course list rows showing a cover at full screen width, the name, type, age range, lesson count
 * with price, and a status badge chosen from the tags string.
 */
package com.zalvotia.kidbook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.qqtheme.framework.util.ScreenUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean2.OnlineCourse;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.okgo.NetUtil;

/**
 * 功能描述：课程列表 adapter
 */

public class CourseAdapter extends BaseQuickAdapter<OnlineCourse, BaseViewHolder> {

    private int width;

    public CourseAdapter(Context context) {
        super(R.layout.course_item_synopsis);
        // Screen width in pixels, read once. It is applied to each cover's layout width and passed
        // to NetUtil.getAdapterUrl when the cover URL is built.
        width = ScreenUtils.widthPixels(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineCourse item) {
        final ImageView imageView = helper.getView(R.id.iv_image);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = width;
        imageView.setLayoutParams(layoutParams);
        int resid = R.mipmap.video_finish;
        //按tags选择标签图标，其余情况使用默认图标
        if (TextUtils.equals(item.getTags(), "4")) {
            resid = R.mipmap.video_latest;
        } else if (TextUtils.equals(item.getTags(), "5")) {
            resid = R.mipmap.video_update;
        } else if (TextUtils.equals(item.getTags(), "6")) {
        } else {
            resid = R.mipmap.video_finish;
        }

        GlideFactory.setPlaceAndErr(MainApp.instances, item.getSmallPic() + NetUtil.getAdapterUrl(MainApp.instances, width),
                R.drawable.placeholder_101_134_r9, R.drawable.placeholder_101_134_r9, imageView);
        helper.setText(R.id.tv_synopsis, item.getCourseName());
        helper.setText(R.id.tv_langue, item.getCourseType());
        // For example, start age 3 and end age 6 display as 3-6, and a course of 12 lessons at 99
        // shows 12讲/￥99.
        helper.setText(R.id.tv_age_section, item.getStartAge() + "-" + item.getEndAge());
        helper.setText(R.id.tv_price, item.getCourseNum() + "讲/￥" + item.getPrice());
        helper.setImageResource(R.id.iv_video_status, resid); // 标签
    }
}
