/*
 * Edits a child's profile. It loads the available label texts from the server, then the stored
 * profile, and fills the avatar, name, gender, birthday, age and class views. The user changes
 * each one through pickers, a name field, label toggles and a camera-or-gallery photo flow. One
 * BabyInfo object holds the working state: listeners write into it as the user edits, and the
 * confirm button posts it back whole as JSON. The profile request is sent only after labels load,
 * because preselecting labels matches stored texts against the loaded list. A new avatar is
 * uploaded as soon as a photo is taken or picked, and only its returned URL is kept for the final
 * save.
 */
package com.zalvotia.kidbook.activity2;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.SinglePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jaeger.library.StatusBarUtil;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.lihang.ShadowLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.InternetMonitor;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.ResponseBean;
import com.zalvotia.kidbook.bean.UrlDataBean;
import com.zalvotia.kidbook.bean2.BabyInfo;
import com.zalvotia.kidbook.bean2.BaseBean;
import com.zalvotia.kidbook.bean3.BaseObjectBean;
import com.zalvotia.kidbook.bean3.PopupInfo;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.fragment.BottomMenuFragment;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.MyTakePhotoUtils;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.TimeUtilHJ;
import com.zalvotia.kidbook.utils.UIUtils;
import com.zalvotia.kidbook.view.widget.LabelsView;
import com.zalvotia.kidbook.view.widget.RCImageView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Extends the photo helper activity so capture, gallery and crop results come back through
 * takeSuccess, takeFail and takeCancel, and receives EasyPermissions results for the camera flow.
 */
public class BabyInfoActivity extends TakePhotoActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Both storage and camera access are needed before the photo menu opens; onPermissionsGranted
     * compares the granted count against this array's length.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
    };
    private static final String TAG = "BabyInfoActivity";
    /**
     * Request code handed to EasyPermissions; results return through onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION = 127;
    /**
     * Static and created lazily, so the label-limit toast is built once and reused on every later
     * hit of the limit.
     */
    private static Toast toast;
    @BindView(R.id.baby_info_iv_icon)
    RCImageView babyInfoIvIcon;
    @BindView(R.id.baby_info_tv_name)
    EditText babyInfoTvName;
    @BindView(R.id.baby_info_tv_age)
    TextView babyInfoTvAge;
    @BindView(R.id.baby_info_rg_sex)
    RadioGroup babyInfoRgSex;
    @BindView(R.id.baby_info_tv_birthday)
    TextView babyInfoTvBirthday;
    @BindView(R.id.baby_info_tv_class)
    TextView babyInfoTvClass;
    @BindView(R.id.view_labels)
    LabelsView mViewLabels;
    @BindView(R.id.baby_info_btn_confirm)
    ShadowLayout mBtnConfirm;
    /**
     * Working copy of the profile: replaced by the server's object when the detail request
     * succeeds, changed by the view listeners, and serialized whole on confirm.
     */
    private BabyInfo babyInfo = new BabyInfo();
    private DatePicker pv_birth_picker;
    private SinglePicker pv_class_picker;
    private BottomMenuFragment bottomMenuFragment;
    private Uri imageUri; //照片所在路径
    private TakePhoto takePhoto;
    private Context mContext;
    private String userToken;
    /**
     * Parses only the date part; DateFormat.parse ignores trailing text, so a stored value shaped
     * yyyy-MM-dd 00:00:00 still parses.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Label texts in server order; position k here is label position k in mViewLabels, which
     * onBabyQuetion relies on when it preselects.
     */
    private List<String> stringList;
    private List<String> selectLabelDatas;
    /**
     * Date preselected in the birthday wheel each time it opens.
     */
    private Date date;
    /**
     * Parallel to textColorList: index 0 is the red pair and index 1 the green pair, chosen by the
     * counter i in setColor.
     */
    private List<Drawable> bgColorList;
    private List<Integer> textColorList;
    /**
     * Stored label texts split from the profile's comma-joined string.
     */
    private List<String> babyQuetionList;
    /**
     * Rotating index into the two color lists, shared by all labels: successive selections read 0,
     * 1, 0, 1.
     */
    private int i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_info);
        StatusBarUtil.setDarkMode(this);
        mContext = this;
        // Binding must come before initView and the init calls below, which all touch bound views.
        ButterKnife.bind(this);
        // Registers with the app's activity list; onDestroy removes it again.
        MainApp.addActivity(this);
        userToken = MainApp.getInfo4Account("token");
        initView();
        // Sends the label request; the profile request is chained from its success callback.
        initLabel();
        initColor();
        // takePhoto must be set here because initTakePhoto reconfigures this instance before each
        // pick.
        takePhoto = getTakePhoto();
        initDialog();
        // onBabyInfoDefault reads pv_class_picker when it restores the stored class.
        initClassPickView();
        initBirthView();
    }

    private void initView() {
        // Gender codes: boy writes 1, girl writes 2. The placeholder image is swapped only while
        // no avatar URL exists, so an uploaded photo is never replaced by a default.
        babyInfoRgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.baby_info_cb_man:
                        babyInfo.setBabyGender("1");
                        if (TextUtils.isEmpty(babyInfo.getAvatar())) {
                            babyInfoIvIcon.setImageResource(R.mipmap.img_baby_default_boy);
                        }
                        break;
                    case R.id.baby_info_cb_woman:
                        babyInfo.setBabyGender("2");
                        if (TextUtils.isEmpty(babyInfo.getAvatar())) {
                            babyInfoIvIcon.setImageResource(R.mipmap.img_baby_default_girl);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Builds the alternating highlight palette; the drawables here are templates that setColor
     * copies for each label.
     */
    private void initColor() {
        bgColorList = new ArrayList<>();
        bgColorList.add(getResources().getDrawable(R.drawable.shape_item_baby_question_red));
        bgColorList.add(getResources().getDrawable(R.drawable.shape_item_baby_question_green));
        textColorList = new ArrayList<>();
        textColorList.add(Color.parseColor("#FF7484"));
        textColorList.add(Color.parseColor("#4FAEFF"));
    }

    private void initLabel() {
        // Fixed width for each label cell, taken from a dimension resource.
        mViewLabels.setmTextWidth((int) mContext.getResources().getDimension(R.dimen.dp_89));
        NetUtil.getFromServer("http://203.0.113.1/user/member/info/popup", userToken, new NewStringCallback(mContext) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if (response != null) {
                    BaseObjectBean<PopupInfo> bean = JSON.parseObject(response.body(), new TypeReference<BaseObjectBean<PopupInfo>>(PopupInfo.class) {
                    });
                    // Only code 1 counts as success; any other code leaves the labels empty and no
                    // profile request is made.
                    if (bean.getCode() == 1) {
                        PopupInfo jsonData = bean.getData();
                        List<PopupInfo.AttainmentsBean> attainments = jsonData.getAttainments();
                        stringList = new ArrayList<>();
                        // Each attainment contributes its icon name as label text, so stored
                        // attainments must use these same strings to be matched later.
                        for (PopupInfo.AttainmentsBean quection : attainments) {
                            stringList.add(quection.getIconName());
                        }
                        mViewLabels.setLabels(stringList);
                        // Chained here so stringList already exists when onBabyQuetion matches
                        // stored labels against it.
                        initActivityData();
                    }
                }

            }
        });
        // Caps selection: when four labels read as selected at the moment of a change, the touched
        // label is forced back to unselected grey and the shared toast appears; otherwise its
        // colors follow its new state.
        mViewLabels.setOnLabelSelectChangeListener((label, data, isSelect, position) -> {
            if (mViewLabels.getSelectLabelDatas().size() == 4) {
                mViewLabels.setLabelSelect(label, false);
                setColor(label, false);
                if (toast == null) {
                    toast = PostToast.newInstance(getString(R.string.custom_buying_combo_baby_question_choice));
                }
                PostToast.show(toast);
            } else
                setColor(label, isSelect);
        });

    }

    private void initActivityData() {
        // Re-reads the token from account storage when the cached field is empty.
        if (TextUtils.isEmpty(userToken)) {
            userToken = MainApp.getInfo4Account("token");
        }
        NetUtil.getFromServer("http://203.0.113.1/user/member/baby/detail", userToken, new NewStringCallback(mContext) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);

                if (response != null) {
                    BaseObjectBean<BabyInfo> bean = JSON.parseObject(response.body(), new TypeReference<BaseObjectBean<BabyInfo>>(BabyInfo.class) {
                    });
                    if (bean.getCode() == 1) {
                        // A null data field is replaced by a fresh object so later setters and the
                        // confirm post still have a target.
                        babyInfo = bean.getData();
                        if (babyInfo != null) {
                            // Labels are preselected before the other fields are filled.
                            onBabyQuetion();
                            onBabyInfoDefault();
                        } else {
                            babyInfo = new BabyInfo();
                        }
                    } else {
                        String err = bean.getMsg();
                        // Falls back to a fixed failure message when the server gives none.
                        PostToast.show(err != null ? err : "信息获取失败");
                    }
                }
            }
        });
    }

    /**
     * 根据服务器返回的宝贝问题标签设置默认选中项
     */
    private void onBabyQuetion() {

        // Example: stored "A,B," splits to [A, B] because String.split drops trailing empty
        // strings; with stringList [B, C, A] the selected positions become [0, 2]. Stored texts
        // missing from stringList are ignored.
        if (!TextUtils.isEmpty(babyInfo.getAttainments())) {
            String attainments = babyInfo.getAttainments();
            LogManager.d(getClass().getSimpleName(), attainments);
            if (attainments != null) {
                babyQuetionList = Arrays.asList(attainments.split(","));
                //依次在标签集合中找到当前数据，有则设置成选中
                if (stringList != null) {
                    List<Integer> sels = new ArrayList<>();
                    for (int i = 0; i < stringList.size(); i++) {
                        if (babyQuetionList != null)
                            if (babyQuetionList.contains(stringList.get(i))) {

                                sels.add(i);
                            }
                    }
                    mViewLabels.setSelects(sels);
                }
            }
        }
    }

    /*
     * 显示宝贝信息：头像，昵称，性别，生日，班级
     * */
    private void onBabyInfoDefault() {
        // With no avatar URL the placeholder follows gender: code 2 shows the girl image, any
        // other non-empty code the boy image, and an empty gender leaves the view unchanged.
        if (TextUtils.isEmpty(babyInfo.getAvatar())) {
            if (!TextUtils.isEmpty(babyInfo.getBabyGender()))
                if (babyInfo.getBabyGender().equals("2")) {
                    babyInfoIvIcon.setImageResource(R.mipmap.img_baby_default_girl);
                } else {
                    babyInfoIvIcon.setImageResource(R.mipmap.img_baby_default_boy);
                }

        } else {
            // A remote avatar loads circle-cropped, with the boy placeholder used while loading
            // and on error whatever the gender.
            GlideFactory.setPlaceAndErrCircleCrop(MainApp.instances,
                    babyInfo.getAvatar(), R.drawable.id_image_default_boy,
                    R.drawable.id_image_default_boy, babyInfoIvIcon);
        }
        // The field is read back only in updateBabyInfo, so name edits reach the server only on
        // confirm.
        babyInfoTvName.setText(babyInfo.getBabyName());
        // An empty stored name shows the default nickname text instead.
        if (TextUtils.isEmpty(babyInfo.getBabyName())) babyInfoTvName.setText("宝贝");
        babyInfoTvName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        // When this changes the checked button, the listener from initView fires and writes the
        // same gender code back into babyInfo.
        if (!TextUtils.isEmpty(babyInfo.getBabyGender())) {
            if (babyInfo.getBabyGender().equals("2")) {
                babyInfoRgSex.check(R.id.baby_info_cb_woman);
            } else {
                babyInfoRgSex.check(R.id.baby_info_cb_man);
            }
        }
        // Formatting the parsed date again gives a zero-padded date whose dashes become dots for
        // display; age is clamped at 0 so a future date shows 0. A parse failure is printed and
        // leaves both views unchanged.
        if (!TextUtils.isEmpty(babyInfo.getBabyBirthday())) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = format.parse(babyInfo.getBabyBirthday());
                int age = TimeUtilHJ.getAge(date);
                if (age < 0) {
                    age = 0;
                }
                String time = format.format(date);
                if (!TextUtils.isEmpty(time)) {
                    babyInfoTvBirthday.setText(time.replace("-", "."));
                }
                babyInfoTvAge.setText("宝宝" + age + "岁了");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(babyInfo.getKindergarten())) {
            // Kindergarten holds an index into the four class labels (0 not enrolled, 1 small, 2
            // middle, 3 large); parseInt throws on non-numeric text.
            int classIndex = Integer.parseInt(babyInfo.getKindergarten());
            pv_class_picker.setSelectedIndex(classIndex);
            // Shows the label at the restored index.
            babyInfoTvClass.setText((String) pv_class_picker.getSelectedItem());
        }


    }

    @OnClick({R.id.baby_info_iv_back, R.id.baby_info_iv_camera, R.id.baby_info_iv_edit_name,
            R.id.baby_info_view_birthday, R.id.baby_info_view_class, R.id.baby_info_btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.baby_info_iv_back:
                finish();
                break;
            case R.id.baby_info_iv_camera:
                // Without both permissions the system prompt appears and the menu opens later from
                // onPermissionsGranted; with them the camera-or-gallery menu opens at once.
                if (!EasyPermissions.hasPermissions(this, PERMISSIONS)) {
                    EasyPermissions.requestPermissions(this, "需要开启读取照片和相机权限才能正常上传照片", REQUEST_PERMISSION, PERMISSIONS);
                } else {
                    bottomMenuFragment.show(getFragmentManager(), "BottomMenuFragment");
                }
                break;

            case R.id.baby_info_iv_edit_name:
                // Makes the name field editable on demand, places the cursor at the trimmed text's
                // length and opens the keyboard; with trailing spaces the cursor lands before
                // them.
                babyInfoTvName.setFocusable(true);
                babyInfoTvName.setFocusableInTouchMode(true);
                babyInfoTvName.requestFocus();
                String name = babyInfoTvName.getText().toString().trim();
                if (!TextUtils.isEmpty(name)) {
                    babyInfoTvName.setSelection(name.length());
                }
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(babyInfoTvName, 0);
                break;
            case R.id.baby_info_view_birthday:
                // The wheel starts at the stored birthday, or at today when none is stored or it
                // fails to parse.
                try {
                    if (!TextUtils.isEmpty(babyInfo.getBabyBirthday())) {
                        date = format.parse(babyInfo.getBabyBirthday());
                    } else {
                        date = new Date();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    date = new Date();
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                int nowYear = cal.get(Calendar.YEAR);
                // Calendar months start at 0 while the picker takes months from 1, hence the +1.
                int nowMonth = cal.get(Calendar.MONTH) + 1;
                int nowDay = cal.get(Calendar.DAY_OF_MONTH);
                pv_birth_picker.setSelectedItem(nowYear, nowMonth, nowDay);
                pv_birth_picker.show();
                break;
            case R.id.baby_info_view_class:
                pv_class_picker.show();
                break;
            case R.id.baby_info_btn_confirm:
                updateBabyInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Each newly selected label takes the next color pair in turn: with i at 0 it gets red
     * background and text and i moves to 1; the next selection gets green and i wraps to 0. Colors
     * thus follow selection order, not label position.
     */
    private void setColor(final TextView label, boolean isChecked) {
        //获取gradientDrawable 对象，并设置颜色和文字
        LogManager.d(getClass().getSimpleName(), "-----ischeck=" + isChecked);
        GradientDrawable gradientDrawable = (GradientDrawable) label.getBackground();
        if (isChecked) {
            // Copying the template through its constant state and mutating it gives this label its
            // own drawable, so changes to it do not reach other labels built from the same
            // template.
            label.setBackground(bgColorList.get(i).getConstantState().newDrawable().mutate());
            label.setTextColor(textColorList.get(i));
            if (1 == i) {
                i = 0;
            } else {
                i++;
            }
        } else {
            // Below API 16 the background is left as it is and only the text turns grey.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                label.setBackground(getResources().getDrawable(R.drawable.shape_item_baby_question));
            }
            label.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }

    /**
     * Joins the selected texts, each followed by a comma: A and B give "A,B,", and no selection
     * gives an empty string. The trailing comma is tolerated by the split in onBabyQuetion.
     */
    private String getQuetionData() {
        selectLabelDatas = mViewLabels.getSelectLabelDatas();
        LogManager.d(TAG, "selectLabelDatas =" + selectLabelDatas);
        StringBuilder stringBuilder = new StringBuilder();
        for (String selectLabel : selectLabelDatas) {
            stringBuilder.append(selectLabel);
            stringBuilder.append(",");
        }
        String babyQuestion = stringBuilder.toString();
        LogManager.d(getClass().getSimpleName(), "宝宝问题最终选中的数据 babyQuestion=: " + babyQuestion);
        return babyQuestion;
    }

    @Override
    public void takeCancel() {
        // Passes straight to the base class; nothing else happens on cancel.
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Passes straight to the base class; no message is shown here.
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Uploads at once from the original path of the captured or picked image.
        uploadBabyAvatar(result.getImage().getOriginalPath());
    }

    /**
     * Both menu choices first prepare a fresh output URI and compression settings, then start
     * capture or gallery pick with cropping; the finished image arrives in takeSuccess.
     */
    private void initDialog() {
        bottomMenuFragment = new BottomMenuFragment();
        bottomMenuFragment.setMyDialogOnclickListener(new BottomMenuFragment.DialogOnclickListener() {
            @Override
            public void OnDialogViewClickListener(int textViewId) {
                switch (textViewId) {
                    case R.id.tv_camera:
                        initTakePhoto();
                        takePhoto.onPickFromCaptureWithCrop(imageUri, MyTakePhotoUtils.getCropOptions());
                        break;
                    case R.id.tv_photo:
                        initTakePhoto();
                        takePhoto.onPickFromGalleryWithCrop(imageUri, MyTakePhotoUtils.getCropOptions());
                        break;
                }
            }
        });
    }

    /***
     * 照片操作类初始化
     */
    private void initTakePhoto() {
        // Naming each file by the current time in milliseconds under a temp folder on external
        // storage keeps successive photos from overwriting one another.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        // Creates the temp folder the first time, since the picker writes into it.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        imageUri = Uri.fromFile(file);
        // Applies the shared compression setup before the shared option setup below.
        takePhoto = MyTakePhotoUtils.configCompress(takePhoto);//设置压缩
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setCorrectImage(true);//纠正照片方向
        takePhoto = MyTakePhotoUtils.configTakePhotoOption(takePhoto);
    }

    /*
     * 上传宝宝头像
     * */
    private void uploadBabyAvatar(String filePath) {
        // Stops without uploading when the connectivity check fails.
        if (!InternetMonitor.checkInternet(this, true))
            return;
        List<String> deviceId = new ArrayList<>();

        String url = "http://203.0.113.1:8080//user/uploadBabyAvatar";
        // Multipart post carrying the image under the form field datfile and the token in the
        // USER_TOKEN header; tag(this) groups the request under this activity for OkGo.
        OkGo.<String>post(url)//
                .tag(this)//
                .headers("USER_TOKEN", userToken)//
                .addUrlParams("deviceId", deviceId)//
                .params("datfile", new File(filePath))
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogManager.d(getClass().getSimpleName(), "图片上传返回结果:" + response.body());
                        ResponseBean<UrlDataBean> bean = JSON.parseObject(response.body(), new TypeReference<ResponseBean<UrlDataBean>>() {
                        });
                        if (bean.isSuccess()) {
                            UrlDataBean dataBean = bean.getData();
                            // The view loads the URL with a size suffix from NetUtil.geturl for
                            // 124 by 124, while babyInfo keeps the bare URL that updateBabyInfo
                            // later sends.
                            GlideFactory.setPlaceAndErrCircleCrop(MainApp.instances, dataBean.getUrl() + NetUtil.geturl(mContext, 124, 124), R.drawable.id_image_default_boy, R.drawable.id_image_default_boy, babyInfoIvIcon);
                            babyInfo.setAvatar(dataBean.getUrl());
                            LogManager.d(getClass().getSimpleName(), "上传成功:" + JSON.toJSONString(bean));
                        } else {
                            String msg = bean.getMessage();
                            LogManager.d(TAG, msg);
                            // A null server message shows an empty toast.
                            PostToast.show(msg == null ? "" : msg);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        LogManager.d(getClass().getSimpleName(), "上传失败:" + response.body());
                        // Network or server errors show the generic failure text; babyInfo keeps
                        // its previous avatar.
                        PostToast.show(R.string.failed);
                    }
                });

    }

    /**
     * Builds the class picker over four fixed labels whose positions are the codes stored in
     * Kindergarten; picking writes the index back as a string, so choosing the third entry stores
     * 2.
     */
    private void initClassPickView() {
        int labelIndex;
        // Runs in onCreate with whatever babyInfo holds then; onBabyInfoDefault sets the selection
        // again once the stored profile arrives.
        if (babyInfo.getKindergarten() != null) {
            labelIndex = Integer.parseInt(babyInfo.getKindergarten());
        } else {
            labelIndex = 0;
        }
        List<String> labelList = new ArrayList<>();

        labelList.add("未入园");
        labelList.add("小班");
        labelList.add("中班");
        labelList.add("大班");
        pv_class_picker = new SinglePicker<>(this, labelList);
        pv_class_picker.setCanceledOnTouchOutside(true);
        pv_class_picker.setCancelText(getResources().getString(R.string.cancel));
        pv_class_picker.setCancelTextColor(getResources().getColor(R.color.color_4FAEFF));
        pv_class_picker.setCancelTextSize(16);
        pv_class_picker.setSubmitText(getResources().getString(R.string.sure));
        pv_class_picker.setSubmitTextColor(getResources().getColor(R.color.color_4FAEFF));
        pv_class_picker.setSubmitTextSize(16);
        pv_class_picker.setPressedTextColor(getResources().getColor(R.color.color_D7D7D7));
        pv_class_picker.setHeight(UIUtils.dip2px(this, 245));//picker高度
        pv_class_picker.setTopLineVisible(false);
        pv_class_picker.setTextColor(getResources().getColor(R.color.color_303030));
        pv_class_picker.setTextSize(18);
        pv_class_picker.setDividerColor(getResources().getColor(R.color.color_A6A6A6));
        pv_class_picker.setDividerRatio(1);
        pv_class_picker.setOffset(5);
        pv_class_picker.setSelectedItem(labelIndex);
        pv_class_picker.setOnItemPickListener(new SinglePicker.OnItemPickListener() {

            @Override
            public void onItemPicked(int index, Object item) {
                babyInfo.setKindergarten(index + "");
                babyInfoTvClass.setText((String) item);
            }
        });
    }

    /**
     * Builds the birthday wheel once, limited from the year 1900 to the day this screen was
     * created, so later days cannot be chosen.
     */
    private void initBirthView() {
        //获取当前时间
        Calendar cal = Calendar.getInstance();
        int nowYear = cal.get(Calendar.YEAR);
        int nowMonth = cal.get(Calendar.MONTH) + 1;
        int nowDay = cal.get(Calendar.DAY_OF_MONTH);

        pv_birth_picker = new DatePicker(this);
        pv_birth_picker.setCanceledOnTouchOutside(true);
        pv_birth_picker.setCancelText(getResources().getString(R.string.cancel));
        pv_birth_picker.setCancelTextColor(getResources().getColor(R.color.color_4FAEFF));
        pv_birth_picker.setCancelTextSize(16);
        pv_birth_picker.setSubmitText(getResources().getString(R.string.sure));
        pv_birth_picker.setSubmitTextColor(getResources().getColor(R.color.color_4FAEFF));
        pv_birth_picker.setSubmitTextSize(16);
        pv_birth_picker.setPressedTextColor(getResources().getColor(R.color.color_D7D7D7));
        pv_birth_picker.setHeight(UIUtils.dip2px(this, 245));//picker高度
        pv_birth_picker.setTopLineVisible(false);
        pv_birth_picker.setTextColor(getResources().getColor(R.color.color_303030));
        pv_birth_picker.setTextSize(18);
        pv_birth_picker.setDividerColor(getResources().getColor(R.color.color_A6A6A6));
        pv_birth_picker.setDividerRatio(1);
        pv_birth_picker.setOffset(5);
        pv_birth_picker.setRangeStart(1900, 1, 1);
        // Month gets +1 for the same 0-based Calendar reason as in onViewClicked.
        pv_birth_picker.setRangeEnd(nowYear, nowMonth, nowDay);
        pv_birth_picker.setResetWhileWheel(false);
        pv_birth_picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // Stores the date with a midnight time part while the label shows it
                // dot-separated; age is then re-derived by parsing only the date part and clamped
                // at 0.
                babyInfo.setBabyBirthday(year + "-" + month + "-" + day + " 00:00:00");
                babyInfoTvBirthday.setText(year + "." + month + "." + day);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date date = format.parse(babyInfo.getBabyBirthday());
                    int age = TimeUtilHJ.getAge(date);
                    if (age < 0) {
                        age = 0;
                    }
                    babyInfoTvAge.setText("宝宝" + age + "岁了");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 更新宝贝信息
     */
    private void updateBabyInfo() {
        // Name and labels are copied from the views only here; gender, birthday, class and avatar
        // were already written into babyInfo as they changed. Code 1 shows a success toast and
        // closes the screen; other codes show the server message or an empty toast.
        babyInfo.setBabyName(babyInfoTvName.getText().toString().trim());
        String questionsData = getQuetionData();
        babyInfo.setAttainments(questionsData);
        NetUtil.postToServer("http://203.0.113.1/user/member/edit/baby/info", userToken, JSON.toJSONString(babyInfo), new NewStringCallback(mContext) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if (response != null) {
                    BaseBean bean = JSON.parseObject(response.body(), BaseBean.class);
                    if (bean.getCode() == 1) {
                        PostToast.show("修改成功");
                        finish();
                    } else {
                        String err = bean.getMsg();
                        PostToast.show(err != null ? err : "");
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate.
        MainApp.removeActivity(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogManager.d(getClass().getSimpleName(), "onPermissionsGranted:" + requestCode + ":" + perms.size());
        // Opens the menu only when this callback reports every requested permission; a partial
        // grant opens nothing here, and the denied rest reaches onPermissionsDenied.
        if (perms.size() == PERMISSIONS.length) {
            bottomMenuFragment.show(getFragmentManager(), "BottomMenuFragment");
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogManager.d(getClass().getSimpleName(), "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // Any denial shows a fixed toast explaining that photos cannot be uploaded; no retry is
        // offered.
        PostToast.show("由于您没有同意权限申请，无法正常上传照片。");
    }
}
