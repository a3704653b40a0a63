/*
 * Lets the user view and edit a baby's profile (avatar, nickname, gender and birthday) and save it
 * to the server. onCreate binds the views, builds the gender and date pickers, loads the current
 * profile through initActivityData, wires the bottom menu that starts a camera or gallery pick,
 * and asks for camera and storage permission. fetchBabyInfoBean is the shared state: the loader
 * fills it, the pickers, nickname field and avatar upload edit it, and updateBabyInfo sends it. An
 * avatar is uploaded on its own as soon as it is picked, and only the returned URL is kept in the
 * bean for the later save. Each kind of edit enables the complete button.
 */
package com.zalvotia.kidbook.activity2;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.SinglePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jaeger.library.StatusBarUtil;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.pelmebex.lib.InternetMonitor;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.FetchBabyInfoBean;
import com.zalvotia.kidbook.bean.FetchBabyInfoDataBean;
import com.zalvotia.kidbook.bean.ResponseBean;
import com.zalvotia.kidbook.bean.UrlDataBean;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.fragment.BottomMenuFragment;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.KidbookHttpRequestor;
import com.zalvotia.kidbook.utils.ImageLubanUtil;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.MyTakePhotoUtils;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.UIUtils;
import com.zalvotia.kidbook.workspace.Desktop;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 新版个人信息页面
 * <p>
 * 宝宝信息
 */

public class NewBabyInfoActivity extends TakePhotoActivity implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks {
    private ImageView iv_baby;
    private EditText et_nickname;
    private TextView tv_birth, tv_sex;
    private Button btn_complete;
    private String userToken;
    /**
     * Holds the profile being edited; it starts as an empty bean and is replaced by the server's
     * copy when the load returns one, after which the pickers, nickname and avatar upload write
     * into it.
     */
    private FetchBabyInfoBean fetchBabyInfoBean = new FetchBabyInfoBean();
    /**
     * Date used to preselect the birthday picker, recomputed on each tap of the birthday label.
     */
    private Date date;
    private SinglePicker pv_sex_picker;
    private DatePicker pv_birth_picker;
    /**
     * The same pattern both parses the stored birthday and formats today's date when none is
     * stored.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Filled in initView; a list position is the stored gender value, so 0 is 小王子 and 1 is 小公主,
     * matching how initActivityData shows gender 1.
     */
    private List<String> sex_list = new ArrayList<>();
    private BottomMenuFragment bottomMenuFragment;
    private TakePhoto takePhoto;
    /**
     * Destination of the next capture or crop, made fresh by initTakePhoto before each pick.
     */
    private Uri imageUri;

    /**
     * Request code for the album pick in selectPictureFromAlbum, checked again in
     * onPageActivityResult.
     */
    public static final int PHOTO_RESULT_ID = 2018;
    private Desktop mDesktop;
    private CoordinatorLayout ll;
    private String TAG = getClass().getSimpleName();
    private ImageView iv_back_babyinfo;

    /**
     * Request code handed to EasyPermissions together with PERMISSIONS; it comes back in the
     * granted and denied callbacks.
     */
    private static final int REQUEST_PERMISSION = 130;
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_birth://宝宝生日
                try {
                    // An empty or unparsable birthday falls back to today, so the picker always
                    // opens on a valid date.
                    if (!TextUtils.isEmpty(fetchBabyInfoBean.getBabyBirthday())) {
                        date = format.parse(fetchBabyInfoBean.getBabyBirthday());
                    } else {
                        date = new Date();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    date = new Date();
                }

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0 while the picker takes months from 1: a birthday of
                // 2016-03-08 gives MONTH 2, passed on as 3.
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                pv_birth_picker.setSelectedItem(year, month, day);
                pv_birth_picker.show();
                break;
            case R.id.tv_sex://宝宝性别
                pv_sex_picker.show();
                break;
            case R.id.btn_complete://提交
                updateBabyInfo();
                break;
            case R.id.iv_baby://宝宝头像
                //底部弹出菜单
                bottomMenuFragment.show(getFragmentManager(), "BottomMenuFragment");
                break;
            case R.id.iv_back_babyinfo://返回
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with MainApp; onDestroy removes it again.
        MainApp.addActivity(this);
        setContentView(R.layout.page_babyinfo_new);
        // This token identifies the user in the profile fetch, the avatar upload header and the
        // update.
        userToken = MainApp.getInfo4Account("token");

        // initView must run before the pickers are built, because it fills sex_list and binds the
        // labels their listeners write to.
        initView();
        //设置SystemBar
        StatusBarUtil.setTranslucentForImageView(this, 0, ll);
        StatusBarUtil.setLightMode(this);

        //拍照和选择照片库处理
        //选择拍照图片方式
        takePhoto = getTakePhoto();
        bottomMenuFragment = new BottomMenuFragment();

        //初始化性别
        initSexPickView();
        //初始化生日
        initBirthView();
        // The load is asynchronous, and the gender picker has already taken its preselected item
        // from the still empty bean.
        initActivityData();
        bottomMenuFragment.setMyDialogOnclickListener(new BottomMenuFragment.DialogOnclickListener() {
            @Override
            public void OnDialogViewClickListener(int id) {
                //根据id判断点击的item
                switch (id) {
                    case R.id.tv_camera://拍照
                        // Each pick gets a new temp file and freshly applied options before
                        // TakePhoto starts; the cropped result arrives in takeSuccess.
                        initTakePhoto();
                        takePhoto.onPickFromCaptureWithCrop(imageUri, MyTakePhotoUtils.getCropOptions());
                        break;
                    case R.id.tv_photo://选取照片库
                        initTakePhoto();
                        takePhoto.onPickFromGalleryWithCrop(imageUri, MyTakePhotoUtils.getCropOptions());
                        break;
                }
            }
        });

        // Camera and storage access are requested up front; the outcome returns through
        // onRequestPermissionsResult to the EasyPermissions callbacks below.
        if (!EasyPermissions.hasPermissions(this, PERMISSIONS)) {
            EasyPermissions.requestPermissions(this, "需要开启相机和读写文件权限才能正常录音", REQUEST_PERMISSION, PERMISSIONS);
        }
    }

    private void initView() {
        iv_baby = (ImageView) findViewById(R.id.iv_baby);
        iv_back_babyinfo = (ImageView) findViewById(R.id.iv_back_babyinfo);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_birth = (TextView) findViewById(R.id.tv_birth);
        btn_complete = (Button) findViewById(R.id.btn_complete);
        ll = (CoordinatorLayout) findViewById(R.id.ll_under_iv);
        tv_sex.setOnClickListener(this);
        tv_birth.setOnClickListener(this);
        btn_complete.setOnClickListener(this);
        iv_baby.setOnClickListener(this);
        iv_back_babyinfo.setOnClickListener(this);
        sex_list.add("小王子");
        sex_list.add("小公主");
    }

    /**
     * 初始化宝宝信息
     */
    private void initActivityData() {
        KidbookHttpRequestor kr = new KidbookHttpRequestor();
        kr.fetchBabyInfo(userToken, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int tag, BaseHttpRequestor.Response response) {
                // A null response ends the load silently, leaving the empty bean and the layout's
                // defaults in place.
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    LogManager.d(TAG, response.getData().toString() + "ss");
                    FetchBabyInfoDataBean dataBean = JSON.parseObject(response.getData().toString(), FetchBabyInfoDataBean.class);
                    // With no baby record the empty bean stays, so the fields below show
                    // placeholders.
                    if (dataBean.getBaby() != null) {
                        fetchBabyInfoBean = dataBean.getBaby();
                    }
                    // NetUtil.geturl appends a size request for a 124 by 124 image to the stored
                    // URL; the default boy drawable serves as both placeholder and error image.
                    GlideFactory.setPlaceAndErrCircleCrop(MainApp.instances, fetchBabyInfoBean.getBabyImageUrl() + NetUtil.geturl(NewBabyInfoActivity.this, 124, 124), R.drawable.id_image_default_boy, R.drawable.id_image_default_boy, iv_baby);
                    // With no stored URL there is no real image to load, so the default drawable
                    // is set directly.
                    if (TextUtils.isEmpty(fetchBabyInfoBean.getBabyImageUrl())) {
                        iv_baby.setImageResource(R.drawable.id_image_default_boy);
                    }
                    if (TextUtils.isEmpty(fetchBabyInfoBean.getBabyNickName())) {
                        et_nickname.setHint("宝贝");
                        et_nickname.setText("");
                    } else {
                        et_nickname.setHint("");
                        et_nickname.setText(fetchBabyInfoBean.getBabyNickName());
                    }
                    // The watcher is attached after the stored nickname is filled in, so loading
                    // does not itself enable the complete button; any later typing does.
                    et_nickname.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            btn_complete.setEnabled(true);
                        }
                    });
                    // Any gender value other than 1 is shown as 小王子.
                    if (fetchBabyInfoBean.getBabyGender() == 1) {
                        tv_sex.setText("小公主");
                    } else {
                        tv_sex.setText("小王子");
                    }
                    // With no stored birthday the label shows today's date while the bean stays
                    // empty until a date is picked; a stored 2016-03-08 is shown as 2016.03.08.
                    if (TextUtils.isEmpty(fetchBabyInfoBean.getBabyBirthday())) {
                        Date date = new Date();
                        String format1 = format.format(date);
                        tv_birth.setText(format1);
                    } else {
                        tv_birth.setText(fetchBabyInfoBean.getBabyBirthday().replace('-', '.'));
                    }
                } else {
                    String msg = response.getMessage();

                    // Falls back to a generic failure text when the server sends no message.
                    PostToast.show(msg == null ? "信息获取失败" : msg);
                }
            }
        });
    }

    private void initTakePhoto() {
        // A millisecond timestamp name gives each pick its own file under temp on external
        // storage, so an earlier image is not overwritten.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        imageUri = Uri.fromFile(file);
        // The helper calls return the TakePhoto to keep using, so their results replace the field;
        // the correct-image option is applied last.
        takePhoto = MyTakePhotoUtils.configCompress(takePhoto);
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setCorrectImage(true);
        takePhoto = MyTakePhotoUtils.configTakePhotoOption(takePhoto);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(final TResult result) {
        super.takeSuccess(result);
        // Uploads the original path TakePhoto reports for the picked image; the upload runs at
        // once, before the profile itself is saved.
        uploadBabyAvatar(result.getImage().getOriginalPath());
    }

    //调用系统的图片库
    public void selectPictureFromAlbum() {
        // Picks through the system gallery; the result is handled in onPageActivityResult under
        // PHOTO_RESULT_ID.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        try {
            startActivityForResult(intent, PHOTO_RESULT_ID);
        } catch (Exception e) {
            // startActivityForResult throws when no app handles the pick intent, and that is
            // turned into a failure toast.
            PostToast.show(R.string.failed);
        }
    }

    /**
     * 初始化性别
     */
    private void initSexPickView() {
        pv_sex_picker = new SinglePicker<String>(this, sex_list);
        pv_sex_picker.setCanceledOnTouchOutside(true);
        pv_sex_picker.setCancelText(getResources().getString(R.string.cancel));
        pv_sex_picker.setCancelTextColor(getResources().getColor(R.color.color_FF721C));
        pv_sex_picker.setCancelTextSize(16);
        pv_sex_picker.setSubmitText(getResources().getString(R.string.sure));
        pv_sex_picker.setSubmitTextColor(getResources().getColor(R.color.color_FF721C));
        pv_sex_picker.setSubmitTextSize(16);
        pv_sex_picker.setPressedTextColor(getResources().getColor(R.color.color_D7D7D7));
        pv_sex_picker.setHeight(UIUtils.dip2px(this, 245));
        pv_sex_picker.setTopLineVisible(false);
        pv_sex_picker.setTextColor(getResources().getColor(R.color.color_303030));
        pv_sex_picker.setTextSize(18);
        pv_sex_picker.setDividerColor(getResources().getColor(R.color.color_A6A6A6));
        pv_sex_picker.setDividerRatio(1);
        pv_sex_picker.setOffset(5);
        // Preselects the list position equal to the bean's gender value.
        pv_sex_picker.setSelectedItem(fetchBabyInfoBean.getBabyGender());
        pv_sex_picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                btn_complete.setEnabled(true);
                // Stores the list position as the gender, 0 or 1.
                fetchBabyInfoBean.setBabyGender(index);
                tv_sex.setText(item);
                //头像无图片时切换头像
                if (TextUtils.isEmpty(fetchBabyInfoBean.getBabyImageUrl())) {
                    // Only while no avatar URL is stored does the placeholder follow the gender:
                    // the boy drawable for 0, the girl drawable otherwise.
                    if (index == 0) iv_baby.setImageResource(R.drawable.id_image_default_boy);
                    else iv_baby.setImageResource(R.drawable.baby_default_image_girl);
                }
            }
        });
    }

    private void initBirthView() {
        pv_birth_picker = new DatePicker(this);
        pv_birth_picker.setCanceledOnTouchOutside(true);
        pv_birth_picker.setCancelText(getResources().getString(R.string.cancel));
        pv_birth_picker.setCancelTextColor(getResources().getColor(R.color.color_FF721C));
        pv_birth_picker.setCancelTextSize(16);
        pv_birth_picker.setSubmitText(getResources().getString(R.string.sure));
        pv_birth_picker.setSubmitTextColor(getResources().getColor(R.color.color_FF721C));
        pv_birth_picker.setSubmitTextSize(16);
        pv_birth_picker.setPressedTextColor(getResources().getColor(R.color.color_D7D7D7));
        pv_birth_picker.setHeight(UIUtils.dip2px(this, 245));
        pv_birth_picker.setTopLineVisible(false);
        pv_birth_picker.setTextColor(getResources().getColor(R.color.color_303030));
        pv_birth_picker.setTextSize(18);
        pv_birth_picker.setDividerColor(getResources().getColor(R.color.color_A6A6A6));
        pv_birth_picker.setDividerRatio(1);
        pv_birth_picker.setOffset(5);
        // The selectable range runs from 1900-01-01 to today, with today computed once when the
        // picker is built.
        pv_birth_picker.setRangeStart(1900, 1, 1);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Shifts Calendar's 0-based month to the picker's 1-based month.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        pv_birth_picker.setRangeEnd(year, month, day);
        pv_birth_picker.setResetWhileWheel(false);
        pv_birth_picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                btn_complete.setEnabled(true);
                // The bean gets the dash form that is sent to the server and the label gets the
                // dot form; picked strings 2016, 03 and 08 give 2016-03-08 and 2016.03.08.
                fetchBabyInfoBean.setBabyBirthday(year + "-" + month + "-" + day);
                tv_birth.setText(year + "." + month + "." + day);
            }
        });
    }

    /**
     * 压缩图片
     *
     * @param oldPath
     */
    private void compressImage(String oldPath) {
        // Compresses the image with ImageLubanUtil and uploads the compressed file; on error a
        // toast is shown and nothing is uploaded.
        ImageLubanUtil.compressImage(this, oldPath, new ImageLubanUtil.ImageLubanCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                uploadBabyAvatar(file.getPath());
            }

            @Override
            public void onError(Throwable e) {
                PostToast.show("图片处理失败", R.drawable.sad_image);
            }
        });
    }

    /**
     * 调用系统，返回图片
     */
    public void onPageActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, and a missing intent or URI means nothing was picked.
        if (requestCode == PHOTO_RESULT_ID) {
            if (data == null) {
                return;
            }
            Uri returnUri = data.getData();
            if (returnUri == null) {
                return;
            }
            // Resolves the content URI to a file path through the MediaStore DATA column, since
            // the upload takes a File.
            String[] picPathColume = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(returnUri, picPathColume,
                    null, null, null);
            // An empty cursor is closed and the method ends without an upload.
            if (!cursor.moveToFirst()) {
                cursor.close();
                return;
            }
            int index = cursor.getColumnIndex(picPathColume[0]);
            String imagePath = cursor.getString(index);
            cursor.close();
            LogManager.d(getClass().getSimpleName(), "图片地址" + imagePath);
            compressImage(imagePath);
        }
    }

    /**
     * 更新宝宝信息
     */
    private void updateBabyInfo() {
        // The trimmed nickname is copied into the bean first, so the request carries it together
        // with the picked birthday, gender and uploaded avatar URL.
        fetchBabyInfoBean.setBabyNickName(et_nickname.getText().toString().trim());
        KidbookHttpRequestor kr = new KidbookHttpRequestor();
        kr.updateBabyInfo(userToken, fetchBabyInfoBean.getBabyBirthday(), fetchBabyInfoBean.getBabyGender(), fetchBabyInfoBean.getBabyImageUrl(), fetchBabyInfoBean.getBabyNickName(), new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int tag, BaseHttpRequestor.Response response) {
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    PostToast.show("修改成功");
                    // Only a successful save closes the page; on failure the user stays on it with
                    // their edits.
                    finish();
                } else {
                    String msg = response.getMessage();

                    PostToast.show(msg == null ? "" : msg);
                }
            }
        });
    }

    /**
     * 上传宝宝头像
     *
     * @param path
     */
    private void uploadBabyAvatar(String path) {
        // checkInternet returns false when there is no connection, and the upload is then skipped.
        boolean isNetWork = InternetMonitor.checkInternet(this, true);
        if (!isNetWork) return;
        String deviceId = fetchBabyInfoBean.getDeviceId();
        List<String> list = new ArrayList<>();
        list.add(deviceId);
        // Multipart POST carrying the token in the USER_TOKEN header, the bean's device id as a
        // URL parameter and the image file as datfile, tagged with this activity in OkGo.
        PostRequest<String> post = OkGo.<String>post("http://203.0.113.1:8080//user/uploadBabyAvatar")//
                .tag(this)//
                .headers("USER_TOKEN", userToken)//
                .addUrlParams("deviceId", list)
                .params("datfile", new File(path))
                .isMultipart(true);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LogManager.d(getClass().getSimpleName(), "图片上传返回结果:" + response.body());
                // The body is parsed as a ResponseBean wrapping a UrlDataBean whose URL points to
                // the stored image.
                ResponseBean<UrlDataBean> bean = JSON.parseObject(response.body(), new TypeReference<ResponseBean<UrlDataBean>>() {
                });
                if (bean.isSuccess()) {
                    UrlDataBean data = bean.getData();
                    GlideFactory.setPlaceAndErrCircleCrop(MainApp.instances, data.getUrl() + NetUtil.geturl(NewBabyInfoActivity.this, 124, 124), R.drawable.id_image_default_boy, R.drawable.id_image_default_boy, iv_baby);
                    // Only the URL is kept here; it reaches the saved profile when updateBabyInfo
                    // runs.
                    fetchBabyInfoBean.setBabyImageUrl(data.getUrl());
                    btn_complete.setEnabled(true);
                    LogManager.d(getClass().getSimpleName(), "上传成功:" + JSON.toJSONString(bean));
                } else {
                    String msg = bean.getMessage();
                    LogManager.d(TAG, msg);

                    PostToast.show(msg == null ? "" : msg);
                }
            }

            @Override
            public void onError(Response<String> response) {
                LogManager.d(getClass().getSimpleName(), "上传失败:" + response.body());
                PostToast.show(R.string.failed);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate.
        MainApp.removeActivity(this);
    }

    /**
     * Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied with REQUEST_PERMISSION.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogManager.d(getClass().getSimpleName(), "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogManager.d(getClass().getSimpleName(), "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // A denial only logs and shows a toast; the photo menu is still offered afterwards.
        PostToast.show("由于您没有同意权限申请，无法正常上传照片。");
    }
}
