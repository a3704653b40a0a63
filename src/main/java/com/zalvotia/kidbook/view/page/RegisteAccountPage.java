/*
 * Phone-number registration page: it validates the phone, password and check code fields, requests
 * a check code and registers through the HTTP requestor, then logs in with the same credentials
 * and stores the results in shared preferences and the cache. Clicks arrive through onClickHolded
 * keyed on the view id, and asynchronous callbacks chain registration into toPhoneLogin and then
 * loginSuc. onFinishInflate must run before onPageShown, because entry clears the views it looks
 * up and onPageShown supplies the Desktop used to open later pages.
 */
package com.zalvotia.kidbook.view.page;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.pelmebex.lib.shardpreferences.SH;
import com.pelmebex.lib.util.RegexUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.WebViewBean;
import com.zalvotia.kidbook.cache.Cacher;
import com.zalvotia.kidbook.common.Account;
import com.zalvotia.kidbook.common.CheckCodeTimer;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.Terminal;
import com.zalvotia.kidbook.registe.Data;
import com.zalvotia.kidbook.registe.RegisteData;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.KidbookHttpRequestor;
import com.zalvotia.kidbook.utils.LoadingUtil;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.view.KidBookDialog;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.Desktop;

public class RegisteAccountPage extends LinearLayout implements ClickHoldAttacher.OnClickHoldedListener, Desktop.OnPageShownListener, Desktop.OnPageSavableResolve {
	/**
	 * Only state handled by entry; check codes are requested only while mState equals this value.
	 */
	private static final int IDLE_STATE = 0;

	private EditText mPhoneET, mPasswordET, mCheckCodeET;

	private TextView mCountDownCHTV;

	private int mState;
	private SH sh;

	private final CheckCodeTimer mCheckCodeTimer;
	private Desktop mDesktop;

	/**
	 * Credentials copied from the fields when registration succeeds, then sent by toPhoneLogin and
	 * saved by loginSuc.
	 */
	private String mPhoneNumber, mPassWord;
	private String hasaddbabyinfo;
	private final String TAG=getClass().getSimpleName();
	public RegisteAccountPage(Context context) {
		this(context, null);
	}

	public RegisteAccountPage(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RegisteAccountPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The timer gets a count of 60 and the request-code label here, but it is bound to its
		// text view only in onFinishInflate.
		mCheckCodeTimer = new CheckCodeTimer(60, context.getString(R.string.requestCheckCode));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		sh = new SH(getContext());
		mCountDownCHTV = (TextView) findViewById(R.id.registeAccountPage_checkcodeCountDownCHTV);
		mPhoneET = (EditText) findViewById(R.id.registeAccountPage_phoneET);
		mPasswordET = (EditText) findViewById(R.id.passwordLayoutPasswordET);
		mCheckCodeET = (EditText) findViewById(R.id.registeAccountPage_checkCodeET);
		mCheckCodeTimer.attatchTextView(mCountDownCHTV);
	}

	/**
	 * Resetting to idle stops any running countdown, re-enables the request button with its label,
	 * and empties all three input fields.
	 */
	private void entry(int state) {
		this.mState = state;
		if (state == IDLE_STATE) {
			mCheckCodeTimer.stop();
			mCountDownCHTV.setEnabled(true);
			mCountDownCHTV.setText(R.string.requestCheckCode);
			mPhoneET.getEditableText().clear();
			mPasswordET.getEditableText().clear();
			mCheckCodeET.getEditableText().clear();
		}
	}

	@Override
	public boolean onClickHolded(View triggerView, String tag) {
		switch (triggerView.getId()) {

			case R.id.registeAccountPage_checkcodeCountDownCHTV://点击倒计时
				if (mState == IDLE_STATE) {
					// checkEmpty has already shown a toast and a shake for an empty field, so a
					// null phone needs no further feedback here.
					final String phone = checkEmpty(mPhoneET);//验证 电话号码
					if (phone != null) {
						if (!RegexUtil.isMobileSimple(phone)) {
							mPhoneET.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.editext_error_shake));
							PostToast.show(R.string.inputNotValid);
						} else {
							new KidbookHttpRequestor().getMobileVertificationCode(phone, new BaseHttpRequestor.KidbookHttpTextResponse() {

								@Override
								public void onKidbookHttpTextResponsed(int id, BaseHttpRequestor.Response response) {
									// A null response counts as failure and only shows the
									// send-failed toast.
									boolean succeed = response != null && response.isSuccess();
									if (succeed) {
										mCheckCodeTimer.start();//点击 发送验证码后  验证码 的 倒计时
									}
									if (succeed){
										showVerificationDialog();//在这里弹出对话框；
									}else {
										PostToast.show(R.string.checkCodeSendFailed);//验证码发送失败
									}
								}
							});

						}
					}
				}
				break;


			case R.id.tv_user_agreement:
				//此处添加打开用户注册协议的页面
				mDesktop.show(R.layout.page_web_view,new WebViewBean("用户注册协议","http://www.registration.example/agreement.html"));

				break;

			case R.id.registeAccountPage_registeBT:
				final String phone = checkEmpty(mPhoneET);
				if (phone != null) {
					if (!RegexUtil.isMobileSimple(phone)) {
						mPhoneET.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.editext_error_shake));
						PostToast.show(R.string.inputNotValid);
					} else {
						final String password = checkEmpty(mPasswordET);
						if (password != null) {
							final String checkCode = checkEmpty(mCheckCodeET);
							if (checkCode != null) {
								// Runs only after phone, password and check code are all
								// non-empty; for example, a 5-character password shows the warning
								// and sends no request.
								if (mPasswordET.length()<6){
									PostToast.show("密码长度太短了");
									return false;
								}
								RegisteData data = new RegisteData(1, phone, password, checkCode);
								new KidbookHttpRequestor().registeAccount(data, new BaseHttpRequestor.KidbookHttpTextResponse() {
									@Override
									public void onKidbookHttpTextResponsed(int id, BaseHttpRequestor.Response response) {
										if (response != null) {
											// State -7 resets the whole form through entry, while
											// -5 keeps the typed input so the user can request a
											// new code and retry.
											switch (response.getState()) {
												case -7://用户已存在
													PostToast.show(R.string.userExisted);
													entry(IDLE_STATE);
													break;
												case -5://验证码无效
													PostToast.show(R.string.checkCodeInvalidRegetAgain);
													break;
												default:
													boolean succeed = response.isSuccess();
													PostToast.show(succeed ? R.string.registeSucceed : R.string.registeFailed);
													if (succeed) {
														// Read from the fields at response time rather than
														// from the values captured when the request was
														// sent.
														mPhoneNumber = mPhoneET.getText().toString();//注册成功后的手机号码
														mPassWord = mPasswordET.getText().toString();//注册成功后的密码
														toPhoneLogin();
													}
													break;
											}
										}
									}
								});
							}
						}
					}
				}
				break;
		}
		return false;
	}
	/**登录手机
	 * */
	private void toPhoneLogin() {
		// Logs in with the credentials saved by the registration callback, plus a Terminal built
		// from the context.
		Data data = new Data(mPhoneNumber, mPassWord, new Terminal(getContext()));
		new KidbookHttpRequestor().loginAccount(data, new BaseHttpRequestor.KidbookHttpTextResponse() {
			@Override
			public void onKidbookHttpTextResponsed(int id, BaseHttpRequestor.Response response) {
				// Passing 1 makes loginSuc also save the phone and password.
				loginSuc(response,1);
			}
		});
	}
	/**注册 后转为登录状态
	 */

	private void loginSuc(BaseHttpRequestor.Response response,int loginStatus){
		// The loading dialog is closed first, so this also happens when the response is null.
		LoadingUtil.dismissLoadingDialog();
		if (response!=null){
			LogManager.d(TAG,String.valueOf(response.getData()));

			// The account is built from the data JSON and set before success or the token is
			// checked.
			Account account=Account.applay(response.getDataJson());
			MainApp.setAccount(getContext(),account);
			String loginToken = response.getLoginTokenFromData();
			LogManager.d(getClass().getSimpleName(),"Login token received="+(loginToken != null));

			//已经登录成功
			boolean hasbabyinfo=response.getDataJson()!=null&&response.getDataJson().optBoolean("hasBabyInfo");
			hasaddbabyinfo=sh.getString("hasaddbabyinfo", "");
			LogManager.d(TAG,hasaddbabyinfo);
			// The stored value read above is only logged; the saved flag comes from the server
			// result alone, "yes" if hasbabyinfo is true and "no" otherwise.
			hasaddbabyinfo="no";
			if (hasbabyinfo){
				hasaddbabyinfo="yes";
			}

			// Both success and a non-null token are needed; a success without a token stores
			// nothing and shows no message.
			if (response.isSuccess()&& loginToken != null){
				new Cacher(getContext()).put("loginToken", loginToken);//登录的Token
				sh.put("hasbabyinfo",hasbabyinfo);//宝宝信息
				sh.put("hasaddbabyinfo",hasaddbabyinfo);//是否有添加过宝宝的信息

				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mPasswordET.getWindowToken(), 0);


				// With the value set just above, this holds exactly when the server reported no
				// baby info; the flag is then saved as "yes" and the baby info page opens.
				if (hasaddbabyinfo.equals("no")||TextUtils.isEmpty(hasaddbabyinfo)){
					sh.put("hasaddbabyinfo","yes");
					mDesktop.show(R.layout.page_babyinfoadd1,null);
				}
				if (loginStatus==1){
					sh.put("mobileHJ",mPhoneNumber);//记录登录的用户名
					sh.put("passwordHJ",mPassWord);//记录登录的密码
				}
				sh.put("loginStatus",loginStatus);
			}else if (!response.isSuccess()){
				String message = response.getMessage();
				PostToast.show(message==null?"":message);
			}
		}
	}

	/**弹出验证码弹出狂
	 * */
	private void showVerificationDialog(){
		final KidBookDialog verificationDialog=new KidBookDialog(getContext());
		verificationDialog.setContentView(R.layout.dialog_verification_code_layout);
		// Back can close the dialog but a touch outside cannot; the confirm button only dismisses
		// it.
		verificationDialog.setCanceledOnTouchOutside(false);
		verificationDialog.setCancelable(true);
		Button btn_confirm= (Button) verificationDialog.findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				verificationDialog.dismiss();
			}
		});
		verificationDialog.show();
	}



	/**验证输入框中的 数据内容
	 * */
	private String checkEmpty(EditText et) {
		// A null field returns null without a toast or animation.
		if (et != null) {
			String editText = et.getEditableText().toString();
			if (editText != null && !editText.isEmpty()) {
				return editText;
			}
			PostToast.show(R.string.inputNotBeEmpty);//显示为 不能为空的 提示
			et.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.editext_error_shake));//输入框中的 数据不规范 的提示动画

		}
		return null;
	}

	@Override
	public void onPageShown(Desktop host, int id, View page, Object parm, StatusbarAttrs sa) {
		// Stores the host used by the agreement link and the baby info page, and clears the form
		// each time the page is shown.
		mDesktop = host;
		entry(IDLE_STATE);
	}

	@Override
	public boolean onResolvePageSave(int id, View page, Object parm) {
		// Always allows the page to be saved.
		return true;
	}

}
