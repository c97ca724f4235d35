/*
 * Converts dp to pixels using the display density, and reports whether an Activity's configuration
 * is anything other than landscape.
 */
package com.jalrolio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 屏幕工具
 */
public class ScreenUtils {

	/**
	 * dp 转 px（四舍五入）
	 */
	public static int dp2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
		// density 2.75 gives 27.5 + 0.5 = 28.
		return (int) (dp * density + 0.5f);
	}

	/**
	 * 当前是否竖屏
	 */
	public static boolean isPortrait(Activity activity) {
		// Every orientation value other than landscape, including undefined, counts as portrait.
		return activity.getResources().getConfiguration().orientation
				!= Configuration.ORIENTATION_LANDSCAPE;
	}
}
