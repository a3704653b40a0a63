/*
 * Wraps common Glide loads into an ImageView, each tied to the given context through Glide.with.
 * It offers a plain load from a URL, resource id or Drawable, and URL loads that add a
 * placeholder, an error image, a circle crop or rounded corners. Every variant that takes both
 * placeholder and error builds its options through placeAndErr and then adds its own transform.
 */
package com.zalvotia.kidbook.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * The app's Glide loads: plain, with placeholder / error image, circle-cropped, or with rounded corners.
 */
public class GlideFactory {

    public static void setImageView(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void setImageView(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    public static void setImageView(Context context, Drawable drawable, ImageView imageView) {
        Glide.with(context).load(drawable).into(imageView);
    }

    public static void setPlace(Context context, String url, int placeholder, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.placeholderOf(placeholder)).into(imageView);
    }

    public static void setPlaceAndErr(Context context, String url, int placeholder, int error, ImageView imageView) {
        Glide.with(context).load(url).apply(placeAndErr(placeholder, error)).into(imageView);
    }

    public static void setPlaceAndErrCircleCrop(Context context, String url, int placeholder, int error, ImageView imageView) {
        Glide.with(context).load(url).apply(placeAndErr(placeholder, error).circleCrop()).into(imageView);
    }

    /**
     * Rounds the corners of the whole image with radius px.
     */
    public static void setRounded(Context context, String url, int placeholder, int error, ImageView imageView, int radius) {
        // Unlike setRoundedCorners, no crop runs first, so the rounded image keeps the source's
        // aspect ratio.
        Glide.with(context).load(url).apply(placeAndErr(placeholder, error).transform(new RoundedCorners(radius)))
                .into(imageView);
    }

    /**
     * Crops the image to fill the view, then rounds the corners with radius px.
     */
    public static void setRoundedCorners(Context context, String url, int placeholder, int error, ImageView imageView, int radius) {
        // transforms applies its steps in order. CenterCrop first fills the target size, then
        // RoundedCorners rounds that cropped bitmap; in the reverse order the crop would cut the
        // rounded corners away.
        Glide.with(context).load(url)
                .apply(placeAndErr(placeholder, error).transforms(new CenterCrop(), new RoundedCorners(radius)))
                .into(imageView);
    }

    private static RequestOptions placeAndErr(int placeholder, int error) {
        // Builds a fresh RequestOptions on each call, so the circleCrop or transform added
        // afterwards never changes options used by another load.
        return new RequestOptions().placeholder(placeholder).error(error);
    }
}
