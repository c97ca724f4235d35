/*
 * One payment method as the server lists it: an identifier such as alipay and its name. PayConfig
 * holds a list of these.
 */
package com.jalrolio.model;

/**
 * 一种支付方式
 */
public class PayData {
	// 支付方式标识，如 alipay、wechat、platform、smspay
	private String paychar;
	// 支付方式名称
	private String payname;

	public String getPaychar() {
		return paychar;
	}

	public void setPaychar(String paychar) {
		this.paychar = paychar;
	}

	public String getPayname() {
		return payname;
	}

	public void setPayname(String payname) {
		this.payname = payname;
	}
}
