package com.jalrolio.http;

/**
 * 网络请求的回调，在主线程执行
 */
public interface CallBackString {

	// HTTP 200 时的应答内容
	void onResponse(String response);

	// 其它 HTTP 状态码，或没有连接时为 -1
	void onFailure(int code, String errorMessage);
}
