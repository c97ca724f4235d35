package com.jalrolio.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截屏并保存图片（一键注册后保存帐号密码截图）
 */
public class SaveScreenshotUtils {

	/** saveImageToGallery 的 type：JPEG */
	public static final int TYPE_JPEG = 0;
	/** saveImageToGallery 的 type：PNG */
	public static final int TYPE_PNG = 1;

	/**
	 * 截取 Activity 当前窗口内容，失败时为 null
	 */
	public static Bitmap captureScreen(Activity activity) {
		if (activity == null || activity.getWindow() == null) {
			return null;
		}
		View view = activity.getWindow().getDecorView();
		int width = view.getWidth();
		int height = view.getHeight();
		if (width <= 0 || height <= 0) {
			return null;
		}
		try {
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			view.draw(canvas);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/**
	 * 保存图片到应用的图片目录（外部 Pictures，不可用时为内部存储），并通知媒体库扫描。
	 * type 为 TYPE_JPEG 时存 jpg，否则存 png。返回保存的文件，失败时为 null
	 */
	public static File saveImageToGallery(Context context, Bitmap bmp, int type) {
		if (context == null || bmp == null) {
			return null;
		}
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
		}
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		boolean jpeg = type == TYPE_JPEG;
		File file = new File(dir, "jz_account_" + System.currentTimeMillis() + (jpeg ? ".jpg" : ".png"));
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			boolean ok = bmp.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			if (!ok) {
				file.delete();
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
			return null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		try {
			MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
		} catch (Exception e) {
			// 媒体库不可用时只保存文件
		}
		return file;
	}
}
