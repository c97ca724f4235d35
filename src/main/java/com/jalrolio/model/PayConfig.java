package com.jalrolio.model;

import java.util.List;

/**
 * 支付方式列表（GetPay）的应答
 */
public class PayConfig {
	private boolean result;
	private String msg;
	// 平台币余额
	private String money;
	// 可用的支付方式
	private List<PayData> paylist;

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

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public List<PayData> getPaylist() {
		return paylist;
	}

	public void setPaylist(List<PayData> paylist) {
		this.paylist = paylist;
	}
}
