/*
 * Static entry point a game calls for SDK init, login, role reporting, payment, lifecycle hooks,
 * account switching and exit. Init first requests runtime permissions, then runs init and migrates
 * saved account lists from the old text format to the newer JSON format. Login results, logout,
 * exit and real-name data travel as numbered messages through the shared static handler, which
 * forwards them to listeners kept in static fields. A pending order kept in AppConfig.billno is
 * rechecked through checkPay from payment, setExtData and onResume, with counters that cap the
 * repeats. login refuses to run until AppConfig.IS_INIT_SUCCESS is set.
 */
package com.jalrolio.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.jalrolio.activity.JzLoginActivity;
import com.jalrolio.config.AppConfig;
import com.jalrolio.http.CallBackString;
import com.jalrolio.http.JSONParse;
import com.jalrolio.model.LoginMessage;
import com.jalrolio.model.LoginMessageinfo;
import com.jalrolio.model.LoginUser;
import com.jalrolio.model.PayResult;
import com.jalrolio.model.PaymentInfo;
import com.jalrolio.model.Shareinfo;
import com.jalrolio.push.PushService;
import com.jalrolio.report.ChannelReportProxy;
import com.jalrolio.sdk.InitData;
import com.jalrolio.sdk.JalroLio;
import com.jalrolio.sdk.Loginout;
import com.jalrolio.sdk.PayDataRequest;
import com.jalrolio.utils.AntiAddictHelper;
import com.jalrolio.utils.FloatManager;
import com.jalrolio.utils.Logger;
import com.jalrolio.utils.PermissionsUtils;
import com.jalrolio.utils.Seference;
import com.jalrolio.utils.StringUtil;
import com.jalrolio.utils.UserInfo;
import com.jalrolio.utils.Utils;
import com.jalrolio.view.AntiAddictDialog;
import com.jalrolio.view.Exitdialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class JzApi {
	/**
	 * Set by login and payment, so the most recent of those two calls receives handler results.
	 * Handler cases 1, 2 and 24 use it without a null check, and the resulting exception is
	 * swallowed there.
	 */
	public static ApiListenerInfo apiListenerInfo;
	/**
	 * Set through setUserListener; switchAccount does nothing while this is null, and handler case
	 * 3 calls onLogout on it.
	 */
	public static UserApiListenerInfo userlistenerinfo;
	public static  Shareinfo shareinfo;
	private static Exitdialog exitdialog;
	private static Bitmap bitmap;
	/**
	 * Raised only by checkPay responses that came from "onResume"; the runnable stops rescheduling
	 * itself once this reaches 3.
	 */
	public static int checkPay_num=0;		//补偿通知的次数
	/**
	 * Raised by checkPay responses that came from "setExtData"; setExtData schedules no further
	 * checks once this reaches 4.
	 */
	public static int RoleinfocheckPay_num=0;		//角色上传接口的次数
	/**
	 * True while the runnable's retry chain is active, so onResume doesn't start a second chain
	 * alongside it.
	 */
	public static boolean ischeckPay= false;			//补偿通知的判断开关
	/**
	 * Delay in ms for the next setExtData-triggered check. It grows by 10 s per call (10 s, 20 s,
	 * 30 s…) and resets to 10 s once the limit is hit.
	 */
	public static long RoleinfocheckPay_time=10000;
	private static Map<String, Object> map;
	/**
	 * A no-arg Handler binds to the Looper of the thread that initializes this class, so that
	 * thread must already have a Looper.
	 */
	private static Handler checkPayHandler = new Handler();
	private static boolean WXSceneTimeline;
	/**
	 * Kept static so handler case 4 can hide the one-key dialog after the result arrives.
	 */
	private static OneKeyLoginHelper loginHelper;
	public static Timer timer;

	/***
	 * 补单的runnable
	 */
	static Runnable runnable = new Runnable() {
		// The limit is checked before the request, but checkPay_num is only raised later in the
		// async response, and only when a response arrives. Requests that get no response
		// therefore don't count toward the 3 tries.
		public void run() {
			if(checkPay_num<3) {
				ischeckPay= true;
				checkPay("onResume");
				checkPayHandler.postDelayed(this, 3 * 60 * 1000);		//3分钟
			}else{
				ischeckPay= false;
			}
		}
	};
	
	public static void initInterface(final Context context, final int appid, final String appkey, final InitListener listener){
		// Keeps the context for the static helpers that run later. The cast below means the
		// context passed in must be an Activity.
		mContext = context;
		String permissions[] = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		PermissionsUtils.getInstance().requestPermission((Activity) context, permissions, new PermissionsUtils.OnPermissionListener() {
			@Override
			public void permissionSuccess() {
				// Granted and denied permissions take the same path, so init and the account
				// migration run whatever the user chooses.
				init(context, appid, appkey, listener);
				changeOldUser();
			}
			@Override
			public void permissionFail() {
				init(context, appid, appkey, listener);
				changeOldUser();
			}
		});
	}
	
	/***
	 * 初始化接口方法
	 * 
	 * @param context
	 * @param appid     渠道游戏appid
	 * @param appkey	渠道游戏appkey
	 * @param listener	初始化返回结果回调
	 */
	public static void init(final Context context, final int appid, final String appkey, final InitListener listener) {
		AppConfig.isOfficial = Utils.getIsOfficial(context);
		try {
			// appId and appKey are stored globally because checkPay, getRoleinfo and normalLogin
			// read them from AppConfig rather than taking them as parameters.
			AppConfig.appId = appid;
			AppConfig.appKey = appkey;
			new InitData(context, Utils.getAgent(context), true, listener);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取子游戏Id接口
	 */
	public static int getGcid(Activity context) {
		Log.i("jz", "gcid------------" +  Utils.getMetaGcidValueint(context,
				"POOLSDK_CHANNEL_ID"));
		// The same meta-data key is read twice: once for the log line above and once for the value
		// returned here.
		return Utils.getMetaGcidValueint(context, "POOLSDK_CHANNEL_ID");
	}

	/***
	 * 登录接口方法
	 * 
	 * @param context
	 * @param appid     渠道游戏appid
	 * @param appkey	渠道游戏appkey
	 * @param listener	登录返回结果回调
	 */
	public static void login(final Activity context, final int appid, final String appkey, final ApiListenerInfo listener) {
		if (!AppConfig.IS_INIT_SUCCESS) {
			// Returns without calling the listener, so the game only sees this toast when login is
			// called too early.
			Toast.makeText(context, "请先完成初始化", Toast.LENGTH_SHORT).show();
			return;
		}
		apiListenerInfo = listener;
		// The privacy dialog appears only when privacy is enabled and not yet agreed. The shown
		// callback continues login only from onAgree.
		if (AppConfig.SHOW_PRIVACY && !AgreementHelp.getInstance().getAgreementStatus(context)) {
			AgreementHelp.getInstance().loginAgreementDialog(context, AppConfig.isOfficial ? AppConfig.AGREE_OFFICIAL : AppConfig.TERMSOFSERVICEURL, new AgreementHelp.AgreementCallback() {
				@Override
				public void onAgree() {
					oneKeyLoginCheck(context, appid, appkey);
				}
			});
		} else {
			oneKeyLoginCheck(context, appid, appkey);
		}
	}


	/**
	 * 一键登录检测和调用
	 * @param context
	 * @param appid
	 * @param appkey
	 */
	private static void oneKeyLoginCheck(final Activity context, final int appid, final String appkey) {
		// Falls back to normalLogin when one-key login isn't needed, its library is missing, or
		// its init fails. On init success, the message is passed to SdkManager.register together
		// with the shared handler.
		loginHelper = new OneKeyLoginHelper(context);
		if (loginHelper.isNeedOneKey()) {
			if (loginHelper.hasOneKenLibrary()) {
				loginHelper.init(context, new InitListener() {
					@Override
					public void Success(String msg) {
						SdkManager.
								getInstance().
								register(mContext, handler, "", "", "", "", msg);
					}

					@Override
					public void fail(String msg) {
						normalLogin(context, appid, appkey);
					}
				});
				loginHelper.showDialog();
			} else {
				normalLogin(context, appid, appkey);
			}
		} else {
			normalLogin(context, appid, appkey);
		}
	}

	private static void normalLogin(final Activity context, final int appid, final String appkey) {
		// Starts the login activity 500 ms later on the calling thread's Looper. Exceptions from
		// startActivity are dropped without notice.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				try {
					AppConfig.appId = appid;
					AppConfig.appKey = appkey;
					Intent intent = new Intent(context, JzLoginActivity.class);
					context.startActivity(intent);
				}catch(Exception e){
				}
			}
		}, 500);
	}
	
	/***
	 * 设置角色信息接口
	 * 
	 * @param context
	 * @param scene_Id 场景id
	 * @param roleId   游戏角色id
	 * @param roleName 游戏角色名
	 * @param roleLevel 游戏角色等级
	 * @param zoneId 游戏区服id
	 * @param zoneName 游戏区服名
	 * @param balance 游戏币余额
	 * @param Vip VIP等级
	 * @param partyName 帮派名称
	 * @param roleCTime 游戏角色创建时间
	 * @param roleLevelMTime 游戏角色升级时间
	 */
	public static void setExtData(final Context context,final String scene_Id,final String roleId,final String roleName,final String roleLevel,
								  final String zoneId,final String zoneName,String balance,String Vip,String partyName,String roleCTime,String roleLevelMTime) {
		// The role upload is started first; the values are then cached in gameRoleMap for other
		// SDK code to read.
		getRoleinfo(context,scene_Id,roleId,roleName,roleLevel,zoneId,zoneName,balance,Vip,partyName,roleCTime,roleLevelMTime);
		Log.i("jz", "额外信息场景"+scene_Id+"角色id"+roleId+"角色名"+roleName+"角色等级"+roleLevel+"服务器id"+zoneId+"服务器名"+zoneName+"游戏币余额"+balance+"帮派"+partyName+"创建时间"+roleCTime+"升级时间"+roleLevelMTime);
		AppConfig.gameRoleMap.put("roleId", roleId);
		AppConfig.gameRoleMap.put("serverId", zoneId);
		AppConfig.gameRoleMap.put("roleName", roleName);
		AppConfig.gameRoleMap.put("roleLevel", roleLevel);
		// Only schedules a recheck while an order is pending and fewer than 4 setExtData responses
		// have been counted. Each call schedules a check, and the counter rises only when a
		// response comes back.
		if(!TextUtils.isEmpty(AppConfig.billno)){
			if(RoleinfocheckPay_num<4){
				Handler handler= new Handler();
				handler.postDelayed(new Runnable(){
					public void run() {
						checkPay("setExtData");
					}
				}, RoleinfocheckPay_time);
				RoleinfocheckPay_time += 10000;
			}else{
				RoleinfocheckPay_time = 10000;
			}
		}
	}
	
	/***
	 * 支付接口方法
	 * 
	 * @param activity
	 * @param payInfo
	 * @param listener
	 */
	public static void payment(Activity activity,PaymentInfo payInfo, ApiListenerInfo listener) {
		// An order left over from an earlier payment is rechecked before the new payment starts.
		if(!TextUtils.isEmpty(AppConfig.billno)){
			checkPay("payment");
		}
		try {	
				// The keys from payInfo overwrite the ones set at init. The listener also replaces
				// the login listener, so later handler results go to this one.
				AppConfig.appId = payInfo.getAppid();
				AppConfig.appKey = payInfo.getAppKey();
				payInfo.setAgent(Utils.getAgent(activity));
				apiListenerInfo = listener;
				PayDataRequest.getInstatnce(activity, payInfo, listener);
		
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void onCreate(Activity activity) {
		Log.i("jz", "onCreate");
	}

	public static void onStop(Activity activity) {
		// Reports type "2", the same type handler case 3 sends on logout; a successful login sends
		// "1".
		Loginout.reportUserLoginOut(mContext, "2");
		Log.i("jz", "onStop");
	}

	public static void onDestroy(Activity activity) {
		Log.i("jz", "onDestroy");
	}

	public static void onResume(Activity activity) {
		ChannelReportProxy.getInstance().onResume(activity);
		Log.i("jz", "onResume");
		// The flag is cleared after starting PushService, so the service is started once each time
		// showfloat gets set.
		if(AppConfig.showfloat){
			Intent pushintent = new Intent(activity, PushService.class);
			activity.startService(pushintent);
			AppConfig.showfloat = false;
		}
		if (AppConfig.isShow) {
			FloatManager.showFloat();
		}
		// Starts the retry chain 10 s after resume, only when no chain is running and an order is
		// pending.
		if(!ischeckPay&&!TextUtils.isEmpty(AppConfig.billno)){
			checkPayHandler.postDelayed(runnable, 10000);
		}
	}
	
	public static void onPause(Activity activity) 
	{	
		ChannelReportProxy.getInstance().onPause(activity);
		Log.i("jz", "onPause");
		// The float is hidden on every pause; onResume shows it again while AppConfig.isShow is
		// true.
		FloatManager.hideFloat();
	}

	public static void onRestart(Activity activity) {
		Log.i("jz", "onRestart");
	}


	public static void onNewIntent(Intent intent) {
		Log.i("jz", "onNewIntent");
	}

	public static void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		Log.i("jz", "onActivityResult");
	}

	public static void setUserListener(UserApiListenerInfo listener) {
		userlistenerinfo = listener;
	}


	public static void switchAccount() {
		Log.i("jz", "触发切换帐号");
		if (userlistenerinfo==null) {
			return;
		}
		// Sends message 3 ("logout") to the handler, which reports the logout, calls onLogout and
		// clears the cache. isShow=false keeps the float hidden on the next onResume.
		AppConfig.ISACCOUNT = false;
		Message msg = handler.obtainMessage();
		msg.obj = "logout";
		msg.what =3;
		handler.sendMessage(msg);
		AppConfig.isShow = false;
		FloatManager.hideFloat();
	}
	
	//游戏保存用户列表到sd卡
	@Deprecated
	public static void saveUserToSd(Context context) {
		if (context == null) {
			return;
		}
		Seference gameSeference = new Seference(context);
		UserInfo creatFile = new UserInfo("jalrolio");
		List<HashMap<String, String>> list = gameSeference.getContentList();
		// Builds "account:password:uid#" for each entry. For example, two entries give
		// "a:p:1#b:q:2#", which is the format changeOldUser splits.
		String data ="";
		if (list==null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			String tempUser =list.get(i).get("account");
			String tempPwd=list.get(i).get("password");
			String tempUid=list.get(i).get("uid");
			data = data+tempUser+":"+tempPwd+":"+tempUid+"#";
		}
		creatFile.saveUserInfo("", "", "", data);
	}

	//游戏保存新版用户列表到sd卡
	private static void changeUserToSd(Context context) {
		Logger.d(" ----------- share p ---------");
		if (context == null) {
			return;
		}
		Seference gameSeference = new Seference(context);
		UserInfo creatFile = new UserInfo("newjzsdk");
		// Writes the JSON list both to the "newjzsdk" file and to preferences, so later reads can
		// use either.
		List<HashMap<String, String>> list = gameSeference.getContentList();
		Logger.d(" ----------- share p list---------"+list);
		List<LoginUser> userList = new ArrayList<>();
		if (list==null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			String tempUser = list.get(i).get("account");
			String tempPwd = list.get(i).get("password");
			String tempUid = list.get(i).get("uid");
			String tempType = list.get(i).get("type");
			// Adding the index to the current time gives each entry a distinct time value, so
			// entries never tie when changeOldUser sorts by time.
			long tempTime = i+System.currentTimeMillis();
			LoginUser loginUser = new LoginUser(tempUser,tempPwd,tempUid,""+tempTime,tempType);
			userList.add(loginUser);
		}
		String uJson = UserInfo.userList2Json(userList);
		Logger.d(" ----------- share p json---------"+uJson);
		creatFile.saveUserInfo("", "", "", uJson);
		gameSeference.savePreferenceData("jzaccount_file_name_new","users",uJson);

	}

	/**
	 * Three branches, tried in order, and at most one runs. has_new_data is set true by branches
	 * two and three.
	 */
	private static void changeOldUser() {
		Seference mSeference = new Seference(mContext);
		UserInfo mUserInfo = new UserInfo("jalrolio");
		UserInfo mNewUserInfo = new UserInfo("newjzsdk");
		boolean hasNewData = mSeference.getIsNewData("jzaccount_file_name_new", "has_new_data");
		if (mSeference.isExistOldData()&&!mSeference.isExitData()) {  //游戏有旧数据未保存无新数据
			changeUserToSd(mContext);
		}else if (mUserInfo.isFile(mContext)&&!hasNewData) {		//sd卡有旧数据，无新数据
			String users = mUserInfo.readUserInfo();
			List<LoginUser> userList = new ArrayList<>();
			try {
				String[] arrs = users.split("#");
				for (int i = 0; i < arrs.length; i++) {
					long tempTime = i + System.currentTimeMillis();
					String[] str = arrs[i].split(":");
					// Each record must have three ':'-separated fields and be a non-empty string.
					// A short record throws, the catch below abandons the whole migration, and
					// has_new_data stays false, so the migration is tried again on the next init.
					LoginUser user = new LoginUser(str[0], str[1], str[2], "" + tempTime, "1");
					userList.add(user);
				}
				String s = mNewUserInfo.readUserInfo();
				if (!TextUtils.isEmpty(s)) {
					// Entries from the new file come first and old-file entries are appended after
					// them. For a duplicate uid, the old-file entry overwrites the new one in
					// mergeList.
					userList = mergeList(UserInfo.json2UserList(s), userList);
				}
				// mergeList returns HashMap order, so the list is re-sorted newest time first.
				// Every time value must parse as a long, or the catch abandons the save.
				Collections.sort(userList, new Comparator<LoginUser>() {
					@Override
					public int compare(LoginUser o1, LoginUser o2) {
						return  Long.compare(Long.parseLong(o2.getTime()), Long.parseLong(o1.getTime()));
					}
				});
				String uJson = UserInfo.userList2Json(userList);
				mNewUserInfo.saveUserInfo("", "", "", uJson);
				mSeference.savePreferenceData("jzaccount_file_name_new", "users", uJson);
				mSeference.setIsNewData("jzaccount_file_name_new","has_new_data",true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if (mNewUserInfo.isFile(mContext)&&!hasNewData){		//sd有新数据，旧数据未更新
			String users = mNewUserInfo.readUserInfo();
			mSeference.savePreferenceData("jzaccount_file_name_new", "users", users);
			mSeference.setIsNewData("jzaccount_file_name_new","has_new_data",true);
		}
	}

	//按uid合并去重
	private static List<LoginUser> mergeList(ArrayList<LoginUser> tempList, List<LoginUser> userList) {
		// tempList itself is modified. Later entries replace earlier ones with the same uid, and
		// the result order follows HashMap iteration.
		tempList.addAll(userList);
		HashMap<String, LoginUser> map = new HashMap<String,LoginUser>();
		for (LoginUser user : tempList){
			map.put(user.getUid(), user);
		}
		List<LoginUser> newList = new ArrayList<>();
		for(String uid:map.keySet()){
			newList.add(map.get(uid));
		}
		return newList;
	}


	public static void wrapaLoginInfo(String result,String msg,String userName, String uid,
			String time, String gametoken, String sessid){
		// result must not be null. Only "success" turns on the float; other results are still
		// forwarded as message 1.
		if (result.equals("success")) {
			AppConfig.isShow  = true;
		}
		LoginMessageinfo login = new  LoginMessageinfo();
		login.setMsg(msg);
		login.setResult(result);
		login.setTime(time);
		login.setGametoken(gametoken);
		login.setUid(uid);
		login.setUserName(userName);
		login.setSessid(sessid);
		Message mssg = new Message();
		mssg.obj = login;
		mssg.what = 1;
		handler.sendMessage(mssg);
	}
	
	/**
	 * Message codes: 1 login result, 2 raw result, 3 logout, 4 one-key login, 11 and 20 exit, 24
	 * real-name data. Codes not listed here are ignored.
	 */
	public static Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg)
		{
			try {
				switch (msg.what) {
				case 1: {	//登录结果
					apiListenerInfo.onSuccess(msg.obj);
					LoginMessageinfo messageinfo = (LoginMessageinfo) msg.obj;
					// Anti-addiction tracking starts only after a successful login, with the
					// feature enabled and a non-zero ageType.
					if (TextUtils.equals(messageinfo.getResult(),"success")&&(AppConfig.openAntiAddiction&&AppConfig.ageType!=0)){
						mAntiAddictHelper = new AntiAddictHelper(mContext);
						mAntiAddictHelper.startTask();
					}
					Loginout.reportUserLoginOut(mContext, "1");
				}
					break;
				case 2:
					try{
						// Forwards the object as-is; any exception from the game's listener is
						// ignored.
						apiListenerInfo.onSuccess(msg.obj);
					}catch(Exception e){
					}
					break;
				case 3: {	//注销
					try {
						Loginout.reportUserLoginOut(mContext, "2");
						userlistenerinfo.onLogout(msg.obj);
						AppConfig.clearCache();
						if (mAntiAddictHelper!=null){
							mAntiAddictHelper.stopTask();
						}
					}catch(Exception e){
					}
				}
					break;
				case 4:	//一键登录结果
					LoginMessage oneKeyResult = (LoginMessage) msg.obj;
					// Reports a registration or a login depending on the one-key result.
					// wrapaLoginInfo then queues message 1, so the game's listener gets the result
					// on a later loop pass.
					if(oneKeyResult.isRegister()){
						ChannelReportProxy.getInstance().reportRegister(mContext,"");
					}else{
						ChannelReportProxy.getInstance().reportLogin(mContext,oneKeyResult.getUid());
					}
					loginHelper.hideDialog();
					wrapaLoginInfo("success",oneKeyResult.getMsg(),oneKeyResult.getUname(),oneKeyResult.getUid(),
							oneKeyResult.getTime(),oneKeyResult.getGametoken(),AppConfig.Sessid);
					// A valid value takes precedence; the real-name page opens only when valid is
					// empty and authentication is set.
					if(!TextUtils.isEmpty(oneKeyResult.getValid())){
						SdkManager.getInstance().turnToIntent(mContext, oneKeyResult.getValid(),"");
					}else if (!TextUtils.isEmpty(oneKeyResult.getAuthentication())){
						SdkManager.getInstance().turnToIntent(mContext, oneKeyResult.getH5RealNameUrl(),"AUTHENTICATION");
					}
					break;
				case 11:	//退出
					// Code 11 stops anti-addiction before reporting the exit; code 20 reports the
					// exit without stopping it.
					if (mAntiAddictHelper!=null){
						mAntiAddictHelper.stopTask();
					}
					mExitListener.ExitSuccess("exit");
					break;
					case 20:
						mExitListener.ExitSuccess("exit");
						break;
					case 24:	//实名信息
						if (AppConfig.openAntiAddiction){
							// Parsed only when anti-addiction is on, but the game is notified in
							// both cases.
							handleRealNameInfo(msg.obj.toString());
						}
						apiListenerInfo.onAntiAddiction();
						break;
				}
			} catch (Exception e) {
				// An exception in any case, such as a missing listener, skips the rest of that
				// case and logs no detail.
				Log.d("TAG", "handleMessage: ");
			}
    	};
    };

	
	public static void applicationInit(Context context) {
		Log.i("jz", "applicationInit");
	}


	private static ExitListener mExitListener;
	private static Context mContext;
	private static AntiAddictHelper mAntiAddictHelper;

	private static void handleRealNameInfo(String json){
		try {
			JSONObject jsonObject = new JSONObject(json);
			// A missing ageType throws before BIRTHDAY is set, leaving the old birthday in place.
			// An age type of "0" stops tracking; any other value shows the exit-type dialog.
			String ageType = jsonObject.getString("ageType");
			AppConfig.BIRTHDAY = jsonObject.getString("birthday");
			if ("0".equals(ageType)){
				if (mAntiAddictHelper!=null){
					mAntiAddictHelper.stopTask();
					mAntiAddictHelper.dismissDialog();
				}
			}else {
				if (mAntiAddictHelper==null){
					mAntiAddictHelper = new AntiAddictHelper(mContext);
				}
				mAntiAddictHelper.dismissDialog();
				mAntiAddictHelper.showAntiaddictDialog(AntiAddictDialog.TYPE_EXIT,"您尚未成年，仅可在规定时间段内进行游戏！");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	public static void exit(final Activity activity,final ExitListener exitlistener) {
		Log.i("jz", "---exit--");
		mExitListener=exitlistener;
		// The exit button goes through Loginout.ExitLoginout with the shared handler, so exit
		// completes as message 11 or 20. Cancel calls fail directly.
		exitdialog = new Exitdialog(activity, AppConfig.resourceId(activity, "jalrolio_MyDialog", "style"),
				new Exitdialog.Exitdialoglistener() {

					/**
					 * 触发事件
					 */
					@Override
					public void onClick(View v) {
						if (v.getId() == AppConfig.resourceId(activity, "dialog_exit", "id")) {
							Loginout.ExitLoginout(activity, JzApi.handler);
							exitdialog.dismiss();
						} else if (v.getId() == AppConfig.resourceId(activity, "dialog_cancel", "id")) {
							exitlistener.fail("fail");
							exitdialog.dismiss();
						}
					}
				});
		exitdialog.show();
	}
	
	/***
	 * 上传角色信息的方法
	 * @param context
	 * @param scene_Id
	 * @param roleId
	 * @param roleName
	 * @param roleLevel
	 * @param zoneId
	 * @param zoneName
	 * @param balance
	 * @param Vip
	 * @param partyName
	 * @param roleCTime
	 * @param roleLevelMTime
	 */
	private static void getRoleinfo(final Context context,final String scene_Id,final String roleId,final String roleName,final String roleLevel, 
			final String zoneId,final String zoneName, String balance, String Vip, String partyName, String roleCTime, String roleLevelMTime) {
		// The callbacks are empty and exceptions are ignored, so the game never learns whether the
		// role upload worked.
		String sceneId = StringUtil.changeSceneId(scene_Id);
		try {
			String ver_id = Utils.getAgent(context);
			Utils.getSeferencegame(context);
			JalroLio.get().startRoleinfo(context, sceneId, AppConfig.appId, AppConfig.appKey, ver_id, AppConfig.uid, zoneId, zoneName, roleId, roleName, roleLevel, roleCTime, roleLevelMTime,
					new CallBackString() {
				@Override
				public void onResponse(String response) {
				}
				@Override
				public void onFailure(int errorcode, String errormsg) {
				}
			});
		} catch (Exception e) {
		}
	}
	
	
	public static String getGameurl(Activity activity) {
		return Utils.getGameurlSeference(activity);
	}

    
    
    /***
     * 补单接口 
     * 此方法会自动执行补单，成功将销毁当前订单号，否则不处理
     */
    private static void checkPay(final String fromtype) {
		// Does nothing when no order is pending, so the schedulers may call it freely.
		if(TextUtils.isEmpty(AppConfig.billno)){
			return;
		}
		JalroLio.get().checkPay(mContext, AppConfig.appId, AppConfig.appKey, Utils.getAgent(mContext), AppConfig.billno,
					new CallBackString() {
						
						@Override
						public void onResponse(String response) {
							// Counters rise on any non-null response, even when the result says
							// unpaid, so unpaid answers still use up tries.
							if(response != null){
								if(fromtype.equals("onResume")){
									checkPay_num ++;
								}
								if(fromtype.equals("setExtData")){
									RoleinfocheckPay_num ++;
								}
								try {
									PayResult res = (PayResult) JSONParse.parsePayResult(response);
									// Only a successful result reports the payment and passes the
									// billno to cleanCheckPayData. payname is used only in the log
									// line.
									if(res.getResult()){
										String payname="";
										if(res.getPay_classic().contains("alipay")){
											payname="支付宝支付";
										}else if(res.getPay_classic().contains("wechat")){
											payname="微信支付";
										}
										ChannelReportProxy.getInstance().reportPay(mContext,res);
										Utils.cleanCheckPayData(AppConfig.billno);
										Log.i("kk", "-----ya--shangbao---------"
												+res.getSubject()+"---------"+Utils.subZeroAndDot(res.getAmount())+"----------"+payname+"---------"+
												Utils.subZeroAndDot(res.getAmount()));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}

                        @Override
                        public void onFailure(int errorcode, String errormsg) {
                        }
                    });
    }
    
    /**
     * Holds the birthday last stored by handleRealNameInfo from real-name data, if any.
     */
    public static String getBirthday(){

    	return AppConfig.BIRTHDAY;
	}
}
