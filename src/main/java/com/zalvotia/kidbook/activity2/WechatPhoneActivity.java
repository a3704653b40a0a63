/*
 * Links a phone number to a WeChat identity whose unionId was saved earlier. The user picks a
 * dialling region, types a number, asks for a verification code and then submits the number with
 * the code. Text watchers turn the two buttons on or off as the fields change, and onClickHolded
 * sends taps to getCode, toBinding or the region picker. The binding callback passes the parsed
 * reply to onLoginResponse, which either saves the account and profile flags in SH and opens
 * MainActivity, or shows a toast or the already-bound dialog. onResume reads unionId and builds
 * that dialog, so it must run before any binding reply arrives.
 */
package com.zalvotia.kidbook.activity2;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.InternetMonitor;
import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.pelmebex.lib.shardpreferences.SH;
import com.pelmebex.lib.util.RegexUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.CodeBean;
import com.zalvotia.kidbook.bean2.NewLoginBean;
import com.zalvotia.kidbook.common.Account;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.utils.CheckPhoneUtil;
import com.zalvotia.kidbook.utils.LoadingUtil;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.TimeCount;
import com.zalvotia.kidbook.utils.sign.ChartUtil;
import com.zalvotia.kidbook.utils.sign.SigUtil;

import org.apache.http.util.TextUtils;

/**
 * Taps on the get-code, binding and region views arrive through onClickHolded from the listener
 * interface this activity implements.
 */
public class WechatPhoneActivity extends BaseActivity implements ClickHoldAttacher.OnClickHoldedListener {
    private static final String TAG = "WechatPhoneBinding";
    private String code;
    /**
     * Written by both getCode and the binding tap. onLoginResponse saves whatever this field holds
     * when the reply comes in, which after a binding tap is the raw input with no region prefix.
     */
    private String mobile;
    private EditText mPhone,mCode;
    private TextView tvGetCode,tvBinding,mPhoneAddress;
    /**
     * Read from SH on every resume with a default of "-1", and toBinding refuses to send while it
     * is still "-1".
     */
    private String unionId;
    private NetUtil netUtil;
    private Button btn_unbind,btn_cancel;
    private Dialog fail_dialog;
    private SH sh;
    /**
     * Saved as the string "yes" or "no" and never as a boolean, unlike hasbabyinfo.
     */
    private String hasaddbabyinfo;

    private boolean hasbabyinfo;
    /**
     * Dialling region chosen by the user. It decides how many digits the number field needs before
     * the get-code button is enabled. The starting intent's extra and onActivityResult change it.
     */
    private String phoneAddress="+86";

    private CheckPhoneUtil phoneUtil;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_phone);
        // sh must exist before onResume runs, because onResume reads unionId through it.
        sh = new SH(mContext);
        netUtil = NetUtil.getInstance();
        phoneUtil=new CheckPhoneUtil();

        mPhone = (EditText) findViewById(R.id.et_phone);
        mCode = (EditText) findViewById(R.id.et_code);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        tvBinding = (TextView) findViewById(R.id.tv_binding);
        mPhoneAddress = (TextView) findViewById(R.id.tv_phone_address);

        // The watchers are attached once, after the views are found, because they write to
        // tvGetCode and tvBinding.
        onChangePhone();
    }


    /**
     * Leaves the label unchanged when address is null.
     */
    private void setPhoneAddressText(String address){
        if (address!=null){
            mPhoneAddress.setText(address);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (sh!=null){
            unionId = sh.getString("unionId","-1");
        }

        // A region passed by the starting intent is used once and then removed, so later resumes
        // do not clear the number field again.
        String address = getIntent().getStringExtra("phoneAddress");
        if (!TextUtils.isEmpty(address)){
            getIntent().removeExtra("phoneAddress");
            phoneAddress=address;
            mPhoneAddress.setText(address);
            // Clearing the number fires the phone watcher, which disables get-code because an
            // empty string never matches the required length.
            mPhone.setText("");
        }
        // The dialog is built on the first resume, so fail_dialog exists before any binding response
        // can call showDialog.
        if (fail_dialog == null) {
            initDialog();
        }
    }

    @Override
    public boolean onClickHolded(View v, String extra) {
        switch (v.getId()){
            case R.id.tv_get_code:
                //发送验证码
                getCode();
                break;
            case R.id.tv_binding:
                // The number is checked first and the code is read only if the number is valid, so
                // a failed attempt shows at most one toast.
                mobile=getInputedMobileNew(mContext.getString(R.string.login_fail_phone_error));
                code = null;
                if (mobile != null) {
                    code = getInputedCode();
                }
                if (code != null && mobile != null) {
                    // Turning the button off before sending blocks a duplicate request from a
                    // second tap; toBinding turns it back on in every outcome.
                    setTvBindingStatus(false);
                    toBinding(mobile, code,unionId);
                }
                break;
            case R.id.tv_phone_address:
                Intent intent = new Intent(this, PhoneAddressChoiceActivity.class);
                intent.putExtra("address",phoneAddress);
                // The request code must match the one checked in onActivityResult.
                startActivityForResult(intent,LoginActivity.ADDRESS_RES_CODE);
                break;
            default:
                break;
        }

        return false;
    }


    private void onChangePhone() {
        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
             }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                String phone=cs.toString();
                // The watcher reads phoneAddress on every keystroke, so a new region applies to
                // the next change in the field.
                if (phoneAddress!=null){

                    // Sets the required digit count: 11 by default, 8 for "+852" and "+853", and
                    // 10 for "+886". For example, with "+852" the eighth digit enables get-code
                    // and a ninth digit disables it again.
                    switch (phoneAddress){
                        default:
                            setTvCodeStatus(phone,11);
                            break;
                        case"+852":
                            setTvCodeStatus(phone,8);
                            break;
                        case"+853":
                            setTvCodeStatus(phone,8);
                            break;
                        case"+886":
                            setTvCodeStatus(phone,10);
                            break;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        mCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code=s.toString();
                // Only exactly four characters enable binding, so both 3 and 5 characters leave
                // the button off.
                if (code.length()!=4){
                    setTvBindingStatus(false);
                }else {
                    setTvBindingStatus(true);
                }
            }

        });
    }


    /**
     * Changes the enabled state and the background together, so the look of the button always
     * matches whether it can be tapped.
     */
    private void setTvBindingStatus(boolean enabled){
        if (enabled){
            tvBinding.setEnabled(true);
            tvBinding.setBackgroundResource(R.drawable.shape_new_login_button);
        }else{
            tvBinding.setEnabled(false);
            tvBinding.setBackgroundResource(R.drawable.shape_new_loginbutton_unselected);
        }


    }


    private void setTvCodeStatus(String phone,int count){
         // Uses an exact length match rather than a minimum, so extra digits disable the button as
         // well.
         if (phone.length()==count){
            tvGetCode.setEnabled(true);
            tvGetCode.setBackgroundResource(R.drawable.shape_new_login_tips);
        }else{
            tvGetCode.setEnabled(false);
            tvGetCode.setBackgroundResource(R.drawable.shape_new_login_tips_unselected);
        }
    }








    /**
     * 获取验证码
     */
    private void getCode(){
        Log.d(TAG, "----------getCode: ");
        mobile = getInputedMobileNew(mContext.getString(R.string.send_fail_phone_error));
        if (mobile != null) {
            // Returning here comes before the countdown starts, so an offline tap does not lock
            // the button.
            if (!InternetMonitor.checkInternet(MainApp.instances, true)) {
                return;
            }
            // 倒计时
            TimeCount timeCount = new TimeCount(1000L * 60 * 5, 1000L, tvGetCode);
            timeCount.start();
            // 发送验证码
            String noncestr = ChartUtil.getRandomString();
            String timestamp =  ChartUtil.getTimeStamp() + "";

            // Tests the number itself, not phoneAddress, in a fixed order where the first match
            // wins. A number that matches none of the tests is sent without a prefix.
            if (CheckPhoneUtil.checkPhoneHk(mobile)){
                mobile="852"+mobile;
            }else if (CheckPhoneUtil.checkPhoneAM(mobile)){
                mobile="853"+mobile;
            }else if (CheckPhoneUtil.checkPhoneTW(mobile)){
                mobile="886"+mobile;
            }

            // The signature covers the same mobile, noncestr and timestamp passed to getCodeSign,
            // so it must be computed after the prefix is added.
            String sign = SigUtil.getSign(mobile, noncestr,timestamp);
            netUtil.getCodeSign(mobile,"ojdkfjlfdew_=",noncestr,timestamp, sign,new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    CodeBean bean = JSON.parseObject(response.body(), CodeBean.class);
                    Log.d(TAG, "onSuccess: basebean="+bean.toString());
                    LogManager.d(getClass().getSimpleName(), "code= " + bean.getState());
                    // State 1 counts as sent; any other state shows the server message, or the
                    // generic failure text when there is none.
                    if (bean.getState() == 1) {
                        LogManager.d(getClass().getSimpleName(), "成功获取验证码 ");
                        PostToast.show(R.string.checkCodeSendSuccess,R.drawable.happy_image);
                    }else {
                        String msg = bean.getMessage();
                        PostToast.show(msg != null ? msg : mContext.getString(R.string.get_code_fail));
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    PostToast.show(mContext.getString(R.string.get_code_fail));
                }

            });
        }
    }


    /**
     * 得到输入的手机号码
     *
     * @return 所输入的手机号码
     */
    private String getInputedMobile() {
        // Returns null either when the field is empty, with the toast coming from getInput, or
        // when the number fails RegexUtil's simple check, with an invalid-input toast here.
        String mobile = null;
        if (mPhone != null) {
            mobile = getInput(mPhone);
        }
        if (mobile != null) {
            if (RegexUtil.isMobileSimple(mobile)) {
                return mobile;
            } else {
                PostToast.show(R.string.inputNotValid);
            }
        }
        return null;
    }



    /**
     * 得到输入的手机号码
     *
     * @return 所输入的手机号码
     */
    private String getInputedMobileNew(String msg) {
        // Same flow as getInputedMobile, but it validates with CheckPhoneUtil.onCheck and shows
        // the caller's message. A null result therefore always means a toast has already been
        // shown, unless mPhone itself is null.
        String mobile = null;
        if (mPhone != null) {
            mobile = getInput(mPhone);
        }
        if (mobile != null) {
            if (CheckPhoneUtil.onCheck(mobile)) {
                return mobile;
            } else {
                PostToast.show(msg);
            }
        }
        return null;
    }


    private String getInputedCode() {
        return getInput(mCode);
    }

    /**
     * Returns null for a missing view or empty text, and shows a toast only for empty text.
     * Nothing is trimmed, so a field holding only spaces counts as input.
     */
    private String getInput(EditText editText) {
        if (editText != null) {
            String text = editText.getEditableText().toString();
            if (text.isEmpty()) {
                PostToast.show(R.string.inputNotBeEmpty);
                text = null;
            }
            return text;
        }
        return null;
    }








    private void toBinding(String  mobile,String  code,String unionId){
        if ("-1".equals(unionId)){
            PostToast.show(mContext.getString(R.string.toast_please_login_wechat));
            setTvBindingStatus(true);
            return;
        }

        // The loading dialog is dismissed on every path: in onError, when the request is not sent,
        // and in onLoginResponse after success.
        LoadingUtil.showLoadingDialog(mContext);
         StringCallback stringCallback = new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                NewLoginBean bean = JSON.parseObject(response.body(), NewLoginBean.class);
                setTvBindingStatus(true);
                onLoginResponse(bean);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LoadingUtil.dismissLoadingDialog();
                setTvBindingStatus(true);
            }
        };

        // A false return is treated as not sent, so the button and loading dialog are restored
        // here rather than in the callback.
        if (!netUtil.toLoginByWechatBind(mobile,code,unionId,stringCallback)){
            setTvBindingStatus(true);
            LoadingUtil.dismissLoadingDialog();
        }
    }


    private void onLoginResponse(NewLoginBean response) {
        LoadingUtil.dismissLoadingDialog();
        if (response != null) {
            Log.d(TAG, "onLoginResponse: code="+response.getCode());
            if (response.isSuccess()) {
                NewLoginBean.DataBean dataBean = response.getData();

                Account account = Account.toApplay(response.getData(), response.getData().getTokenDTO());
                MainApp.setAccount(mContext, account);
                if (dataBean.getTokenDTO() !=null ){
                    sh.put("refreshToken",dataBean.getTokenDTO().getRefreshToken());
                }

                hasbabyinfo=dataBean.isHasBabyInfo();
                // Merges the local and server flags. An empty stored value becomes "no", and a
                // server reply with baby info forces "yes". A stored "yes" stays "yes" even when
                // the server reports false.
                hasaddbabyinfo=sh.getString("hasaddbabyinfo","");
                if ("".equals(hasaddbabyinfo)){
                    hasaddbabyinfo="no";
                }
                if (hasbabyinfo){
                    //有宝宝
                    hasaddbabyinfo="yes";
                }
                sh.put("hasbabyinfo",hasbabyinfo);
                sh.put("hasaddbabyinfo",hasaddbabyinfo);
                // Saves the mobile field as it stands when the reply arrives.
                sh.put("mobileHJ",mobile);
                sh.put("bindWx",dataBean.isBindWx());
                sh.put("wxNickName",dataBean.getWxNickName());
                sh.put("wxImageUrl",dataBean.getWxImageUrl());
                InputMethodManager imm= (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
                // Hides the soft keyboard before leaving the screen, using the code field's window
                // token.
                if (imm!=null)imm.hideSoftInputFromWindow(mCode.getWindowToken(),0);//隐藏输入框
                Intent intent=new Intent(this, MainActivity.class);
                startActivity(intent);
                // The login screen below and this one close, so Back from the home page does not
                // return to them and the old login screen no longer receives WeChat codes.
                MainApp.removeActivity(LoginActivity.class);
                finish();
            }else {
                // Only 11008 opens the dialog; other failure codes end in a toast.
                if (11006 == response.getCode()){//验证码错误
                    PostToast.show(R.string.code_error,R.drawable.sad_image);
                }else if (11008 == response.getCode()){//手机号已被绑定
                    showDialog();
                } else {
                    String msg = response.getMsg();
                    PostToast.show(msg != null ? msg : mContext.getString(R.string.login_fail));
                }
            }
        }else {
            PostToast.show(mContext.getString(R.string.login_fail));
        }
    }




    /**
     * Built once per activity. Only the confirm button is shown, and it dismisses the dialog,
     * clears the code field and finishes this screen.
     */
    private void initDialog(){
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_to_unbind, null);

        TextView tv_title = ((TextView) dialogView.findViewById(R.id.tv_title));
        tv_title.setText("手机号已被绑定");

        TextView tv_content = (TextView) dialogView.findViewById(R.id.tv_theme_content);
        tv_content.setText("请用当前手机号登录重新绑定微信");

        btn_unbind = (Button) dialogView.findViewById(R.id.btn_unbind);
        btn_unbind.setText("立即登录");

        btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
        btn_cancel.setVisibility(View.GONE);


        btn_unbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fail_dialog.dismiss();

                String mobile=null;
                if (mPhone != null) {
                    mobile = getInput(mPhone);
                }

                Bundle bundle=new Bundle();
                bundle.putString("phone",mobile);
                // The code field is emptied before finish, so a code already typed does not stay
                // in the field.
                mCode.setText("");
                finish();


            }
        });

        // A transparent window background lets the inflated layout's own shape show without the
        // default dialog frame.
        fail_dialog = new Dialog(mContext);
        fail_dialog.setContentView(dialogView);
        fail_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }




    /**
     * The isShowing check stops a repeated 11008 reply from calling show on a dialog that is
     * already open.
     */
    private void showDialog(){
        if (!fail_dialog.isShowing()){
            fail_dialog.show();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Accepts only result code 0 with data from the region request. Like the path in onResume,
        // it clears the number so the buttons reset for the new region's length.
        if (requestCode == LoginActivity.ADDRESS_RES_CODE && resultCode==0 && data != null){
            String address = data.getStringExtra("address");
            if (!android.text.TextUtils.isEmpty(address)){
                phoneAddress=address;
                mPhoneAddress.setText(address);
                mPhone.setText("");
            }

        }

    }
}
