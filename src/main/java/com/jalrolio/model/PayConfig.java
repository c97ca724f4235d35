/*
 * Reply to the payment-method query: the inherited result and message, plus the platform coin
 * balance and the list of payment methods that can be used.
 */
package com.jalrolio.model;

import java.util.List;

/**
 * 支付方式列表（GetPay）的应答
 */
public class PayConfig extends Msg {
	// 平台币余额
	private String money;
	// 可用的支付方式
	private List<PayData> paylist;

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
