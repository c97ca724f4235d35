/*
 * Builds and sends the SDK's signed requests. Each public method collects form fields from its
 * arguments, the shared DeviceInfo and the session values in AppConfig. It then signs them and
 * passes the map to WebApi.startThreadRequest with an action constant and a callback. Every method
 * follows the same order: create DeviceInfo on first use, fill a new HashMap, compute sign from
 * the map with AppKey, add sign, send. The serverName field links calls: startRoleinfo stores it
 * and both payment methods send it.
 */
package com.jalrolio.sdk;

import android.content.Context;
import android.util.Log;

import com.jalrolio.config.AppConfig;
import com.jalrolio.config.WebApi;
import com.jalrolio.http.CallBackString;
import com.jalrolio.utils.DeviceInfo;
import com.jalrolio.utils.InspectSimulator;
import com.jalrolio.utils.Utils;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * SDK类方法编录
 */
public class JalroLio {
	/**
	 * Single shared instance created lazily by get(). It keeps deviceInfo and serverName between
	 * calls, so all callers see the same values.
	 */
	private static JalroLio instance;
	public static String LOGTAG = "SDK";

	/**
	 * Sent as the device field of most requests. The shown code never changes it.
	 */
	private static int DEVICE = 1;

	private JalroLio() {
	}

	/**
	 * Returns the one instance, creating it on the first call; later calls return the same object.
	 */
	public static JalroLio get() {
		if (instance == null) {
			instance = new JalroLio();
		}
		return instance;
	}

	/**
	 * Created from the Context of the first request method called, then reused. Later Context
	 * arguments do not replace it, though getMac and getUa still receive the current Context in
	 * startInit.
	 */
	DeviceInfo deviceInfo;

	/**
	 * 初始化sdk
	 */

	public void startInit(Context context, int AppId, String AppKey,
			String Ver, CallBackString callBack) {
		// Every request method repeats this check, so any of them can be the first call. None
		// needs startInit to have run first to get a DeviceInfo.
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}
		// A new map per call. The string prefix on each value turns numbers into text and turns a
		// null argument into the text null rather than a null entry.
		HashMap<String, String> ParameHashMap = new HashMap<String, String>();
		ParameHashMap.put("appid", "" + AppId);// 商户ID
		ParameHashMap.put("ver", "" + Ver);
		ParameHashMap.put("device", "" + DEVICE); // 设备类型 1-安卓
		ParameHashMap.put("udid", "" + deviceInfo.getUuid()); // UUID

		ParameHashMap.put("imei", "" + deviceInfo.getImei()); // IMEI号
		ParameHashMap.put("screen", "" + deviceInfo.getDeviceScreen()); // 设备分辨率
		ParameHashMap.put("serial", "" + deviceInfo.getSerialId()); // 设备序列号
		ParameHashMap.put("mobile", "" + deviceInfo.getNativePhoneNumber()); // 手机号

		ParameHashMap.put("systeminfo", "" + deviceInfo.getSystemInfo()); // SystemInfo

		// Milliseconds since the epoch, so two requests built within the same millisecond carry
		// the same requestid.
		ParameHashMap.put("requestid", "" + System.currentTimeMillis()); // 唯一请求ID
		ParameHashMap.put("sysversion", "" + deviceInfo.getSystemVer()); // 系统版本
		ParameHashMap.put("sdkversion", "" + AppConfig.JZAPP_VER);// sdk版本
		ParameHashMap.put("pkversion", "" + deviceInfo.getAppVersion()); // 包版本
		ParameHashMap.put("model", "" + deviceInfo.getModel()); // 设备厂商&型号
		ParameHashMap.put("imsi", "" + deviceInfo.getImsi()); // imsi
		ParameHashMap.put("mac", "" + deviceInfo.getMac(context)); // mac 地址
		ParameHashMap.put("ua", "" + deviceInfo.getUa(context)); // 系统user参数
		// Unlike most fields, this one has no string prefix, so a null oaid is stored as a null
		// value in the map that gets signed.
		ParameHashMap.put("oaid", deviceInfo.getOaid()); // oaid
		ParameHashMap.put("idfa", ""); // ios 专用 安卓设为空
		ParameHashMap.put("idfv", ""); // ios 专用 安卓设为空
		ParameHashMap.put("iscrack", "1");
		ParameHashMap.put("packagename",
				Utils.getPackageName(context)); // 包名
		// The signature is computed with AppKey over every field put so far. Because sign is added
		// afterwards, it never covers its own value, and any field added after this point would
		// not be signed.
		String ssign = Utils.getmap(ParameHashMap, AppKey);
		ParameHashMap.put("sign", ssign);

		// Returns right after handing off the map; the server's answer arrives later through
		// callBack, so nothing is available when this method returns.
		WebApi.startThreadRequest(context, WebApi.ACTION_INIT,
				callBack, ParameHashMap);
	}

	/**
	 * 自动更新版本
	 */
	public void startUpdateApp(Context context, int AppId, String AppKey,
			String Ver, CallBackString callBack) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}

		// This request carries no udid or device details beyond the app version, and token is put
		// without the string prefix, so a null token stays null.
		HashMap<String, String> ParameHashMap = new HashMap<String, String>();
		ParameHashMap.put("appid", "" + AppId); // 商户ID
		ParameHashMap.put("ver", "" + Ver);
		ParameHashMap.put("device", "" + DEVICE); // 设备类型 1-安卓
		ParameHashMap.put("sdkversion", "" + AppConfig.JZAPP_VER); // sdk版本
		ParameHashMap.put("pkversion", "" + deviceInfo.getAppVersion());// 包版本
		ParameHashMap.put("requestid", "" + System.currentTimeMillis()); // 请求id
		// Session values are read from AppConfig when the method runs, so the request carries
		// whatever session AppConfig holds at that moment.
		ParameHashMap.put("sessid", "" + AppConfig.Sessid);// 登录sessid key
		ParameHashMap.put("token", AppConfig.Token); // 登录token key
		String ssign = Utils.getmap(ParameHashMap, AppKey);
		ParameHashMap.put("sign", ssign);

		WebApi.startThreadRequest(context, WebApi.ACTION_UPDATE, callBack,
				ParameHashMap);

	}


	/**
	 * 请求接口的短信信息参数
	 * 
	 * type 短信类型
	 * 
	 */
	public void startRequestSMS(Context context, int AppId, String AppKey,
			String Ver, String mobile, String type, CallBackString callBack) {

		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}

		HashMap<String, String> ParameHashMap = new HashMap<String, String>();
		ParameHashMap.put("appid", "" + AppId); // 商户ID
		ParameHashMap.put("ver", "" + Ver);
		ParameHashMap.put("device", "" + DEVICE); // 设备类型 1-安卓
		ParameHashMap.put("udid", "" + deviceInfo.getUuid()); // UUID
		ParameHashMap.put("sdkversion", "" + AppConfig.JZAPP_VER); // sdk版本
		ParameHashMap.put("pkversion", "" + deviceInfo.getAppVersion());// 包版本
		ParameHashMap.put("requestid", "" + System.currentTimeMillis()); // 请求id
		ParameHashMap.put("sessid", "" + AppConfig.Sessid);// 登录sessid key
		ParameHashMap.put("token", "" + AppConfig.Token);// 登录token key
		// mobile and type come straight from the caller; a null in either is sent as the text
		// null.
		ParameHashMap.put("mobile", "" + mobile); // 手机号码
		ParameHashMap.put("type", "" + type); // 验证类型
		String ssign = Utils.getmap(ParameHashMap, AppKey);
		ParameHashMap.put("sign", ssign);

		WebApi.startThreadRequest(context, WebApi.ACTION_SMS, callBack,
				ParameHashMap);

	}

	/**
	 * 手机号注册并登录
	 */
	public void phoneRegisterAndLogin(Context context, int AppId, String AppKey, String Ver,
			String mobile, String verifycode, String authToken, CallBackString callBack) {

		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}
		HashMap<String, String> ParameHashMap = new HashMap<String, String>();
		ParameHashMap.put("appid", "" + AppId); // 商户ID
		ParameHashMap.put("ver", "" + Ver);
		ParameHashMap.put("device", "" + DEVICE); // 设备类型 1-安卓
		ParameHashMap.put("udid", "" + deviceInfo.getUuid()); // UUID
		ParameHashMap.put("sdkversion", "" + AppConfig.JZAPP_VER); // sdk版本
		ParameHashMap.put("pkversion", "" + deviceInfo.getAppVersion());// 包版本
		ParameHashMap.put("requestid", "" + System.currentTimeMillis()); // 唯一请求ID
		ParameHashMap.put("sessid", "" + AppConfig.Sessid);// 登录sessid key
		ParameHashMap.put("token", "" + AppConfig.Token); // 登陆token key
		ParameHashMap.put("mobile", "" + mobile); // 手机号
		ParameHashMap.put("verifycode", "" + verifycode); // 验证码
		// The emulator check's boolean result is sent as the text true or false.
		ParameHashMap.put("simulator", ""+InspectSimulator.isSimulator(context)); // 是否模拟器
		// Put without the string prefix, so a null authToken stays a null value in the signed map.
		ParameHashMap.put("authToken",authToken); // 初始化接口获取的authToken
		String ssign = Utils.getmap(ParameHashMap, AppKey);
		ParameHashMap.put("sign", ssign);

		WebApi.startThreadRequest(context, WebApi.ACTION_PHONE_REGISTER, callBack,
				ParameHashMap);

	}

	/**
	 * 注册
	 */
	public void startRegister(Context context,int AppId, String AppKey, String Ver,
			String uname, String pwd,String verifycode, String visitor,String authToken, CallBackString callBack) {

		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}
		HashMap<String, String> ParameHashMap = new HashMap<String, String>();
		ParameHashMap.put("appid", "" + AppId); // 商户ID
		ParameHashMap.put("ver", "" + Ver);
		ParameHashMap.put("device", "" + DEVICE); // 设备类型 1-安卓
		ParameHashMap.put("udid", "" + deviceInfo.getUuid()); // UUID
		ParameHashMap.put("sdkversion", "" + AppConfig.JZAPP_VER); // sdk版本
		ParameHashMap.put("pkversion", "" + deviceInfo.getAppVersion());// 包版本
		ParameHashMap.put("requestid", "" + System.currentTimeMillis()); // 唯一请求ID
		ParameHashMap.put("sessid", "" + AppConfig.Sessid);// 登录sessid key
		ParameHashMap.put("token", "" + AppConfig.Token); // 登陆token key
		ParameHashMap.put("uname", "" + uname); // 用户需要注册的用户名
		// The password argument is sent under the key password and is part of the signed fields.
		ParameHashMap.put("password", "" + pwd); // 密码
		ParameHashMap.put("verifycode", "" + verifycode); // 验证码
		// visitor is forwarded exactly as given; this method neither reads nor builds it.
		ParameHashMap.put("visitor", "" + visitor); // 游客缓存数据
		ParameHashMap.put("simulator", ""+InspectSimulator.isSimulator(context)); // 是否模拟器
		ParameHashMap.put("authToken",authToken); // 初始化接口获取的authToken
		String ssign = Utils.getmap(ParameHashMap, AppKey);
		ParameHashMap.put("sign", ssign);

		WebApi.startThreadRequest(context, WebApi.ACTION_REGISTER, callBack,
				ParameHashMap);

	}

	/**
	 * 登录
	 */
	public void startLogon(Context context,int AppId, String AppKey, String Ver,
			String uname, String pwd, CallBackString callBack) {

		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}

		HashMap<String, String> ParameHashMap = new HashMap<String, String>();
		ParameHashMap.put("appid", "" + AppId); // 商户ID
		ParameHashMap.put("ver", "" + Ver);
		ParameHashMap.put("device", "" + DEVICE); // 设备类型 1-安卓
		ParameHashMap.put("udid", "" + deviceInfo.getUuid()); // UUID
		ParameHashMap.put("sdkversion", "" + AppConfig.JZAPP_VER); // sdk版本
		ParameHashMap.put("pkversion", "" + deviceInfo.getAppVersion());// 包版本
		ParameHashMap.put("requestid", "" + System.currentTimeMillis()); // 唯一请求ID
		ParameHashMap.put("sessid", "" + AppConfig.Sessid);// 登录sessid key
		ParameHashMap.put("token", "" + AppConfig.Token); // 登陆token key
		ParameHashMap.put("uname", "" + uname); // 用户名
		ParameHashMap.put("password", "" + pwd); // 登录密码
		// Unlike startRegister, logon sends no verifycode and no authToken.
		ParameHashMap.put("simulator", ""+InspectSimulator.isSimulator(context)); // 是否模拟器

		String ssign = Utils.getmap(ParameHashMap, AppKey);
		ParameHashMap.put("sign", ssign);

		WebApi.startThreadRequest(context, WebApi.ACTION_LOGON, callBack,
				ParameHashMap);

	}

	/**
	 * 请求支付信息
	 */

	public void startGetPay(Context context,int AppId, String AppKey, String Ver,
			String option, CallBackString callBack) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}

		HashMap<String, String> ParameHashMap = new HashMap<String, String>();
		ParameHashMap.put("appid", "" + AppId); // 商户ID
		ParameHashMap.put("ver", "" + Ver);
		ParameHashMap.put("device", "" + DEVICE); // 设备类型 1-安卓
		ParameHashMap.put("udid", "" + deviceInfo.getUuid()); // UUID

		ParameHashMap.put("sdkversion", "" + AppConfig.JZAPP_VER); // sdk版本

		ParameHashMap.put("pkversion", "" + deviceInfo.getAppVersion()); // 包版本
		ParameHashMap.put("requestid", "" + System.currentTimeMillis()); // 唯一请求ID
		// The caller's option is sent under the key platform.
		ParameHashMap.put("platform", "" + option); // 支付方式
		ParameHashMap.put("sessid", "" + AppConfig.Sessid);// 登录sessid key
		ParameHashMap.put("token", "" + AppConfig.Token); // 登陆token key
		String ssign = Utils.getmap(ParameHashMap, AppKey);
		ParameHashMap.put("sign", ssign);

		WebApi.startThreadRequest(context, WebApi.ACTION_GETPAY, callBack,
				ParameHashMap);

	}

	/**
	 * 支付中心（下单）
	 */
	public void startCenterToPay(Context context,int AppId, String AppKey,
			String Ver, String uid, String amount,
			String paytarget, String paychar, String pwd, String billno,
			String extrainfo, String subject, String serverid,
			String istest, String rolename, String rolelevel, String roleid,
			CallBackString callBack) {

		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}
		// Order fields are copied from the arguments as text without any checks, so amount and
		// billno are sent exactly as the caller formats them.
		HashMap<String, String> ParameHashMap = new HashMap<String, String>();
		ParameHashMap.put("appid", "" + AppId); // 商户ID
		ParameHashMap.put("ver", "" + Ver);
		ParameHashMap.put("device", "" + DEVICE); // 设备类型 1-安卓
		ParameHashMap.put("udid", "" + deviceInfo.getUuid()); // UUID
		ParameHashMap.put("sdkversion", "" + AppConfig.JZAPP_VER); // sdk版本
		ParameHashMap.put("pkversion", "" + deviceInfo.getAppVersion());// 包版本
		ParameHashMap.put("requestid", "" + System.currentTimeMillis()); // 唯一请求ID
		ParameHashMap.put("sessid", "" + AppConfig.Sessid);// 登录sessid key
		ParameHashMap.put("token", "" + AppConfig.Token); // 登陆token key
		ParameHashMap.put("uid", "" + uid); // 用户ID
		ParameHashMap.put("amount", "" + amount); // 充值金额
		ParameHashMap.put("paytarget", "" + paytarget);
		ParameHashMap.put("paychar", "" + paychar);
		ParameHashMap.put("pwd", "" + pwd);
		ParameHashMap.put("billno", "" + billno); // 订单号
		// Encoded with the platform default charset before signing, so the signature covers the
		// encoded text; startsmsPay sends this field unencoded.
		ParameHashMap.put("extrainfo", URLEncoder.encode(extrainfo)); // 透传参数
		ParameHashMap.put("subject", "" + subject); // 商品名称
		ParameHashMap.put("serverid", "" + serverid); // 支付区服id
		// serverName is the value last stored by startRoleinfo. If that has not run on this
		// instance it is the empty string, so the call order decides which server name goes with
		// the order.
		ParameHashMap.put("serverName", "" + serverName); // 支付区服
		ParameHashMap.put("istest", "" + istest); // 是否游戏测试
		ParameHashMap.put("rolename", "" + rolename); // 角色名
		ParameHashMap.put("rolelevel", "" + rolelevel); // 角色等级
		ParameHashMap.put("roleid", "" + roleid); // 角色ID

		String ssign = Utils.getmap(ParameHashMap, AppKey);
		ParameHashMap.put("sign", ssign);
		WebApi.startThreadRequest(context, WebApi.ACTION_CENTERTOPAY,
				callBack, ParameHashMap);

	}

	/**
	 * Sends only the common identity and session fields; Loginout.ExitLoginout calls this and
	 * handles the answer.
	 */
	public void startLoginout(Context context,int AppId, String AppKey,
			String Ver,

			CallBackString callBack) {

		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}

		HashMap<String, String> ParameHashMap = new HashMap<String, String>();
		ParameHashMap.put("appid", "" + AppId); // 商户ID
		ParameHashMap.put("ver", "" + Ver);
		ParameHashMap.put("device", "" + DEVICE); // 设备类型 1-安卓
		ParameHashMap.put("udid", "" + deviceInfo.getUuid()); // UUID
		ParameHashMap.put("sdkversion", "" + AppConfig.JZAPP_VER); // sdk版本
		ParameHashMap.put("pkversion", "" + deviceInfo.getAppVersion());// 包版本
		ParameHashMap.put("requestid", "" + System.currentTimeMillis()); // 唯一请求ID
		ParameHashMap.put("sessid", "" + AppConfig.Sessid);// 登录sessid key
		ParameHashMap.put("token", "" + AppConfig.Token); // 登陆token key

		String ssign = Utils.getmap(ParameHashMap, AppKey);
		ParameHashMap.put("sign", ssign);
		WebApi.startThreadRequest(context, WebApi.ACTION_LOGINOUT, callBack,
				ParameHashMap);

	}

	/**
	 * 重置密码
	 * 
	 */
	public void startResetPwd(Context context,int AppId, String AppKey,
			String Ver, String mobile,String verifycode,
			CallBackString callBack) {

		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}
		// Only mobile and verifycode are added to the common fields; no new password is among the
		// fields sent.
		HashMap<String, String> ParameHashMap = new HashMap<String, String>();
		ParameHashMap.put("appid", "" + AppId); // 商户ID
		ParameHashMap.put("ver", "" + Ver);
		ParameHashMap.put("device", "" + DEVICE); // 设备类型 1-安卓
		ParameHashMap.put("udid", "" + deviceInfo.getUuid()); // UUID
		ParameHashMap.put("sdkversion", "" + AppConfig.JZAPP_VER); // sdk版本
		ParameHashMap.put("pkversion", "" + deviceInfo.getAppVersion());// 包版本
		ParameHashMap.put("requestid", "" + System.currentTimeMillis()); // 唯一请求ID
		ParameHashMap.put("sessid", "" + AppConfig.Sessid);// 登录sessid key
		ParameHashMap.put("token", "" + AppConfig.Token); // 登陆token key
		ParameHashMap.put("mobile", "" + mobile); // 手机号
		ParameHashMap.put("verifycode", "" + verifycode); // 验证码

		String ssign = Utils.getmap(ParameHashMap, AppKey);
		ParameHashMap.put("sign", ssign);

		WebApi.startThreadRequest(context, WebApi.ACTION_RESETPWD, callBack,
				ParameHashMap);

	}

	// 上报角色信息时记录的区服名，下单时一并提交
	private String serverName = "";

	/**
	 * 上报角色信息
	 * 
	 */
	public void startRoleinfo(Context context,String scene_Id,int AppId, String AppKey,
			String Ver, String uid, String serverid, String servername,
			String roleid, String rolename, String rolelevel, String roleCTime, String roleLevelMTime,
			CallBackString callBack) {
		// Stored before anything else, so later payment calls send this name even if this request
		// fails.
		this.serverName = servername;
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}
		HashMap<String, String> ParameHashMap = new HashMap<String, String>();
		// sceneId, roleCTime and roleLevelMTime are put without the string prefix, so null
		// arguments stay null. Unlike most methods, this map has no requestid, token, sdkversion
		// or pkversion.
		ParameHashMap.put("sceneId", scene_Id); // 场景类型
		ParameHashMap.put("appid", "" + AppId); // 商户ID
		ParameHashMap.put("ver", "" + Ver);
		ParameHashMap.put("device", "" + DEVICE); // 设备类型 1-安卓
		ParameHashMap.put("udid", "" + deviceInfo.getUuid()); // UUID

		ParameHashMap.put("serverid", "" + serverid); // 区服id
		ParameHashMap.put("servername", "" + servername); // 区服名称
		ParameHashMap.put("roleid", "" + roleid); // 角色ID
		ParameHashMap.put("sessid", "" + AppConfig.Sessid);// 登录sessid key
		ParameHashMap.put("uid", "" + uid); // 用户ID
		ParameHashMap.put("idfa", ""); // ios 专用 安卓设为空
		ParameHashMap.put("rolename", "" + rolename); // 角色名字
		ParameHashMap.put("rolelevel", "" + rolelevel); // 角色等级
		ParameHashMap.put("roleCTime", roleCTime); // 角色创建时间
		ParameHashMap.put("roleLevelMTime", roleLevelMTime); // 角色等级变更时间
		
		String ssign = Utils.getmap(ParameHashMap, AppKey);
		ParameHashMap.put("sign", ssign);

		WebApi.startThreadRequest(context, WebApi.ACTION_ROLEINFO, callBack,
				ParameHashMap);

	}

	/**
	 * 支付
	 */
	public void startsmsPay(Context context,int AppId, String AppKey,
			String Ver, String uid, String amount,
			String paytarget, String paychar, String pwd, String billno,
			String extrainfo, String subject, String serverid,
			String istest, String rolename, String rolelevel, String roleid,
			CallBackString callBack) {

		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}
		

		HashMap<String, String> ParameHashMap = new HashMap<String, String>();
		ParameHashMap.put("appid", "" + AppId); // 商户ID
		ParameHashMap.put("ver", "" + Ver);
		ParameHashMap.put("device", "" + DEVICE); // 设备类型 1-安卓
		ParameHashMap.put("udid", "" + deviceInfo.getUuid()); // UUID

		ParameHashMap.put("sdkversion", "" + AppConfig.JZAPP_VER); // sdk版本
		ParameHashMap.put("pkversion", "" + deviceInfo.getAppVersion());// 包版本
		ParameHashMap.put("requestid", "" + System.currentTimeMillis()); // 唯一请求ID
		ParameHashMap.put("sessid", "" + AppConfig.Sessid);// 登录sessid key
		ParameHashMap.put("token", "" + AppConfig.Token); // 登陆token key
		ParameHashMap.put("uid", "" + uid); // 登陆返回的用户ID
		ParameHashMap.put("amount", "" + amount); // 充值金额
		ParameHashMap.put("paytarget", "" + paytarget);
		ParameHashMap.put("paychar", "" + paychar);
		ParameHashMap.put("pwd", "" + pwd);
		ParameHashMap.put("billno", "" + billno); // 订单号
		// Sent as given, with the string prefix, unlike the URL-encoded form in startCenterToPay.
		ParameHashMap.put("extrainfo", "" + extrainfo); // 透传参数
		ParameHashMap.put("subject", "" + subject); // 商品名称
		ParameHashMap.put("serverid", "" + serverid); // 支付区服id
		// The same serverName field that startCenterToPay sends, stored by startRoleinfo.
		ParameHashMap.put("serverName", "" + serverName); // 支付区服
		ParameHashMap.put("istest", "" + istest); // 是否游戏测试
		ParameHashMap.put("rolename", "" + rolename); // 角色名
		ParameHashMap.put("rolelevel", "" + rolelevel); // 角色等级
		ParameHashMap.put("roleid", "" + roleid); // 角色ID

		String ssign = Utils.getmap(ParameHashMap, AppKey);

		ParameHashMap.put("sign", ssign);
		// Posts to the same action as startCenterToPay; the two maps differ only in how extrainfo
		// is prepared.
		WebApi.startThreadRequest(context, WebApi.ACTION_CENTERTOPAY,
				callBack, ParameHashMap);

	}

	/**
	 * 实名认证
	 */
	public void startShiming(Context context,int AppId, String AppKey,
			CallBackString callBack) {

		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}

		// This map carries no ver or udid field, and the method takes no Ver parameter.
		HashMap<String, String> ParameHashMap = new HashMap<String, String>();
		ParameHashMap.put("appid", "" + AppId); // 商户ID
		ParameHashMap.put("device", "" + DEVICE); // 设备类型 1-安卓
		ParameHashMap.put("sdkversion", "" + AppConfig.JZAPP_VER);// sdk版本
		ParameHashMap.put("pkversion", "" + deviceInfo.getAppVersion()); // 包版本
		ParameHashMap.put("requestid", "" + System.currentTimeMillis()); // 唯一请求ID
		ParameHashMap.put("sessid", "" + AppConfig.Sessid);// 登录sessid key
		ParameHashMap.put("token", "" + AppConfig.Token);// 登陆token key
		String ssign = Utils.getmap(ParameHashMap, AppKey);
		ParameHashMap.put("sign", ssign);

		WebApi.startThreadRequest(context, WebApi.ACTION_SHIMING, callBack,
				ParameHashMap);

	}

	/**
	 * 查询订单 回调
	 */
	public void checkPay(Context context,int AppId, String AppKey, String Ver,
			String order_id, CallBackString callBack) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}
		HashMap<String, String> ParameHashMap = new HashMap<String, String>();
		ParameHashMap.put("appid", "" + AppId); // 商户ID
		ParameHashMap.put("ver", "" + Ver);
		ParameHashMap.put("device", "" + DEVICE); // 设备类型 1-安卓
		// Here sdkversion comes from DeviceInfo.getSdkVersion, whereas the other methods use
		// AppConfig.JZAPP_VER.
		ParameHashMap.put("sdkversion", "" + deviceInfo.getSdkVersion()); // sdk版本
		ParameHashMap.put("pkversion", "" + deviceInfo.getAppVersion()); // 包版本
		ParameHashMap.put("requestid", "" + System.currentTimeMillis()); // 唯一请求ID

		ParameHashMap.put("order_id", "" + order_id); // 订单号
		ParameHashMap.put("sessid", "" + AppConfig.Sessid);// 登录sessid key
		ParameHashMap.put("token", AppConfig.Token); // 登陆token key
		String ssign = Utils.getmap(ParameHashMap, AppKey);
		ParameHashMap.put("sign", ssign);

		// The order number travels as order_id to ACTION_VERINFOWX, and the result comes back
		// through callBack.
		WebApi.startThreadRequest(context, WebApi.ACTION_VERINFOWX, callBack,
				ParameHashMap);

	}

	/**
	 * 上报防沉迷时间， 防沉迷数据上报
	 */
	public void reportAntiAddictTime(Context context,int AppId, String AppKey,
			String uid, String onlineTime,
							 CallBackString callBack) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}
		// A smaller field set, with no ver, device, version fields or sessid. uid and online_time
		// are put as given, so nulls stay null.
		HashMap<String, String> ParameHashMap = new HashMap<String, String>();
		ParameHashMap.put("appid", "" + AppId); // 商户ID
		ParameHashMap.put("udid", "" + deviceInfo.getUuid()); // UUID

		ParameHashMap.put("uid", uid); // 登陆返回的用户id
		ParameHashMap.put("requestid", "" + System.currentTimeMillis()); // 唯一请求ID
		ParameHashMap.put("token", AppConfig.Token); // 登陆token key
		ParameHashMap.put("online_time", onlineTime); // 在线时长
		String ssign = Utils.getmap(ParameHashMap, AppKey);
		ParameHashMap.put("sign", ssign);

		WebApi.startThreadRequest(context, WebApi.ACTION_REPORT_TIME,
				callBack, ParameHashMap);

	}

	/**
	 * 上报用户退出
	 */
	public void reportLoginOut(Context context,int AppId, String AppKey,String uid, String actionType) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}
		// Same reduced field set as reportAntiAddictTime, without online_time.
		HashMap<String, String> ParameHashMap = new HashMap<String, String>();
		ParameHashMap.put("appid", "" + AppId); // 商户ID
		ParameHashMap.put("udid", "" + deviceInfo.getUuid()); // UUID
		ParameHashMap.put("uid", uid); // 登陆返回的用户
		ParameHashMap.put("requestid", "" + System.currentTimeMillis()); // 唯一请求ID
		ParameHashMap.put("token", AppConfig.Token); // 登陆token key
		String ssign = Utils.getmap(ParameHashMap, AppKey);
		ParameHashMap.put("sign", ssign);
		// actionType 在签名之后加入，不参与签名
		ParameHashMap.put("actionType", actionType);
		// Uses its own callback that only writes to the debug log. Neither success nor failure
		// reaches the caller, which passes no callback.
		WebApi.startThreadRequest(context, WebApi.ACTION_REPORT_LOGINOUT,
				new CallBackString() {
					@Override
					public void onFailure(int error_code, String msg) {
						Log.d("ReportUserLoginOut", "onFailure: ");
					}

					@Override
					public void onResponse(String json) {
						Log.d("ReportUserLoginOut", "onResponse: ");
					}

				}, ParameHashMap);

	}



}
