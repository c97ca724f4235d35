/*
 * Carries the success flag and message of a plain server reply, and is the base that PayConfig,
 * PayResult and UpdateApp extend.
 */
package com.jalrolio.model;

/**
 * 服务器的通用应答（注销等）：result、msg
 */
public class Msg {
	private boolean result;
	private String msg;

	public boolean getResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
