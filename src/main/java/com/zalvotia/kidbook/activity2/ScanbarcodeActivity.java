/*
 * Scan screen that puts either a live barcode/QR capture fragment or a photo-taking fragment into
 * the same container, chosen by a radio group, and that can also decode a code from a gallery
 * image on a background task. Every decoded string, from the camera or the gallery, ends in
 * onAnalyzeSuccess, which routes it. A "type;id" string leads to member activation, the member
 * page or the info form; a 13-character code starting with 978 fetches book details and opens a
 * detail or H5 page; a URL whose JumpType is 1 opens the member center. Anything else shows the
 * "not a book" dialog. A ten-second timer started in onCreate changes the hint text if no scan has
 * succeeded by then, and the radio buttons are disabled while paused and around each switch, then
 * re-enabled by delayed runnables.
 */
package com.zalvotia.kidbook.activity2;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.common.zxing.android.AnalyzeListener;
import com.google.common.zxing.android.CaptureFragment;
import com.google.common.zxing.decode.CodeUtils;
import com.google.common.zxing.decode.UriUtils;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.Bridge;
import com.zalvotia.kidbook.bean.RegisterBook;
import com.zalvotia.kidbook.bean.RegisterBookBean;
import com.zalvotia.kidbook.bean2.BaseBean;
import com.zalvotia.kidbook.bookneeded.TakePhotoFragment;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.dialog.HintNoScanResultDialog;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.EnglishTeachingHttpRequestor;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.StringUtil;
import com.zalvotia.kidbook.view.FP;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 扫码
 */
public class ScanbarcodeActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, AnalyzeListener {
    public static final int RC_READ_PHOTO = 2;

    /**
     * Created only when null and then reused, so scan mode always gets the same capture fragment
     * back.
     */
    private CaptureFragment captureFragment;
    private ImageView iv_back_scan;
    private ImageView cb_flashlight;
    private HintNoScanResultDialog hintNoBookDialog;
    /**
     * Both dialogs use the same layout; hintNoBookDialog gets its text replaced in initDialog,
     * while this one keeps the layout's text and is used for failed or empty book lookups.
     */
    private HintNoScanResultDialog hintNoScanResultDialog;
    private CountDownTimer mTimer;
    /**
     * Set to true by onAnalyzeSuccess and read only by the timer's onFinish, so the hint text is
     * left as it is after a successful decode.
     */
    private boolean scanIsSuccessful;
    private TextView tv_scanbook_hint;
    private TextView tv_hint;
    private RadioGroup rg_scan_camera;
    private RelativeLayout rl_top_bar;
    private RadioButton rb_scan;
    private RadioButton rb_camera;

    /**
     * Posted with a one-second delay to turn a radio button back on; it does nothing when the
     * button is null or already enabled.
     */
    private final class ResetEnable implements Runnable {
        private RadioButton radioButton;

        public ResetEnable(RadioButton radioButton) {
            this.radioButton = radioButton;
        }

        @Override
        public void run() {
            if (radioButton != null && !radioButton.isEnabled())
                radioButton.setEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_scanbook);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_2F2F2F), 0);
        initAuthorization();
        initView();
        // initTimer builds the timer only when mTimer is null, so it has to run before
        // mTimer.start().
        initTimer();
        mTimer.start();
        scanIsSuccessful = false;
    }

    private void initTimer() {
        if (mTimer == null) {
            // Counts 10 000 ms in 1 000 ms steps; onTick is empty, so only onFinish has an effect.
            mTimer = new CountDownTimer(10 * 1000, 1000) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    if (!scanIsSuccessful) {
                        tv_scanbook_hint.setText("请对准条形码/二维码,耐心等待");
                    }
                }
            };
        }
    }

    private void setViewVisibility() {
        rl_top_bar.setVisibility(View.VISIBLE);
        tv_scanbook_hint.setVisibility(View.VISIBLE);
    }

    /**
     * Also clears the flashlight icon's selected state, so the icon does not show as on when the
     * photo mode hides the scan controls.
     */
    private void setViewGone() {
        cb_flashlight.setSelected(false);
        rl_top_bar.setVisibility(View.GONE);
        tv_scanbook_hint.setVisibility(View.GONE);
    }


    private TakePhotoFragment takePhotoFragment;

    /**
     * Removes this activity as the capture fragment's analyze listener, so no decode results
     * arrive while photo mode is shown. The callback hides the radio group while a photo is taken
     * and shows it again on go-back. commitAllowingStateLoss lets the replace run even when state
     * may already be saved, as when called from onStart.
     */
    private void initPictureFragment() {

        if (captureFragment != null) {
            captureFragment.setAnalyzeListener(null);
        }

        if (takePhotoFragment == null) {
            takePhotoFragment = new TakePhotoFragment();
        }

        takePhotoFragment.setCallBack(new TakePhotoFragment.TakePhotoCallBack() {

            @Override
            public void takePhotoCallBack() {
                rg_scan_camera.setVisibility(View.GONE);
            }

            @Override
            public void goBackCallBack() {
                rg_scan_camera.setVisibility(View.VISIBLE);
            }
        });

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_scanview, takePhotoFragment)
                .commitAllowingStateLoss();
    }

    /**
     * The reverse of initPictureFragment: it clears the photo fragment's callback and calls its
     * hint(), passes the camera layout id as an argument, and registers this activity as the
     * analyze listener before putting the capture fragment in fl_scanview.
     */
    private void initCaptureFragment() {
        if (takePhotoFragment != null) {
            takePhotoFragment.setCallBack(null);
            takePhotoFragment.hint();
        }

        if (captureFragment == null) {
            captureFragment = new CaptureFragment();
        }

        captureFragment.setCaptureCallBack(null);

        Bundle bundle = new Bundle();
        bundle.putInt("layoutId", R.layout.layout_scan_camera);
        captureFragment.setArguments(bundle);
        captureFragment.setAnalyzeListener(this);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_scanview, captureFragment)
                .commitAllowingStateLoss();
    }

    private void initView() {
        tv_scanbook_hint = ((TextView) findViewById(R.id.tv_scanbook_hint));
        iv_back_scan = (ImageView) findViewById(R.id.iv_back_scan);
        cb_flashlight = (ImageView) findViewById(R.id.cb_flashlight);
        rg_scan_camera = ((RadioGroup) findViewById(R.id.rg_scan_camera));
        rl_top_bar = ((RelativeLayout) findViewById(R.id.rl_top_bar));
        rb_scan = ((RadioButton) findViewById(R.id.rb_scan));
        rb_camera = ((RadioButton) findViewById(R.id.rb_camera));

        decodeImage = findViewById(R.id.iv_decode_image);
        rg_scan_camera.setOnCheckedChangeListener(this);

        decodeImage.setOnClickListener(this);

        // Toggles the icon state and passes it to the capture fragment. Any exception while doing
        // so, including a capture fragment that was never created, is caught and closes the screen
        // through onBackPressed.
        cb_flashlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    cb_flashlight.setSelected(!cb_flashlight.isSelected());
                    if (cb_flashlight.isSelected()) {
                        captureFragment.isLightEnable(true);
                    } else {
                        captureFragment.isLightEnable(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onBackPressed();
                }
            }
        });

        iv_back_scan.setOnClickListener(this);

        initDialog();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Picks the fragment that matches the checked radio button, so each start, including a
        // return from another activity, puts the right fragment back.
        if (rb_scan.isChecked()) {
            initCaptureFragment();
        } else {
            initPictureFragment();
        }
    }


    @Override
    public void onClick(View v) {
        // Only the back icon and the gallery icon use this listener; the flashlight has its own.
        switch (v.getId()) {
            case R.id.iv_back_scan:
                onBackPressed();
                break;
            case R.id.iv_decode_image:
                checkExternalStoragePermissions();
                break;
        }
    }

    /**
     * 请求这本书的书籍信息
     *
     * @param isbn isbn号
     */
    private void getBookScanResult(String isbn) {
        // A null response shows the "not a book" dialog, and an unsuccessful response shows the
        // no-result dialog. On success the data is parsed into RegisterBookBean and the book's
        // status picks the outcome.
        initAuthorization();
        EnglishTeachingHttpRequestor englishTeachingHttpRequestor = new EnglishTeachingHttpRequestor();
        englishTeachingHttpRequestor.getISBNDetails(token, isbn, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int i, BaseHttpRequestor.Response response) {
                // The do/while(false) runs the body exactly once; nothing breaks out of it here.
                do {
                    if (response != null) {
                        if (response.isSuccess()) {
                            RegisterBookBean registerBookBean;
                            registerBookBean = JSON.parseObject(response.getData().toString(), RegisterBookBean.class);
                            RegisterBook registerBook = registerBookBean.getRegisterBook();
                            // A missing status is set to 0, which equals NOINFO, so it ends in the
                            // no-result dialog.
                            if (registerBook.getStatus() == null) {
                                registerBook.setStatus(0L);
                            }
                            // The status is a Long and is unboxed to compare with these int codes.
                            // 1 opens PictureBookDetailsActivity with the bookId, 2 opens
                            // H5Activity with the book URL, and 0 or any other value shows the
                            // no-result dialog.
                            if (registerBook.getStatus() == (NOINFO)) {
                                hintNoScanResultDialog.show();
                            } else if (registerBook.getStatus() == (HAVEINFO)) {
                                Intent intent = new Intent(mContext, PictureBookDetailsActivity.class);
                                intent.putExtra("bookId", registerBook.getBookId());
                                intent.putExtra("haveOtherData", 1);
                                startActivity(intent);
                            } else if (registerBook.getStatus() == H5INFO) {
                                Intent intent = new Intent(mContext, H5Activity.class);
                                intent.putExtra("bookUrl", registerBook.getUrl());
                                startActivity(intent);
                            } else {
                                hintNoScanResultDialog.show();
                            }

                        } else {
                            hintNoScanResultDialog.show();
                        }
                    } else {
                        hintNoBookDialog.show();
                    }
                } while (false);
            }
        });
    }

    /**
     * Book status codes compared in getBookScanResult.
     */
    private int NOINFO = 0;
    private int HAVEINFO = 1;
    private int H5INFO = 2;

    private void initDialog() {
        hintNoScanResultDialog = new HintNoScanResultDialog(this);
        hintNoScanResultDialog.setContentView(R.layout.layout_dialog_noscanresult);
        hintNoScanResultDialog.findViewById(R.id.bt_scanfail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hintNoScanResultDialog.dismiss();
                if (captureFragment != null) {
                    // Dismissing resumes decoding after 2 000 ms instead of at once.
                    captureFragment.restartDecodeAfterDelay(2 * 1000);
                }
            }
        });

        hintNoBookDialog = new HintNoScanResultDialog(this);
        hintNoBookDialog.setContentView(R.layout.layout_dialog_noscanresult);
        tv_hint = ((TextView) hintNoBookDialog.findViewById(R.id.tv_hint_dialog_nobook));
        tv_hint.setText("这不是一本书");
        hintNoBookDialog.findViewById(R.id.bt_scanfail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hintNoBookDialog.dismiss();
                // Turns the scan animation flag off before decoding restarts.
                captureFragment.isPlayAnination = false;
                if (captureFragment != null) {
                    captureFragment.restartDecodeAfterDelay(2 * 1000);
                }
            }
        });
    }


    /**
     * Values of the first field of a "type;id" code. Only "2", "3" and "4" are compared in
     * onAnalyzeSuccess, so a code starting with "1;" goes down the book branch.
     */
    private static final String BOOK_BUY = "1";
    private static final String MEMBER_ACTIVE = "2";//激活会员
    private static final String JUMPTO_MEMBER = "3";//跳转到会员页
    private static final String INPUT_INVITATION_CODE = "4";//输入邀请码

    /**
     * 扫码后二维码作用为跳转进会员介绍页
     *
     * @param qrId 二维码id
     */
    private void jump2Member(String qrId) {
        initAuthorization();
        // Both the id and token must be non-empty, otherwise a failure toast is shown. The id is
        // URL-encoded into the libId parameter, and the scanner is closed after the member page is
        // opened.
        if (!TextUtils.isEmpty(qrId) && !TextUtils.isEmpty(token)) {
            String title = getResources().getString(R.string.member);
            Bridge bridge = new Bridge(false, true, true, true, false);
            String url = "http://203.0.113.10/template/html/gameVipPage/gameVipPage.html?inApp=1&libId=" + Uri.encode(qrId);
            MainApp.instances.toMemberEquities(this, url, bridge, title);
            finish();
        } else {
            PostToast.show("扫码失败", R.drawable.sad_image);
        }
    }

    /**
     * 扫码后跳转至填写信息页
     *
     * @param qrId 二维码id
     */
    private void jump2BindCode(String qrId) {
        initAuthorization();
        // Same checks as jump2Member. The URL carries the account's user name and token from
        // MainApp, with the encoded id as aCode. Unlike jump2Member, this screen stays open.
        if (!TextUtils.isEmpty(qrId) && !TextUtils.isEmpty(token)) {
            Bridge bridge = new Bridge(false, true, false, true, false);
            String url = "http://203.0.113.10/template/html/teacherSelect/teacherSelect.html?phone="
                    + MainApp.getInfo4Account("USER_NAME")
                    + "&token=" + MainApp.getInfo4Account("token") + "&goodsId=1" + "&aCode=" + Uri.encode(qrId);
            MainApp.instances.toMemberPage(this, url, bridge, "填写信息");
        } else {
            PostToast.show("扫码失败", R.drawable.sad_image);
        }
    }

    /**
     * 激活会员
     *
     * @param qrId 二维码id
     */
    private void doActiveMember(String qrId) {
        initAuthorization();
        // The reply body is parsed into BaseBean, and any non-empty message is shown as a toast.
        // Codes 1 and 11023 call doUpdateMember(false). finish() runs whenever onSuccess is
        // reached, even if the body did not parse.
        NetUtil.activeMemberWithCode("http://203.0.113.10/user/member/activateMember", token, qrId, new NewStringCallback(mContext) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                String body = response.body();
                LogManager.d("TAG_MASTER", body);
                BaseBean baseBean = JSON.parseObject(body, BaseBean.class);
                if (baseBean != null) {
                    String msg = baseBean.getMsg();
                    if (!TextUtils.isEmpty(msg)) {
                        PostToast.show(msg);
                    }
                    int code = baseBean.getCode();
                    switch (code) {
                        case 1:
                        case 11023:
                            MainApp.instances.doUpdateMember(false);
                            break;
                    }
                }
                finish();
            }
        });
    }

    /**
     * Created while the activity is constructed, so it posts to that thread's looper; used for the
     * delayed ResetEnable runnables.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables both radio buttons one second after resume, undoing the disabling in onPause.
        // The capture fragment's own onResume is also called directly.
        rb_scan.postDelayed(new Runnable() {
            @Override
            public void run() {
                rb_scan.setEnabled(true);
                rb_camera.setEnabled(true);
            }
        }, 1000);

        if (captureFragment != null) {
            captureFragment.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Blocks mode switching and clears the flashlight icon while the screen is paused.
        rb_scan.setEnabled(false);
        rb_camera.setEnabled(false);
        cb_flashlight.setSelected(false);
        if (captureFragment != null) {
            captureFragment.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (captureFragment != null) {
            captureFragment.onDestroy();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Both buttons are disabled at once so the mode cannot be switched again right away. Only
        // the button that was not chosen is re-enabled after 1 000 ms; the chosen one stays
        // disabled until the other is chosen or onResume runs.
        rb_scan.setEnabled(false);
        rb_camera.setEnabled(false);
        if (i == rb_camera.getId()) {
            mHandler.postDelayed(new ResetEnable(rb_scan), 1000);
            setViewGone();
            initPictureFragment();
        } else if (i == rb_scan.getId()) {
            mHandler.postDelayed(new ResetEnable(rb_camera), 1000);
            setViewVisibility();
            initCaptureFragment();
            // Set after initCaptureFragment, which guarantees captureFragment is not null here.
            captureFragment.isPlayAnination = true;
        }
    }

    public static final int REQUEST_CODE_PHOTO = 2;

    private View decodeImage;

    /**
     * Starts the gallery picker when both storage permissions are held. Otherwise it asks for
     * them, and the annotation calls this method again after they are granted.
     */
    @AfterPermissionGranted(REQUEST_CODE_PHOTO)
    private void checkExternalStoragePermissions() {
        do {
            // Always check for permissions first
            String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(this, perms)) {
                startPhotoCode();
                break;
            }
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "App需要用到读写权限", RC_READ_PHOTO, perms);
        } while (false);
    }

    /**
     * 打开相册读取二维码
     */
    private void startPhotoCode() {
        // Opens a picker over external images; the chosen item comes back in onActivityResult
        // under REQUEST_CODE_PHOTO.
        Intent innerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(innerIntent, REQUEST_CODE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        do {
            // Results that are not OK, or that have no data, are ignored; only REQUEST_CODE_PHOTO
            // is handled.
            if (resultCode == RESULT_OK) {
                if (data == null)
                    break;
                switch (requestCode) {
                    case REQUEST_CODE_PHOTO:
                        parsePhoto(data);
                        break;
                }
            }
        } while (false);
    }

    private void parsePhoto(Intent data) {
        // A null URI does nothing. Otherwise AnalyzeImage starts with an empty path, which
        // doInBackground fills in from the URI.
        final Uri uri = data.getData();
        do {
            if (uri == null) {
                break;
            }
            AnalyzeImage analyzeImage = new AnalyzeImage(uri, "");
            analyzeImage.execute();
        } while (false);
    }

    /**
     * Shows a progress view in onPreExecute on the UI thread, resolves the file path and decodes
     * it in the background, then dismisses the progress view and routes the text in onPostExecute.
     */
    private final class AnalyzeImage extends AsyncTask<Object, Object, String> {
        private Uri uri;
        private String imagePath;

        public AnalyzeImage(Uri uri, String imagePath) {
            this.uri = uri;
            this.imagePath = imagePath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            FP.showWithStatus(ScanbarcodeActivity.this, "处理中……");
        }

        @Override
        protected String doInBackground(Object... params) {
            do {
                String result = "";
                if (uri == null) {
                    break;
                }
                // If the URI cannot be resolved to a path, the task returns an empty string.
                imagePath = UriUtils.INSTANCE.getImagePath(MainApp.instances, uri);
                if (TextUtils.isEmpty(imagePath)) {
                    break;
                }
                //对图片进行解码
                try {
                    // Any Throwable from decoding is logged and leaves result as "", which
                    // onPostExecute turns into a failure toast.
                    result = CodeUtils.parseCode(imagePath);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return result;
            } while (false);
            return "";
        }


        @Override
        protected void onPostExecute(String result) {
            FP.dismiss(ScanbarcodeActivity.this);
            do {
                if (TextUtils.isEmpty(result)) {
                    PostToast.show("扫码失败", R.drawable.sad_image);
                    break;
                }
                // Passes a null bitmap, so gallery results go through the same routing as camera
                // scans.
                onAnalyzeSuccess(null, result);
            } while (false);
        }
    }


    @Override
    public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
        // Shared entry point for camera decodes and gallery images.
        LogManager.d("TAG_MASTER", "Scan result: " + result);
        Log.e("TAG_MASTER", "Scan result: " + result);
        scanIsSuccessful = true;
        // Stays true unless a branch hands the result off. Every break and every unmatched case
        // therefore ends in the "not a book" dialog.
        boolean showNoBookHint = true;
        // A successful decode switches the flashlight off.
        if (cb_flashlight.isSelected()) {
            captureFragment.isLightEnable(false);
            cb_flashlight.setSelected(false);
        }

        do {
            if (TextUtils.isEmpty(result))
                break;
            boolean contains = result.contains(";");
            if (contains) {
                // For example, "2;ABC" gives type "2" and qrId "ABC", so doActiveMember runs. With
                // "5;;", split drops the trailing empty parts and returns only ["5"], so qrId is
                // "" and the method breaks to the dialog.
                String[] split = result.split(";");
                String type = split[0];
                String qrId = split.length > 1 ? split[1] : "";
                if (TextUtils.equals(type, MEMBER_ACTIVE)) {//激活会员
                    doActiveMember(qrId);
                    showNoBookHint = false;
                } else if (TextUtils.equals(type, JUMPTO_MEMBER)) {//扫码跳到会员页
                    jump2Member(qrId);
                    showNoBookHint = false;
                } else if (TextUtils.equals(type, INPUT_INVITATION_CODE)) {//验证码
                    jump2BindCode(qrId);
                    showNoBookHint = false;
                } else {
                    if (TextUtils.isEmpty(qrId)) {
                        break;
                    }
                    qrId = qrId.trim();
                    // Repeatedly strips leading full-width spaces, newlines, carriage returns and
                    // underscores, trimming after each removal; the next loop does the same at the
                    // end. For example, "5; _9787000000000_\n" becomes "9787000000000".
                    while (qrId.startsWith("　") || qrId.startsWith("\n")
                            || qrId.startsWith("\r") || qrId.startsWith("_")) {
                        qrId = qrId.substring(1, qrId.length()).trim();
                    }
                    while (qrId.endsWith("　") || qrId.endsWith("\n")
                            || qrId.endsWith("\r") || qrId.endsWith("_")) {
                        qrId = qrId.substring(0, qrId.length() - 1).trim();
                    }
                    if (TextUtils.isEmpty(qrId)) {
                        break;
                    }
                    // Only the length and the "978" prefix are checked, not whether every
                    // character is a digit.
                    if (qrId.length() == 13 && qrId.startsWith("978")) {
                        getBookScanResult(qrId);
                        showNoBookHint = false;
                    }
                }
            } else {
                // A code without a separator is checked the same way and sent straight to
                // getBookScanResult.
                if (result.length() == 13 && result.startsWith("978")) {
                    getBookScanResult(result);
                    showNoBookHint = false;
                } else {
                    // Any text containing "http" is read as a URL. Only JumpType "1" opens the
                    // member center, with libId appended to the URL, and closes the scanner.
                    boolean b = result.contains("http");
                    if (b) {
                        String type = StringUtil.getUrlParamValue(result, "JumpType");
                        String libId = StringUtil.getUrlParamValue(result, "libId");
                        if (!TextUtils.isEmpty(type) && type.equals("1")) {
                            String url = "http://203.0.113.10/template/html/memberCenter/index.html#/vipPage?libId=" + libId;
                            MainApp.instances.toMemberEquities(mContext, url, "会员中心");
                            finish();
                            showNoBookHint = false;
                        }
                    }
                }
            }
        } while (false);
        if (showNoBookHint) {
            hintNoBookDialog.show();
        }
    }

    @Override
    public void onAnalyzeFailed() {
        if (cb_flashlight.isSelected()) {
            captureFragment.isLightEnable(false);
            cb_flashlight.setSelected(false);
        }
    }
}
