/*
 * Shows a centered, untitled dialog with a transparent background that guides the user through
 * binding a device, using an auto-playing banner of two guide images and a caption that follows
 * the page on screen. The optional type string, given through the second constructor, picks which
 * pair of images is shown and whether "5cm" or "10cm" is added to the first caption. onCreate
 * sizes the window and calls initBanner, whose page listener then switches the caption between
 * hint1 and hint2. The single button only dismisses the dialog.
 */
package com.zalvotia.kidbook.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.Arrays;
import java.util.List;

/**
 * des：绑定设备弹框
 */
public class NewBindDeviceDialog extends Dialog {

    private Button btn_bindDevice;
    private TextView tv_bannerText;

    /**
     * Both captions are kept as fields so the page listener can switch between them; initBanner
     * fills them from string resources, and only hint1 gets the distance suffix.
     */
    private String hint1;
    private String hint2;

    private String type;

    private Banner banner;


    /**
     * Holds 1 or 2 for the banner page on screen, written only by the page listener.
     */
    private int PAGE = 1;//当前显示的banner页

    public NewBindDeviceDialog(Context context) {
        super(context);
        // A window feature must be requested before content is set, and setContentView runs later
        // in onCreate, so doing it here keeps that order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * A null or empty type takes the same images and "5cm" suffix as an unknown type.
     */
    public NewBindDeviceDialog(Context context, String type) {
        super(context);
        this.type = type;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_bind_devices);
        setCanceledOnTouchOutside(false);//默认点击Dialog以外的地方，Dialog消失。这里屏蔽的是点击Dialog以外的地方，Dialog消失，点击以外的地方，Dialog既不消失，也不响应点击事件
        tv_bannerText = findViewById(R.id.tv_banner_text);
        btn_bindDevice = findViewById(R.id.btn_bind_device);
        // The window attributes are changed after setContentView so the dialog wraps its layout
        // and sits in the middle of the screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        // Must run after tv_bannerText is looked up, because initBanner writes the first caption
        // to it and its listener writes the later ones.
        initBanner();
        btn_bindDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //去除dialog背景
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initBanner() {
        banner = findViewById(R.id.new_banner);
        Integer[] bindDevicePage;
        hint1 = getContext().getResources().getString(R.string.bind_new_devices_text1);
        hint2 = getContext().getResources().getString(R.string.bind_new_devices_text2);
        Integer pic1 = R.drawable.activity_device_bind_guide1;
        Integer pic2 = R.drawable.activity_device_bind_guide2;
        // Example: type "3" gives the two chill guide mipmaps and hint1 + "10cm"; type "7" or null
        // falls through to the default guide drawables and hint1 + "5cm".
        if (type != null && !"".equals(type)) {
            switch (type) {
                case "2":
                    bindDevicePage = new Integer[]{R.drawable.activity_device_bind_super_guide1,R.drawable.activity_device_bind_super_guide2};
                    hint1 = hint1 + "5cm";
                    break;
                case "3":
                    bindDevicePage = new Integer[]{R.mipmap.netwook_guide_chill1,R.mipmap.netwook_guide_chill2};
                    hint1 = hint1 + "10cm";
                    break;
                case "4":
                    bindDevicePage = new Integer[]{R.mipmap.baby_care_link3,R.mipmap.baby_care_link4};
                    hint1 = hint1 + "10cm";
                    break;
                default:
                    bindDevicePage = new Integer[]{pic1, pic2};
                    hint1 = hint1 + "5cm";
                    break;
            }
        } else {
            bindDevicePage = new Integer[]{pic1, pic2};
            hint1 = hint1 + "5cm";
        }
        if (tv_bannerText != null) {
            tv_bannerText.setText(hint1);
        }
        banner.setImageLoader(new GlideImageLoader());
        // The list holds Integer resource ids, which GlideImageLoader unboxes with its (int) cast.
        List<Integer> list = Arrays.asList(bindDevicePage);
        banner.setImages(list);
        banner.isAutoPlay(true);
        banner.setDelayTime(3500);
        banner.setIndicatorGravity(7);
        banner.start();

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The label is read from the page now shown (0 = first), so a drag that snaps back
                // to the same page leaves it as it is. PAGE starts at 1 to match hint1, which
                // initBanner shows first.
                if (position == 0) {
                    tv_bannerText.setText(hint1);
                    PAGE = 1;
                } else {
                    tv_bannerText.setText(hint2);
                    PAGE = 2;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    /**
     * Banner hands each list entry to displayImage as path; here it is a drawable id that is
     * loaded through GlideFactory with the MainApp.instances context instead of the context passed
     * in.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            GlideFactory.setImageView(MainApp.instances, (int) path, imageView);
        }
    }
}
