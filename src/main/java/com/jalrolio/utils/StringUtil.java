/*
 * Text helpers: reversible GZIP plus Base64 packing of strings, formatting of millisecond
 * timestamps, a null-tolerant substring search, a mainland mobile-number check, and mapping of
 * scene names to report ids. zip and unzip are inverses, and on bad or empty input both return
 * their input unchanged instead of failing.
 */
package com.jalrolio.utils;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 文本工具
 */
public class StringUtil {

	/** 场景：创建角色 */
	public static final String SCENE_CREATE_ROLE = "1";
	/** 场景：进入游戏（登录区服） */
	public static final String SCENE_ENTER_SERVER = "2";
	/** 场景：角色升级 */
	public static final String SCENE_LEVEL_UP = "3";

	/**
	 * Matches exactly eleven digits with a leading 1 and a second digit from 3 to 9: "13800138000"
	 * matches, "12800138000" does not.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 压缩文本：UTF-8 字节 GZIP 后 Base64；null 或空时原样返回
	 */
	public static String zip(String text) {
		if (TextUtils.isEmpty(text)) {
			return text;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(out);
			gzip.write(text.getBytes("UTF-8"));
			// close has to come before toByteArray, because it finishes the deflate stream and
			// writes the GZIP trailer that unzip needs.
			gzip.close();
			return Base64.encode(out.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
			return text;
		}
	}

	/**
	 * zip 的逆过程；不是 zip 得到的文本时原样返回
	 */
	public static String unzip(String text) {
		if (TextUtils.isEmpty(text)) {
			return text;
		}
		byte[] data = Base64.decodeBytes(text);
		// An empty decode result leaves nothing to inflate, so the input is returned as it is.
		if (data.length == 0) {
			return text;
		}
		GZIPInputStream gzip = null;
		try {
			gzip = new GZIPInputStream(new ByteArrayInputStream(data));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			// Reads until the stream reports its end with -1.
			while ((n = gzip.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), "UTF-8");
		} catch (IOException e) {
			// Input that is not GZIP data, because its header is wrong or it is cut short, throws
			// here, so unzip also accepts text that was never zipped.
			return text;
		} finally {
			if (gzip != null) {
				try {
					gzip.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 毫秒时间戳格式化为 "yyyy-MM-dd HH:mm"，不是数字时为 ""
	 */
	public static String formatTime(String time) {
		if (TextUtils.isEmpty(time)) {
			return "";
		}
		try {
			// Whitespace around the number is allowed; a new SimpleDateFormat is made on each
			// call, so no instance is shared between threads.
			long millis = Long.parseLong(time.trim());
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/**
	 * sub 在 str 中第一次出现的位置，没有时为 -1
	 */
	public static int getIndex(String str, String sub) {
		if (str == null || sub == null) {
			return -1;
		}
		return str.indexOf(sub);
	}

	/**
	 * 是否 11 位大陆手机号（1 开头，第二位 3-9）
	 */
	public static boolean isMobileNO(String mobile) {
		if (TextUtils.isEmpty(mobile)) {
			return false;
		}
		return MOBILE.matcher(mobile).matches();
	}

	/**
	 * DHPlatform2qj 传来的场景名转为上报用的场景 id：
	 * "createRole" -> "1"，"enterServer" -> "2"，"levelUp" -> "3"，其它（包括 ""）原样返回
	 */
	public static String changeSceneId(String scene) {
		if ("createRole".equals(scene)) {
			return SCENE_CREATE_ROLE;
		} else if ("enterServer".equals(scene)) {
			return SCENE_ENTER_SERVER;
		} else if ("levelUp".equals(scene)) {
			return SCENE_LEVEL_UP;
		}
		// Unknown names, null and "" come back unchanged, so a caller that already passes "1", "2"
		// or "3" gets the same id back.
		return scene;
	}
}
