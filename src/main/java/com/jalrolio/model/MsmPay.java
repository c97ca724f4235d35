/*
 * Holds the reply to placing an order: a result flag, a message, the real-name flag, a code that
 * decides how the payment screen goes on, the bill number, the payment page address and the
 * short-message payment parameters. PayRequest.PayCallBack reads the code, the result and payurl
 * to choose which message it sends to the page.
 */
package com.jalrolio.model;

/**
 * 下单（CenterToPay）的应答。
 * isRealName 和 msg 也是公开字段（支付界面直接读取），与 getter/setter 是同一份数据。
 */
public class MsmPay {
	private boolean result;
	/**
	 * Public so the payment screen can read it directly; getMsg and setMsg reach this same field.
	 */
	public String msg;
	// 是否已实名
	public boolean isRealName;
	// "8" 带支付页面的订单，"9" 外部打开的页面，"7" 防沉迷拒绝，"21" 短信订单，其它为结果文字
	private String code;
	private String billno;
	// 支付页面
	private String payurl;
	// 短信支付的参数
	private String mz;
	private String spid;
	private String sign;
	private String spurl;
	private String wzm;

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

	/**
	 * There is no getter, so readers use the public isRealName field that this sets.
	 */
	public void setRealName(boolean realName) {
		this.isRealName = realName;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getBillno() {
		return billno;
	}

	public void setBillno(String billno) {
		this.billno = billno;
	}

	public String getPayurl() {
		return payurl;
	}

	public void setPayurl(String payurl) {
		this.payurl = payurl;
	}

	public String getMz() {
		return mz;
	}

	public void setMz(String mz) {
		this.mz = mz;
	}

	public String getSpid() {
		return spid;
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getSpurl() {
		return spurl;
	}

	public void setSpurl(String spurl) {
		this.spurl = spurl;
	}

	public String getWzm() {
		return wzm;
	}

	public void setWzm(String wzm) {
		this.wzm = wzm;
	}
}
