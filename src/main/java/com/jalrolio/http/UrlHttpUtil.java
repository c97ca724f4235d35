/*
 * Sends form-encoded POST requests off the main thread and delivers each outcome on the main
 * thread. post() hands the work to a cached pool of daemon threads. The worker encodes the map,
 * writes it as a fixed-length body, then reads either the response body or the status message.
 * Every outcome, exceptions included, is posted through one lazily created main-looper Handler to
 * the CallBackString, once per call, and is dropped when the callback is null.
 */
package com.jalrolio.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 表单方式的 POST 请求：在后台线程发送，结果回到主线程交给 CallBackString
 */
public class UrlHttpUtil {

	/**
	 * The connect and read timeouts are each 15 000 ms, and hitting either ends in onFailure(-1,
	 * ...).
	 */
	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 15 * 1000;
	private static final String CHARSET = "UTF-8";

	/**
	 * A cached pool starts threads as needed and reuses idle ones, and daemon threads do not keep
	 * the JVM alive.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "jz-http");
			thread.setDaemon(true);
			return thread;
		}
	});

	private static Handler mainHandler;

	/**
	 * 值为 null 的参数不发送。HTTP 200 回调 onResponse(应答内容)，其它状态码回调
	 * onFailure(状态码, 状态信息)，连接失败回调 onFailure(-1, 异常信息)。
	 */
	public static void post(Context context, final String url, final Map<String, String> map, final CallBackString callBack) {
		final Handler handler = getMainHandler();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					// The body is encoded before connecting because fixed-length mode needs the
					// byte count up front, e.g. "a=1&b=2" gives 7.
					byte[] body = encodeParams(map).getBytes(CHARSET);
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod("POST");
					conn.setConnectTimeout(CONNECT_TIMEOUT);
					conn.setReadTimeout(READ_TIMEOUT);
					conn.setDoOutput(true);
					conn.setDoInput(true);
					conn.setUseCaches(false);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
					conn.setFixedLengthStreamingMode(body.length);
					OutputStream out = conn.getOutputStream();
					try {
						out.write(body);
						out.flush();
					} finally {
						out.close();
					}
					final int code = conn.getResponseCode();
					// Only 200 counts as success, so 201 or 204 go to onFailure with that code.
					if (code == HttpURLConnection.HTTP_OK) {
						final String response = readStream(conn.getInputStream());
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (callBack != null) {
									callBack.onResponse(response);
								}
							}
						});
					} else {
						final String message = conn.getResponseMessage();
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (callBack != null) {
									callBack.onFailure(code, message);
								}
							}
						});
					}
				} catch (final Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (callBack != null) {
								callBack.onFailure(-1, e.toString());
							}
						}
					});
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}

	/**
	 * synchronized so that two first callers on different threads still create a single Handler.
	 */
	private static synchronized Handler getMainHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}

	// key1=value1&key2=value2，键和值都按 UTF-8 编码
	private static String encodeParams(Map<String, String> map) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (map == null) {
			return "";
		}
		for (Map.Entry<String, String> entry : map.entrySet()) {
			// Entries with a null key or value are dropped, e.g. {a=1, b=null} encodes as "a=1",
			// and a null map gives an empty body.
			if (entry.getKey() == null || entry.getValue() == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			// URLEncoder turns a space into '+' and other reserved characters into %XX.
			sb.append(URLEncoder.encode(entry.getKey(), CHARSET));
			sb.append('=');
			sb.append(URLEncoder.encode(entry.getValue(), CHARSET));
		}
		return sb.toString();
	}

	private static String readStream(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// The response is decoded as UTF-8, whatever charset the server declares.
			return new String(out.toByteArray(), CHARSET);
		} finally {
			in.close();
		}
	}
}
