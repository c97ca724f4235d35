/*
 * Holds one account saved on the device: user name, password, uid, last login time and login type,
 * all kept as strings. After construction only the password and the time can change, through their
 * setters.
 */
package com.jalrolio.model;

/**
 * 本地保存的一个账号
 */
public class LoginUser {
	private String userName;
	private String pwd;
	private String uid;
	// 最近一次登录的时间（毫秒）
	private String time;
	// 登录类型：1 账号登录，2 手机号登录
	private String type;

	public LoginUser(String userName, String pwd, String uid, String time,
			String type) {
		this.userName = userName;
		this.pwd = pwd;
		this.uid = uid;
		this.time = time;
		this.type = type;
	}

	public String getUserName() {
		return userName;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getUid() {
		return uid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}
}
