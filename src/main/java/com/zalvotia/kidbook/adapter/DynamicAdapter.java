/*
 * Binds a feed of works into cards with a picture, text, author avatar and name, a like icon and
 * count, and a delete button shown only after setOneself(true). Card image heights alternate by
 * position to give a staggered look. Taps on the card, like icon, delete button, avatar and name
 * pass ClickHelper's fast double click check and go, with the current item, to the single listener
 * set through set0nItemClickListener. The list is held by reference: setDataList replaces it,
 * addDateList and deleteItem change it in place, and updateItemData patches one item's like state.
 */
package com.zalvotia.kidbook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.WorksInfoBean;
import com.zalvotia.kidbook.bean3.Works;
import com.zalvotia.kidbook.common.Account;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.utils.ClickHelper;
import com.zalvotia.kidbook.utils.LikeNumberUtil;
import com.zalvotia.kidbook.utils.StringUtil;
import com.zalvotia.kidbook.view.CircleImageView;
import com.zalvotia.kidbook.view.RoundImageView;

import java.util.List;

/**
 * 最新列表适配器
 */
public class DynamicAdapter extends RecyclerView.Adapter<DynamicAdapter.MyHolder> {

    private Context context;
    private List<Works> dataList = null;
    private boolean isOneself = false;

    public DynamicAdapter(Context context, List<Works> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Each position is its own view type, so RecyclerView only reuses a holder for the position it
     * was built for and never hands one position's holder to another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建ViewHolder,返回每一项的布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_dynamic, parent, false);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }


    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        ViewGroup.LayoutParams layoutParams = holder.ivPhoto.getLayoutParams();
        // Even positions get a 221dp image and odd ones 175dp, converted to pixels with the screen
        // density and truncated; at density 2.0 position 4 gets 442px and position 5 gets 350px.
        // This runs before the null check, so even a null entry gets its height.
        if (position % 2 == 0) {
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 221, context.getResources().getDisplayMetrics());
        } else {
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 175, context.getResources().getDisplayMetrics());
        }
        holder.ivPhoto.setLayoutParams(layoutParams);
        //将数据绑定到布局
        Works works = dataList.get(position);
        // A null entry leaves the rest of the card as it was.
        if (works == null) {
            return;
        }
        String image = works.getImage();
        if (!TextUtils.isEmpty(image)) {
            // The image field can hold several addresses joined by commas and only the first is
            // shown, so "a.jpg,b.jpg" loads "a.jpg". When the field is empty nothing loads, even
            // for content type "2".
            if (image.contains(",")) {
                image = image.split(",")[0];
            }
            // Content type "2" loads its cover image instead of the first picture, trimmed when
            // not empty, and is also the only type that shows the play icon below.
            if ("2".equals(works.getContentType())) {
                image = StringUtil.notEmpty(works.getCoverImage()) ? works.getCoverImage().trim() : works.getCoverImage();
                GlideFactory.setPlace(context, image, R.drawable.zhanwei_40, holder.ivPhoto);
            } else {
                image = StringUtil.notEmpty(image) ? image.trim() : image;
                GlideFactory.setPlace(context, image, R.drawable.zhanwei_40, holder.ivPhoto);
            }
        }

        String contentType = works.getContentType();
        if (!TextUtils.isEmpty(contentType)) {
            if (contentType.equals("2")) {
                holder.ivPlay.setVisibility(View.VISIBLE);
            } else {
                holder.ivPlay.setVisibility(View.GONE);
            }
        } else {
            holder.ivPlay.setVisibility(View.GONE);
        }

        if (isOneself) {
            holder.mRlDelete.setVisibility(View.VISIBLE);
        } else {
            holder.mRlDelete.setVisibility(View.GONE);
        }

        String content = works.getContent();
        if (!TextUtils.isEmpty(content)) {
            holder.tvTitle.setText(content);
        } else {
            holder.tvTitle.setText("");
        }
        String avatar = works.getAvatar();
        // When the work has no avatar, the signed-in account's image is used; if that is missing
        // too, the view keeps whatever it showed before.
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(context).load(avatar).into(holder.ivHeadPortrait);
        } else {
            Account account = MainApp.getAccount(context);
            if (account != null) {
                String imageUrl = account.getImageUrl();
                if (!TextUtils.isEmpty(imageUrl)) {
                    Glide.with(context).load(imageUrl).into(holder.ivHeadPortrait);
                }
            }
        }

        String nickName = works.getNickName();
        if (!TextUtils.isEmpty(nickName)) {
            holder.tvName.setText(nickName);
        } else {
            nickName = context.getResources().getString(R.string.nickname_defult);
            holder.tvName.setText(nickName);
        }

        String isPraise = works.getIsPraise();
        if (!TextUtils.isEmpty(isPraise)) {
            // Only the exact string "1" marks the work as liked; any other value, empty or null
            // shows the plain icon.
            if (isPraise.equals("1")) {
                holder.ivLike.setImageResource(R.mipmap.ic_like_sel);
            } else {
                holder.ivLike.setImageResource(R.mipmap.ic_like);
            }
        } else {
            holder.ivLike.setImageResource(R.mipmap.ic_like);
        }

        int likeNumber = works.getPraiseNum();
        // A negative count leaves the text untouched; zero and above are formatted by
        // LikeNumberUtil.
        if (likeNumber > -1) {
            String conversionLikeNum = LikeNumberUtil.conversionLikeNum(likeNumber);
            holder.tvLikeNumber.setText(conversionLikeNum);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Callbacks for the card's tap targets; the avatar and the name both go to onClickItemPreson,
     * and every callback except onClickItem also gets the adapter position.
     */
    public interface OnRecyclerItemUpdateNumberListener {

        void onClickItem(Works works);

        void onClickItemLike(Works works, int position);

        void onClickItemDelete(Works works, int position);

        void onClickItemPreson(Works works, int position);
    }

    private OnRecyclerItemUpdateNumberListener monItemClickListener;

    class MyHolder extends RecyclerView.ViewHolder {

        RoundImageView ivPhoto;
        TextView tvTitle;
        TextView tvName;
        TextView tvLikeNumber;
        CircleImageView ivHeadPortrait;
        ImageView ivLike;
        ImageView ivPlay;
        RelativeLayout mRlDelete;

        public MyHolder(View view) {
            super(view);
            ivPhoto = (RoundImageView) view.findViewById(R.id.item_rv_dynamic_iv_photo);
            tvTitle = (TextView) view.findViewById(R.id.item_rv_dynamic_tv_title);
            tvName = (TextView) view.findViewById(R.id.item_rv_dynamic_tv_name);
            tvLikeNumber = (TextView) view.findViewById(R.id.item_rv_dynamic_tv_like_number);
            ivHeadPortrait = (CircleImageView) view.findViewById(R.id.item_rv_dynamic_iv_head_portrait);
            ivLike = (ImageView) view.findViewById(R.id.item_rv_dynamic_iv_like);
            ivPlay = (ImageView) view.findViewById(R.id.item_rv_dynamic_iv_play);
            mRlDelete = (RelativeLayout) view.findViewById(R.id.item_rv_dynamic_layout_delete);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickHelper.isFastDoubleClick()) {
                        return;
                    }
                    // Taps are dropped while no listener is set or while the holder has no adapter
                    // position, so dataList is only read at a valid index.
                    if (monItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        monItemClickListener.onClickItem(dataList.get(getAdapterPosition()));
                }
            });

            ivLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickHelper.isFastDoubleClick()) {
                        return;
                    }
                    if (monItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        monItemClickListener.onClickItemLike(dataList.get(getAdapterPosition()), getAdapterPosition());
                }
            });

            mRlDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickHelper.isFastDoubleClick()) {
                        return;
                    }
                    if (monItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        monItemClickListener.onClickItemDelete(dataList.get(getAdapterPosition()), getAdapterPosition());
                }
            });

            ivHeadPortrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickHelper.isFastDoubleClick()) {
                        return;
                    }
                    if (monItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        monItemClickListener.onClickItemPreson(dataList.get(getAdapterPosition()), getAdapterPosition());
                }
            });

            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickHelper.isFastDoubleClick()) {
                        return;
                    }
                    if (monItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        monItemClickListener.onClickItemPreson(dataList.get(getAdapterPosition()), getAdapterPosition());
                }
            });
        }
    }

    public void setDataList(List<Works> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Appends to the list already held, so that list must support addAll; the whole list is then
     * redrawn.
     */
    public void addDateList(List<Works> dataList) {
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Finds the first work whose forum id equals the bean's, copies its like flag and count, and
     * refreshes only that row. The works object is passed as a payload, but onBindViewHolder here
     * takes no payloads, so the row is fully rebound. With no match nothing changes.
     */
    public void updateItemData(WorksInfoBean.DataBean bean) {
        for (int i = 0; i < this.dataList.size(); i++) {
            Works works = this.dataList.get(i);
            if (works.getForumId() == bean.getForumId()) {
                works.setIsPraise(bean.getIsPraise());
                works.setPraiseNum(bean.getPraiseNum());
                this.notifyItemChanged(i, works);
                break;
            }
        }
    }

    /**
     * Removes the first element equal to works, whatever position says, then redraws the whole
     * list.
     */
    public void deleteItem(Works works, int position) {
        this.dataList.remove(works);
        this.notifyDataSetChanged();
    }

    public void set0nItemClickListener(OnRecyclerItemUpdateNumberListener onRecyclerItemClickListener) {
        this.monItemClickListener = onRecyclerItemClickListener;
    }

    /**
     * Causes no redraw; the delete button changes only as rows are next bound.
     */
    public void setOneself(boolean isOneself) {
        this.isOneself = isOneself;
    }
}
