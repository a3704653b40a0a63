/*
 * Binds each KbookListBean to a reading-record row showing a title, the record's month and day,
 * and a circular icon. Taps on the play, more and background views go to the base adapter's child
 * click listener. Status 1 marks a finished record, whose play button reflects isPlaying. Any
 * other status prefixes the title with (未完成) and hides the play button.
 */
package com.zalvotia.kidbook.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.KbookListBean;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.okgo.NetUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Kidbook1ListAdapter extends NewBaseRecyclerViewAdapter<KbookListBean> {

    /**
     * Formats month and day only, so a time on March 7 shows as 03-07. One formatter is kept per
     * adapter and reused for every row.
     */
    private SimpleDateFormat sdf =new SimpleDateFormat("MM-dd");

    public Kidbook1ListAdapter ( ) {
        super(R.layout.kidbook_1listitem);
    }

    @Override
    protected void convert (final BaseViewHolder holder, KbookListBean bean) {

        ImageView mIvHead = holder.getView(R.id.iv_icon);
        ImageView mIvPlay = holder.getView(R.id.iv_play);
        ImageView mIvBg = holder.getView(R.id.iv_bg);

        if (bean.getStatus() == 1){
            mIvBg.setSelected(true);

            mIvPlay.setVisibility(View.VISIBLE);
            mIvPlay.setSelected(bean.isPlaying());
            //标题
            holder.setText(R.id.tv_title,bean.getBookName());
        }else {
            mIvBg.setSelected(false);

            mIvPlay.setVisibility(View.GONE);
            //标题
            holder.setText(R.id.tv_title,"(未完成)"+bean.getBookName());
        }

        //学习时间
        Date date = new Date(bean.getkTime());
        // getkTime is read as milliseconds since the epoch, as Date requires, and is formatted in
        // the device's time zone.
        String format = sdf.format(date);
        holder.setText(R.id.tv_theme_content,format);

        //图标
        GlideFactory.setPlaceAndErrCircleCrop(MainApp.instances, bean.getPicUrl()+ NetUtil.geturl(MainApp.instances,48,48), R.drawable.placeholder_42_42, R.drawable.placeholder_42_42,mIvHead);

        // Registers these child ids so their taps reach the item-child click listener instead of
        // counting as a whole-row click.
        holder.addOnClickListener(R.id.iv_play);
        holder.addOnClickListener(R.id.iv_more);
        holder.addOnClickListener(R.id.iv_bg);

    }
}
