/*
 * Keeps one shared instance that stores the order fields from the latest handleData call. It turns
 * them into three server calls through JalroLio: the method list, a normal order and a
 * short-message order. Each reply or failure becomes at most one message on the stored Handler,
 * and both parse errors and network failures arrive as code 18 with a text. handleData must run
 * before any request, because each request reads the fields it left.
 */
package com.jalrolio.sdk;

import android.content.Context;
import android.os.Handler;

import com.jalrolio.config.AppConfig;
import com.jalrolio.http.CallBackString;
import com.jalrolio.http.JSONParse;
import com.jalrolio.model.MsmPay;
import com.jalrolio.model.PayConfig;

import org.json.JSONException;

/**
 * 支付页面的请求：先由 handleData 交来订单参数和页面的 Handler，再发请求；
 * 结果按 msg.what 发给该 Handler：
 * 6 支付方式和余额 (PayConfig)，8 带支付页面的订单 (MsmPay)，9 外部打开的页面 (地址字符串，
 * 同时存入 AppConfig.PURL)，7 防沉迷拒绝的订单，21 短信订单 (MsmPay)，
 * 18 其他结果或失败 (MsmPay，msg 为提示文字)。
 */
public class PayRequest {

	private static final String NET_ERROR = "网络连接失败，请检查您的网络连接!";

	/**
	 * Created lazily by get with no locking; every caller shares the fields set by the last
	 * handleData.
	 */
	private static PayRequest instance;

	private Context context;
	private int appId;
	private String appKey;
	private String agent;
	private String billNo;
	private String uid;
	private String amount;
	private String paytarget;
	private String paychar;
	private String serverId;
	private String extraInfo;
	private String subject;
	private String isTest;
	private String rolename;
	private String level;
	private String roleid;
	private String pwd;
	private Handler handler;

	private PayRequest() {
	}

	public static PayRequest get() {
		if (instance == null) {
			instance = new PayRequest();
		}
		return instance;
	}

	/**
	 * 保存下一次请求要用的订单参数和接收结果的 Handler。
	 * serverName 和 gameuid 不随请求发送：区服名由 JalroLio 取自最近一次角色上报。
	 */
	public void handleData(Context context, int appId, String appKey, String agent, String billNo,
			String uid, String amount, String paytarget, String paychar, String serverId,
			String serverName, String extraInfo, String subject, String isTest, String rolename,
			String level, String gameuid, String roleid, String pwd, Handler handler) {
		this.context = context;
		this.appId = appId;
		this.appKey = appKey;
		this.agent = agent;
		this.billNo = billNo;
		this.uid = uid;
		this.amount = amount;
		this.paytarget = paytarget;
		this.paychar = paychar;
		this.serverId = serverId;
		this.extraInfo = extraInfo;
		this.subject = subject;
		this.isTest = isTest;
		this.rolename = rolename;
		this.level = level;
		this.roleid = roleid;
		this.pwd = pwd;
		this.handler = handler;
	}

	/**
	 * 请求支付方式列表和余额 (GetPay)，成功回 6。
	 */
	public void initRequest() {
		// Captures the Handler now, so a later handleData that swaps it does not redirect this
		// reply.
		final Handler target = handler;
		JalroLio.get().startGetPay(context, appId, appKey, agent, paychar, new CallBackString() {
			@Override
			public void onResponse(String response) {
				try {
					// A result of false becomes code 18 with the server message; a parse error
					// becomes 18 with AppConfig.DATA_ERROR.
					PayConfig payConfig = (PayConfig) JSONParse.parsePayConfig(response);
					if (payConfig.getResult()) {
						send(target, 6, payConfig);
					} else {
						sendText(target, payConfig.getMsg());
					}
				} catch (JSONException e) {
					e.printStackTrace();
					sendText(target, AppConfig.DATA_ERROR);
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				sendText(target, NET_ERROR);
			}
		});
	}

	/**
	 * 下单 (CenterToPay)。
	 */
	public void CenterToPayRequest() {
		JalroLio.get().startCenterToPay(context, appId, appKey, agent, uid, amount, paytarget,
				paychar, pwd, billNo, extraInfo, subject, serverId, isTest, rolename, level, roleid,
				new PayCallBack(handler));
	}

	/**
	 * 短信支付下单。
	 */
	public void CentertoMSMPayRequest() {
		JalroLio.get().startsmsPay(context, appId, appKey, agent, uid, amount, paytarget,
				paychar, pwd, billNo, extraInfo, subject, serverId, isTest, rolename, level, roleid,
				new PayCallBack(handler));
	}

	/**
	 * 下单结果按 "code" 分发：7 防沉迷拒绝 (不论 result)；成功时 8、9、21 各自处理；
	 * 其余结果和失败都回 18。
	 */
	private static class PayCallBack implements CallBackString {
		/**
		 * Fixed at construction, so each order reply goes to the Handler that was current when the
		 * order was placed.
		 */
		private final Handler target;

		PayCallBack(Handler target) {
			this.target = target;
		}

		@Override
		public void onResponse(String response) {
			MsmPay msmPay;
			try {
				msmPay = (MsmPay) JSONParse.parseMsmPay(response);
			} catch (JSONException e) {
				e.printStackTrace();
				sendText(target, AppConfig.DATA_ERROR);
				return;
			}
			String code = msmPay.getCode();
			// Checked before result, so code 7 goes out even when result is false. For example,
			// result false with code 7 sends 7, while result false with code 8 sends 18.
			if ("7".equals(code)) {
				// 防沉迷未开启时页面只把 obj 当作文字
				send(target, 7, AppConfig.openAntiAddiction ? msmPay : msmPay.msg);
			} else if (!msmPay.getResult()) {
				send(target, 18, msmPay);
			} else if ("8".equals(code)) {
				send(target, 8, msmPay);
			} else if ("9".equals(code)) {
				// Stored in AppConfig as well as sent, so the address can still be read after the
				// message has been handled.
				AppConfig.PURL = msmPay.getPayurl();
				send(target, 9, msmPay.getPayurl());
			} else if ("21".equals(code)) {
				send(target, 21, msmPay);
			} else {
				// A successful reply with any other code, including a null code, ends up as 18
				// carrying the reply itself.
				send(target, 18, msmPay);
			}
		}

		@Override
		public void onFailure(int code, String msg) {
			sendText(target, NET_ERROR);
		}
	}

	/**
	 * Drops the message when no Handler was given. obtainMessage puts obj on the message, and the
	 * page casts it according to what.
	 */
	private static void send(Handler target, int what, Object obj) {
		if (target != null) {
			target.obtainMessage(what, obj).sendToTarget();
		}
	}

	/** 以 18 回一段提示文字 */
	private static void sendText(Handler target, String text) {
		// Wraps the text in an otherwise empty MsmPay, so the page reads every 18 message the same
		// way, through msg.
		MsmPay msmPay = new MsmPay();
		msmPay.setMsg(text);
		send(target, 18, msmPay);
	}
}
