/*
 * Shows one image slot inside the creation item layout and converts local file paths for sharing.
 * initView inflates the item layout into this view. When an image string is given, it hides the
 * example placeholder and shows the index text and the picture. Strings that do not start with
 * "http" are read as file paths and decoded downsampled to fit 400x400 through revitionImageSize.
 * Other strings go to GlideFactory. filePath2Uri turns an existing file into a FileProvider
 * content Uri.
 */
package com.zalvotia.kidbook.view.GameBanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity.SecondStageAnswerActivity;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.utils.UIUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class CreateImageBannerView extends LinearLayout {
    private Context mContext = null;

    public CreateImageBannerView(Context context) {
        super(context);
        mContext = context;
    }

    public CreateImageBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CreateImageBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Passing this as the inflate root attaches the layout to this view. A null mImage leaves the
     * layout exactly as inflated, with the example view still showing.
     */
    public void initView(String mImage, String imgIndex) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.creation_image_adapter_item, this);
        if (mImage != null) {
            view.findViewById(R.id.creation_example).setVisibility(View.INVISIBLE);
            //显示图片的索引
            TextView mImagePosInfo = view.findViewById(R.id.creation_image_pos_info);
            mImagePosInfo.setVisibility(VISIBLE);
            mImagePosInfo.setText(imgIndex);
            //显示图片
            ImageView mCreationImage = view.findViewById(R.id.creation_image_image);
            mCreationImage.setVisibility(VISIBLE);

            Bitmap bitmap = null;
            // Only the prefix is checked, so "https" addresses also take the Glide branch, and
            // anything else, relative paths included, is opened as a file.
            if (!mImage.startsWith("http")) {
                try {
                    bitmap = revitionImageSize(mImage, 400, 400);
                    mCreationImage.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // The cast requires this view to have been created with a
                // SecondStageAnswerActivity as its context; any other context throws
                // ClassCastException here.
                GlideFactory.setImageView((SecondStageAnswerActivity) mContext, mImage.toString(), mCreationImage);
            }
        }
    }

    /**
     * Decodes in two passes so that only a reduced bitmap is ever allocated. Any exception,
     * including a missing file, is swallowed and the method returns null.
     */
    public Bitmap revitionImageSize(String path, int widthLimit, int heightLimit) throws IOException {
        try {
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, the decode only fills outWidth and outHeight. It reads
            // the stream, which is why the file is opened again before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            in = null;

            int powIndex = 0;
            // Each extra shift halves both sides, rounding down, until both fit the limits. For a
            // 1600x1200 image with 400 limits: shift 1 gives 800x600, shift 2 gives 400x300, which
            // fits, so powIndex is 2.
            while (true) {
                int bitamp_height = options.outHeight >> powIndex;
                int bitmap_width = options.outWidth >> powIndex;

                if (bitmap_width <= widthLimit && bitamp_height <= heightLimit) {
                    break;
                }
                powIndex++;
            }

            double scale = Math.pow(2, powIndex);
            in = new BufferedInputStream(new FileInputStream(new File(path)));
            // inSampleSize is 2^powIndex, for example 4 in the case above, so the decoded bitmap
            // is about a quarter of the width and height.
            options.inSampleSize = (int) scale;
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Returns null when the file does not exist. Otherwise the authority is the package name from
     * UIUtils.getPackName followed by ".fileprovider".
     */
    public Uri filePath2Uri(Context context, String filePath) {
        File imageFile = new File(filePath);
        if(imageFile.exists()) {
            Uri contentUri = FileProvider.getUriForFile(context, UIUtils.getPackName(context) + ".fileprovider", imageFile);
            return contentUri;
        } else {
            return null;
        }
    }
}
