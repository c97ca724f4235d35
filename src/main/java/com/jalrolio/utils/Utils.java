/*
 * Static helpers for requests and startup. getmap signs a parameter map with MD5 over the sorted
 * key=value pairs plus an app key. Typed readers take values from the app's manifest meta-data,
 * all through getMetaObject, which turns any failure into null, and they map null to "", 0 or
 * false. saveSeferencegameuser writes login fields to the "game" preferences file after login.
 * getSeferencegameuser and getSeferencegame copy cached fields back into AppConfig's static
 * fields; getSeferencegameuser keeps the current value wherever the cache is empty.
 */
package com.jalrolio.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalrolio.config.AppConfig;
import com.jalrolio.model.LoginMessage;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 通用工具：请求签名、meta-data 读取、游戏会话与登录用户的缓存
 */
public class Utils {

	/** 渠道号（代理）在 AndroidManifest 中的 meta-data 名 */
	public static final String META_AGENT = "JZ_AGENT";
	/** 是否官方包在 AndroidManifest 中的 meta-data 名（布尔值） */
	public static final String META_OFFICIAL = "JZ_OFFICIAL";

	/** 会话和登录用户缓存所在的 SharedPreferences 文件 */
	private static final String GAME_FILE = "game";

	/**
	 * 请求签名：取值不为 null 且 key 不是 sign 的参数，按 key 排序拼成 k1=v1&k2=v2，
	 * 末尾加 &key=appKey，再取 UTF-8 字节的 MD5（32 位小写）
	 */
	public static String getmap(HashMap<String, String> map, String appKey) {
		// TreeMap orders keys by String.compareTo, that is by UTF-16 code unit, so "Amount" sorts
		// before "amount" and "a10" before "a2".
		TreeMap<String, String> sorted = new TreeMap<String, String>();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			// Null keys and values are dropped and any existing sign entry is excluded, so a map
			// that already carries its sign gives the same digest.
			if (entry.getKey() == null || entry.getValue() == null || "sign".equals(entry.getKey())) {
				continue;
			}
			sorted.put(entry.getKey(), entry.getValue());
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : sorted.entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(entry.getKey()).append("=").append(entry.getValue());
		}
		// Example: {b=2, a=1, sign=x} with appKey k is signed over "a=1&b=2&key=k"; if every entry
		// is dropped, the string begins with "&key=".
		sb.append("&key=").append(appKey);
		return md5(sb.toString());
	}

	/**
	 * 字符串 UTF-8 字节的 MD5，32 位小写
	 */
	public static String md5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff keeps negative bytes positive, so -1 prints as "ff" and not
				// "ffffffff"; the zero pad keeps each byte at two digits, so 10 gives "0a".
				String h = Integer.toHexString(b & 0xff);
				if (h.length() == 1) {
					hex.append('0');
				}
				hex.append(h);
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java SE requires every platform to support MD5 and UTF-8; should either be missing,
			// the method throws an unchecked exception instead of returning a signature.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 渠道号，取自 meta-data JZ_AGENT，没有时为 ""
	 */
	public static String getAgent(Context context) {
		return getMetaValue(context, META_AGENT);
	}

	/**
	 * 读取 meta-data 的原始值
	 */
	private static Object getMetaObject(Context context, String key) {
		if (context == null || TextUtils.isEmpty(key)) {
			return null;
		}
		try {
			// The GET_META_DATA flag is what fills info.metaData; the catch turns a
			// NameNotFoundException or any other failure into null.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData == null) {
				return null;
			}
			return metaData.get(key);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * meta-data 的文本值（数字也转成文本），没有时为 ""
	 */
	public static String getMetaValue(Context context, String key) {
		Object value = getMetaObject(context, key);
		// Numeric meta-data arrives as a Number, and String.valueOf renders it, so 1001 becomes
		// "1001".
		return value == null ? "" : String.valueOf(value);
	}

	/**
	 * meta-data 的整数值，没有或不是数字时为 0
	 */
	public static int getMetaValueint(Context context, String key) {
		return toInt(getMetaObject(context, key));
	}

	/**
	 * 子游戏 id（如 POOLSDK_CHANNEL_ID），没有或不是数字时为 0
	 */
	public static int getMetaGcidValueint(Context context, String key) {
		// Uses the same conversion as getMetaValueint; only the name differs.
		return toInt(getMetaObject(context, key));
	}

	private static int toInt(Object value) {
		if (value == null) {
			return 0;
		}
		if (value instanceof Number) {
			// intValue truncates, so a Float of 3.9 becomes 3.
			return ((Number) value).intValue();
		}
		try {
			// A string such as " 42 " parses to 42; "4.2" or "" gives 0.
			return Integer.parseInt(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 是否官方包，取自 meta-data JZ_OFFICIAL（true / 1 为官方），没有时为 false
	 */
	public static boolean getIsOfficial(Context context) {
		Object value = getMetaObject(context, META_OFFICIAL);
		if (value == null) {
			return false;
		}
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		String text = String.valueOf(value).trim();
		// Accepts "true" in any letter case, or "1"; a numeric meta-data value of 1 arrives as an
		// Integer and becomes "1" here. Anything else, such as "yes", is false.
		return "true".equalsIgnoreCase(text) || "1".equals(text);
	}

	public static String getPackageName(Context context) {
		return context == null ? "" : context.getPackageName();
	}

	/**
	 * 是否已获得存储（写外部存储）权限
	 */
	public static boolean hasPermission(Context context) {
		if (context == null) {
			return false;
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			// Before API 23, permissions are granted at install time and there is no runtime
			// check.
			return true;
		}
		// Context.checkSelfPermission exists only from API 23, which the version check above
		// guarantees.
		return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED;
	}

	public static <T> T checkNotNull(T obj) {
		if (obj == null) {
			throw new NullPointerException();
		}
		return obj;
	}

	/**
	 * 去掉小数末尾多余的 0 和小数点："6.00" -> "6"，"6.50" -> "6.5"
	 */
	public static String subZeroAndDot(String s) {
		if (s == null) {
			return null;
		}
		if (s.indexOf(".") > 0) {
			// The reluctant "0+?$" still has to reach the end of the string, so it strips every
			// trailing zero: "6.500" becomes "6.5", and "6.00" becomes "6.", whose dot the next
			// line removes. The indexOf > 0 guard keeps "100" whole and leaves strings that start
			// with "." alone.
			s = s.replaceAll("0+?$", "");
			s = s.replaceAll("[.]$", "");
		}
		return s;
	}

	/**
	 * 订单已确认，清除待补单的订单号
	 */
	public static void cleanCheckPayData(String billno) {
		// A null billno clears whatever order is pending; otherwise only a matching order number
		// clears it, so confirmations for other orders leave it in place.
		if (billno == null || billno.equals(AppConfig.billno)) {
			AppConfig.billno = "";
		}
	}

	/**
	 * 从 "game" 缓存读取初始化得到的 sessid、token
	 */
	public static void getSeferencegame(Context context) {
		if (context == null) {
			return;
		}
		Seference seference = new Seference(context);
		// Missing entries read as "" and overwrite whatever AppConfig held before.
		AppConfig.Sessid = seference.getPreferenceData(GAME_FILE, "sessid");
		AppConfig.Token = seference.getPreferenceData(GAME_FILE, "token");
	}

	/**
	 * 登录成功后把用户信息存入 "game" 缓存
	 */
	public static void saveSeferencegameuser(Context context, LoginMessage message) {
		if (context == null || message == null) {
			return;
		}
		Seference seference = new Seference(context);
		// Each savePreferenceData call commits on its own, so the file is written once per field,
		// ten times in a row.
		seference.savePreferenceData(GAME_FILE, "uid", message.getUid());
		seference.savePreferenceData(GAME_FILE, "uname", message.getUname());
		seference.savePreferenceData(GAME_FILE, "gametoken", message.getGametoken());
		seference.savePreferenceData(GAME_FILE, "time", message.getTime());
		seference.savePreferenceData(GAME_FILE, "userurl", message.getUserurl());
		seference.savePreferenceData(GAME_FILE, "orderurl", message.getOrderurl());
		seference.savePreferenceData(GAME_FILE, "libaourl", message.getLibaourl());
		seference.savePreferenceData(GAME_FILE, "serviceurl", message.getServiceurl());
		seference.savePreferenceData(GAME_FILE, "tuijianurl", message.getTuijianurl());
		// gameurl is stored here but not copied back by getSeferencegameuser; it is read through
		// getGameurlSeference instead.
		seference.savePreferenceData(GAME_FILE, "gameurl", message.getGameurl());
	}

	/**
	 * 从 "game" 缓存读回登录用户信息到 AppConfig（缓存为空的项不覆盖）
	 */
	public static void getSeferencegameuser(Context context) {
		if (context == null) {
			return;
		}
		Seference seference = new Seference(context);
		AppConfig.uid = keep(AppConfig.uid, seference.getPreferenceData(GAME_FILE, "uid"));
		AppConfig.userName = keep(AppConfig.userName, seference.getPreferenceData(GAME_FILE, "uname"));
		AppConfig.gametoken = keep(AppConfig.gametoken, seference.getPreferenceData(GAME_FILE, "gametoken"));
		AppConfig.time = keep(AppConfig.time, seference.getPreferenceData(GAME_FILE, "time"));
		AppConfig.USERURL = keep(AppConfig.USERURL, seference.getPreferenceData(GAME_FILE, "userurl"));
		AppConfig.ORDERURL = keep(AppConfig.ORDERURL, seference.getPreferenceData(GAME_FILE, "orderurl"));
		AppConfig.LIBAOURL = keep(AppConfig.LIBAOURL, seference.getPreferenceData(GAME_FILE, "libaourl"));
		AppConfig.SERVICEURL = keep(AppConfig.SERVICEURL, seference.getPreferenceData(GAME_FILE, "serviceurl"));
		AppConfig.TUIJIANURL = keep(AppConfig.TUIJIANURL, seference.getPreferenceData(GAME_FILE, "tuijianurl"));
	}

	private static String keep(String current, String saved) {
		// An empty or missing cache entry keeps the current value: with "" saved and "u1" current,
		// the result stays "u1".
		return TextUtils.isEmpty(saved) ? current : saved;
	}

	/**
	 * 登录时保存的游戏地址，没有时为 ""
	 */
	public static String getGameurlSeference(Context context) {
		if (context == null) {
			return "";
		}
		return new Seference(context).getPreferenceData(GAME_FILE, "gameurl");
	}
}
