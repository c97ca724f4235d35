/*
 * Process-wide static state shared across the SDK. Init results, the logged-in account,
 * anti-addiction limits, payment flags and UI switches are plain public static fields that any
 * class reads or writes directly. Values start empty, zero or false until response handling fills
 * them in. saveMap records the account into loginMap, clearCache wipes the login-scoped part when
 * the account changes, and resourceId resolves host-package resources by name for the activities.
 */
package com.jalrolio.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 共享的静态状态：初始化、登录返回的数据，防沉迷参数以及各种开关。
 */
public class AppConfig {

	/** SDK 版本，请求中作为 sdkversion 上传 */
	public static final String JZAPP_VER = "3.2.0";
	/** 服务器的应答无法解析时的提示 */
	public static final String DATA_ERROR = "数据解析失败，请稍后再试!";

	//////////////////// 初始化 ////////////////////
	/** 渠道游戏 appid / appkey（初始化、登录、支付时传入） */
	public static int appId;
	public static String appKey = "";
	/** 初始化返回的会话 */
	public static String Sessid = "";
	public static String Token = "";
	/** 初始化是否成功 */
	public static boolean IS_INIT_SUCCESS = false;
	/** 是否官方包（meta-data） */
	public static boolean isOfficial = false;
	/** 是否需要先弹出隐私协议 */
	public static boolean SHOW_PRIVACY = false;
	/** 支付插件 apk 是否已缓存 */
	public static boolean isApkCacheExit = false;

	/** 初始化返回的链接与浮标开关 */
	public static String FPWD = "";
	/**
	 * Each starts as "" and stays so until init fills it, and clearCache never touches any of
	 * them.
	 */
	public static String USERFLOAT = "";
	public static String SERVICEFLOAT = "";
	public static String LIBAOFLOAT = "";
	public static String TUIJIANFLOAT = "";
	public static String SERVICENEW = "";
	public static String LIBAONEW = "";
	public static String SHAREFLOAT = "";
	public static String TERMSOFSERVICEURL = "";
	public static String AGREE_USER = "";
	public static String AGREE_OFFICIAL = "";
	public static String AGREE_USER_OFFICIAL = "";

	//////////////////// 登录 ////////////////////
	public static String uid = "";
	/**
	 * Reset to "" by clearCache along with uid.
	 */
	public static String userName = "";
	public static String gametoken = "";
	public static String time = "";

	/** 登录返回的链接 */
	public static String USERURL = "";
	public static String ORDERURL = "";
	public static String LIBAOURL = "";
	public static String SERVICEURL = "";
	public static String TUIJIANURL = "";
	public static String VISUALS = "";
	public static String BIRTHDAY = "";
	/** 实名认证页面（h5RealNameUrl） */
	public static String AUTHENTICATION = "";
	/** 红包开关：0 关闭，1 打开 */
	public static int IS_RED_PACKET = 0;
	public static String RED_PACKET_URL = "";

	//////////////////// 防沉迷 ////////////////////
	public static boolean openAntiAddiction = false;
	public static boolean openBeatReport = false;
	public static boolean isRealName = false;
	/** 0 成年，其它为未成年 */
	public static int ageType = 0;
	/** 今日已在线时长（秒） */
	public static int onlineTime = 0;
	/** 登录时的服务器时间（毫秒） */
	public static long serverTime = 0;
	/** 在线时长上报间隔（秒） */
	public static int beatReportGap = 0;
	/** 未成年人每日可游戏时长（秒） */
	public static int limitLoginTime = 0;
	/** 未成年人可游戏时间段 "HH:mm" */
	public static String validBeginTime = "";
	public static String validEndTime = "";
	/** 防沉迷提示间隔（秒） */
	public static int antiTipsGap = 0;

	//////////////////// 支付 ////////////////////
	/** 待确认的订单号，补单用 */
	public static String billno = "";
	/** 外部打开的支付页面 */
	public static String PURL = "";
	/** 是否正在支付 */
	public static boolean ispay = false;
	/** 公告/支付页关闭时是否回调公告监听 */
	public static boolean isnopay = false;

	//////////////////// 开关 ////////////////////
	/** 是否显示浮标（登录成功后为 true） */
	public static boolean isShow = false;
	/** onResume 时是否启动推送服务 */
	public static boolean showfloat = false;
	/** true 时有上次登录的帐号就自动登录；切换帐号后为 false */
	public static boolean ISACCOUNT = true;

	/** 初始化返回的信息：token, sessid, qq, phone */
	public static Map<String, String> initMap = new HashMap<String, String>();
	/** 当前登录的帐号：user, pwd, uid, type, time */
	public static Map<String, String> loginMap = new HashMap<String, String>();
	/** 游戏角色信息：roleId, serverId, roleName, roleLevel */
	public static Map<String, String> gameRoleMap = new HashMap<String, String>();

	/**
	 * 按名字获取宿主包中的资源 id，找不到时为 0
	 */
	public static int resourceId(Context context, String name, String type) {
		// getIdentifier searches the app's own package, so resourceId(ctx, "webview", "id") gives
		// the host's R.id.webview value, and a wrong name or type yields 0.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * 记录当前登录的帐号
	 */
	public static void saveMap(String user, String pwd, String uid, String type, String time) {
		// Every call overwrites all five keys, so the map holds only the latest account, and null
		// arguments are stored as null values.
		loginMap.put("user", user);
		loginMap.put("pwd", pwd);
		loginMap.put("uid", uid);
		loginMap.put("type", type);
		loginMap.put("time", time);
	}

	/**
	 * 清除当前登录用户的信息（切换帐号、注销时），初始化得到的 appId、appKey、会话等保留
	 */
	public static void clearCache() {
		// Left untouched here are billno, PURL, ispay, isnopay, showfloat, ISACCOUNT, initMap and
		// every init flag and link, so payment state survives an account switch.
		uid = "";
		userName = "";
		gametoken = "";
		time = "";
		// The maps are cleared in place rather than replaced, so code holding a reference to them
		// also sees them empty.
		loginMap.clear();
		gameRoleMap.clear();

		USERURL = "";
		ORDERURL = "";
		LIBAOURL = "";
		SERVICEURL = "";
		TUIJIANURL = "";
		VISUALS = "";
		BIRTHDAY = "";
		AUTHENTICATION = "";
		IS_RED_PACKET = 0;
		RED_PACKET_URL = "";

		// Anti-addiction values return to their defaults so the next account does not inherit the
		// previous one's limits or online time, and ageType 0 reads as adult until login sets it.
		openAntiAddiction = false;
		openBeatReport = false;
		isRealName = false;
		ageType = 0;
		onlineTime = 0;
		serverTime = 0;
		beatReportGap = 0;
		limitLoginTime = 0;
		validBeginTime = "";
		validEndTime = "";
		antiTipsGap = 0;

		// isShow goes back to false, so the float stays hidden until the next successful login
		// sets it again.
		isShow = false;
	}
}
