/*
 * Obscures stored passwords by XOR with a fixed repeating key followed by Base64, reverses that on
 * read, and builds random strings from a shared SecureRandom for generated account names and
 * passwords. encrypt_p and decrypt_p both use xor, which is its own inverse, so decoding only
 * needs the same key and the same byte order.
 */
package com.jalrolio.utils;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

/**
 * 本地保存密码的编码，以及随机帐号、密码的生成
 */
public class SecurityUtils {

	/** 密码编码用的固定密钥（只为本地存储不以明文出现，不是加密） */
	private static final byte[] KEY = {0x2e, 0x5f, 0x68, 0x06, 0x77, 0x10, 0x09, 0x64};
	private static final String LETTERS_DIGITS = "abcdefghijklmnopqrstuvwxyz0123456789";
	private static final String DIGITS = "0123456789";
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * 密码编码：UTF-8 字节与固定密钥异或后 Base64，null 时为 ""
	 */
	public static String encrypt_p(String pwd) {
		if (pwd == null || pwd.length() == 0) {
			return "";
		}
		try {
			return Base64.encode(xor(pwd.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/**
	 * encrypt_p 的逆过程，null 时为 ""
	 */
	public static String decrypt_p(String data) {
		if (data == null || data.length() == 0) {
			return "";
		}
		try {
			return new String(xor(Base64.decodeBytes(data)), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	private static byte[] xor(byte[] data) {
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			// The key repeats every 8 bytes, so input index 8 uses KEY[0] again; applying xor
			// twice gives back the original bytes.
			out[i] = (byte) (data[i] ^ KEY[i % KEY.length]);
		}
		return out;
	}

	/**
	 * n 位随机小写字母和数字
	 */
	public static String getRandomId(int n) {
		return random(LETTERS_DIGITS, n);
	}

	/**
	 * n 位随机数字
	 */
	public static String getRandomNum(int n) {
		return random(DIGITS, n);
	}

	/**
	 * Each character is drawn independently and uniformly from chars; an n of 0 or less yields "".
	 */
	private static String random(String chars, int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
		}
		return sb.toString();
	}
}
