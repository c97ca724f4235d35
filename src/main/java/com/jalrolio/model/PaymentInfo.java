/*
 * Describes one payment order that the game hands to the SDK: app id and key, channel, game bill
 * number, amount, pass-through data, product name, test flag, uid, and server and role details. It
 * is Parcelable so it can travel as the "pay_info" intent extra to the payment screen.
 * writeToParcel and the Parcel constructor move its thirteen fields in one fixed order. Callers
 * build it with the empty constructor and then the setters.
 */
package com.jalrolio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一笔支付订单，以 intent 的 extra "pay_info" 传给支付界面
 */
public class PaymentInfo implements Parcelable {
	// 应用 id
	private int appid;
	private String appKey;
	// 渠道
	private String agent;
	// 游戏订单号
	private String billno;
	// 金额（元）
	private String amount;
	// 透传参数
	private String extrainfo;
	// 商品名
	private String subject;
	// "1" 为测试订单
	private String istest;
	private String uid;
	// 区服
	private String serverid;
	// 角色
	private String roleid;
	private String rolename;
	private String rolelevel;

	/**
	 * Creates an empty order; the caller fills every needed field through the setters before
	 * passing it on.
	 */
	public PaymentInfo() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them: the int appid first, then
	 * twelve strings. A Parcel carries no field names, so reordering only one side shifts every
	 * later value into the wrong field.
	 */
	protected PaymentInfo(Parcel in) {
		appid = in.readInt();
		appKey = in.readString();
		agent = in.readString();
		billno = in.readString();
		amount = in.readString();
		extrainfo = in.readString();
		subject = in.readString();
		istest = in.readString();
		uid = in.readString();
		serverid = in.readString();
		roleid = in.readString();
		rolename = in.readString();
		rolelevel = in.readString();
	}

	/**
	 * Lets Android rebuild a PaymentInfo when the intent extra is read back, and create typed
	 * arrays of them.
	 */
	public static final Creator<PaymentInfo> CREATOR = new Creator<PaymentInfo>() {
		@Override
		public PaymentInfo createFromParcel(Parcel in) {
			return new PaymentInfo(in);
		}

		@Override
		public PaymentInfo[] newArray(int size) {
			return new PaymentInfo[size];
		}
	};

	@Override
	public int describeContents() {
		// Zero, because the parcel carries only an int and strings, with no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order must match the read order of the Parcel constructor; a new field has to
		// go in at the same position in both.
		dest.writeInt(appid);
		dest.writeString(appKey);
		dest.writeString(agent);
		dest.writeString(billno);
		dest.writeString(amount);
		dest.writeString(extrainfo);
		dest.writeString(subject);
		dest.writeString(istest);
		dest.writeString(uid);
		dest.writeString(serverid);
		dest.writeString(roleid);
		dest.writeString(rolename);
		dest.writeString(rolelevel);
	}

	public int getAppid() {
		return appid;
	}

	public void setAppid(int appid) {
		this.appid = appid;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAgent() {
		return agent;
	}

	public void setAgent(String agent) {
		this.agent = agent;
	}

	public String getBillno() {
		return billno;
	}

	public void setBillno(String billno) {
		this.billno = billno;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getExtrainfo() {
		return extrainfo;
	}

	public void setExtrainfo(String extrainfo) {
		this.extrainfo = extrainfo;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getIstest() {
		return istest;
	}

	public void setIstest(String istest) {
		this.istest = istest;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getServerid() {
		return serverid;
	}

	public void setServerid(String serverid) {
		this.serverid = serverid;
	}

	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public String getRolelevel() {
		return rolelevel;
	}

	public void setRolelevel(String rolelevel) {
		this.rolelevel = rolelevel;
	}
}
