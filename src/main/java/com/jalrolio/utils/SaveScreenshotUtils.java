/*
 * Captures the current Activity window into a bitmap, and writes a bitmap into the shared image
 * collection through the MediaStore content provider. captureScreen draws the window's decor view
 * onto a new ARGB_8888 bitmap. saveImageToGallery inserts a media row, streams the compressed
 * bitmap into it and returns the row's Uri. A caller can pass the first result straight to the
 * second. Both methods report failure as null instead of throwing.
 */
package com.jalrolio.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 截屏并保存图片（一键注册后保存帐号密码截图）
 */
public class SaveScreenshotUtils {

	/** saveImageToGallery 的 type：JPEG，其它值为 PNG */
	public static final int TYPE_JPEG = 0;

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
		// A view that has not been laid out yet reports a width or height of 0, and createBitmap
		// throws for such sizes, so null is returned before trying.
		if (width <= 0 || height <= 0) {
			return null;
		}
		try {
			// ARGB_8888 uses four bytes per pixel, so a 1080x2340 window needs about 10 MB; the
			// OutOfMemoryError branch below turns a failed allocation into null.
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
	 * 保存图片到系统相册（媒体库的图片，Android 10 起在 Pictures 目录下）。
	 * type 为 TYPE_JPEG 时存 jpg，否则存 png。返回图片的 Uri，失败时为 null
	 */
	public static Uri saveImageToGallery(Context context, Bitmap bmp, int type) {
		if (context == null || bmp == null) {
			return null;
		}
		boolean jpeg = type == TYPE_JPEG;
		ContentValues values = new ContentValues();
		// The millisecond timestamp keeps file names distinct for saves made in different
		// milliseconds; the extension follows the same jpeg flag as the MIME type below.
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "jz_account_" + System.currentTimeMillis() + (jpeg ? ".jpg" : ".png"));
		values.put(MediaStore.Images.Media.MIME_TYPE, jpeg ? "image/jpeg" : "image/png");
		// The RELATIVE_PATH column exists only from API 29, so it is added only on those versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
		}
		ContentResolver resolver = context.getContentResolver();
		Uri uri = null;
		OutputStream out = null;
		try {
			// The row is created first and its Uri becomes the target of the stream; a null Uri
			// leaves out null, and the method falls through to return null.
			uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			out = uri == null ? null : resolver.openOutputStream(uri);
			// Quality 100 affects only JPEG, because PNG is lossless and ignores it; a false
			// result from compress also falls through to the cleanup below.
			if (out != null && bmp.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out)) {
				return uri;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		// 写入失败时不在相册里留下空的条目
		if (uri != null) {
			// Reached after any failure once insert has produced a Uri, so a media row left
			// without image data is deleted again.
			resolver.delete(uri, null, null);
		}
		return null;
	}
}
