/*
 * Binds a list of tracks to RecyclerView rows, with an optional header and footer view around the
 * data rows. getItemViewType maps adapter positions to header, footer or normal, and
 * onCreateViewHolder returns the caller's header or footer view as is and inflates hm_item for
 * data rows. onBindViewHolder shifts the position past the header and fills each row with the
 * title, an mm:ss duration, a shortened play count and state icons. It routes taps to the
 * OnXmlyClick callback with the data index as the view's tag. Counts and types are recomputed from
 * the header and footer fields on every call.
 */
package com.zalvotia.kidbook.himalayan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvotia.kidbook.R;

import java.util.List;

public class NormalAdapter extends RecyclerView.Adapter<NormalAdapter.ViewHolder> {

    private Context context;
    /**
     * Public and replaced by upData; every index used in binding is an index into this list, not
     * an adapter position.
     */
    public List<XmlyTrackBean> datas = null;
    private OnXmlyClick onXmlyClick;
    //置顶栏
    private View mHeaderView;
    //底部栏
    private View mFooterView;
    /**
     * View type codes returned by getItemViewType; header and footer rows carry no bound data.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_NORMAL = 2;

    public NormalAdapter(List<XmlyTrackBean> datas, Context context, OnXmlyClick onXmlyClick) {
        this.datas = datas;
        this.onXmlyClick = onXmlyClick;
        this.context = context;
    }

    //设置置顶栏
    public void setmHeaderView(View mHeaderView) {
        this.mHeaderView = mHeaderView;
    }

    //设置底部栏
    public void setmFooterView(View mFooterView) {
        this.mFooterView = mFooterView;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        // With a header, position 0 is always the header; without one, it is a data row.
        if (position == 0) {
            if (mHeaderView != null) {
                return TYPE_HEADER;
            }
            return TYPE_NORMAL;
        }
        // The footer sits after every data row, at the last adapter position.
        if (position == getItemCount() - 1 && mFooterView != null) {
            return TYPE_FOOTER;
        }

        return TYPE_NORMAL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_HEADER:
                // The same header or footer View object is returned each time, so those rows reuse
                // the caller's view instead of inflating a new one.
                view = mHeaderView;
                break;
            case TYPE_FOOTER:
                view = mFooterView;
                break;
            case TYPE_NORMAL:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hm_item, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hm_item, parent, false);
                break;
        }

        return new ViewHolder(view);
    }

    public void upData(List<XmlyTrackBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * index is an adapter position, so callers must add 1 when a header is set.
     */
    public void updataItem(int index) {
        notifyItemChanged(index);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                // Header and footer holders have null row fields, so they must not reach the
                // binding code below.
                return;
            case TYPE_FOOTER:
                return;
            case TYPE_NORMAL:
                if (mHeaderView != null) {
                    // Converts the adapter position to a data index: with a header, adapter
                    // position 1 is datas index 0.
                    position = position - 1;
                }
                holder.tvSaid.setText("" + datas.get(position).getMusicName());

                // Format the duration in seconds as mm:ss
                int totalSeconds = datas.get(position).getDuration();
                StringBuilder durationStr = new StringBuilder();
                // Example: 125 s gives 2 minutes, padded to "02:", then 5 s padded to "05", giving
                // "02:05". 45 s takes the else branch and shows "00:45". Minute values of two or
                // more digits are not padded.
                int minutes = totalSeconds / 60;
                if (minutes > 0) {
                    if (String.valueOf(minutes).length() > 1) {
                        durationStr.append(String.valueOf(minutes + ":"));
                    } else {
                        durationStr.append("0" + minutes + ":");
                    }
                    int seconds = totalSeconds - minutes * 60;
                    if (String.valueOf(seconds).length() > 1) {
                        durationStr.append(String.valueOf(seconds));
                    } else {
                        durationStr.append("0" + seconds);
                    }
                } else {
                    durationStr.append("00:");
                    if (String.valueOf(totalSeconds).length() > 1) {
                        durationStr.append(String.valueOf(totalSeconds));
                    } else {
                        durationStr.append("0" + String.valueOf(totalSeconds));
                    }
                }
                holder.tvTime.setText("" + durationStr);

                if (datas.get(position).getPlayCount() > 0) {
                    // Counts of five or more digits, 10000 and up, are shortened to ten-thousands
                    // with one decimal.
                    if (String.valueOf(datas.get(position).getPlayCount()).length() > 4) {
                        // Tenths digit of the count in units of ten thousand
                        String decimal = String.valueOf(datas.get(position).getPlayCount() / 1000);
                        String newDecimal;
                        // Example: 123456 / 1000 = 123, whose last digit is 3, and 123456 / 10000
                        // = 12, so the label reads 12.3万. The digit is cut off, not rounded.
                        if (decimal.length() > 1) {
                            newDecimal = decimal.substring(decimal.length() - 1);
                        } else {
                            newDecimal = "0";
                        }
                        holder.tvListen.setText(datas.get(position).getPlayCount() / 10000 + "." + newDecimal + "万");
                    } else {
                        holder.tvListen.setText("" + datas.get(position).getPlayCount());
                    }
                } else {
                    holder.tvListen.setText("0");
                }

                // Numbering is 1-based over data rows only, so the header does not shift it.
                holder.tvNum.setText(String.valueOf(position + 1));


                if (datas.get(position).isCollected()) {
                    holder.ivCollect.setImageResource(R.mipmap.collectioned);
                } else {
                    holder.ivCollect.setImageResource(R.mipmap.collection_icon_);
                }

                // A playing row swaps its number for the play icon and takes the highlight colour.
                // The else branch undoes this, which recycled holders need.
                if (datas.get(position).isPlaying()) {
                    holder.tvNum.setVisibility(View.GONE);
                    holder.ivPlay.setVisibility(View.VISIBLE);
                    holder.tvSaid.setTextColor(context.getResources().getColor(R.color.color_7CD979));
                } else {
                    holder.tvNum.setVisibility(View.VISIBLE);
                    holder.ivPlay.setVisibility(View.GONE);
                    holder.tvSaid.setTextColor(context.getResources().getColor(R.color.color_2F2F2F));
                }

                // The anonymous listeners need an effectively final copy of the reassigned
                // position. Each tap stores it as the clicked view's tag for the callback to read.
                int finalPosition = position;
                holder.ivCollect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setTag(finalPosition);
                        onXmlyClick.onCollectClick(v);
                    }
                });

                holder.ivPushPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setTag(finalPosition);
                        onXmlyClick.onPushClick(v);
                    }
                });

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setTag(finalPosition);
                        onXmlyClick.onItemClick(v);
                    }
                });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows even when a header or footer is set, so neither is shown until
        // data arrives.
        if (mHeaderView == null && mFooterView == null) {
            return (datas != null ? datas.size() : 0);
        }
        if (mHeaderView == null && mFooterView != null) {
            return (datas != null ? datas.size() + 1 : 0);
        }
        if (mHeaderView != null && mFooterView == null) {
            return (datas != null ? datas.size() + 1 : 0);
        } else {
            return (datas != null ? datas.size() + 2 : 0);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvNum, tvSaid, tvTime, tvListen;
        private ImageView ivPushPic, ivCollect, ivPlay;

        public ViewHolder(View itemView) {
            super(itemView);
            //顶栏处理
            if (itemView == mHeaderView) {
                return;
            }
            //底栏处理
            if (itemView == mFooterView) {
                return;
            }
            //正常栏
            tvNum = (TextView) itemView.findViewById(R.id.hm_item_num);
            tvSaid = (TextView) itemView.findViewById(R.id.hm_item_said);
            tvTime = (TextView) itemView.findViewById(R.id.hm_item_time);
            tvListen = (TextView) itemView.findViewById(R.id.hm_item_listen);
            ivPushPic = (ImageView) itemView.findViewById(R.id.hm_item_pushpic);
            ivCollect = (ImageView) itemView.findViewById(R.id.hm_item_collect);
            ivPlay = (ImageView) itemView.findViewById(R.id.hm_item_play);
        }
    }

    //是否有置顶栏
    public boolean isHasHeader() {
        return mHeaderView != null;
    }

    //判断当前item是否属于第一个item
    public boolean isFirstItem(int pos) {
        // Tells whether an adapter position holds the first data row: position 1 with a header, 0
        // without.
        if (mHeaderView != null) {
            if (pos == 1) {
                return true;
            } else {
                return false;
            }
        } else {
            if (pos == 0) {
                return true;
            } else {
                return false;
            }
        }
    }
}
