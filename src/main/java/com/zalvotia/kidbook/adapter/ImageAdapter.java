/*
 * Shows picked images or a video in a grid, with a delete mark on each item and an add slot.
 * imgPaths holds local paths plus the literal "add", which stands for the add slot. getView draws
 * the grid from that list, and the delete handler edits it in place and then refreshes. When the
 * list has one entry, only a path containing ".mp4" is drawn as media, and any other single entry
 * shows the upload icon.
 */
package com.zalvotia.kidbook.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.glide.GlideFactory;

import java.util.ArrayList;

/**
 * 展示图片(静态添加图片和动态添加图片)
 */
public class ImageAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    //图片的地址
    private ArrayList<String> imgPaths;

    public ImageAdapter(Context context, ArrayList<String> imagePathList) {
        this.context = context;
        this.imgPaths = imagePathList;
        //获取Inflater服务
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return imgPaths.size();
    }

    @Override
    public Object getItem(final int position) {
        return imgPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the root layout params from the layout file are not
            // applied.
            convertView = inflater.inflate(R.layout.item_image_layout, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.gridview_item_img);
            holder.close = (ImageView) convertView.findViewById(R.id.close_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A single entry is either a video or the add slot. A path containing ".mp4" shows a frame
        // with a delete mark, and anything else shows the upload icon without one.
        if (imgPaths.size() == 1) {
            if (position <= imgPaths.size() - 1) {
                String imgPath = imgPaths.get(position);
                if (imgPath.contains(".mp4")) {
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    Bitmap bitmap;
                    try {
                        media.setDataSource(imgPaths.get(position));// 本地视频的路径
                        // The frame is chosen by the retriever. The release in finally frees the
                        // retriever even if the source cannot be opened.
                        bitmap = media.getFrameAtTime();
                    } finally {
                        try {
                            media.release();
                        } catch (Exception ignored) {
                        }
                    }
                    holder.img.setImageBitmap(bitmap);
                    holder.close.setVisibility(View.VISIBLE);
                } else {
                    GlideFactory.setImageView(context, R.drawable.upload_40, holder.img);
                    holder.close.setVisibility(View.GONE);
                }
            }
        } else {
            if (imgPaths.get(position).equals("add")) {
                //默认加号
                GlideFactory.setImageView(context, R.drawable.upload_40, holder.img);
                holder.close.setVisibility(View.GONE);
            } else {
                //有图片
                GlideFactory.setPlaceAndErr(context, imgPaths.get(position), R.drawable.upload_40, R.drawable.upload_40, holder.img);
                holder.close.setVisibility(View.VISIBLE);
            }
        }
        // The listener captures this position. The notifyDataSetChanged after each delete rebinds
        // every cell, so later taps use fresh positions.
        final ViewHolder finalHolder = holder;
        holder.close.setOnClickListener(new View.OnClickListener() {
            // 点击删除图片
            @Override
            public void onClick(View v) {
                // For example, removing position 0 from ["a","b","add"] gives ["b","add"].
                // Removing position 1 from ["a","b","c"] gives ["a","c"], and the check below then
                // appends "add" to make ["a","c","add"].
                if (imgPaths.size() > 1) {
                    imgPaths.remove(position);
                    finalHolder.close.setVisibility(View.GONE);
                } else if (imgPaths.size() == 1) {
                    // Deleting the only entry resets the list to the add slot alone.
                    imgPaths.clear();
                    imgPaths.add("add");
                } else {
                    imgPaths.add("add");
                }

                // When fewer than three entries remain and there is no add slot, one is appended
                // so the user can pick again; with three real entries, none is added.
                if (imgPaths.size() < 3 && !imgPaths.contains("add")) {
                    imgPaths.add("add");
                }

                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {
        public ImageView img;
        public ImageView close;
    }
}
