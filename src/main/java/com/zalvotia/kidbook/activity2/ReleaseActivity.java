/*
 * Runs the screen for publishing a work: the user picks up to three images or one video, writes a
 * description with a length counter, picks up to three of five fixed tags and posts them. Picked
 * media live in mImgPaths, where an "add" entry marks the grid's add tile; camera results, gallery
 * picks, the video selector and EventBus string events all edit that list and refresh the shared
 * adapter. Publishing is a chain in which files upload one at a time, images compressed first, and
 * the returned URLs are joined into image. senWorks then posts description, tags and URLs as JSON.
 * On success a dialog is shown and a delayed handler message closes the screen.
 */
package com.zalvotia.kidbook.activity2;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.common.zxing.decode.UriUtils;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.InternetMonitor;
import com.pelmebex.lib.debug.Debug;
import com.pelmebex.lib.util.ScreenUtil;
import com.pelmebex.lib.util.StringUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.adapter.ImageAdapter;
import com.zalvotia.kidbook.bean.WorksBean;
import com.zalvotia.kidbook.bean2.BaseBean;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.media.videorecord.TxVideoRecordActivity;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.FileUtils;
import com.zalvotia.kidbook.utils.ImageLubanUtil;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.Util;
import com.zalvotia.kidbook.view.DynamicView;
import com.zalvotia.kidbook.view.FP;
import com.zalvotia.kidbook.view.WarpLinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import sytalor.jd.lib.JD;

public class ReleaseActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView table_tv, statistical_tv, fabu_btn;
    private EditText content_edit;
    private GridView send_notice_imgs;
    private WarpLinearLayout hot_flag_ll;
    /**
     * Selected media paths in display order, shared with mItemAdapter; real paths come first and
     * the "add" sentinel, when present, is always last, which sendContent and the upload chain
     * rely on.
     */
    private ArrayList<String> mImgPaths;
    private ImageAdapter mItemAdapter;
    private final static int SHOW_PICTURE_CODE = 7;
    /**
     * After the third real image no sentinel is re-added, so at most three images can be chosen.
     */
    private static final int MAX_PIC = 3;
    private AlertDialog dialog;
    /**
     * Tag labels in display order; child i of hot_flag_ll shows flags.get(i), so an index stored
     * in ints maps to both.
     */
    private List<String> flags = new ArrayList<>();
    /**
     * Selected tag indexes as decimal strings, in the order they were tapped, never more than
     * three; senWorks joins tags in this order.
     */
    private List<String> ints = new ArrayList<>();
    /**
     * Index in mImgPaths of the next file to upload; starts at 1 because sendContent uploads index
     * 0 itself, and each end of the chain resets it to 1.
     */
    private int num = 1;
    private String forumType = "";
    private String activityId = "";
    private String from;
    /**
     * Paths picked from the system gallery; after a successful publish only paths not in this list
     * are deleted.
     */
    private List<String> galleryPaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_release);
        EventBus.getDefault().register(this);
        initAuthorization();
        initView();
    }

    void initView() {
        // from is compared only as "webview".equals(from), so a missing extra just skips the
        // return to the main screen.
        from = getIntent().getStringExtra("from");
        forumType = getIntent().getStringExtra("forumType");
        activityId = getIntent().getStringExtra("activityId");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        table_tv = (TextView) findViewById(R.id.table_tv);
        // The HTML markup colours the trailing asterisk red next to the upload title.
        String content = "上传作品" + "<font color=\"#FF0000\">*</font>";
        table_tv.setText(Html.fromHtml(content));
        statistical_tv = (TextView) findViewById(R.id.statistical_tv);
        send_notice_imgs = (GridView) findViewById(R.id.send_notice_imgs);
        send_notice_imgs.setVisibility(View.VISIBLE);
        content_edit = (EditText) findViewById(R.id.content_edit);
        hot_flag_ll = (WarpLinearLayout) findViewById(R.id.hot_flag_ll);
        fabu_btn = (TextView) findViewById(R.id.fabu_btn);
        iv_back.setOnClickListener(this);
        fabu_btn.setOnClickListener(this);
        content_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length over 100, e.g. 12 characters give "12/100"; this
                // listener does not limit input.
                statistical_tv.setText(editable.length() + "/100");
            }
        });
        // initData must run before anything reads mImgPaths; setHotFlag then builds the tag chips.
        initData();
        setHotFlag();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.fabu_btn://完成按钮
                // Disabled before validating so repeat taps cannot start a second upload chain;
                // each failure path of the chain and the server reject and error callbacks turn it
                // back on.
                fabu_btn.setEnabled(false);
                // Index 0 holds the sentinel only when nothing has been picked, since real paths
                // are always placed ahead of it.
                if (!mImgPaths.get(0).equals("add")) {
                    sendContent();
                } else {
                    fabu_btn.setEnabled(true);
                    PostToast.show("请上传作品！");
                }
                break;
        }
    }

    private void sendContent() {
        // A list holding only the sentinel has no media to upload, so it goes straight to
        // senWorks.
        if (mImgPaths.size() == 1 && mImgPaths.contains("add")) {
            senWorks();
        } else {
            //图片视频有一个就判断这个部分
            if (mImgPaths.contains("add")) {
                // size counts real paths only, e.g. [p1, p2, add] gives 2 and [p1, p2, p3] gives
                // 3; the upload callback compares num against it.
                size = mImgPaths.size() - 1;
            } else {
                size = mImgPaths.size();
            }
            // A video is always the only entry, so index 0 tells the media type; a video is
            // uploaded as is, while an image is compressed first.
            if (mImgPaths.get(0).contains("mp4")) {
                FP.showWithStatus(this, "视频处理中");
                uploadFile(mImgPaths.get(0));
            } else {
                FP.showWithStatus(this, "图片处理中");
                compressImage(mImgPaths.get(0));
            }
        }
    }

    private void initData() {
        mImgPaths = new ArrayList<>();
        mImgPaths.add("add");
        // The adapter holds this same list object, so later edits appear after
        // notifyDataSetChanged.
        mItemAdapter = new ImageAdapter(this, mImgPaths);
        send_notice_imgs.setAdapter(mItemAdapter);

        send_notice_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String string = mImgPaths.get(i);
                if ("add".equals(string)) {
                    showAlertDialog();
                } else {//跳转到大图
                    // Video paths are recognised by the substring "mp4" anywhere in the path.
                    if (string.contains("mp4")) {
                        Intent intent1 = new Intent(ReleaseActivity.this, VideoPreviewActivity.class);
                        intent1.putExtra("path", string);
                        startActivity(intent1);
                    } else {
                        DialogActivity.startActivityForResult(SHOW_PICTURE_CODE, ReleaseActivity.this, mImgPaths, i);
                    }
                }
            }
        });
    }

    void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ReleaseActivity.this);
        View view = LayoutInflater.from(ReleaseActivity.this).inflate(R.layout.layout_xuanxiang, null);
        TextView camera_tv, xc_pic_tv, xc_veo_tv, cancle_tv;
        camera_tv = (TextView) view.findViewById(R.id.camera_tv);
        xc_pic_tv = (TextView) view.findViewById(R.id.xc_pic_tv);
        xc_veo_tv = (TextView) view.findViewById(R.id.xc_veo_tv);
        cancle_tv = (TextView) view.findViewById(R.id.cancel_tv);

        final AlertDialog dialog = builder.create();
        // show() runs before setContentView because an AlertDialog builds its own layout on first
        // show, which would replace a view set earlier.
        if (!isFinishing()) {
            dialog.show();
        }
        dialog.getWindow().setContentView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置dialog刚好填充屏幕
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With the transparent background and full width, this places the chooser as a sheet along
        // the bottom edge.
        window.setGravity(Gravity.BOTTOM);

        camera_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(ReleaseActivity.this, TxVideoRecordActivity.class);
                // The recorder gets the current list size with the sentinel included, e.g. 2 for
                // [p1, add], under request code 100.
                intent.putExtra("imgPathSize", mImgPaths.size());
                startActivityForResult(intent, 100);
            }
        });
        xc_pic_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                openIamgeSelecter();
            }
        });
        xc_veo_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Size 2 or more means at least one image is already picked, as in [p1, add]; a
                // chosen video is a one-entry list, so another video may replace it.
                if (mImgPaths.size() >= 2) {
                    PostToast.show("已经选择图片无法再拍视频");
                    return;
                } else {
                    openVideoSelecter();
                }
            }
        });
        cancle_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, such as a cancelled pick, leaves the list untouched.
        if (data == null) return;

        // Result codes 101 and 102 are matched whatever the request code was; the request-code
        // switch below handles gallery (103) and video selector (104) picks.
        switch (resultCode) {
            case 102:
                Log.i("ReleaseMedia", "video");
                String url = data.getStringExtra("url");
                Log.i("ReleaseMedia", url + "");
                // A video replaces everything, sentinel included, since video and images are never
                // mixed in the list.
                mImgPaths.clear();
                mImgPaths.add(url);
                break;
            case 101:
                Log.i("ReleaseMedia", "picture");
                String path = data.getStringExtra("path");
                Log.i("path", path + "");

                // Remove the sentinel, append, then re-add it only while under MAX_PIC: [p1, add]
                // becomes [p1, p2, add], and [p1, p2, add] becomes [p1, p2, p3] with no add tile.
                mImgPaths.remove("add");
                mImgPaths.add(path);
                if (mImgPaths.size() < MAX_PIC) {
                    mImgPaths.add("add");
                }
                break;
        }


        switch (requestCode) {
            case 103:
                if (data.getData() == null) return;
                // The content Uri from the picker is turned into a file path, which is shown in
                // the grid and later uploaded.
                String imgPath = UriUtils.INSTANCE.getImagePath(getBaseContext(), data.getData());
                Debug.D(getClass(), "图片地址:" + imgPath);

                mImgPaths.remove("add");
                mImgPaths.add(imgPath);
                // Recorded as a gallery file so the cleanup after publishing leaves it in place.
                galleryPaths.add(imgPath);
                if (mImgPaths.size() < MAX_PIC) {
                    mImgPaths.add("add");
                }
                break;

            case 104:
                // Same replacement rule as result code 102: the selected video becomes the only
                // entry.
                mImgPaths.clear();
                Log.d("视频路径", "宝宝动态 " + data.getStringExtra("videoPath"));
                mImgPaths.add(data.getStringExtra("videoPath"));
                break;
        }

        if (resultCode == 101 || resultCode == 102) {
            if (mItemAdapter != null)
                mItemAdapter.notifyDataSetChanged();
        }
        if (requestCode == 103 || requestCode == 104) {
            if (mItemAdapter != null)
                mItemAdapter.notifyDataSetChanged();
        }
    }

    private void openIamgeSelecter() {
        // ACTION_PICK on the external images collection; if starting it throws, a failure toast is
        // shown instead.
        final Intent intent = new Intent("android.intent.action.PICK", null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(intent, 103);
        } catch (Exception e) {
            e.printStackTrace();
            PostToast.show(R.string.failed);
        }
    }

    private void openVideoSelecter() {
        startActivityForResult(new Intent(this, SelectVideoActivity.class), 104);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering to this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(String msg) {
        Log.i("ReleaseMedia", msg + "");
        //这里处理消息
        if (msg.contains(".mp4"))
        {
            // Paths with ".mp4" become the lone entry; ".JPEG" paths, matched case-sensitively,
            // are appended under the same three-image rule as the camera result; any other string
            // only triggers the refresh below.
            mImgPaths.clear();
            mImgPaths.add(msg);
        } else if (msg.contains(".JPEG")) {
            mImgPaths.remove("add");
            mImgPaths.add(msg);
            if (mImgPaths.size() < 3) {
                mImgPaths.add("add");
            }
        }
        if (mItemAdapter != null)
            mItemAdapter.notifyDataSetChanged();
    }

    void setHotFlag() {
        flags.add("#会飞的翅膀");
        flags.add("#年味渐浓 牛气冲天");
        flags.add("#神奇的公交车");
        flags.add("#小日记 大秘密");
        flags.add("#最不可思议的买卖");
        // Clears old chips so child index i lines up with flags index i, which the click listener
        // relies on.
        hot_flag_ll.removeAllViewsInLayout();
        for (int i = 0; i < flags.size(); i++) {
            final TextView barView = new TextView(this);
            barView.setBackgroundResource(R.drawable.shape_hot_flag);
            // Vertical padding goes through px2dip, e.g. 5 at density 3.0 gives (int)(15.5) = 15
            // pixels; horizontal padding is 10 raw pixels.
            barView.setPadding(10, px2dip(5), 10, px2dip(5));
            barView.setGravity(Gravity.CENTER);
            barView.setTextColor(getResources().getColor(R.color.text_33));
            barView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            barView.setText(flags.get(i));

            barView.setOnClickListener(onClickListener);

            hot_flag_ll.addView(barView);
        }
    }

    /**
     * Toggles a tag chip: selected chips use shape_hot_flag_default with white text, unselected
     * ones shape_hot_flag with text_33.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Finds the tapped chip's index by identity among hot_flag_ll's children.
            for (int i = 0; i < flags.size(); i++) {
                if (v == hot_flag_ll.getChildAt(i)) {
                    // Below three selections a tap toggles: a selected index is removed, any other
                    // is added.
                    if (ints.size() < 3) {
                        boolean b = false;
                        if (ints.size() > 0) {
                            for (int j = 0; j < ints.size(); j++) {
                                if (i == Integer.parseInt(ints.get(j))) {
                                    ((TextView) hot_flag_ll.getChildAt(i)).setBackgroundResource(R.drawable.shape_hot_flag);
                                    ((TextView) hot_flag_ll.getChildAt(i)).setTextColor(getResources().getColor(R.color.text_33));
                                    b = true;
                                    break;
                                }
                            }
                            if (b) {
                                // remove(Object) matches the string form of i, the same form add
                                // stores, so it drops that entry rather than a list position.
                                ints.remove("" + i + "");
                            }
                            if (!b) {
                                ints.add("" + i + "");
                                ((TextView) hot_flag_ll.getChildAt(i)).setBackgroundResource(R.drawable.shape_hot_flag_default);
                                ((TextView) hot_flag_ll.getChildAt(i)).setTextColor(getResources().getColor(R.color.white));
                            }
                        } else {
                            ints.add("" + i + "");
                            ((TextView) hot_flag_ll.getChildAt(i)).setBackgroundResource(R.drawable.shape_hot_flag_default);
                            ((TextView) hot_flag_ll.getChildAt(i)).setTextColor(getResources().getColor(R.color.white));
                        }
                    } else {
                        // At three selections only deselecting works; tapping a fourth tag shows
                        // the limit toast and changes nothing.
                        if (ints.size() == 3) {
                            boolean b = false;
                            for (int j = 0; j < ints.size(); j++) {
                                if (i == Integer.parseInt(ints.get(j))) {
                                    ints.remove("" + i + "");
                                    ((TextView) hot_flag_ll.getChildAt(i)).setBackgroundResource(R.drawable.shape_hot_flag);
                                    ((TextView) hot_flag_ll.getChildAt(i)).setTextColor(getResources().getColor(R.color.text_33));
                                    b = true;
                                    break;
                                }
                            }
                            if (!b) {
                                PostToast.show("最多只能选择3个标签");
                            }
                        } else {
                            PostToast.show("最多只能选择3个标签");
                        }
                    }
                    return;
                }
            }
        }
    };

    private int size;

    /**
     * Collects uploaded URLs separated by commas, e.g. "u0,u1" for two images; cleared on every
     * failure and after each server reply.
     */
    String image = "";

    private void compressImage(String url) {
        //图片压缩
        ImageLubanUtil.compressImage(this, url, new ImageLubanUtil.ImageLubanCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // The compressed file, not the original, is uploaded; the chain continues from the
                // upload callback.
                uploadFile(file.getPath());
            }

            @Override
            public void onError(Throwable e) {
                // Compression failure ends the chain: num and image are reset and publishing
                // re-enabled so a retry starts from the first file.
                FP.dismiss(ReleaseActivity.this);
                num = 1;
                image = "";
                fabu_btn.setEnabled(true);
                PostToast.show("图片处理失败", R.drawable.sad_image);
            }
        });
    }

    private void uploadFile(final String filePath) {

        // Without a connection the chain state is reset the same way as other failures, before
        // anything is uploaded.
        if (!InternetMonitor.checkInternet(this, true)) {
            FP.dismiss(this);
            num = 1;
            image = "";
            fabu_btn.setEnabled(true);
            return;
        }
        String userId = MainApp.getInfo4Account("userID");
        String mesName = MainApp.getInfo4Account("USER_NAME");

        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }
        TextUtils.isEmpty(mesName);

        String string = Util.randomUUID();
        //获取文件格式
        String _type = filePath.substring(filePath.lastIndexOf("."), filePath.length());
        StringBuilder builder = new StringBuilder();

        // Key layout is images/<userId>/icon/<random id><ext>, or images/icon/<random id><ext>
        // when userId is empty.
        builder.append("images").append(File.separator);

        if (!TextUtils.isEmpty(userId)) {
            builder.append(userId).append(File.separator);
        }
        builder.append("icon").append(File.separator).append(string + _type);

        MainApp.instances.getOssManager().uploadOSSFile(filePath, builder.toString(), new JD.OnFileUploadFinish() {
            @Override
            public void onFileUploadFinish(boolean success, int code, String msg, String fileUrl) {
                if (success) {
                    // With two images (size 2): the first callback sees num 1, appends "u0,",
                    // compresses index 1 and sets num to 2; the second sees num 2, appends "u1",
                    // resets num and calls senWorks. A lone video (size 1) goes straight to the
                    // else branch.
                    if (num < size) {
                        image += fileUrl + ",";
                        compressImage(mImgPaths.get(num));
                        num++;
                    } else {
                        FP.dismiss(ReleaseActivity.this);
                        num = 1;
                        image += fileUrl;
                        senWorks();
                    }
                    Log.d("地址", fileUrl);
                } else {
                    FP.dismiss(ReleaseActivity.this);
                    num = 1;
                    image = "";
                    fabu_btn.setEnabled(true);
                    // The toast text depends on whether the failed file was a video.
                    if (filePath.contains("mp4")) {
                        PostToast.show("网络超时，视频处理失败", R.drawable.sad_image);
                    } else {
                        PostToast.show("网络超时，图片处理失败", R.drawable.sad_image);
                    }
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        FP.dismiss(this);
    }

    void senWorks() {
        WorksBean bean = new WorksBean();
        bean.setContent(content_edit.getText().toString());//作品描述
        // Content type is "2" when the URL list contains "mp4", otherwise "1"; media are never
        // mixed, so one check covers the whole list.
        String contentType = "1";//内容类型（1图片，2视频）
        if (image.contains("mp4")) {
            contentType = "2";
        }
        // activityId is sent only when present and not zero; a non-numeric value makes parseInt
        // throw.
        if (!StringUtil.isEmpty(activityId) && Integer.parseInt(activityId) != 0)
            bean.setActivityId(Integer.parseInt(activityId));
        if (!StringUtil.isEmpty(forumType))
            bean.setForumType(forumType);
        bean.setContentType(contentType);
        bean.setImage(image);
        String tags = "";
        // Joins selected labels in tap order with commas, e.g. ints ["2","0"] gives label 2, a
        // comma, then label 0.
        for (int j = 0; j < ints.size(); j++) {
            if (j < ints.size() - 1) {
                tags = tags + flags.get(Integer.parseInt(ints.get(j))) + ",";
            } else {
                tags = tags + flags.get(Integer.parseInt(ints.get(j)));
            }
        }
        // Removes every '#', including the leading one of each label, before sending.
        tags = tags.replace("#", "");
        bean.setTags(tags);//标签多个可用逗号分隔
        NetUtil.postToServer("http://203.0.113.10/cms/forum/publish", token, JSON.toJSONString(bean), new NewStringCallback(mContext) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                image = "";
                BaseBean baseBean = new Gson().fromJson(response.body(), BaseBean.class);
                // Code 1 means accepted; only then are local media files deleted and the success
                // dialog shown.
                if (baseBean.getCode() == 1) {
                    if (mImgPaths.size() > 0 && !mImgPaths.get(0).equals("add")) {
                        for (int i = 0; i < mImgPaths.size(); i++) {
                            // Gallery files stay; other local files such as recordings are passed
                            // to FileUtils.deleteDir.
                            if (!galleryPaths.contains(mImgPaths.get(i))) {
                                FileUtils.deleteDir(mImgPaths.get(i));
                            }
                        }
                    }
                    showDialog();
                } else {
                    // Other rejections re-enable the button; a toast appears only when the message
                    // contains the sensitive-word text.
                    if (baseBean.getMsg().contains("敏感词")) {
                        PostToast.show("存在敏感词", R.drawable.errow_40);
                    }
                    fabu_btn.setEnabled(true);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On error the collected URLs are dropped, so a retry uploads every file again.
                image = "";
                fabu_btn.setEnabled(true);
            }
        });
    }

    void showDialog() {

        dialog = new AlertDialog.Builder(ReleaseActivity.this).create();
        View view = View.inflate(ReleaseActivity.this, R.layout.item_dialog_borrow, null);
        if (!isFinishing()) {
            dialog.show();
        }
        dialog.getWindow().setContentView(view);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Fixed 156 dp square, converted to pixels for the window attributes.
        params.height = ScreenUtil.dip2px(ReleaseActivity.this, 156);
        params.width = ScreenUtil.dip2px(ReleaseActivity.this, 156);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Message 1 after one second makes handler close the screen.
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Created with the activity on the main thread, so its messages run there and may touch views
     * and finish the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {

                // Result 10001 hands back the intent that started this screen, extras included.
                setResult(10001, getIntent());

                // When opened from the web view, MainActivity is brought forward on the home page
                // and dynamic tab; the flags reuse an existing instance instead of stacking a new
                // one.
                if ("webview".equals(from)) {
                    Intent intent = new Intent(ReleaseActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("isCallBack", true);
                    intent.putExtra("layout", R.layout.page_home);
                    intent.putExtra("tabType", DynamicView.HD);
                    intent.putExtra("courseType","toDynamic");
                    startActivity(intent);
                }

                // Other subscribers get "closeActivity"; this activity receives it too, but with
                // no media extension it only refreshes the grid.
                EventBus.getDefault().post("closeActivity");
                dialog.dismiss();
                finish();
            }
        }
    };

    public int px2dip(float pxValue) {
        final float scale = getResources().getDisplayMetrics().density;

        // Multiplies by display density and rounds half up, e.g. 5 at density 2.0 gives
        // (int)(10.5) = 10.
        return (int) (pxValue * scale + 0.5f);

    }

    /**
     * Returns the duration in milliseconds from the file's metadata, or 0 when the source cannot
     * be opened or the value is missing or unparsable, since every exception is caught; the
     * retriever is released in finally either way.
     */
    public static int getLocalVideoDuration(String videoPath) {
        int duration = 0;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {


            mmr.setDataSource(videoPath);

            duration = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

        } catch (Exception e) {

            e.printStackTrace();

        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return duration;
    }
}
