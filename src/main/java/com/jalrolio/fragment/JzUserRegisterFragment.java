/*
 * Runs the account-registration screen of the login activity. It fills in a random account name
 * and password whenever it is shown again, checks the inputs and the policy checkbox, and passes
 * them to SdkManager.register along with the fragment's Handler. The Handler gets the outcome as
 * messages. Message 4 reports the register or login, switches the activity to screenshot mode,
 * shows an auto-login dialog and queues message 5 two seconds later. Message 5 closes the dialog
 * and passes the login data on. Message 20 shows an error. The isRegistering flag is set before
 * the request and cleared on 5, on 20 or when the dialog is cancelled, so only one request runs at
 * a time.
 */
package com.jalrolio.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrolio.activity.JzLoginActivity;
import com.jalrolio.activity.JzUserinfoActivity;
import com.jalrolio.activity.WebActivity;
import com.jalrolio.common.AgreementHelp;
import com.jalrolio.common.SdkManager;
import com.jalrolio.config.AppConfig;
import com.jalrolio.model.LoginMessage;
import com.jalrolio.report.ChannelReportProxy;
import com.jalrolio.utils.SecurityUtils;
import com.jalrolio.utils.StringUtil;
import com.jalrolio.view.AutoLoginDialog;
import com.jalrolio.view.JzToast;

import java.util.Timer;

/**
 * One onClick serves every registered view, telling them apart by comparing view ids with ids
 * looked up by name. The checkbox listener copies its state into isCheckPolicy.
 */
public class JzUserRegisterFragment extends JzBaseFragment implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	private PopupWindow popupWindow;
	private boolean flag=true;
	private int stepIndex=1;
	private Button mBtnRegister;
	private EditText mNameEt,mPasswordEt;
	private LinearLayout mLinearUl;
	private Timer timer;
	private ImageView mIvShowPwd,mIvDeletePwd,mIvDeleteName;
	
	private CheckBox mCbPolicy;
	private TextView mTvPolicy;
	
	private Rect mRectSrc;
	
	/**
	 * isShowPwd starts true, so the first tap on the eye icon sets it false and switches the field
	 * to masked input. isCheckPolicy stays false until the checkbox or the stored agreement status
	 * sets it.
	 */
	private boolean isVisitor = false,isShowPwd=true, isCheckPolicy;
	private TextView mTvToLoginPhone,mTvToLoginUser;
	private String path="";
	private String username="";
	private String pwd;
	
	private AutoLoginDialog mAutodialog;

	private final int FLAG_AUTO_LOGIN = 51;
	private final int FLAG_AUTO_LOGIN_HTTP = 52;
	/**
	 * Set just before register is called and cleared by messages 5 and 20 or by the dialog's
	 * cancel button. Repeated taps while it is true send nothing.
	 */
	private boolean isRegistering = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is found at runtime by name and type through AppConfig.resourceId, like every
		// view id and drawable in this class.
		View view=inflater.inflate(AppConfig.resourceId(mActivity,"jzsdklogin_main", "layout"), container,false);
		// A clickable root consumes touches, so taps on empty space do not reach views drawn
		// beneath this fragment.
		view.setClickable(true);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// intView calls getView(), which only returns the inflated layout once onCreateView has
		// run.
		intView();
	}
	//初始化控件
	private void intView(){
		mNameEt=getView().findViewById(AppConfig.resourceId(mActivity,"jz_edit_user", "id"));
		mPasswordEt=getView().findViewById(AppConfig.resourceId(mActivity,"jz_edit_pwd", "id"));
		mBtnRegister=getView().findViewById(AppConfig.resourceId(mActivity,"btn_onekey_register", "id"));
		mBtnRegister.setOnClickListener(this);
		mLinearUl=getView().findViewById(AppConfig.resourceId(mActivity,"linear", "id"));

		// The only other use of this timer is its cancel in onDestroy.
		timer = new Timer();
		mIvShowPwd=getView().findViewById(AppConfig.resourceId(mActivity,"iv_showPwd", "id"));
		mIvShowPwd.setOnClickListener(this);

		mCbPolicy=getView().findViewById(AppConfig.resourceId(mActivity,"cb_register_phone","id"));
		mCbPolicy.setOnCheckedChangeListener(this);
		mTvToLoginUser=getView().findViewById(AppConfig.resourceId(mActivity,"tv_to_login_user", "id"));
		mTvToLoginUser.setOnClickListener(this);
		mTvToLoginPhone=getView().findViewById(AppConfig.resourceId(mActivity,"tv_to_login_phone", "id"));
		mTvToLoginPhone.setOnClickListener(this);
		mTvPolicy = getView().findViewById(AppConfig.resourceId(mActivity,"tv_register_policy", "id"));
		// The spans are built from the TextView's current text. The movement method below is what
		// lets the ClickableSpans receive taps. A transparent highlight stops a coloured block
		// from flashing over the tapped link.
		handlePrivacy();
		mTvPolicy.setHighlightColor(Color.TRANSPARENT);
		mTvPolicy.setMovementMethod(LinkMovementMethod.getInstance());

		mIvDeletePwd=getView().findViewById(AppConfig.resourceId(mActivity,"iv_delete_pwd","id"));
		mIvDeleteName=getView().findViewById(AppConfig.resourceId(mActivity,"iv_delete_name","id"));
		mIvDeletePwd.setOnClickListener(this);
		mIvDeleteName.setOnClickListener(this);
		// setChecked also fires the listener registered above, which sets isCheckPolicy too. The
		// checkbox is only preselected when the privacy option is on and an agreement was saved
		// earlier.
		if (AppConfig.SHOW_PRIVACY && AgreementHelp.getInstance().getAgreementStatus(mActivity)) {
			mCbPolicy.setChecked(true);
			isCheckPolicy = true;
		}
		mPasswordEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the field through the delete icon runs this same watcher, which hides
				// the icon again.
				if (!TextUtils.isEmpty(s)) {
					mIvDeletePwd.setVisibility(View.VISIBLE);
				} else {
					mIvDeletePwd.setVisibility(View.GONE);
				}
			}
		});
		mNameEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s)) {
					mIvDeleteName.setVisibility(View.VISIBLE);
				} else {
					mIvDeleteName.setVisibility(View.GONE);
				}
			}
		});
	}


	//mActivity.getFragmentManager() 的hide方法会触发fragment的表示状态变化
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Runs only on hide/show changes, not on first creation. Each time the fragment comes back
		// into view it gets a new name and password, replacing anything typed.
		if (!hidden) {
			getRandomInfo();
		}
	}

	//随机生成账号密码
	private void getRandomInfo() {
		// The generated values go through the same length checks in onClick as typed ones.
		String name = "ac" + SecurityUtils.getRandomId(8);
		String pwd = SecurityUtils.getRandomNum(6);
		mNameEt.setText(name);
		mPasswordEt.setText(pwd);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		isCheckPolicy=isChecked;
	}

	//处理隐私政策
	private void handlePrivacy() {
		// End offsets are exclusive, so the +1 and +2 take in the whole of "》" and "议》". For
		// example, if 》 is at index 7, the first span ends at 8. The second span starts at "《用",
		// so it covers the second bracketed title, not the first.
		String policyStr = mTvPolicy.getText().toString().trim();
		SpannableStringBuilder spannableString = new SpannableStringBuilder(policyStr);
		spannableString.setSpan(new PrivacyAgreementSpanStyle(),
				StringUtil.getIndex(policyStr, "《"), StringUtil.getIndex(policyStr, "》") + 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new UserAgreementSpanStyle(),
				StringUtil.getIndex(policyStr, "《用"), StringUtil.getIndex(policyStr, "议》") + 2,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvPolicy.setText(spannableString);
	}

	//处理文本超链接点击
	private class PrivacyAgreementSpanStyle extends ClickableSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			// Both link styles use the same colour without underline. Only the URL they open
			// differs.
			ds.setColor(Color.parseColor("#64B5F6"));
			ds.setUnderlineText(false);
		}
		@Override
		public void onClick(View widget) {
			Intent intent = new Intent();
			// The new-task flag lets this start work even if mActivity is not the caller's task
			// root. Single-top reuses a WebActivity already on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("url",AppConfig.isOfficial?AppConfig.AGREE_OFFICIAL:AppConfig.TERMSOFSERVICEURL);
			intent.setClass(mActivity, WebActivity.class);
			startActivity(intent);
		}
	}

	private class UserAgreementSpanStyle extends ClickableSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.parseColor("#64B5F6"));
			ds.setUnderlineText(false);
		}
		@Override
		public void onClick(View widget) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("url",AppConfig.isOfficial?AppConfig.AGREE_USER_OFFICIAL:AppConfig.AGREE_USER);
			intent.setClass(mActivity, WebActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View view) {
		// Ignores clicks unless hasExist() reports true.
		if (!hasExist()) {
			return;
		}
		int id = view.getId();
		// The order of checks decides which message appears. The name must be non-empty and 6–20
		// characters, then the password non-empty, then the policy agreed, and only then the
		// password length. So a 3-character password with the policy unchecked shows the policy
		// message first.
		if (id == AppConfig.resourceId(mActivity,"btn_onekey_register", "id")) {
				username= mNameEt.getText().toString().trim();
			pwd = mPasswordEt.getText().toString().trim();
			if(TextUtils.isEmpty(username)){
				showMsg("帐号不能为空（不要带标点符号）");
				return;
			}
			if(username.length()<6||username.length()>20){
				showMsg("帐号由6-20位数字，字母和下划线组成");
				return;
			}
			if(TextUtils.isEmpty(pwd)){
				showMsg("密码不能为空（不要带标点符号）");
				return;
			}
			if (!isCheckPolicy) {
				showMsg("请先同意用户注册服务协议及隐私政策");
			} else {
				if(pwd.length()<6||pwd.length()>20){
					showMsg("密码由6-20数字，字母和特殊字符组成");
					return;
				}
				// Stops a second tap from sending another request while one is pending. The result
				// arrives as messages to the handler below.
				if (!isRegistering) {
					isRegistering = true;
					SdkManager.getInstance().register(mActivity, handler, username, pwd, "", "", "");
				}
			}
		} else if (id == AppConfig.resourceId(mActivity,"jz_userregister", "id")) {
			JzUserLoginFragment userLoginFragment= new JzUserLoginFragment();
			addFragmentToActivity(getFragmentManager(), userLoginFragment, AppConfig.resourceId(mActivity,"jzcontent", "id"));
		} else if (id == AppConfig.resourceId(mActivity,"jz_phonerregister", "id")) {
			JzPhoneLoginFragment phoneLoginFragment= new JzPhoneLoginFragment();
			addFragmentToActivity(getFragmentManager(), phoneLoginFragment, AppConfig.resourceId(mActivity,"jzcontent", "id"));
		}else if(id==AppConfig.resourceId(mActivity,"jz_forgetpassword","id")){
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("url",AppConfig.FPWD);
			intent.setClass(mActivity, JzUserinfoActivity.class);
			startActivity(intent);
		} else if (id == AppConfig.resourceId(mActivity,"iv_showPwd", "id")){
			isShowPwd=!isShowPwd;//切换密码明文/密文显示
			if(isShowPwd){
				// Both branches keep TYPE_CLASS_TEXT. The variation alone decides whether
				// characters are masked, and the eye drawable is switched to match.
				mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				mIvShowPwd.setImageResource(AppConfig.resourceId(mActivity,"jz_iv_eye_open", "drawable"));
			}else{
				mPasswordEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
				mIvShowPwd.setImageResource(AppConfig.resourceId(mActivity,"jz_iv_eye_close", "drawable"));
			}
		}else if(id==AppConfig.resourceId(mActivity,"tv_to_login_user", "id")){
			((JzLoginActivity) getActivity()).showFragmentWithType(JzLoginActivity.TYPE_NORMAL_LOGIN);
			((JzLoginActivity)mActivity).switchUserFragment(0);
		}else if(id==AppConfig.resourceId(mActivity,"tv_to_login_phone", "id")){
			((JzLoginActivity) getActivity()).showFragmentWithType(JzLoginActivity.TYPE_NORMAL_LOGIN);
			((JzLoginActivity)mActivity).switchUserFragment(1);
		}else if (id==AppConfig.resourceId(mActivity,"iv_delete_pwd","id")){
			// The TextWatcher on this field hides the delete icon once the text is empty.
			mPasswordEt.setText("");
		}else if (id==AppConfig.resourceId(mActivity,"iv_delete_name","id")){
			mNameEt.setText("");
		}
	
	}

	/**
	 * Handles the register result. What 4 carries a LoginMessage, 5 carries the same LoginMessage
	 * re-sent after a delay, and 20 carries an error string.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 4://注册完成返回是否成功
					LoginMessage user = (LoginMessage) msg.obj;
					if(user.isRegister()) {
						//注册成功
						ChannelReportProxy.getInstance().reportRegister(mActivity,"");
					}else {
						//登录成功
						ChannelReportProxy.getInstance().reportLogin(mActivity,user.getUid());
					}
					//弹框
					((JzLoginActivity) getActivity()).showFragmentWithType(JzLoginActivity.TYPE_SCREEN_SHOT);
					// The dialog's cancel path is the only place that removes pending message 5
					// before it fires.
					mAutodialog = new AutoLoginDialog(mActivity, AppConfig.resourceId(mActivity,"jalrolio_MyDialog", "style"), user.getUname(), false,
							new AutoLoginDialog.CancelListener() {
								@Override
								public void onClick(View v) {
									// Cancelling removes the pending message 5, so the timed login
									// never runs after the user backs out, and lets a new register through.
									handler.removeMessages(5);
									isRegistering = false;
									((JzLoginActivity) getActivity()).showFragmentWithType(JzLoginActivity.TYPE_QUICK_LOGIN);
									mAutodialog.dismiss();
								}
							});
					// With cancelling off, the back key cannot dismiss the dialog while message 5
					// and isRegistering are left behind.
					mAutodialog.setCancelable(false);
					mAutodialog.show();
					// Reuses the same LoginMessage and fires after 1000*2 = 2000 ms unless the
					// cancel button removes it first.
					Message message=handler.obtainMessage();
					message.what=5;
					message.obj=msg.obj;
					handler.sendMessageDelayed(message,1000*2);

					// The screenshot fragment is found by its "screenShot" tag and given the same
					// user data after the dialog is shown.
					JzScreenshotFragment fragment=(JzScreenshotFragment) mActivity.getFragmentManager().findFragmentByTag("screenShot");
					fragment.setUserInfo(user);
					break;
				case 5:
					// The null check covers a message 5 arriving when case 4 has not created the
					// dialog.
					if(mAutodialog != null) {
						mAutodialog.dismiss();
					}
					LoginMessage loginMessage = (LoginMessage) msg.obj;

					// Passes the login fields along with AppConfig.Sessid. The flag is cleared
					// only afterwards, so a new register cannot start until this login data has
					// been handed off.
					wrapaLoginInfo("success", loginMessage.getMsg(), loginMessage.getUname(), loginMessage.getUid(), loginMessage.getTime(), loginMessage.getGametoken(), AppConfig.Sessid);
					isRegistering = false;
					break;
				case 20:
					// A failed request clears the flag so the user can try again, then shows the
					// server's message.
					isRegistering = false;
					String resultmsg=(String) msg.obj;
					showMsg(resultmsg);
					break;
			}
		}
	};
	@Override
	public void onDestroy() {
		super.onDestroy();
		// A dialog or popup still showing when the fragment is destroyed is dismissed here along
		// with the timer.
		if(mAutodialog!=null&&mAutodialog.isShowing()){
			mAutodialog.dismiss();
		}
		if(popupWindow!=null&&popupWindow.isShowing()){
			popupWindow.dismiss();
		}
		if(timer!=null){
			timer.cancel();
		}
	}

	@Override
	public void showMsg(String msg) {
		// All validation and error text in this class is shown through JzToast.
		JzToast.showText(mActivity,msg);
	}

}
