/*
 * SMS code response: the base result and message plus the returned code string.
 */
package com.jalrolio.model;

/**
 * 获取短信验证码的应答
 */
public class CodeMsg extends Msg {
	// 验证码
	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
