/*
 * Holds one pending listener between a permission request and its result. requestPermission either
 * answers at once or stores the listener, and onRequestPermissionsResult hands it the outcome once
 * and then clears it. A new request replaces any listener still waiting.
 */
package com.jalrolio.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请（单例）。结果由 Activity 的 onRequestPermissionsResult 转给
 * {@link #onRequestPermissionsResult}
 */
public class PermissionsUtils {

	/** 申请权限用的 requestCode */
	public static final int REQUEST_CODE = 0x4a5a;

	private static PermissionsUtils instance;
	private OnPermissionListener mListener;

	public interface OnPermissionListener {
		void permissionSuccess();

		void permissionFail();
	}

	private PermissionsUtils() {
	}

	public static synchronized PermissionsUtils getInstance() {
		if (instance == null) {
			instance = new PermissionsUtils();
		}
		return instance;
	}

	/**
	 * 申请权限：全部已授予时直接回调 permissionSuccess，否则申请未授予的权限，
	 * 结果在 onRequestPermissionsResult 中回调
	 */
	public void requestPermission(Activity activity, String[] permissions, OnPermissionListener listener) {
		List<String> notGranted = new ArrayList<String>();
		// Below Android 6 nothing is checked, so every request succeeds at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions != null) {
			for (String permission : permissions) {
				if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
					notGranted.add(permission);
				}
			}
		}
		if (notGranted.isEmpty()) {
			// Clears any older listener, so the late result of an earlier request is ignored.
			mListener = null;
			if (listener != null) {
				listener.permissionSuccess();
			}
			return;
		}
		mListener = listener;
		activity.requestPermissions(notGranted.toArray(new String[notGranted.size()]), REQUEST_CODE);
	}

	/**
	 * 权限申请结果：全部授予回调 permissionSuccess，否则 permissionFail
	 */
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != REQUEST_CODE || mListener == null) {
			return;
		}
		OnPermissionListener listener = mListener;
		// Cleared before the callback, so a repeated result is ignored.
		mListener = null;
		// An empty result array, such as Android gives for an interrupted request, counts as
		// failure.
		boolean allGranted = grantResults != null && grantResults.length > 0;
		if (grantResults != null) {
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					allGranted = false;
					break;
				}
			}
		}
		if (allGranted) {
			listener.permissionSuccess();
		} else {
			listener.permissionFail();
		}
	}
}
