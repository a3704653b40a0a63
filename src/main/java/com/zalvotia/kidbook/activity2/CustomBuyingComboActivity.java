/*
 * Lets the user edit a baby's profile (avatar, nickname, gender, birthday, chosen question tags
 * and a free-text ability) and save it to the server. In BUYINGCOMBO mode a successful save opens
 * ConfirmBuyingActivity. onCreate builds the views and requests the tag list. Only after the tags
 * arrive does it fetch the saved baby profile, so saved tags can be matched to label positions.
 * Pickers, the photo upload and the save all read and write the shared fetchBabyInfoBean.
 * setBtConfirm is re-run after each edit and enables saving once a tag is selected or the ability
 * text is non-blank.
 */
package com.zalvotia.kidbook.activity2;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.zalvotia.kidbook.bean2.LabelBean;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.fragment.BottomMenuFragment;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.KidbookHttpRequestor;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.MyTakePhotoUtils;
import com.zalvotia.kidbook.utils.PostToast;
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
 * 定制购买界面
 */
public class CustomBuyingComboActivity extends TakePhotoActivity implements View.OnClickListener, pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {

    /**
     * Screen mode from the TYPE extra. onCreate reads it with default -1, then initActionbar
     * re-reads it with default BABYINFO, so only BUYINGCOMBO selects the buying flow.
     */
    int type;
    /**
     * Account token sent with every request. initActivityData reads it again if it was empty in
     * onCreate.
     */
    private String userToken;
    private ArrayMap<Integer, Integer> viewIdMap;
    private ArrayMap<Integer, String> dataMap;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private RCImageView mIvBabyIcon;
    private ImageView mIvBabyCamera;
    private EditText mEtBabyNickName;
    private TextView mTvBabySex;
    private TextView mTvBabyBirthday;
    private EditText mEtBabyAbility;
    private Button mBtConfirm;
    /**
     * Request code passed to EasyPermissions when asking for PERMISSIONS.
     */
    private static final int REQUEST_PERMISSION = 0x7f;
    /**
     * Both must be granted before the avatar menu opens; onPermissionsGranted compares the granted
     * count with this array's length.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    /**
     * Tag names in server order, null until the tag request succeeds. Index i is also label
     * position i in mLabels, which onBabyQuetion relies on when turning saved names into selected
     * indices.
     */
    private List<String> stringList;
    private BottomMenuFragment bottomMenuFragment;
    private SinglePicker pv_sex_picker;
    private DatePicker pv_birth_picker;
    public static final String TYPE = "type";
    public static final int BABYINFO = 0;
    public static final int BUYINGCOMBO = 1;
    private Uri imageUri;
    private TextView mTv1Baby;
    private RelativeLayout mRlBabyInfo;
    private static final String TAG = "CustomBuyingComboActivity";
    private LabelsView mLabels;
    /**
     * Saved question names, split from the server's comma-joined string.
     */
    private List<String> babyQuetionList;
    private List<String> checkDataList;
    private List<CheckBox> checkBoxList;
    private RelativeLayout mRlBabySex;
    private RelativeLayout mRlBabyBirthday;
    private TakePhoto takePhoto;
    /**
     * Static and created lazily, so the selection-limit message reuses one Toast instead of
     * stacking new ones.
     */
    private static Toast toast;
    /**
     * Single holder of the edited profile. It is replaced by the server copy when the fetch
     * returns a baby; the pickers and the avatar upload write into it, and updateBabyInfo reads
     * from it.
     */
    private FetchBabyInfoBean fetchBabyInfoBean = new FetchBabyInfoBean();
    private RelativeLayout mRlBabyUserNick;
    /**
     * Used both to parse the stored birthday and to format today's date as a default.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Date last used to seed the birthday picker in onClick.
     */
    private Date date;
    /**
     * Refreshed on every getQuetionData call; setBtConfirm reads its size right after that
     * refresh.
     */
    private List<String> selectLabelDatas;
    /**
     * Selected-label backgrounds, used in rotation by setColor.
     */
    private List<Drawable> colorList;
    /**
     * Position in colorList for the next selected label; setColor cycles it 0, 1, 2, 0.
     */
    private int colorIndex = 0;

    /**
     * The call order matters. initView must run before initActionbar, which sets the title and
     * block visibility. getTakePhoto must run before initDialog, whose menu uses takePhoto.
     * initSexPickView takes its first selection from the bean as it is now, before the network
     * fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_buying_combo);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);
        type = getIntent().getIntExtra(TYPE, -1);
        // Registered with the app's activity list; onDestroy removes it again.
        MainApp.addActivity(this);
        userToken = MainApp.getInfo4Account("token");
        initView();
        initLabel();
        initColor();
        initActionbar();
        takePhoto = getTakePhoto();
        initDialog();
        initSexPickView();
        initBirthView();
    }

    /**
     * Looks up the form views and routes clicks on the avatar, sex, birthday, back and confirm
     * views to onClick by view id.
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBabyIcon = (RCImageView) findViewById(R.id.iv_baby_icon);
        mIvBabyCamera = (ImageView) findViewById(R.id.iv_baby_camera);
        mEtBabyNickName = (EditText) findViewById(R.id.et_baby_nick_name);
        mRlBabyUserNick = (RelativeLayout) findViewById(R.id.rl_baby_userNick);
        mTvBabySex = (TextView) findViewById(R.id.tv_baby_sex);
        mRlBabySex = (RelativeLayout) findViewById(R.id.rl_baby_sex);
        mTvBabyBirthday = (TextView) findViewById(R.id.tv_baby_birthday);
        mRlBabyBirthday = (RelativeLayout) findViewById(R.id.rl_baby_birthday);
        mEtBabyAbility = (EditText) findViewById(R.id.et_baby_ability);
        mBtConfirm = (Button) findViewById(R.id.bt_confirm);
        mBtConfirm.setOnClickListener(this);
        mIvBabyIcon.setOnClickListener(this);
        mTvBabySex.setOnClickListener(this);
        mTvBabyBirthday.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        // Any edit to the ability text re-evaluates the confirm button.
        onChangeEtBabyAbility();
        mRlBabyInfo = (RelativeLayout) findViewById(R.id.rl_baby_info);
        mLabels = (LabelsView) findViewById(R.id.labels);
        // Unselected label background; setColor restores the same drawable when a label is
        // deselected.
        mLabels.setLabelBackgroundDrawable(getResources().getDrawable(R.drawable.shape_item_baby_question));
    }

    /**
     * Opens a new instance of this screen in BUYINGCOMBO mode.
     */
    private void toCustomBuyingComboActivity() {
        Intent intent = new Intent(this, CustomBuyingComboActivity.class);
        intent.putExtra(TYPE, BUYINGCOMBO);
        startActivity(intent);
    }

    /**
     * The insertion order (red, green, yellow) fixes the order of colours handed out by setColor.
     */
    private void initColor() {

        colorList = new ArrayList<>();
        colorList.add(getResources().getDrawable(R.drawable.shape_item_baby_question_red));
        colorList.add(getResources().getDrawable(R.drawable.shape_item_baby_question_green));
        colorList.add(getResources().getDrawable(R.drawable.shape_item_baby_question_yellow));
    }

    /**
     * Shows the baby-info block and the buying title only in BUYINGCOMBO mode; otherwise it uses
     * the baby-info title and hides the block. The confirm text is the same in both modes.
     */
    private void initActionbar() {
        type = getIntent().getIntExtra(TYPE, BABYINFO);
        if (BUYINGCOMBO == type) {
            mTvTitle.setText(getString(R.string.custom_buying_combo));
            mRlBabyInfo.setVisibility(View.VISIBLE);
        } else {
            mTvTitle.setText(getString(R.string.babyInfo));
            mRlBabyInfo.setVisibility(View.GONE);
        }

        mBtConfirm.setText(getString(R.string.custom_buying_combo_completed));
    }

    /**
     * Only afterTextChanged does any work; the other two callbacks are required by TextWatcher.
     */
    private void onChangeEtBabyAbility() {

        mEtBabyAbility.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setBtConfirm();
            }
        });
    }


    /**
     * Requests the tag list. On code 1 with a response, it parses LabelBean, fills stringList and
     * mLabels, then chains into initActivityData so the saved selections can be matched against
     * the labels now shown. It also installs the selection listener.
     */
    private void initLabel() {


        KidbookHttpRequestor kidbookHttpRequestor = new KidbookHttpRequestor();

        // 初始化标签数据 Tag
        kidbookHttpRequestor.getLabel((code, response) -> {
            if (code == 1) {
                if (response != null) {

                    LabelBean labelBean = JSON.parseObject(response.getData().toString(), LabelBean.class);
                    LogManager.d(TAG, "labelBean=" + labelBean);
                    List<LabelBean.ListBean> list = labelBean.getList();
                    stringList = new ArrayList<>();
                    for (LabelBean.ListBean listBean : list) {
                        stringList.add(listBean.getTagName());
                    }
                    mLabels.setLabels(stringList);
                    //加载宝宝问题数据
                    initActivityData();
                }
            }
        });

        //设置监听事件
        mLabels.setOnLabelSelectChangeListener((label, data, isSelect, position) -> {

            // When the selection count reads exactly 6, the tapped label is forced back to
            // unselected with its default look and a toast explains the limit. Any other count
            // just recolours the label to match isSelect.
            if (mLabels.getSelectLabelDatas().size() == 6) {
                mLabels.setLabelSelect(label, false);
                setColor(label, false);
                if (toast == null) {
                    toast = PostToast.newInstance(getString(R.string.custom_buying_combo_baby_question_choice));
                }
                PostToast.show(toast);
            } else {
                setColor(label, isSelect);
            }
            // A selection change can flip whether saving is allowed.
            setBtConfirm();
        });
    }


    /**
     * 获取宝宝信息
     */
    private void initActivityData() {
        // The token may have been empty when onCreate ran, so it is read once more here. If it is
        // still empty, no request is made and the form fields are never filled.
        if (TextUtils.isEmpty(userToken)) {
            userToken = MainApp.getInfo4Account("token");
        }
        if (TextUtils.isEmpty(userToken) == false) {
            new KidbookHttpRequestor().fetchBabyInfo(userToken, new BaseHttpRequestor.KidbookHttpTextResponse() {
                @Override
                public void onKidbookHttpTextResponsed(int returnCode, BaseHttpRequestor.Response response) {
                    if (response != null) {
                        if (response.isSuccess()) {
                            LogManager.d(TAG, response.getData().toString() + "ss");
                            FetchBabyInfoDataBean fetchBabyInfoDataBean = JSON.parseObject(response.getData().toString(), FetchBabyInfoDataBean.class);
                            // When the server has no baby record, the existing bean is kept, and
                            // the form is still filled from it below.
                            if (fetchBabyInfoDataBean.getBaby() != null) {
                                fetchBabyInfoBean = fetchBabyInfoDataBean.getBaby();
                            }

                            onBabyQuetion();
                            onBabyInfoDefault();

                        } else {
                            String message = response.getMessage();
                            // Falls back to a fixed failure message when the server gives none.
                            PostToast.show(message != null ? message : "信息获取失败");
                        }

                    }

                }
            });
        }
    }

    /**
     * Restores the tag selections and ability text from the bean. The saved question string comes
     * from getQuetionData, for example "A,B,". split(",") drops the trailing empty piece and gives
     * [A, B]. With stringList [X, A, B], indices 1 and 2 are selected.
     */
    private void onBabyQuetion() {
        String babyQuestion;
        if (TextUtils.isEmpty(fetchBabyInfoBean.getBabyQuestion()) == false) {
            babyQuestion = fetchBabyInfoBean.getBabyQuestion();
            LogManager.d(getClass().getSimpleName(), babyQuestion);
            if (babyQuestion != null) {
                babyQuetionList = Arrays.asList(babyQuestion.split(","));
                if (stringList != null) {
                    List<Integer> selectList = new ArrayList<>();
                    for (int i = 0; i < stringList.size(); i++) {
                        if (babyQuetionList != null && babyQuetionList.contains(stringList.get(i))) {
                            selectList.add(i);
                        }
                    }
                    mLabels.setSelects(selectList);
                }
            }
        }
        // setText on the ability field fires its watcher, so setBtConfirm runs as a side effect of
        // restoring the text.
        if (TextUtils.isEmpty(fetchBabyInfoBean.getSuperAbility()) == false) {
            mEtBabyAbility.setText(fetchBabyInfoBean.getSuperAbility());
        }
    }

    /**
     * Fills the avatar, nickname, gender text and birthday text from the bean. Without an image
     * URL, a default picture is chosen by gender, where 1 means girl. With one, the image is
     * loaded with NetUtil's 124x124 size suffix appended, using the boy picture as placeholder and
     * error image.
     */
    private void onBabyInfoDefault() {
        if (TextUtils.isEmpty(fetchBabyInfoBean.getBabyImageUrl())) {
            // 1 表示女孩
            if (fetchBabyInfoBean.getBabyGender() == 1) {
                mIvBabyIcon.setImageResource(R.drawable.baby_default_image_girl);
            } else {
                mIvBabyIcon.setImageResource(R.drawable.id_image_default_boy);
            }
        } else {
            GlideFactory.setPlaceAndErrCircleCrop(MainApp.instances, fetchBabyInfoBean.getBabyImageUrl() + NetUtil.geturl(this, 124, 124), R.drawable.id_image_default_boy, R.drawable.id_image_default_boy, mIvBabyIcon);
        }
        mEtBabyNickName.setText(fetchBabyInfoBean.getBabyNickName());

        // An empty saved nickname is replaced on screen by a default nickname; the bean itself
        // stays empty until updateBabyInfo copies the field back.
        if (TextUtils.isEmpty(fetchBabyInfoBean.getBabyNickName())) {
            mEtBabyNickName.setText("宝贝");
        }
        // Added after the nickname is filled, so the initial fill does not trigger setBtConfirm.
        mEtBabyNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setBtConfirm();
            }
        });
        // Gender 1 shows the princess text and any other value shows the prince text, matching the
        // sex picker's item order.
        if (fetchBabyInfoBean.getBabyGender() == 1) {
            mTvBabySex.setText("小公主");
        } else {
            mTvBabySex.setText("小王子");
        }
        // A stored birthday is shown with dots, so Y-M-D becomes Y.M.D. Without one, today's date
        // is shown in yyyy-MM-dd form, and the bean's birthday stays empty.
        if (!TextUtils.isEmpty(fetchBabyInfoBean.getBabyBirthday())) {
            mTvBabyBirthday.setText(fetchBabyInfoBean.getBabyBirthday().replace('-', '.'));
        } else {
            Date date = new Date();
            String systemTime = format.format(date);
            mTvBabyBirthday.setText(systemTime);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_baby_icon:
                // If either permission is missing, EasyPermissions asks with a rationale, and the
                // menu is then opened from onPermissionsGranted. Otherwise the menu opens at once.
                if (!pub.devrel.easypermissions.EasyPermissions.hasPermissions(this, PERMISSIONS)) {
                    pub.devrel.easypermissions.EasyPermissions.requestPermissions(this, "需要开启读取照片和相机权限才能正常上传照片", REQUEST_PERMISSION, PERMISSIONS);
                } else {
                    bottomMenuFragment.show(getFragmentManager(), "BottomMenuFragment");
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_baby_sex:
                pv_sex_picker.show();
                break;
            case R.id.tv_baby_birthday:

                // Seeds the picker with the stored birthday parsed as yyyy-MM-dd, or with today's
                // date when the birthday is empty or fails to parse.
                try {

                    if (!TextUtils.isEmpty(this.fetchBabyInfoBean.getBabyBirthday())) {

                        date = format.parse(this.fetchBabyInfoBean.getBabyBirthday());
                    } else {
                        date = new Date();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    date = new Date();
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int y = calendar.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0, so January gives 0 and is passed to the picker as
                // 1.
                int m = calendar.get(Calendar.MONTH) + 1;
                int d = calendar.get(Calendar.DAY_OF_MONTH);
                pv_birth_picker.setSelectedItem(y, m, d);
                pv_birth_picker.show();
                break;
            case R.id.bt_confirm:
                updateBabyInfo();
                break;
            default:
                break;
        }

    }

    /**
     * 设置按钮颜色
     */
    private void setBtConfirm() {
        getQuetionData();
        String ability = mEtBabyAbility.getText().toString().trim();
        if (selectLabelDatas.size() == 0 && "".equals(ability)) {
            mBtConfirm.setEnabled(false);
            mBtConfirm.setBackground(getResources().getDrawable(R.drawable.shape_confirm));
        } else {
            mBtConfirm.setEnabled(true);
            mBtConfirm.setBackground(getResources().getDrawable(R.drawable.shape_confirm_check));
        }
    }

    /**
     * 标签item 颜色改变
     */
    private void setColor(TextView tvLabel, boolean isCheck) {

        LogManager.d(getClass().getSimpleName(), "-----ischeck=" + isCheck);
        GradientDrawable gradientDrawable = (GradientDrawable) tvLabel.getBackground();
        if (isCheck) {
            //选中
            tvLabel.setBackground(colorList.get(colorIndex).getConstantState().newDrawable().mutate());
            tvLabel.setTextColor(getResources().getColor(R.color.color_FFFFFF));
            if (2 == colorIndex) {
                colorIndex = 0;
            } else {
                colorIndex++;
            }
        } else {
            tvLabel.setBackground(getResources().getDrawable(R.drawable.shape_item_baby_question));
            tvLabel.setTextColor(getResources().getColor(R.color.color_2F2F2F));
        }
    }

    /**
     * Also refreshes selectLabelDatas as a side effect. Returns the selected names each followed
     * by a comma, for example [A, B] gives "A,B,", and no selection gives an empty string.
     */
    private String getQuetionData() {
        selectLabelDatas = mLabels.getSelectLabelDatas();
        LogManager.d(TAG, "selectLabelDatas =" + selectLabelDatas);
        StringBuilder stringBuilder = new StringBuilder();
        for (String data : selectLabelDatas) {
            stringBuilder.append(data);
            stringBuilder.append(",");
        }
        String babyQuestion = stringBuilder.toString();

        LogManager.d(getClass().getSimpleName(), "宝宝问题最终选中的数据 babyQuestion=: " + babyQuestion);
        return babyQuestion;
    }


    /**
     * Defers entirely to TakePhotoActivity.
     */
    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    /**
     * Defers entirely to TakePhotoActivity; no message is shown here.
     */
    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    /**
     * After the base handling, the original path of the picked image is uploaded as the new
     * avatar.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        uploadBabyAvatar(result.getImage().getOriginalPath());
    }

    /**
     * Builds the avatar menu with two options, camera capture or gallery, each with crop. Before
     * either call, initTakePhoto prepares a fresh output Uri.
     */
    private void initDialog() {

        bottomMenuFragment = new BottomMenuFragment();
        bottomMenuFragment.setMyDialogOnclickListener(new BottomMenuFragment.DialogOnclickListener() {
            @Override
            public void OnDialogViewClickListener(int viewId) {
                switch (viewId) {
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

    /**
     * Each pick writes to a new millisecond-named jpg under the external storage temp folder,
     * creating the folder if missing. The compress and take-photo options are reapplied to
     * takePhoto each time through MyTakePhotoUtils.
     */
    private void initTakePhoto() {
        String filename = System.currentTimeMillis() + ".jpg";
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + filename);
        if (file.getParentFile().exists()) {

        } else {
            file.getParentFile().mkdirs();
        }
        imageUri = Uri.fromFile(file);

        //配置压缩参数
        takePhoto = MyTakePhotoUtils.configCompress(takePhoto);
        //配置拍照参数 TOPTIONS
        TakePhotoOptions.Builder builder1 = new TakePhotoOptions.Builder();
        builder1.setCorrectImage(true);
        takePhoto = MyTakePhotoUtils.configTakePhotoOption(takePhoto);
    }


    /**
     * Returns early when InternetMonitor reports no connection. Otherwise it posts the file as
     * multipart field datfile, with the token header and the bean's deviceId as a URL parameter,
     * and tags the request with this activity.
     */
    private void uploadBabyAvatar(String path) {
        if (!InternetMonitor.checkInternet(this, true)) {
            return;
        }
        //上传宝宝头像
        String deviceId = fetchBabyInfoBean.getDeviceId();
        List<String> urlParams = new ArrayList<>();
        urlParams.add(deviceId);
        PostRequest<String> uploadBabyAvatar = OkGo.<String>post("http://203.0.113.10:8080//user/uploadBabyAvatar")
                .tag(this)
                .headers("USER_TOKEN", userToken)
                .addUrlParams("deviceId", urlParams)
                .params("datfile", new File(path))
                .isMultipart(true);
        uploadBabyAvatar.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LogManager.d(getClass().getSimpleName(), "图片上传返回结果:" + response.body());

                // The TypeReference keeps the generic type, so getData returns a UrlDataBean
                // rather than a raw JSON object.
                ResponseBean<UrlDataBean> responseBean = JSON.parseObject(response.body(), new TypeReference<ResponseBean<UrlDataBean>>() {
                });

                if (responseBean.isSuccess()) {
                    UrlDataBean urlDataBean = responseBean.getData();
                    GlideFactory.setPlaceAndErrCircleCrop(MainApp.instances, urlDataBean.getUrl() + NetUtil.geturl(CustomBuyingComboActivity.this, 124, 124), R.drawable.id_image_default_boy, R.drawable.id_image_default_boy, mIvBabyIcon);
                    // Storing the URL in the bean is what lets updateBabyInfo send the new avatar;
                    // it also stops the sex picker from swapping in default pictures.
                    fetchBabyInfoBean.setBabyImageUrl(urlDataBean.getUrl());
                    setBtConfirm();
                    LogManager.d(getClass().getSimpleName(), "上传成功:" + JSON.toJSONString(responseBean));

                } else {
                    String message = responseBean.getMessage();
                    LogManager.d(TAG, message);
                    PostToast.show(message != null ? message : "");
                }

            }

            // Network or HTTP failure shows a generic upload-failed toast.
            @Override
            public void onError(Response<String> response) {
                LogManager.d(getClass().getSimpleName(), "上传失败:" + response.body());
                PostToast.show("头像上传失败");
            }
        });
    }

    /**
     * Item index is stored directly as gender, so index 0 (prince) is 0 and index 1 (princess) is
     * 1, matching the checks in onBabyInfoDefault. The initial selection comes from the bean's
     * gender when onCreate runs.
     */
    private void initSexPickView() {
        List<String> mDatas = new ArrayList<>();
        mDatas.add("小王子");
        mDatas.add("小公主");
        pv_sex_picker = new SinglePicker<>(this, mDatas);
        pv_sex_picker.setCanceledOnTouchOutside(true);

        pv_sex_picker.setCancelText(getResources().getString(R.string.cancel));
        pv_sex_picker.setCancelTextColor(getResources().getColor(R.color.color_FF721C));
        pv_sex_picker.setCancelTextSize(16);
        pv_sex_picker.setSubmitText(getResources().getString(R.string.sure));
        pv_sex_picker.setSubmitTextColor(getResources().getColor(R.color.color_FF721C));
        pv_sex_picker.setSubmitTextSize(16);
        pv_sex_picker.setPressedTextColor(getResources().getColor(R.color.color_D7D7D7));
        pv_sex_picker.setHeight(UIUtils.dip2px(CustomBuyingComboActivity.this, 245));
        pv_sex_picker.setTopLineVisible(false);
        pv_sex_picker.setTextColor(getResources().getColor(R.color.color_303030));
        pv_sex_picker.setTextSize(18);
        pv_sex_picker.setDividerColor(getResources().getColor(R.color.color_A6A6A6));
        pv_sex_picker.setDividerRatio(1);
        pv_sex_picker.setOffset(5);
        pv_sex_picker.setSelectedItem(fetchBabyInfoBean.getBabyGender());
        pv_sex_picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                setBtConfirm();
                fetchBabyInfoBean.setBabyGender(index);
                mTvBabySex.setText(item);
                // The default picture follows the picked gender only while no avatar has been
                // uploaded.
                if (TextUtils.isEmpty(fetchBabyInfoBean.getBabyImageUrl())) {
                    if (index == 0) {
                        mIvBabyIcon.setImageResource(R.drawable.id_image_default_boy);
                    } else {
                        mIvBabyIcon.setImageResource(R.drawable.baby_default_image_girl);
                    }
                }
            }
        });
    }

    /**
     * The date picker allows dates from 1900-01-01 through the same month and day one year ahead.
     */
    private void initBirthView() {
        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        pv_birth_picker = new DatePicker(this);
        pv_birth_picker.setCanceledOnTouchOutside(true);
        pv_birth_picker.setCancelText(getResources().getString(R.string.cancel));
        pv_birth_picker.setCancelTextColor(getResources().getColor(R.color.color_FF721C));
        pv_birth_picker.setCancelTextSize(16);
        pv_birth_picker.setSubmitText(getResources().getString(R.string.sure));
        pv_birth_picker.setSubmitTextColor(getResources().getColor(R.color.color_FF721C));
        pv_birth_picker.setSubmitTextSize(16);
        pv_birth_picker.setPressedTextColor(getResources().getColor(R.color.color_D7D7D7));
        pv_birth_picker.setHeight(UIUtils.dip2px(CustomBuyingComboActivity.this, 245));
        pv_birth_picker.setTopLineVisible(false);
        pv_birth_picker.setTextColor(getResources().getColor(R.color.color_303030));
        pv_birth_picker.setTextSize(18);
        pv_birth_picker.setDividerColor(getResources().getColor(R.color.color_A6A6A6));
        pv_birth_picker.setDividerRatio(1);
        pv_birth_picker.setOffset(5);

        pv_birth_picker.setRangeStart(1900, 1, 1);
        pv_birth_picker.setRangeEnd(y + 1, m, d);
        pv_birth_picker.setResetWhileWheel(false);

        pv_birth_picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                setBtConfirm();
                // The bean keeps dashes so onClick can parse the value with format; the screen
                // shows dots.
                fetchBabyInfoBean.setBabyBirthday(year + "-" + month + "-" + day);
                mTvBabyBirthday.setText(year + '.' + month + '.' + day);
            }
        });
    }

    /**
     * 更新宝宝信息
     */
    private void updateBabyInfo() {
        fetchBabyInfoBean.setBabyNickName(mEtBabyNickName.getText().toString().trim());
        String babyBirthday = fetchBabyInfoBean.getBabyBirthday();
        int babyGender = fetchBabyInfoBean.getBabyGender();
        String babyImageUrl = fetchBabyInfoBean.getBabyImageUrl();
        String babyNickName = fetchBabyInfoBean.getBabyNickName();
        String babyQuestion = getQuetionData();
        String superAbility = mEtBabyAbility.getText().toString().trim();

        KidbookHttpRequestor kidbookHttpRequestor = new KidbookHttpRequestor();

        kidbookHttpRequestor.updateBabyInfoNew(userToken,
                babyBirthday, babyGender, babyImageUrl, babyNickName, babyQuestion, superAbility, new BaseHttpRequestor.KidbookHttpTextResponse() {
                    @Override
                    public void onKidbookHttpTextResponsed(int returnCode, BaseHttpRequestor.Response response) {
                        if (response != null) {
                            if (response.isSuccess()) {
                                if (BUYINGCOMBO == type) {
                                    startActivity(new Intent(CustomBuyingComboActivity.this, ConfirmBuyingActivity.class));
                                } else {
                                    PostToast.show("修改成功");
                                    finish();
                                }
                            } else {
                                String message = response.getMessage();
                                PostToast.show(message != null ? message : "");
                            }
                        }
                    }
                });
    }

    /**
     * Pairs with MainApp.addActivity in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainApp.removeActivity(this);
    }

    /**
     * Hands results to EasyPermissions, which calls back onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        pub.devrel.easypermissions.EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogManager.d(getClass().getSimpleName(), "onPermissionsGranted:" + requestCode + ":" + perms.size());

        // The menu opens only when the granted list is as long as PERMISSIONS (two), so granting
        // just one of them does not open it.
        if (perms.size() == PERMISSIONS.length) {
            bottomMenuFragment.show(getFragmentManager(), "BottomMenuFragment");
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogManager.d(getClass().getSimpleName(), "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // Shown on any denial; the avatar menu stays closed.
        PostToast.show("由于您没有同意权限申请，无法正常上传照片。");
    }
}
