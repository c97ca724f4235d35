/*
 * Init outcome contract: success or failure, each given a message.
 */
package com.jalrolio.common;

/**
 * 初始化结果回调
 */
public interface InitListener {

	void Success(String msg);

	void fail(String msg);
}
