/*
 * Logout callback with an empty default body, so overriding it is optional.
 */
package com.jalrolio.common;

/**
 * 注销（切换账号）的回调，游戏按需重写
 */
public class UserApiListenerInfo {

	public void onLogout(Object obj) {
	}
}
