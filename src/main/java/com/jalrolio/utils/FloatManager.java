/*
 * Keeps at most one floating view in a static field. intview replaces any existing view and starts
 * the new one hidden; showFloat and hideFloat do nothing until intview has run.
 */
package com.jalrolio.utils;

import android.app.Activity;
import android.content.Context;

import com.jalrolio.view.JzFloatView;

/**
 * 管理唯一的悬浮窗
 */
public class FloatManager {

	private static JzFloatView mFloatView;

	/**
	 * 创建悬浮窗（需要 Activity）；已有的悬浮窗先销毁
	 */
	public static void intview(Context context) {
		if (!(context instanceof Activity)) {
			Logger.w("FloatManager.intview: context is not an Activity");
			return;
		}
		if (mFloatView != null) {
			// Destroyed before it is replaced, so two views are never kept at once.
			mFloatView.destroy();
			mFloatView = null;
		}
		mFloatView = new JzFloatView(context);
		// 登录成功前不显示
		mFloatView.hide();
	}

	public static void showFloat() {
		if (mFloatView != null) {
			mFloatView.show();
		}
	}

	public static void hideFloat() {
		if (mFloatView != null) {
			mFloatView.hide();
		}
	}
}
