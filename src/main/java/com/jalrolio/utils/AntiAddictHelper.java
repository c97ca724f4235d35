/*
 * Runs two repeating tasks on the main-thread Handler after startTask: a one-second check of the
 * daily cap, the allowed hours and the periodic tips, and an optional heartbeat that reports
 * played seconds. Both share mRunning and mStartElapsed. block stops both and replaces any dialog
 * with an exit prompt chosen by real-name status. Elapsed time comes from elapsedRealtime, so
 * changing the device clock does not alter played time.
 */
package com.jalrolio.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.jalrolio.config.AppConfig;
import com.jalrolio.http.CallBackString;
import com.jalrolio.sdk.JalroLio;
import com.jalrolio.view.AntiAddictDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

/**
 * 未成年人防沉迷：登录后开始计时
 * <ul>
 * <li>openBeatReport 时每 beatReportGap 秒上报今日在线时长（登录时的 onlineTime 加上登录后的秒数），
 * 服务器返回 antiAddiction 为 true 时弹出退出提示</li>
 * <li>今日在线时长达到 limitLoginTime，或当前时间（以登录时的 serverTime 为准）不在
 * validBeginTime-validEndTime 之间时弹出退出提示</li>
 * <li>每 antiTipsGap 秒提示一次已游戏时长</li>
 * </ul>
 * 定时用主线程 Handler。
 */
public class AntiAddictHelper {

	/** 检查限制的间隔（毫秒） */
	private static final long CHECK_INTERVAL = 1000;

	private Context mContext;
	private Handler mHandler;
	private AntiAddictDialog mDialog;
	private boolean mRunning;
	/** startTask 时的开机时长（毫秒） */
	private long mStartElapsed;
	/** 下一次提示的时间（登录后的秒数） */
	private long mNextTipSec;

	public AntiAddictHelper(Context context) {
		mContext = context;
		mHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * 开始计时、检查限制和上报在线时长
	 */
	public void startTask() {
		// Clears any earlier run first, so calling startTask twice never leaves two check loops
		// posted.
		stopTask();
		mRunning = true;
		mStartElapsed = SystemClock.elapsedRealtime();
		// A value of -1 turns tips off; for example, antiTipsGap 600 puts the first tip at 600 s
		// after start.
		mNextTipSec = AppConfig.antiTipsGap > 0 ? AppConfig.antiTipsGap : -1;
		mHandler.post(mCheckRunnable);
		if (AppConfig.openBeatReport && AppConfig.beatReportGap > 0) {
			// The first report comes one gap after start, not at once; a gap of 60 posts it after
			// 60000 ms.
			mHandler.postDelayed(mReportRunnable, AppConfig.beatReportGap * 1000L);
		}
	}

	/**
	 * 停止计时和上报（已显示的提示框不关闭）
	 */
	public void stopTask() {
		mRunning = false;
		mHandler.removeCallbacks(mCheckRunnable);
		mHandler.removeCallbacks(mReportRunnable);
	}

	/**
	 * 显示防沉迷提示框，type 为 AntiAddictDialog.TYPE_*
	 */
	public void showAntiaddictDialog(int type, String msg) {
		if (mContext == null) {
			return;
		}
		// A finishing Activity can no longer show a window, so the dialog is skipped.
		if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
			return;
		}
		try {
			if (mDialog == null) {
				mDialog = new AntiAddictDialog(mContext, AppConfig.resourceId(mContext, "jalrolio_MyDialog", "style"));
			}
			mDialog.setDialogInfo(msg, type);
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		} catch (Exception e) {
			// 窗口已失效（BadTokenException 等）
			e.printStackTrace();
		}
	}

	public void dismissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			try {
				mDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 登录后经过的秒数 */
	private long secondsSinceStart() {
		return (SystemClock.elapsedRealtime() - mStartElapsed) / 1000;
	}

	/** 今日累计在线秒数 */
	private long playedToday() {
		// onlineTime is the seconds already played today as of login; for example, 3000 plus 600
		// elapsed gives 3600.
		return AppConfig.onlineTime + secondsSinceStart();
	}

	/** 当前时间：有服务器时间时以其为准 */
	private long now() {
		if (AppConfig.serverTime > 0) {
			// Moves the server clock taken at login forward by elapsed time; for example,
			// serverTime 1000000 plus 5000 ms elapsed gives 1005000.
			return AppConfig.serverTime + (SystemClock.elapsedRealtime() - mStartElapsed);
		}
		return System.currentTimeMillis();
	}

	private int exitType() {
		return AppConfig.isRealName ? AntiAddictDialog.TYPE_EXIT : AntiAddictDialog.TYPE_REAL_NAME;
	}

	private int warnType() {
		return AppConfig.isRealName ? AntiAddictDialog.TYPE_WARN : AntiAddictDialog.TYPE_WARN_REAL_NAME;
	}

	/**
	 * 到达限制时弹出退出提示并停止计时
	 */
	private void block(String msg) {
		// Stopping first keeps the check loop from posting again, and the old dialog is dismissed
		// before the exit prompt shows.
		stopTask();
		dismissDialog();
		showAntiaddictDialog(exitType(), msg);
	}

	private final Runnable mCheckRunnable = new Runnable() {
		@Override
		public void run() {
			if (!mRunning) {
				return;
			}
			if (checkLimits()) {
				mHandler.postDelayed(this, CHECK_INTERVAL);
			}
		}
	};

	/**
	 * 检查时长、时段和提示，返回是否继续检查
	 */
	private boolean checkLimits() {
		long played = playedToday();
		// A limitLoginTime of zero or less means no daily cap. For example, with a limit of 5400
		// and 5400 played, play is blocked at once.
		if (AppConfig.limitLoginTime > 0 && played >= AppConfig.limitLoginTime) {
			block("您今日的游戏时长已达上限，请合理安排游戏时间！");
			return false;
		}
		if (!inValidTime(now())) {
			block("根据规定，未成年人仅可在" + AppConfig.validBeginTime + "-" + AppConfig.validEndTime + "进行游戏！");
			return false;
		}
		if (mNextTipSec > 0 && secondsSinceStart() >= mNextTipSec) {
			// Advanced by one gap per tip, so with a gap of 600 the tips fall at 600, 1200 and
			// 1800 s even if a check runs late.
			mNextTipSec += AppConfig.antiTipsGap;
			String tips = "您今日已累计游戏" + (played / 60) + "分钟";
			if (AppConfig.limitLoginTime > 0) {
				// Remaining minutes round down; for example, a limit of 5400 with 3000 played
				// gives 40 minutes left.
				tips += "，剩余可游戏时长" + ((AppConfig.limitLoginTime - played) / 60) + "分钟";
			}
			tips += "，请合理安排游戏时间。";
			showAntiaddictDialog(warnType(), tips);
		}
		return true;
	}

	/**
	 * 是否在可游戏时段内；时段未设置或格式不对时不限制
	 */
	private boolean inValidTime(long millis) {
		int begin = parseMinutes(AppConfig.validBeginTime);
		int end = parseMinutes(AppConfig.validEndTime);
		// Equal start and end also count as no window.
		if (begin < 0 || end < 0 || begin == end) {
			return true;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		// Minutes since midnight in the device time zone; for example, 21:30 gives 1290.
		int current = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
		if (begin < end) {
			// End is exclusive: for 08:00-22:00, 22:00 itself falls outside.
			return current >= begin && current < end;
		}
		// 跨零点的时段，如 22:00-02:00
		return current >= begin || current < end;
	}

	/** "HH:mm" 转为当天的分钟数，格式不对时为 -1 */
	private static int parseMinutes(String time) {
		if (TextUtils.isEmpty(time)) {
			return -1;
		}
		String[] parts = time.trim().split(":");
		if (parts.length < 2) {
			return -1;
		}
		try {
			int hour = Integer.parseInt(parts[0].trim());
			int minute = Integer.parseInt(parts[1].trim());
			if (hour < 0 || hour > 24 || minute < 0 || minute > 59) {
				return -1;
			}
			return hour * 60 + minute;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private final Runnable mReportRunnable = new Runnable() {
		@Override
		public void run() {
			// Checks the flags again on each run, so turning openBeatReport off stops reporting at
			// the next tick.
			if (!mRunning || !AppConfig.openBeatReport || AppConfig.beatReportGap <= 0) {
				return;
			}
			reportOnlineTime();
			mHandler.postDelayed(this, AppConfig.beatReportGap * 1000L);
		}
	};

	/**
	 * 上报今日在线时长（秒）
	 */
	private void reportOnlineTime() {
		JalroLio.get().reportAntiAddictTime(mContext, AppConfig.appId, AppConfig.appKey, AppConfig.uid,
				"" + playedToday(), new CallBackString() {
					@Override
					public void onResponse(String response) {
						handleReport(response);
					}

					@Override
					public void onFailure(int code, String msg) {
						Logger.w("reportAntiAddictTime onFailure: " + code + " " + msg);
					}
				});
	}

	/**
	 * 上报结果 {result, msg, antiAddiction, tips}
	 */
	private void handleReport(String response) {
		// Ignores replies that arrive after stopTask, so a late answer cannot bring up an exit
		// prompt.
		if (!mRunning || TextUtils.isEmpty(response)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(response);
			if (!json.optBoolean("result")) {
				Logger.w("reportAntiAddictTime: " + json.optString("msg"));
				return;
			}
			String msg = json.optString("msg");
			String tips = json.optString("tips");
			if (json.optBoolean("antiAddiction")) {
				block(TextUtils.isEmpty(tips) ? msg : tips);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
