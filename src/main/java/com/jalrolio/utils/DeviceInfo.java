/*
 * Collects device details for requests, working from the application context. It covers a stored
 * random id, telephony ids guarded by the phone-state permission, serial, screen size, system and
 * app versions, model, Wi-Fi MAC and the system user agent. The telephony, serial, app version and
 * MAC getters catch their own errors and fall back to an empty string.
 */
package com.jalrolio.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * 请求中上报的设备信息。取不到的项为 ""（getOaid 为 null）
 */
public class DeviceInfo {

	/** 保存设备 uuid 的 SharedPreferences */
	private static final String DEVICE_FILE = "jz_device";
	private static final String UUID_KEY = "uuid";

	private Context mContext;

	public DeviceInfo(Context context) {
		// Keeps the application context, so the object does not hold an Activity; the passed
		// context is the fallback when none is returned.
		Context app = context.getApplicationContext();
		mContext = app != null ? app : context;
	}

	/**
	 * 设备 uuid：第一次生成后保存，之后每次启动都相同
	 */
	public String getUuid() {
		SharedPreferences sp = mContext.getSharedPreferences(DEVICE_FILE, Context.MODE_PRIVATE);
		String uuid = sp.getString(UUID_KEY, "");
		if (TextUtils.isEmpty(uuid)) {
			// 32 hex digits once the dashes are removed.
			uuid = UUID.randomUUID().toString().replace("-", "");
			// commit writes synchronously, so the id is stored before it is returned.
			sp.edit().putString(UUID_KEY, uuid).commit();
		}
		return uuid;
	}

	private boolean hasPhoneState() {
		// Before Android 6, permissions are granted at install time, so no runtime check is
		// needed.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		return mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
				== PackageManager.PERMISSION_GRANTED;
	}

	private TelephonyManager getTelephony() {
		return (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static String orEmpty(String value) {
		return value == null ? "" : value;
	}

	/**
	 * IMEI，无权限或系统不再提供（Android 10 起）时为 ""
	 */
	@SuppressLint({"MissingPermission", "HardwareIds"})
	public String getImei() {
		if (!hasPhoneState()) {
			return "";
		}
		try {
			TelephonyManager tm = getTelephony();
			if (tm == null) {
				return "";
			}
			// getImei exists from API 26; older systems use getDeviceId.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				return orEmpty(tm.getImei());
			}
			return orEmpty(tm.getDeviceId());
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * IMSI，无权限或系统不提供时为 ""
	 */
	@SuppressLint({"MissingPermission", "HardwareIds"})
	public String getImsi() {
		if (!hasPhoneState()) {
			return "";
		}
		try {
			TelephonyManager tm = getTelephony();
			return tm == null ? "" : orEmpty(tm.getSubscriberId());
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 本机号码，无权限或 SIM 卡未写入时为 ""
	 */
	@SuppressLint({"MissingPermission", "HardwareIds"})
	public String getNativePhoneNumber() {
		if (!hasPhoneState()) {
			return "";
		}
		try {
			TelephonyManager tm = getTelephony();
			return tm == null ? "" : orEmpty(tm.getLine1Number());
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 设备序列号，系统不提供时为 ""
	 */
	@SuppressLint({"MissingPermission", "HardwareIds"})
	public String getSerialId() {
		String serial = "";
		try {
			// From API 26 the serial needs getSerial and the phone-state permission; without the
			// permission it stays empty.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				if (hasPhoneState()) {
					serial = Build.getSerial();
				}
			} else {
				serial = Build.SERIAL;
			}
		} catch (Exception e) {
			serial = "";
		}
		// Build.UNKNOWN is treated the same as no value.
		if (serial == null || Build.UNKNOWN.equals(serial)) {
			serial = "";
		}
		return serial;
	}

	/**
	 * 屏幕分辨率 "宽x高"（像素）
	 */
	public String getDeviceScreen() {
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		if (dm == null) {
			return "";
		}
		// For example, "1080x2400".
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	/**
	 * 系统信息：品牌 型号,Android 版本,API 级别
	 */
	public String getSystemInfo() {
		return orEmpty(Build.BRAND) + " " + orEmpty(Build.MODEL) + ",Android "
				+ orEmpty(Build.VERSION.RELEASE) + ",API " + Build.VERSION.SDK_INT;
	}

	/**
	 * 系统版本，如 "14"
	 */
	public String getSystemVer() {
		return orEmpty(Build.VERSION.RELEASE);
	}

	/**
	 * 系统 API 级别，如 "34"
	 */
	public String getSdkVersion() {
		return "" + Build.VERSION.SDK_INT;
	}

	/**
	 * 游戏包的 versionName，取不到时为 ""
	 */
	public String getAppVersion() {
		try {
			PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			return orEmpty(info.versionName);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 厂商 型号
	 */
	public String getModel() {
		// trim removes the space left over when one part is empty.
		return (orEmpty(Build.MANUFACTURER) + " " + orEmpty(Build.MODEL)).trim();
	}

	/**
	 * wlan0 的 MAC 地址 "aa:bb:cc:dd:ee:ff"，取不到时为 ""
	 */
	public String getMac(Context context) {
		try {
			List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : all) {
				// Only the interface named wlan0 counts; if it exists but has no address, the
				// result is empty.
				if (!"wlan0".equalsIgnoreCase(nif.getName())) {
					continue;
				}
				byte[] mac = nif.getHardwareAddress();
				if (mac == null || mac.length == 0) {
					return "";
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					if (sb.length() > 0) {
						sb.append(':');
					}
					// Masks to 0..255, so a negative byte such as -1 prints as ff.
					sb.append(String.format("%02x", b & 0xff));
				}
				return sb.toString();
			}
		} catch (Exception e) {
			return "";
		}
		return "";
	}

	/**
	 * 系统的 http User-Agent，取不到时为 ""
	 */
	public String getUa(Context context) {
		// Reads the Java system property, not a WebView setting.
		return orEmpty(System.getProperty("http.agent"));
	}

	/**
	 * OAID 需要厂商的 MSA 接入库，本 SDK 不带该库，故取不到，为 null
	 */
	public String getOaid() {
		return null;
	}
}
