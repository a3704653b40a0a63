/*
 * Shows user search results: each row displays an avatar, a nickname and a button that opens
 * PersonalActivity for that member. The list is set in the constructor, replaced by setDataList or
 * extended in place by addDateList, and each change is followed by a full refresh.
 */
package com.zalvotia.kidbook.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.PersonalActivity;
import com.zalvotia.kidbook.bean.SearchUserBean;
import com.zalvotia.kidbook.bean3.AttentionBean;
import com.zalvotia.kidbook.view.CircleImageView;

import java.util.List;

public class SearchUserAdapter extends RecyclerView.Adapter<SearchUserAdapter.MyHolder> {


    /**
     * Holds the list reference it is given; addDateList appends into that same list, so it must be
     * non-null and modifiable at that point.
     */
    private List<SearchUserBean.DataBean.ListBean> dataList = null;
    private Context context;
    private OnRecyclerItemUpdateNumberListener monItemClickListener;

    public SearchUserAdapter(Context context, List<SearchUserBean.DataBean.ListBean> dataList) {
        this.context = context;
        this.dataList = dataList;

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recyclerview_follow, parent, false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        final SearchUserBean.DataBean.ListBean attention = dataList.get(position);
        String photo = attention.getAvatar();
        // Avatar and nickname are only set when non-empty; a row with an empty value shows what
        // the layout or an earlier bind left there.
        if (!TextUtils.isEmpty(photo)) {
            Glide.with(context).load(photo).into(holder.ivHeadPortrait);
        }
        String nickName = attention.getNickName();
        if (!TextUtils.isEmpty(nickName)) {
            holder.tvName.setText(nickName);
        }
        holder.ivLike.setText("查看");
        // The row's member is captured at bind time, so the button opens the member shown in this
        // row and passes its id as the "MemberId" extra.
        holder.ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PersonalActivity.class);
                intent.putExtra("MemberId", attention.getMemberId());
                context.startActivity(intent);


            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public void setDataList(List<SearchUserBean.DataBean.ListBean> dataList) {
        this.dataList = dataList;
        this.notifyDataSetChanged();

    }

    public void addDateList(List<SearchUserBean.DataBean.ListBean> list) {

        this.dataList.addAll(list);
        this.notifyDataSetChanged();
    }

    public void set0nItemClickListener(OnRecyclerItemUpdateNumberListener listener) {
        monItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * 自定义接口，用于回调按钮点击事件
     */
    public interface OnRecyclerItemUpdateNumberListener {
        void onClickItemAttention(AttentionBean attention, int position);
    }

    class MyHolder extends RecyclerView.ViewHolder {

        CircleImageView ivHeadPortrait;
        TextView tvName;
        Button ivLike;

        public MyHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.item_rv_follow_iv_name);
            ivHeadPortrait = (CircleImageView) itemView.findViewById(R.id.item_rv_follow_iv_head_portrait);
            ivLike = (Button) itemView.findViewById(R.id.item_rv_follow_btn_follow);

        }
    }
}
