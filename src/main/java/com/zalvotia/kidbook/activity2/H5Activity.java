/*
 * Shows a web page whose address comes from the launching intent's "bookUrl" extra, inside the
 * WebBaseActivity shell. The base class gets the page from loadUrl and the layout from bindLayout.
 * This class adds a white, light-mode status bar and a back icon that closes the screen.
 */
package com.zalvotia.kidbook.activity2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jaeger.library.StatusBarUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.WebBaseActivity;

public class H5Activity extends WebBaseActivity {
    String bookUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so bookUrl is already set if the base class asks for loadUrl
        // while it is being created.
        bookUrl = getIntent().getStringExtra("bookUrl");
        super.onCreate(savedInstanceState);

        //隐藏状态栏的阴影，显示图片区域，设置控件停留到StatusBar下面
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_FFFFFF), 255);//设置状态栏颜色为白色
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.fl_titlebar));
        StatusBarUtil.setLightMode(this);//设置状态栏黑色字体


        iv_h5_back = (ImageView) findViewById(R.id.iv_h5_back);
        iv_h5_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private ImageView iv_h5_back;

    @Override
    protected String loadUrl() {
        // This is null when the intent carried no "bookUrl" extra.
        return bookUrl;
    }


    @Override
    protected int bindLayout() {
        return R.layout.activity_h5;
    }

    @Override
    protected void initData(Context mContext) {

    }
}
