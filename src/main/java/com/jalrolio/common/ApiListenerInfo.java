/*
 * Callbacks with empty bodies, so a game overrides only the events it needs.
 */
package com.jalrolio.common;

/**
 * 登录、支付等结果的回调，游戏按需重写
 */
public class ApiListenerInfo {

	public void onSuccess(Object obj) {
	}

	// 防沉迷：未成年人的游戏时间已到
	public void onAntiAddiction() {
	}
}
