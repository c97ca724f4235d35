/*
 * Wraps android.util.Base64 so callers never get null or an exception. Encoding uses the standard
 * alphabet with no line breaks, and null or invalid input decodes to an empty array or an empty
 * string.
 */
package com.jalrolio.utils;

import java.io.UnsupportedEncodingException;

/**
 * Base64 编解码（标准字母表，不换行）
 */
public class Base64 {

	/**
	 * 字节编码为 Base64 文本
	 */
	public static String encode(byte[] data) {
		if (data == null) {
			return "";
		}
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	/**
	 * Base64 文本解码为字节，非法输入时为空数组
	 */
	public static byte[] decodeBytes(String str) {
		if (str == null) {
			return new byte[0];
		}
		try {
			return android.util.Base64.decode(str.trim(), android.util.Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			return new byte[0];
		}
	}

	/**
	 * Base64 文本解码为 UTF-8 文本，非法输入时为 ""
	 */
	public static String decode(String str) {
		try {
			return new String(decodeBytes(str), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
