/*
 * Screen where the signed-in member edits their profile: avatar, nickname and a family-role label
 * (the appellative name). On create it fetches the member record with the stored token and fills
 * the views. Tapping the avatar checks the storage permission, opens the gallery, compresses the
 * chosen image and uploads it. Tapping the identity row shows a single-choice picker, and the
 * complete button posts the edited record back and closes the screen on success. The fetched
 * MemberInfo is the shared state: the picker and the save step both write into it, and the
 * identity tap and the save step do nothing while it is still null.
 */
package com.zalvotia.kidbook.activity2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.qqtheme.framework.picker.SinglePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.pelmebex.lib.InternetMonitor;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.ResponseBean;
import com.zalvotia.kidbook.bean.UrlDataBean;
import com.zalvotia.kidbook.bean2.BaseBean;
import com.zalvotia.kidbook.bean3.BaseObjectBean;
import com.zalvotia.kidbook.bean3.MemberInfo;
import com.zalvotia.kidbook.common.Account;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.ImageLubanUtil;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.LogUtils;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.UIUtils;
import com.zalvotia.kidbook.view.TitleActionBar;
import com.zalvotia.kidbook.view.widget.RCImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 完善个人信息界面
 */
public class PersonalInfoActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    public static final String TAG = "PersonalInfoActivity";
    /**
     * Request code for the gallery pick; onActivityResult acts only on results that carry this
     * code.
     */
    public static final int PHOTO_RESULT_ID = 2005;
    /**
     * Request code given to EasyPermissions for the storage permission prompt raised from the
     * avatar tap.
     */
    private static final int REQUEST_PERMISSION = 125;

    /**
     * Permissions that must be held before the gallery is opened from the avatar tap.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * Package-private so the binding class in this package can assign these views; they stay null
     * until ButterKnife.bind runs in onCreate.
     */
    RCImageView mIvIcon;
    EditText mEtNickname;
    TextView mTvIdentity;
    TextView mBtnComplete;
    TitleActionBar titleActionBar;


    /**
     * Auth token read from the stored account in onCreate and sent with the fetch, the save and
     * the avatar upload.
     */
    private String token;
    private SinglePicker pv_voicePicker;
    /**
     * Options for the identity picker; cleared and refilled on each build, so opening the picker
     * again does not duplicate entries.
     */
    private List<String> pick_list = new ArrayList<>();
    /**
     * Member record from the server; null until getData gets a response with code 1.
     */
    private MemberInfo memberInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        StatusBarUtil.setLightMode(this);
        // Binding must follow setContentView so the views exist, and must come before
        // titleActionBar is used below.
        ButterKnife.bind(this);
        token = MainApp.getInfo4Account("token");

        if (titleActionBar != null) {
            titleActionBar.setDisplayMode(false);
            titleActionBar.setTitleText("个人信息");
            titleActionBar.displayRight(false);
        }

        // Only starts the request; the form is filled later from the callback, so until then the
        // fields show the layout defaults.
        getData();

    }

    /**
     * Builds a new SinglePicker each time the identity row is tapped. A pick writes the label into
     * memberInfo, shows it in the identity view and enables the complete button.
     */
    private void initPickView() {
        pick_list.clear();
        pick_list.add("爸爸");
        pick_list.add("妈妈");
        pick_list.add("爷爷");
        pick_list.add("奶奶");
        pick_list.add("外公/姥爷");
        pick_list.add("外婆/姥姥");
        pick_list.add("其他");

        pv_voicePicker = new SinglePicker<String>(this, pick_list);
        pv_voicePicker.setCanceledOnTouchOutside(true);
        pv_voicePicker.setCancelText(getResources().getString(R.string.cancel));
        pv_voicePicker.setCancelTextColor(getResources().getColor(R.color.color_FF721C));
        pv_voicePicker.setCancelTextSize(16);
        pv_voicePicker.setSubmitText(getResources().getString(R.string.sure));
        pv_voicePicker.setSubmitTextColor(getResources().getColor(R.color.color_FF721C));
        pv_voicePicker.setSubmitTextSize(16);
        pv_voicePicker.setPressedTextColor(getResources().getColor(R.color.color_D7D7D7));
        // Height is given in dp and converted to pixels for the screen density, e.g. 245 dp
        // becomes 735 px at density 3.
        pv_voicePicker.setHeight(UIUtils.dip2px(mContext, 245));
        pv_voicePicker.setTopLineVisible(false);
        pv_voicePicker.setTextColor(getResources().getColor(R.color.color_303030));
        pv_voicePicker.setTextSize(18);
        pv_voicePicker.setDividerColor(getResources().getColor(R.color.color_A6A6A6));
        pv_voicePicker.setDividerRatio(1f);
        pv_voicePicker.setOffset(5);
        pv_voicePicker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int position, String item) {
                // Choosing any identity counts as an edit, so saving becomes possible.
                mBtnComplete.setEnabled(true);
                memberInfo.setAppellativeName(item);
                mTvIdentity.setText(item);
            }


        });
    }


    /**
     * Loads the member record. The body is parsed, and code 1 means success; any other code shows
     * the server message, or a fallback text when the message is null.
     */
    private void getData() {
        NetUtil.getFromServer("http://203.0.113.10/user/member/info", token, new NewStringCallback(mContext) {

            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if (response != null) {
                    // The TypeReference keeps the generic parameter, so data is parsed into a
                    // MemberInfo rather than a plain JSON object.
                    BaseObjectBean<MemberInfo> baseBean = JSON.<BaseObjectBean<MemberInfo>>parseObject(response.body(), new TypeReference<BaseObjectBean<MemberInfo>>(MemberInfo.class) {
                    });
                    if (baseBean.getCode() == 1) {
                        memberInfo = baseBean.getData();
                        updateUI();
                    } else {
                        String msg = baseBean.getMsg();
                        PostToast.show(msg != null ? msg : "信息获取失败");
                    }

                }
            }
        });
    }

    /**
     * Copies the fetched record into the avatar, nickname and identity views, and attaches the
     * nickname watcher.
     */
    private void updateUI() {
        if (memberInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(memberInfo.getAvatar())) {
            // The avatar URL gets a size suffix from NetUtil.geturl for a 124 by 124 image before
            // it is loaded into the rounded view.
            GlideFactory.setRounded(MainApp.instances, memberInfo.getAvatar() + NetUtil.geturl(mContext, 124, 124), R.drawable.placeholder_42_42, R.drawable.placeholder_42_42, mIvIcon, 45);
        }
        if (!TextUtils.isEmpty(memberInfo.getNickName())) {
            mEtNickname.setText(memberInfo.getNickName());
            // The hint is cleared when a name exists and set to a prompt otherwise, so the prompt
            // never shows behind real text.
            mEtNickname.setHint("");
        } else {
            mEtNickname.setText("");
            mEtNickname.setHint("取个名字");
        }

        // Attached after setText above, so filling the field from the server does not enable
        // saving; only a later user edit does.
        mEtNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mBtnComplete.setEnabled(true);
            }
        });
        // The identity text is replaced only when the record has a label; otherwise the layout's
        // text stays.
        if (!TextUtils.isEmpty(memberInfo.getAppellativeName())) {
            mTvIdentity.setText(memberInfo.getAppellativeName());
        }

    }

    /**
     * 创建图片选择界面
     */
    public void selectPictureFromAlbum() {
        // ACTION_PICK on the external image store lets the user choose one image; the result comes
        // back to onActivityResult under PHOTO_RESULT_ID.
        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, null);
        openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            ((Activity) mContext).startActivityForResult(openAlbumIntent, PHOTO_RESULT_ID);
        } catch (Exception e) {
            // Starting the intent can throw when no app handles it; a failure toast is shown
            // instead.
            PostToast.show(R.string.failed);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PHOTO_RESULT_ID) {
            // A cancelled pick gives null data or no URI, and both cases end silently.
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            // Resolves the content URI to a file path through the DATA column, because
            // compressImage takes a path.
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = mContext.getContentResolver().query(uri, projection, null, null, null);
            if (cursor == null) {
                PostToast.show(R.string.failed);
                return;
            }
            String imgPath;
            try {
                // The first row holds the picked image; finally closes the cursor even if reading
                // the column throws.
                cursor.moveToFirst();
                imgPath = cursor.getString(cursor.getColumnIndex(projection[0]));
            } finally {
                cursor.close();
            }

            LogUtils.d(TAG, "图片地址:" + imgPath);
            compressImage(imgPath);
        }

    }

    /**
     * 压缩图片
     */

    private void compressImage(String fileUrl) {

        // Compression goes through ImageLubanUtil; on success the compressed file's path is
        // uploaded, and on error only a toast is shown.
        ImageLubanUtil.compressImage(mContext, fileUrl, new ImageLubanUtil.ImageLubanCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {

                uploadUserAvatar(file.getPath());
            }

            @Override
            public void onError(Throwable e) {
                PostToast.show(R.string.failed);
            }
        });
    }

    /**
     * 上传图片到server端
     */
    private void uploadUserAvatar(String fileUrl) {
        // Returns early when InternetMonitor reports no connection. Otherwise it sends a multipart
        // POST with the token in the USER_TOKEN header and the file under "datfile", tagged with
        // this activity so OkGo can cancel it by tag.
        if (!InternetMonitor.checkInternet(mContext, true)) {
            return;
        }
        ((PostRequest) OkGo.post("http://203.0.113.10:8080//user/uploadUserAvatar")
                .tag(this)
                .headers("USER_TOKEN", token)
                .params("datfile", new File(fileUrl))
                .isMultipart(true)).execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                LogUtils.d("uploadUserAvatar", "图片上传返回结果:" + response.body());
                ResponseBean<UrlDataBean> responseBean = JSON.<ResponseBean<UrlDataBean>>parseObject(response.body(),

                        new TypeReference<ResponseBean<UrlDataBean>>() {

                        });
                // This response uses ResponseBean.isSuccess and getMessage rather than the numeric
                // code checked by the other two requests.
                if (responseBean.isSuccess()) {
                    UrlDataBean urlDataBean = responseBean.getData();
                    // Shows the uploaded image from the returned URL at once, then stores that URL
                    // on the account held by MainApp.
                    GlideFactory.setRounded(MainApp.instances, urlDataBean.getUrl() + NetUtil.geturl(PersonalInfoActivity.this.mContext, 124, 124), R.drawable.ic_head120, R.drawable.ic_head120, mIvIcon, 45);
                    LogUtils.d("uploadUserAvatar", "上传成功:" + com.alibaba.fastjson.JSON.toJSONString(responseBean));
                    Account account = MainApp.getAccount(mContext);
                    account.setmImageUrl(urlDataBean.getUrl());
                } else {
                    String message = responseBean.getMessage();
                    PostToast.show(message != null ? message : "");
                }

            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                // Logs the error body under this class's simple name before the failure toast.
                LogManager.d(getClass().getSimpleName(), "上传失败:" + response.body());
                PostToast.show(R.string.failed);
            }

        });
    }

    /**
     * Saves the form. The trimmed nickname and the identity label as currently displayed are
     * written into memberInfo, and the whole record is posted as JSON. On code 1 the account gets
     * the same two values and the screen closes; otherwise the server message or a fallback is
     * shown. Nothing is sent before the record has been fetched.
     */
    private void updateUserInfo() {
        if (memberInfo == null) {
            return;
        }
        String nickName = mEtNickname.getText().toString().trim();
        // The label is read from the view, so the value loaded from the server is kept when the
        // user never opened the picker.
        String appellativeName = mTvIdentity.getText().toString();
        memberInfo.setAppellativeName(appellativeName);
        memberInfo.setNickName(nickName);

        NetUtil.postToServer("http://203.0.113.10/user/member/edit/info", token, JSON.toJSONString(memberInfo), new NewStringCallback(mContext) {

            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if (response != null) {
                    BaseBean baseBean = JSON.parseObject(response.body(), BaseBean.class);
                    if (baseBean.getCode() == 1) {
                        PostToast.show("数据保存成功!");
                        Account account = MainApp.getAccount(mContext);
                        // The effectively final locals are captured here, so the account receives
                        // exactly the values that were sent.
                        account.setmNickName(nickName);
                        account.setmAppellativeName(appellativeName);
                        finish();
                    } else {
                        String msg = baseBean.getMsg();
                        PostToast.show(msg != null ? msg : "保存失败");
                    }
                }

            }


        });
    }

    /**
     * Shared click handler that the binding attaches to the avatar, the identity row and the
     * complete button.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.personal_iv_icon:
                // The gallery opens only with the permission held. Otherwise EasyPermissions asks
                // for it, and onPermissionsGranted opens the gallery after approval.
                if (!EasyPermissions.hasPermissions(mContext, PERMISSIONS)) {
                    EasyPermissions.requestPermissions(this, "需要开启读取照片文件权限才能更换头像", REQUEST_PERMISSION, PERMISSIONS);
                } else {
                    selectPictureFromAlbum();
                }
                break;
            case R.id.personal_tv_identity:
                // The picker needs the fetched record, both to preselect the current label and to
                // store the new one.
                if (memberInfo == null) {
                    break;
                }
                initPickView();
                String appellativeName = memberInfo.getAppellativeName();
                if (!TextUtils.isEmpty(appellativeName)) {
                    pv_voicePicker.setSelectedItem(appellativeName);
                }
                pv_voicePicker.show();
                break;
            case R.id.personal_btn_complete:
                updateUserInfo();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system permission results to EasyPermissions, which calls back
        // onPermissionsGranted or onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Reached only after the avatar-tap prompt is approved, since that is the only permission
        // request this activity makes.
        selectPictureFromAlbum();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
