/*
 * Shows the pictures chosen on the previous screen, compresses each one, uploads them in one
 * multipart request and registers the returned URLs through KidbookHttpRequestor. onCreate reads
 * the path list, starts one compression per path and builds a result dialog reused for both
 * outcomes. Each compression callback writes its output path into pathList at that picture's index
 * and bumps a shared counter; once every callback has reported, the grid is filled from pathList.
 * Upload success leads to registerPicture, whose success deletes the compressed copies and shows
 * the success dialog, while any failure along the chain shows the failure dialog.
 */
package com.zalvotia.kidbook.bookneeded;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.pelmebex.lib.InternetMonitor;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.ScanbarcodeActivity;
import com.zalvotia.kidbook.bean.ResponseBean;
import com.zalvotia.kidbook.bean2.UrlListDataBean;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.KidbookHttpRequestor;
import com.zalvotia.kidbook.utils.ImageLubanUtil;
import com.zalvotia.kidbook.utils.LoadingUtil;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PostToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpLoadActivity extends BaseActivity implements View.OnClickListener {


    private ImageView iv_back;
    private TextView tv_right;
    /**
     * Paths from the intent extra; each slot is replaced in place by its compressed file's path as
     * compression finishes, so the upload sends whatever path each slot holds at click time.
     */
    ArrayList<String> pathList;
    private RecyclerView rv_result;
    private ResultAdapter mAdapter;
    private Button btn_upload;
    /**
     * Number of compression callbacks received, success or error; compared with pathList.size() to
     * detect completion.
     */
    private int count;
    /**
     * Only outputs that differ from their source file, so deleting them after registration leaves
     * the user's original pictures alone.
     */
    private List<String> compressedList = new ArrayList<>();
    private Dialog dialog;
    private ImageView dialog_iv_icon;
    private TextView dialog_tv_title;
    private TextView dialog_tv_content;
    private Button dialog_btn_gohome;
    private Button dialog_btn_continue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_load);
        // Must be read before initData, which iterates this list; getSerializableExtra returns
        // null when the extra is absent.
        pathList = (ArrayList<String>) getIntent().getSerializableExtra("pathList");
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.fl_title));
        StatusBarUtil.setLightMode(this);
        // registerPicture calls this again right before it uses the inherited token.
        initAuthorization();
        initView();
        initData();
        initDialog();
    }

    private void initDialog() {
        View view =  LayoutInflater.from(this).inflate(R.layout.dialog_upload_result, null);
        dialog_iv_icon = (ImageView) view.findViewById(R.id.dialog_iv_icon);
        dialog_tv_title = (TextView) view.findViewById(R.id.dialog_tv_title);
        dialog_tv_content = (TextView) view.findViewById(R.id.dialog_tv_content);
        dialog_btn_gohome = (Button) view.findViewById(R.id.dialog_btn_gohome);
        dialog_btn_continue = (Button) view.findViewById(R.id.dialog_btn_continue);
        dialog_btn_gohome.setOnClickListener(this);
        dialog_btn_continue.setOnClickListener(this);
        dialog = new Dialog(this);
        dialog.setContentView(view);
        // The transparent window background lets the inflated layout draw without the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * The continue button's text doubles as the outcome flag that dialog_btn_continueClick reads
     * back, so these labels must match the string compared there.
     */
    private void showDialog(boolean isSuc) {
        if (isSuc) {
            dialog_iv_icon.setImageResource(R.drawable.success_image);
            dialog_tv_title.setText("上传成功");
            dialog_tv_content.setText("小布会尽快上架");
            dialog_btn_continue.setText("继续上传");
        } else {
            dialog_iv_icon.setImageResource(R.drawable.fail_image);
            dialog_tv_title.setText("上传失败");
            dialog_tv_content.setText("建议检查您的网络是否通畅");
            dialog_btn_continue.setText("重新上传");
        }
        // Shows nothing once the activity is finishing or, from API 17 where isDestroyed exists,
        // destroyed; the isShowing check avoids a second show of the same dialog.
        if (!isFinishing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // api 版本不低于17的情况下
                if (!isDestroyed() && !dialog.isShowing()) {
                    dialog.show();
                }
            } else {// api 版本小于17的情况下
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        }
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_right = (TextView) findViewById(R.id.tv_right);
        iv_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        rv_result = (RecyclerView) findViewById(R.id.rv_result);
        rv_result.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new ResultAdapter();
        rv_result.setAdapter(mAdapter);
        btn_upload = (Button) findViewById(R.id.btn_upload);
        btn_upload.setOnClickListener(this);
    }

    private void initData() {
        // Each callback carries its index so it updates its own slot whatever order the callbacks
        // arrive in.
        for (int i = 0; i < pathList.size(); i++) {
            compressImage(pathList.get(i), i);
        }
    }

    private void compressImage(final String path, final int position) {
        ImageLubanUtil.compressImage(UpLoadActivity.this, path, new ImageLubanUtil.ImageLubanCallBack() {
            @Override
            public void onStart() {
                LogManager.d(getClass().getSimpleName(), "开始压缩:" + path);
            }

            @Override
            public void onSuccess(File file) {
                pathList.set(position, file.getPath());
                // An output equal to the source file means the source itself came back; only
                // distinct outputs are queued for deletion.
                if (!file.equals(new File(path))) compressedList.add(file.getPath());
                compressSuc(file);
            }

            @Override
            public void onError(Throwable e) {
                PostToast.show("图片压缩出问题了:" + e.getMessage());
                // Errors still count toward completion; the failed slot keeps its original
                // uncompressed path.
                compressSuc(null);
            }
        });
    }

    private void compressSuc(File file) {
        count++;
        // With three paths the grid is filled only on the third callback, whether the earlier ones
        // succeeded or failed.
        if (count < pathList.size()) {
            return;
        }
        LogManager.d(getClass().getSimpleName(), "图片压缩完成");
        // Passes pathList itself, so the grid shows the final compressed paths.
        mAdapter.setNewData(pathList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_upload:
                btn_uploadClick();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                MainApp.removeActivity(PictureActivity.class);
                finish();
                break;
            case R.id.dialog_btn_gohome:
                dialog_btn_gohomeClick();
                break;
            case R.id.dialog_btn_continue:
                dialog_btn_continueClick();
                break;
        }
    }

    private void dialog_btn_continueClick() {
        // The label set in showDialog tells the outcomes apart: after success the screen closes,
        // after failure only the dialog closes so the user can tap upload again.
        if ("继续上传".equals(dialog_btn_continue.getText().toString())) {
            finish();
        } else {
            dialog.dismiss();
        }
    }

    private void dialog_btn_gohomeClick() {
        MainApp.removeActivity(ScanbarcodeActivity.class);
        MainApp.removeActivity(PictureActivity.class);
        finish();
    }

    private void btn_uploadClick() {
        //判断网络
        if (!InternetMonitor.checkInternet(this, true)) {
            return;
        }
        // Stays up through the upload and the registration call; each outcome path dismisses it
        // before showing the result dialog.
        LoadingUtil.showLoadingDialog(this);
        List<File> fileList = new ArrayList<>();
        for (String path : pathList) {
            fileList.add(new File(path));
        }
        // All files go in one multipart request under the field fileList, and the request is
        // tagged with this activity.
        PostRequest postRequest = OkGo.<String>post("http://203.0.113.10:8080/file/batch/upload").
                tag(this).
                addFileParams("fileList", fileList).
                isMultipart(true);
        postRequest.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                LogManager.d(getClass().getSimpleName(), "照片上传返回结果:" + response.body());
                // Parsed with a TypeReference so the generic data field becomes a UrlListDataBean
                // rather than a plain JSON object.
                ResponseBean<UrlListDataBean> responseBean = JSON.parseObject(response.body(), new TypeReference<ResponseBean<UrlListDataBean>>() { });
                if (responseBean.isSuccess()) {
                    List<String> urlList = responseBean.getData().getUrlList();
                    // The loading dialog is left up here; registerPicture dismisses it when
                    // registration answers.
                    registerPicture(urlList);
                } else {
                    String message = responseBean.getMessage();
                    LoadingUtil.dismissLoadingDialog();
                    showDialog(false);
                }
            }

            @Override
            public void onError(Response<String> response) {
                LogManager.d(getClass().getSimpleName(), "上传失败:" + response.body());
                LoadingUtil.dismissLoadingDialog();
                showDialog(false);
            }
        });
    }

    private void registerPicture(List<String> urlList) {
        initAuthorization();
        new KidbookHttpRequestor().bookRegisterPicture(token, urlList, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int i, BaseHttpRequestor.Response response) {
                // A null response counts as failure, the same as one whose isSuccess is false.
                if (response != null && response.isSuccess()) {
                    LogManager.d(getClass().getSimpleName(), "照片上传成功:" + response.getMessage());
                    // Compressed copies are deleted only after registration succeeds, so a failed
                    // attempt can be retried with the same files.
                    for (String path : compressedList) {
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    LoadingUtil.dismissLoadingDialog();
                    showDialog(true);
                } else {
                    LoadingUtil.dismissLoadingDialog();
                    showDialog(false);
                }
            }
        });
    }

    class ResultAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ResultAdapter() {
            super(R.layout.item_pic_upload);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView iv = helper.getView(R.id.iv);
            GlideFactory.setPlaceAndErr(MainApp.instances,
                    item,
                    R.mipmap.kidbook_image_book,
                    R.mipmap.kidbook_image_book,
                    iv);
        }
    }
}
