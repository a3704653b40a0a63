/*
 * Builds a feedback message from six checkboxes and a free-text field, zips the on-device logger
 * folder, uploads the zip through the app's OSS manager and then posts the feedback with the
 * upload result as its address. Submits are throttled to one per minute through lastTime. lastTime
 * is reset when nothing was entered or when zipping throws, so the user can retry at once in those
 * cases. Disk logs are cleaned when the screen is created.
 */
package com.zalvotia.kidbook.activity;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.FeedBack;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.TextListener;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.utils.FileUtils;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.TimeUtilHJ;
import com.zalvotia.kidbook.utils.ZipUtils;

import java.io.IOException;
import java.util.Date;

import sytalor.jd.lib.JD;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvSubmit;
    private EditText etInport;
    private RelativeLayout rlTitle;
    private CheckBox cb_0;
    private CheckBox cb_1;
    private CheckBox cb_2;
    private CheckBox cb_3;
    private CheckBox cb_4;
    private CheckBox cb_5;
    /**
     * cdRes and cb are parallel by index: slot i of cb is filled from view id cdRes[i] in
     * initViews.
     */
    private int[] cdRes = {R.id.feed_back_cb_0, R.id.feed_back_cb_1, R.id.feed_back_cb_2, R.id.feed_back_cb_3,
            R.id.feed_back_cb_4, R.id.feed_back_cb_5};
    /**
     * The slots start null and are replaced in place by initViews, so the array must not be read
     * before onCreate has run.
     */
    private CheckBox[] cb = {cb_0, cb_1, cb_2, cb_3, cb_4, cb_5};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setLightMode(this);
        setContentView(R.layout.read_feed_back);
        initViews(savedInstanceState);
        initListener();
        MainApp.instances.cleanDiskLogs();
    }

    private void initViews(Bundle savedInstanceState) {
        this.ivBack = (ImageView) this.findViewById(R.id.feed_back_back);
        this.tvSubmit = (TextView) this.findViewById(R.id.feed_back_submit);
        this.rlTitle = (RelativeLayout) this.findViewById(R.id.feed_back_rl_title);
        this.etInport = (EditText) this.findViewById(R.id.feed_back_et_input);
        for (int i = 0; i < cb.length; i++) {
            cb[i] = (CheckBox) this.findViewById(cdRes[i]);
        }
        // Adds statusBarHeight to the top padding so the title row sits below the status bar, and
        // sets the bottom padding to 0.
        this.rlTitle.setPadding(this.rlTitle.getPaddingLeft(), this.rlTitle.getPaddingTop() + statusBarHeight,
                this.rlTitle.getPaddingRight(), 0);
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (R.id.feed_back_back == id) {
            onBackPressed();
        } else if (R.id.feed_back_submit == id) {
            doHandleFeedBack();
        }
    }

    /**
     * Time of the last accepted submit in milliseconds; the initial 0 allows the first tap
     * through.
     */
    private long lastTime;

    private void doHandleFeedBack() {
        // Example: a submit accepted at time T and another tap at T+30000 gives 30000 < 60000, so
        // the second tap only shows a toast.
        if (System.currentTimeMillis() - lastTime < 60000L) {
            PostToast.show("已经反馈", R.drawable.happy_image);
            return;
        }
        // Stamped before validation and upload, so repeated taps while the upload runs are
        // rejected.
        lastTime = System.currentTimeMillis();
        final StringBuilder sb = new StringBuilder();
        for (CheckBox aCb : cb) {
            if (aCb.isChecked()) {
                // Every item gets a leading "|". Checked "A" and "B" plus text "x" give "|A|B|x",
                // and the deleteCharAt below turns that into "A|B|x".
                sb.append("|");
                sb.append(aCb.getText());
            }
        }
        String et = etInport.getText().toString();
        if (!TextUtils.isEmpty(et)) {
            sb.append("|");
            sb.append(et);
        }
        if (sb.length() == 0) {
            PostToast.show("请选择或者填写您遇到的问题！");
            // Nothing was chosen or typed, so the throttle is cleared and the user can submit
            // again immediately.
            lastTime = 0;
            return;
        }
        final FeedBack feedBack = new FeedBack();
        // sb is non-empty here, so removing index 0 only drops the leading bar.
        feedBack.setContent(sb.deleteCharAt(0).toString());
        try {
            String logPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            String logDirName = logPath + "/logger/";
            String zipFileName = logPath + "/logger.zip";
            // Removes any earlier zip before building the new one at the same path.
            FileUtils.deleteFile(zipFileName);
            boolean zip = ZipUtils.zipFile(logDirName, zipFileName);
            // A false result returns without clearing lastTime, so the next attempt waits out the
            // minute.
            if (!zip) {
                PostToast.show("问题反馈失败", R.drawable.sad_image);
                return;
            }
            // The remote name is "logger/<user name>/<yyyy-MM-dd HH:mm>.zip". Two uploads by the
            // same user within the same minute therefore get the same name.
            String folder = "logger/" + MainApp.getInfo4Account("USER_NAME") + "/";
            String ossName = folder + TimeUtilHJ.date2String(new Date(), "yyyy-MM-dd HH:mm") + ".zip";
            // The feedback is posted whatever the upload's success flag is, with its result string
            // as the address. The local zip is deleted only after the post succeeds.
            MainApp.instances.getOssManager().uploadOSSFile(zipFileName, ossName, new JD.OnFileUploadFinish() {
                @Override
                public void onFileUploadFinish(boolean success, int code, String onLineName, String result) {
                    feedBack.setAddress(result);
                    NetUtil.doPost("http://203.0.113.10/device/app/feedback", JSON.toJSONString(feedBack), new TextListener(MainApp.instances) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            PostToast.show("问题反馈成功", R.drawable.happy_image);
                            FileUtils.deleteFile(zipFileName);
                        }
                    });
                }
            });
        } catch (IOException e) {
            // Only an IOException from the zip step lands here. It clears lastTime so the user can
            // retry without waiting.
            e.printStackTrace();
            PostToast.show("问题反馈失败", R.drawable.sad_image);
            lastTime = 0;
        }
    }

}
