package com.jalrolio.sdk;

import android.app.Activity;
import android.content.Intent;

import com.jalrolio.activity.JzPaymentActivity;
import com.jalrolio.common.ApiListenerInfo;
import com.jalrolio.config.AppConfig;
import com.jalrolio.model.PaymentInfo;

/**
 * 发起支付：打开选择支付方式的页面，订单随 intent 的 "pay_info" 传递。
 */
public class PayDataRequest {

	private PayDataRequest() {
	}

	/**
	 * 支付结果由 JzPaymentActivity 经 JzApi.handler 回调给 JzApi 保存的 listener。
	 */
	public static void getInstatnce(Activity activity, PaymentInfo payInfo, ApiListenerInfo listener) {
		// 支付进行中，JzPaymentActivity 关闭时复位
		AppConfig.ispay = true;
		Intent intent = new Intent(activity, JzPaymentActivity.class);
		intent.putExtra("pay_info", payInfo);
		activity.startActivity(intent);
	}
}
