/*
 * Turns raw response text into model objects, one static method per request type. Each method
 * builds a JSONObject from the whole string, reads "result" strictly with getBoolean and every
 * other field with opt* getters, then fills a fresh model through its setters. The return type is
 * Object, so callers cast to the model they expect: InitMsg, UpdateApp, LoginMessage, CodeMsg,
 * Msg, PayResult, PayConfig or MsmPay. Malformed text, or a missing result or one that cannot be
 * read as a boolean, throws JSONException to the caller.
 */
package com.jalrolio.http;

import com.jalrolio.model.CodeMsg;
import com.jalrolio.model.InitMsg;
import com.jalrolio.model.LoginMessage;
import com.jalrolio.model.Msg;
import com.jalrolio.model.MsmPay;
import com.jalrolio.model.PayConfig;
import com.jalrolio.model.PayData;
import com.jalrolio.model.PayResult;
import com.jalrolio.model.UpdateApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器应答的解析。每个应答都有 result（布尔）和 msg；缺少 result 时抛出 JSONException，
 * 其余字段缺少时取默认值（字符串为 ""，数字为 0，布尔为 false）。
 */
public class JSONParse {

	// 初始化
	public static Object parseInitMsg(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		InitMsg initMsg = new InitMsg();
		// This is the only strict read: if "result" is absent the whole parse throws, even when
		// every other field is present.
		initMsg.setResult(obj.getBoolean("result"));
		initMsg.setMsg(obj.optString("msg"));
		// optString yields "" for an absent key and turns other JSON values into text, so a
		// numeric qq 12345 becomes "12345".
		initMsg.setToken(obj.optString("token"));
		initMsg.setSessid(obj.optString("sessid"));
		initMsg.setQq(obj.optString("qq"));
		initMsg.setPhone(obj.optString("phone"));
		initMsg.setFpwd(obj.optString("fpwd"));
		initMsg.setUserfloat(obj.optString("userfloat"));
		initMsg.setServicefloat(obj.optString("servicefloat"));
		initMsg.setLibaofloat(obj.optString("libaofloat"));
		initMsg.setTuijianfloat(obj.optString("tuijianfloat"));
		initMsg.setServicenew(obj.optString("servicenew"));
		initMsg.setLibaonew(obj.optString("libaonew"));
		initMsg.setTermsofservice(obj.optString("termsofservice"));
		initMsg.setAgree_user(obj.optString("agree_user"));
		initMsg.setAgree_official(obj.optString("agree_official"));
		initMsg.setAgree_user_official(obj.optString("agree_user_official"));
		initMsg.setShowPrivacy(obj.optString("showPrivacy"));
		initMsg.setSharefloat(obj.optString("sharefloat"));
		return initMsg;
	}

	// 版本更新
	public static Object parseUpdateApp(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		UpdateApp updateApp = new UpdateApp();
		updateApp.setResult(obj.getBoolean("result"));
		updateApp.setMsg(obj.optString("msg"));
		// optBoolean gives false when the key is absent, so a response without "newversion" reads
		// as no new version.
		updateApp.setNewversion(obj.optBoolean("newversion"));
		updateApp.setUpdatetype(obj.optString("updatetype"));
		updateApp.setVersionurl(obj.optString("versionurl"));
		updateApp.setUpdatecontent(obj.optString("updatecontent"));
		return updateApp;
	}

	// 登录、注册、手机号登录
	public static Object parseRegister(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		LoginMessage message = new LoginMessage();
		message.setResult(obj.getBoolean("result"));
		message.setMsg(obj.optString("msg"));
		message.setUid(obj.optString("uid"));
		message.setUname(obj.optString("uname"));
		message.setPwd(obj.optString("pwd"));
		message.setGametoken(obj.optString("gametoken"));
		message.setTime(obj.optString("time"));
		message.setUserurl(obj.optString("userurl"));
		message.setOrderurl(obj.optString("orderurl"));
		message.setLibaourl(obj.optString("libaourl"));
		message.setServiceurl(obj.optString("serviceurl"));
		message.setTuijianurl(obj.optString("tuijianurl"));
		message.setVisuals(obj.optString("visuals"));
		message.setBirthday(obj.optString("birthday"));
		message.setH5RealNameUrl(obj.optString("h5RealNameUrl"));
		message.setAuthentication(obj.optString("authentication"));
		message.setValid(obj.optString("valid"));
		// register defaults to false, so a response lacking the key is treated as not a new
		// registration.
		message.setRegister(obj.optBoolean("register"));
		message.setGameurl(obj.optString("gameurl"));
		// 防沉迷
		message.setOpenAntiAddiction(obj.optBoolean("openAntiAddiction"));
		message.setOpenBeatReport(obj.optBoolean("openBeatReport"));
		message.setRealName(obj.optBoolean("realName"));
		// optInt gives 0 when absent, and 0 is the adult value in AppConfig.ageType, so a missing
		// ageType reads as adult; a string such as "1" is converted to 1.
		message.setAgeType(obj.optInt("ageType"));
		message.setOnlineTime(obj.optInt("onlineTime"));
		// optLong is used because a millisecond timestamp is far above Integer.MAX_VALUE
		// (2147483647) and would not fit optInt.
		message.setServerTime(obj.optLong("serverTime"));
		message.setBeatReportGap(obj.optInt("beatReportGap"));
		message.setLimitLoginTime(obj.optInt("limitLoginTime"));
		message.setValidBeginTime(obj.optString("validBeginTime"));
		message.setValidEndTime(obj.optString("validEndTime"));
		message.setAntiTipsGap(obj.optInt("antiTipsGap"));
		// 红包
		message.setIs_red_packet(obj.optInt("is_red_packet"));
		message.setRedPacketUrl(obj.optString("redPacketUrl"));
		return message;
	}

	// 获取短信验证码
	public static Object parseRequestSMS(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		CodeMsg codeMsg = new CodeMsg();
		codeMsg.setResult(obj.getBoolean("result"));
		codeMsg.setMsg(obj.optString("msg"));
		codeMsg.setCode(obj.optString("code"));
		return codeMsg;
	}

	// 注销
	public static Object parseLoginout(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		Msg msg = new Msg();
		// Logout carries nothing beyond result and msg, so the base Msg is enough.
		msg.setResult(obj.getBoolean("result"));
		msg.setMsg(obj.optString("msg"));
		return msg;
	}

	// 订单校验
	public static Object parsePayResult(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		PayResult payResult = new PayResult();
		payResult.setResult(obj.getBoolean("result"));
		payResult.setMsg(obj.optString("msg"));
		payResult.setPay_classic(obj.optString("pay_classic"));
		payResult.setSubject(obj.optString("subject"));
		payResult.setAmount(obj.optString("amount"));
		return payResult;
	}

	// 支付方式列表与余额
	public static Object parsePayConfig(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		PayConfig payConfig = new PayConfig();
		payConfig.setResult(obj.getBoolean("result"));
		payConfig.setMsg(obj.optString("msg"));
		payConfig.setMoney(obj.optString("money"));
		List<PayData> paylist = new ArrayList<PayData>();
		// optJSONArray returns null when "paylist" is missing or not an array, and the list set
		// below is then empty, never null.
		JSONArray array = obj.optJSONArray("paylist");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// getJSONObject is strict: one element that is not an object makes the whole call
				// throw, discarding items already read.
				JSONObject item = array.getJSONObject(i);
				PayData payData = new PayData();
				payData.setPaychar(item.optString("paychar"));
				payData.setPayname(item.optString("payname"));
				// Items keep the server's order, and duplicates stay as separate entries.
				paylist.add(payData);
			}
		}
		payConfig.setPaylist(paylist);
		return payConfig;
	}

	// 下单
	public static Object parseMsmPay(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		MsmPay msmPay = new MsmPay();
		msmPay.setResult(obj.getBoolean("result"));
		msmPay.setMsg(obj.optString("msg"));
		// realName defaults to false when absent.
		msmPay.setRealName(obj.optBoolean("realName"));
		msmPay.setCode(obj.optString("code"));
		msmPay.setBillno(obj.optString("billno"));
		msmPay.setPayurl(obj.optString("payurl"));
		msmPay.setMz(obj.optString("mz"));
		msmPay.setSpid(obj.optString("spid"));
		msmPay.setSign(obj.optString("sign"));
		msmPay.setSpurl(obj.optString("spurl"));
		msmPay.setWzm(obj.optString("wzm"));
		return msmPay;
	}
}
