/*
 * Reply to order verification. On top of the inherited result and message, it carries the payment
 * method used, the product name and the amount in yuan, all as strings.
 */
package com.jalrolio.model;

/**
 * 订单校验（verifyOrder）的应答
 */
public class PayResult extends Msg {
	// 支付方式，如 alipay、wechat
	private String pay_classic;
	// 商品名
	private String subject;
	// 金额（元）
	private String amount;

	public String getPay_classic() {
		return pay_classic;
	}

	public void setPay_classic(String pay_classic) {
		this.pay_classic = pay_classic;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
