/*
 * Holds the init response as filled by JSONParse.parseInitMsg. Result and message come from the
 * Msg base. Every other field is a string that is "" when the server left it out, because the
 * parser reads them with optString. Instances are plain holders with no checks or derived values.
 */
package com.jalrolio.model;

/**
 * 初始化（SdkInit）的应答
 */
public class InitMsg extends Msg {
	/**
	 * AppConfig has the statics Token and Sessid and the initMap keys token and sessid for these
	 * values.
	 */
	private String token;
	private String sessid;
	// 客服 QQ
	private String qq;
	// 客服电话
	private String phone;
	// 找回密码地址
	private String fpwd;
	// 悬浮窗各项开关与地址
	private String userfloat;
	private String servicefloat;
	private String libaofloat;
	private String tuijianfloat;
	private String servicenew;
	private String libaonew;
	// 用户协议地址
	private String termsofservice;
	/**
	 * Three agreement links, read from the keys agree_user, agree_official and
	 * agree_user_official.
	 */
	private String agree_user;
	private String agree_official;
	private String agree_user_official;
	// "1" 显示隐私政策
	private String showPrivacy;
	/**
	 * Read from "sharefloat"; AppConfig has a SHAREFLOAT static.
	 */
	private String sharefloat;

	/**
	 * Boolean-style accessor that simply returns the inherited getResult(), so both names give the
	 * same value.
	 */
	public boolean isResult() {
		return getResult();
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSessid() {
		return sessid;
	}

	public void setSessid(String sessid) {
		this.sessid = sessid;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getFpwd() {
		return fpwd;
	}

	public void setFpwd(String fpwd) {
		this.fpwd = fpwd;
	}

	public String getUserfloat() {
		return userfloat;
	}

	public void setUserfloat(String userfloat) {
		this.userfloat = userfloat;
	}

	public String getServicefloat() {
		return servicefloat;
	}

	public void setServicefloat(String servicefloat) {
		this.servicefloat = servicefloat;
	}

	public String getLibaofloat() {
		return libaofloat;
	}

	public void setLibaofloat(String libaofloat) {
		this.libaofloat = libaofloat;
	}

	public String getTuijianfloat() {
		return tuijianfloat;
	}

	public void setTuijianfloat(String tuijianfloat) {
		this.tuijianfloat = tuijianfloat;
	}

	public String getServicenew() {
		return servicenew;
	}

	public void setServicenew(String servicenew) {
		this.servicenew = servicenew;
	}

	public String getLibaonew() {
		return libaonew;
	}

	public void setLibaonew(String libaonew) {
		this.libaonew = libaonew;
	}

	public String getTermsofservice() {
		return termsofservice;
	}

	public void setTermsofservice(String termsofservice) {
		this.termsofservice = termsofservice;
	}

	public String getAgree_user() {
		return agree_user;
	}

	public void setAgree_user(String agree_user) {
		this.agree_user = agree_user;
	}

	public String getAgree_official() {
		return agree_official;
	}

	public void setAgree_official(String agree_official) {
		this.agree_official = agree_official;
	}

	public String getAgree_user_official() {
		return agree_user_official;
	}

	public void setAgree_user_official(String agree_user_official) {
		this.agree_user_official = agree_user_official;
	}

	public String getShowPrivacy() {
		return showPrivacy;
	}

	/**
	 * Kept as text: a JSON number 1 arrives as "1" through optString, and an absent key arrives as
	 * "".
	 */
	public void setShowPrivacy(String showPrivacy) {
		this.showPrivacy = showPrivacy;
	}

	public String getSharefloat() {
		return sharefloat;
	}

	public void setSharefloat(String sharefloat) {
		this.sharefloat = sharefloat;
	}
}
