/*
 * Exit outcome contract: success or failure, each given a message.
 */
package com.jalrolio.common;

/**
 * 退出结果回调
 */
public interface ExitListener {

	void ExitSuccess(String msg);

	void fail(String msg);
}
