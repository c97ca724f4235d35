/*
 * Drives a phone-number login. The user requests an SMS code, and a countdown on the code button
 * runs from a background thread through handler. Submitting the phone number and a six-digit code
 * calls the register-and-login API. Network callbacks never touch views: they pass results to
 * handler through sendData, with message 3 for a code, 4 for a login and 20 for any error. Handler
 * then updates the UI, reports the event and closes the activity. The isLogin flag blocks repeated
 * submissions until an error or code response clears it, and flag controls the countdown loop. A
 * policy checkbox must be ticked before login, and the policy text carries two clickable agreement
 * links.
 */
package com.jalrolio.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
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
import android.widget.TextView;

import com.jalrolio.activity.JzLoginActivity;
import com.jalrolio.activity.WebActivity;
import com.jalrolio.common.AgreementHelp;
import com.jalrolio.config.AppConfig;
import com.jalrolio.http.CallBackString;
import com.jalrolio.http.JSONParse;
import com.jalrolio.model.CodeMsg;
import com.jalrolio.model.LoginMessage;
import com.jalrolio.model.LoginUser;
import com.jalrolio.report.ChannelReportProxy;
import com.jalrolio.sdk.JalroLio;
import com.jalrolio.utils.Seference;
import com.jalrolio.utils.StringUtil;
import com.jalrolio.utils.UserInfo;
import com.jalrolio.utils.Utils;
import com.jalrolio.view.JzToast;

import org.json.JSONException;

/**
 * 手机登录Fragment
 */

public class JzPhoneLoginFragment extends JzBaseFragment implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private ImageView mIvback;

	private EditText mEtphone;
	private EditText mEtcode;
	private Button mBtcode;
	private Button mBtrercode;
	private String phone;
	private String verifycode;
	private String code;
	/**
	 * Keeps the countdown thread looping; it is cleared when the countdown reaches zero, on back
	 * navigation and in onDestroy.
	 */
	private boolean flag = true;
	/**
	 * Number of countdown ticks handled so far; the button label shows 60 minus this value.
	 */
	private int countdownSeconds = 0;
	private CheckBox mCbPolicy;
	private Button mBtnOneKey;
	private TextView mTvPolicy;
	private boolean isCheckPolicy = false;
	/**
	 * True while a login request is in flight, so repeated taps on the login button send only one
	 * request.
	 */
	private boolean isLogin = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(AppConfig.resourceId(mActivity, "jzsdkphoneregister", "layout"),
				container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	private void initView() {
		mIvback = getView().findViewById(AppConfig.resourceId(mActivity, "jz_ivback", "id"));
		mIvback.setOnClickListener(this);

		mEtphone = getView().findViewById(
				AppConfig.resourceId(mActivity, "jz_edit_phone", "id"));
		mEtcode = getView().findViewById(AppConfig.resourceId(mActivity, "jz_edit_code", "id"));
		mBtcode = getView().findViewById(AppConfig.resourceId(mActivity, "jz_btcode", "id"));
		mBtcode.setOnClickListener(this);
		mBtrercode = getView().findViewById(
				AppConfig.resourceId(mActivity, "jz_phoneregister", "id"));
		mBtrercode.setOnClickListener(this);

		//勾选框
		mCbPolicy = getView().findViewById(AppConfig.resourceId(mActivity, "cb_register_phone", "id"));
		mBtnOneKey = getView().findViewById(AppConfig.resourceId(mActivity, "btn_onekey_register", "id"));
		mBtnOneKey.setOnClickListener(this);
		// The box is pre-ticked only when the privacy prompt is enabled and the agreement was
		// already accepted. isCheckPolicy is set by hand because the change listener is attached
		// further down, so this setChecked call never reaches onCheckedChanged.
		if (AppConfig.SHOW_PRIVACY && AgreementHelp.getInstance().getAgreementStatus(mActivity)) {
			mCbPolicy.setChecked(true);
			isCheckPolicy = true;

		}
		mTvPolicy = getView().findViewById(AppConfig.resourceId(mActivity, "tv_register_policy", "id"));
		handlePrivacy();
		// LinkMovementMethod is what lets the ClickableSpans from handlePrivacy receive taps; the
		// transparent highlight hides the tap background over the linked text.
		mTvPolicy.setHighlightColor(Color.TRANSPARENT);
		mTvPolicy.setMovementMethod(LinkMovementMethod.getInstance());


		mCbPolicy.setOnCheckedChangeListener(this);

	}

	/**
	 * Link style and action for the first bracketed title in the policy text: opens WebActivity
	 * with NEW_TASK and SINGLE_TOP, passing a URL chosen by AppConfig.isOfficial.
	 */
	private class PrivacyAgreementSpanStyle extends ClickableSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.parseColor("#64B5F6"));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("url", AppConfig.isOfficial?AppConfig.AGREE_OFFICIAL:AppConfig.TERMSOFSERVICEURL);
			intent.setClass(mActivity, WebActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Same styling as the privacy link, but opens the user-agreement URL, which is also chosen by
	 * AppConfig.isOfficial.
	 */
	private class UserAgreementSpanStyle extends ClickableSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.parseColor("#64B5F6"));
			ds.setUnderlineText(false);
		}
		@Override
		public void onClick(View widget) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("url", AppConfig.isOfficial?AppConfig.AGREE_USER_OFFICIAL:AppConfig.AGREE_USER);
			intent.setClass(mActivity, WebActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Turns the layout's policy text into two links. The first runs from the first 《 to the first
	 * 》, with the end raised by one because span ends are exclusive; for example, 》 at index 9
	 * gives an end of 10, which includes the bracket. The second starts at 《用 and ends two past 议》
	 * so both characters are covered. The text must contain these markers for the indices to be
	 * valid.
	 */
	private void handlePrivacy() {
		String policy = mTvPolicy.getText().toString().trim();
		SpannableStringBuilder spannableString = new SpannableStringBuilder(policy);
		spannableString.setSpan(new PrivacyAgreementSpanStyle(), StringUtil.getIndex(policy, "《"), StringUtil.getIndex(policy, "》")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new UserAgreementSpanStyle(), StringUtil.getIndex(policy, "《用"), StringUtil.getIndex(policy, "议》")+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvPolicy.setText(spannableString);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored when hasExist() is false.
		if(!hasExist()){
			return;
		}
		int id = v.getId();
		if (id == AppConfig.resourceId(mActivity, "jz_ivback", "id")) {//返回登录
			// Stops the countdown thread before leaving the screen.
			this.flag = false;
			mActivity.onBackPressed();
		} else if (id == AppConfig.resourceId(mActivity, "jz_btcode", "id")) {//获取验证码

			phone = mEtphone.getText().toString().trim();
			// The phone must be non-empty and pass StringUtil.isMobileNO before a code is
			// requested; the policy checkbox is not consulted on this path.
			if (TextUtils.isEmpty(phone)) {
				showMsg("手机号不能为空");
				return;
			} else if (!StringUtil.isMobileNO(phone)) {
				showMsg("输入的手机号码无效");
				return;
			}
			// The request is sent first, then the button is disabled at once so it cannot be
			// pressed again during the countdown; the request's result arrives later through
			// handler.
			getCode(phone);

			flag = true;
			mBtcode.setEnabled(false);
			mBtcode.setText("发送60秒");

			// Posts message 19 to handler about every 900 ms while flag is true; every label
			// change is made in handler, not on this thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					while (flag) {
						handler.sendEmptyMessage(19);
						try {
							Thread.sleep(900);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

				}
			}).start();

		} else if (id == AppConfig.resourceId(mActivity, "jz_phoneregister", "id")) {//登录"手机登陆界面"的"登录按钮"
			phone = mEtphone.getText().toString().trim();
			verifycode = mEtcode.getText().toString().trim();
			// Login only checks that the phone is non-empty, unlike the code request, and that the
			// trimmed code has exactly six characters.
			if (TextUtils.isEmpty(phone)) {
				showMsg("手机号不能为空");
				return;
			} else if (TextUtils.isEmpty(verifycode)) {
				showMsg("验证码不能为空");
				return;
			} else if (verifycode.trim().length() != 6) {
				showMsg("请输入6位数短信验证码");
				return;
			}

			if (!isCheckPolicy) {
				showMsg("请先同意用户注册服务协议及隐私政策");
				return;
			}

			// Only the first tap sends a request; handler clears isLogin again on message 20 or 3.
			if (!isLogin) {
				isLogin = true;
				getRegister(phone, verifycode);//手机登录的接口
			}

		} else if (id == AppConfig.resourceId(mActivity, "btn_onekey_register", "id")) {
			// Assumes the host activity is JzLoginActivity; any other host makes this cast throw.
			JzLoginActivity activity=(JzLoginActivity)getActivity();
			activity.showFragmentWithType(JzLoginActivity.TYPE_ONE_KEY_REGISTER);
		}
	}

	/*获取验证码*/
	public void getCode(String mobile) {
		if(!hasExist()){
			return;
		}
		// Outcomes map to handler messages. A parsed successful result goes as 3 with the CodeMsg,
		// and a refused result as 20 with the server message. A parse error goes as 20 with
		// AppConfig.DATA_ERROR, and a null response or failure as 20 with a network error text.
		JalroLio.get().startRequestSMS(mActivity, AppConfig.appId, AppConfig.appKey, Utils.getAgent(mActivity), mobile, "1", new CallBackString() {
			@Override
			public void onResponse(String response) {
				if (response != null) {
					try {
						CodeMsg result = (CodeMsg) JSONParse.parseRequestSMS(response);
						if (result.getResult()) {
							sendData(3, result, handler);
						} else {
							sendData(20, result.getMsg(), handler);
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
						sendData(20, AppConfig.DATA_ERROR, handler);
					}
				} else {
					sendData(20,"网络连接失败，请检查您的网络连接!", handler);
				}
			}
			@Override
			public void onFailure(int code, String errorMessage) {
				sendData(20,"网络连接失败，请检查您的网络连接!", handler);
			}
		});
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the countdown loop, so the thread stops the next time it checks flag.
		this.flag = false;
	}

    /* 注册的接口*/
	public void getRegister(String phone, String verifycode) {
		if(!hasExist()){
			return;
		}
		// Submits the phone and code, with an empty string as the extra argument. Error outcomes
		// mirror getCode, except that onFailure appends the numeric code to the network message.
		JalroLio.get().phoneRegisterAndLogin(mActivity, AppConfig.appId, AppConfig.appKey, Utils.getAgent(mActivity), phone, verifycode,"", new CallBackString() {
			@Override
			public void onResponse(String response) {
				if (response != null) {
					try {
						LoginMessage result = (LoginMessage) JSONParse.parseRegister(response);
						// On success, every session value from the response is copied into static
						// AppConfig fields. The account is then saved through UserInfo,
						// Utils.saveSeferencegameuser, Seference and AppConfig.saveMap, and only
						// after that is message 4 posted.
						if (result.getResult()) {
							//获取游戏的token
							AppConfig.gametoken = result.getGametoken();
							AppConfig.time = result.getTime();
							AppConfig.uid = result.getUid();
							AppConfig.userName = result.getUname();
							AppConfig.USERURL = result.getUserurl();
							AppConfig.ORDERURL = result.getOrderurl();
							AppConfig.LIBAOURL = result.getLibaourl();
							AppConfig.SERVICEURL = result.getServiceurl();
							AppConfig.TUIJIANURL = result.getTuijianurl();
							AppConfig.VISUALS = result.getVisuals();
							AppConfig.BIRTHDAY=result.getBirthday();
							AppConfig.AUTHENTICATION=result.getH5RealNameUrl();
							AppConfig.openAntiAddiction=result.isOpenAntiAddiction();
							AppConfig.openBeatReport=result.isOpenBeatReport();
							AppConfig.isRealName=result.isRealName();
							AppConfig.ageType=result.getAgeType();
							AppConfig.onlineTime=result.getOnlineTime();
							AppConfig.serverTime=result.getServerTime();
							AppConfig.beatReportGap=result.getBeatReportGap();
							AppConfig.limitLoginTime=result.getLimitLoginTime();
							AppConfig.validBeginTime=result.getValidBeginTime();
							AppConfig.validEndTime=result.getValidEndTime();
							AppConfig.antiTipsGap=result.getAntiTipsGap();
							AppConfig.IS_RED_PACKET=result.getIs_red_packet();
							AppConfig.RED_PACKET_URL=result.getRedPacketUrl();

							// The same LoginUser, stamped with the current time in milliseconds as
							// text, goes to both UserInfo and Seference; saveMap receives its own
							// separately taken timestamp.
							LoginUser loginUser = new LoginUser(result.getUname(), result.getPwd(), result.getUid(), System.currentTimeMillis() + "", "2");
							UserInfo userInfo = new UserInfo("newjzsdk");
							userInfo.updateUserInfoNew(mActivity, loginUser);//保存账号密码

							Utils.saveSeferencegameuser(mActivity, result);//保存游戏信息
							new Seference(mActivity).saveAccountNew(loginUser);//保存信息登录信息

							AppConfig.saveMap(result.getUname(), result.getPwd(), result.getUid(), "2", System.currentTimeMillis() + "");

							sendData(4, result, handler);
						} else {
							sendData(20, result.getMsg(), handler);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						sendData(20, AppConfig.DATA_ERROR, handler);
					}
				} else {
					sendData(20, "网络连接失败，请检查您的网络连接!", handler);
				}
			}

			@Override
			public void onFailure(int code, String errorMessage) {
				sendData(20, "网络连接失败，请检查您的网络连接!"+code, handler);
			}
		});
	}

	/**
	 * Created without a Looper, this Handler runs on the thread that constructs the fragment; the
	 * view updates for the SMS, login and countdown paths all go through it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 3://获取验证码
					isLogin = false;
					CodeMsg codeMsg = (CodeMsg) msg.obj;	//这个msg.obj 是从网络得到的数据 我们需要从网络获取的消息
					// Stores the code returned with the SMS response and shows the server message.
					code = codeMsg.getCode();
					showMsg(codeMsg.getMsg());
					break;
				case 4://注册成功后，根据标志，跳到合适的页面
					LoginMessage loginMessage = (LoginMessage) msg.obj;
					// Reports a registration when the server marks the account as new, otherwise a
					// login with the uid.
					if (loginMessage.isRegister()) {
						ChannelReportProxy.getInstance().reportRegister(mActivity, "");
					} else {
						ChannelReportProxy.getInstance().reportLogin(mActivity, loginMessage.getUid());
					}
					// The login result is handed on, a follow-up page opened and the activity
					// finished only while hasExist() is true. A non-empty valid value takes
					// priority; otherwise a non-empty authentication value opens the H5 real-name
					// URL.
					if(hasExist()){
						wrapaLoginInfo("success", loginMessage.getMsg(), loginMessage.getUname(), loginMessage.getUid(), loginMessage.getTime(), loginMessage.getGametoken(), AppConfig.Sessid);
						if (!TextUtils.isEmpty(loginMessage.getValid())) {
							turnToIntent(loginMessage.getValid(), "");
						} else if (!TextUtils.isEmpty(loginMessage.getAuthentication())) {
							turnToIntent(loginMessage.getH5RealNameUrl(), "AUTHENTICATION");
						}
						mActivity.finish();
					}
					break;
				case 19:
					// Worked example: the first tick has countdownSeconds 0, so the label reads 60
					// seconds. The tick with countdownSeconds 60 gives 0, which re-enables the
					// button, clears flag and sets the counter to 0 before the increment below.
					int surplusSeconds = 60 - countdownSeconds;
					if(surplusSeconds==0){
						mBtcode.setEnabled(true);
						flag=false;
						mBtcode.setText("获取验证码");
						countdownSeconds=0;
					}else {
						mBtcode.setText("发送" + surplusSeconds + "秒");
					}

					countdownSeconds++;

					break;

				case 20:
					//出现问题时，就会将需要打印的字符串，在Toast中显示
					//失败时会返回该方法
					isLogin = false;
					// Every error path lands here; clearing isLogin allows another login attempt.
					String resultmsg = (String) msg.obj;
					showMsg(resultmsg);
					break;
			}
		}
	};

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Keeps the login gate in step with the checkbox once initView has attached this listener.
		isCheckPolicy = isChecked;
	}

	@Override
	public void showMsg(String msg) {
		JzToast.showText(mActivity, msg);
	}
}
