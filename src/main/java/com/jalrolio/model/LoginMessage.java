/*
 * Holds the login, register and phone-login response as filled by JSONParse.parseRegister. Strings
 * default to "" and numbers and flags to 0 or false when the server omits them, because the parser
 * uses opt* reads; only result in the Msg base is required. The anti-addiction and red-packet
 * fields mirror the AppConfig statics of like names. There is no logic here beyond field access.
 */
package com.jalrolio.model;

/**
 * 登录、注册、手机号登录的应答
 */
public class LoginMessage extends Msg {
	/**
	 * Account values that parseRegister fills from the keys uid, uname, pwd, gametoken and time.
	 */
	private String uid;
	private String uname;
	private String pwd;
	private String gametoken;
	/**
	 * Kept as the raw string the server sent, with no format assumed here.
	 */
	private String time;
	// 悬浮窗及各页面地址
	private String userurl;
	/**
	 * Page links from login; AppConfig has USERURL, ORDERURL, LIBAOURL, SERVICEURL, TUIJIANURL,
	 * VISUALS and BIRTHDAY for the same set.
	 */
	private String orderurl;
	private String libaourl;
	private String serviceurl;
	private String tuijianurl;
	private String visuals;
	private String birthday;
	// 实名认证页面
	private String h5RealNameUrl;
	// 非空时需要实名认证
	private String authentication;
	// 非空时打开的验证页面
	private String valid;
	// 本次是否为新注册的账号
	private boolean register;
	/**
	 * Read from "gameurl", and AppConfig has no matching static.
	 */
	private String gameurl;
	// 防沉迷：是否开启
	private boolean openAntiAddiction;
	// 是否定时上报在线时长
	private boolean openBeatReport;
	// 是否已实名
	private boolean realName;
	// 0 成年，其它为未成年
	private int ageType;
	// 今天已玩的秒数
	private int onlineTime;
	// 服务器时间（毫秒）
	private long serverTime;
	// 上报间隔（秒）
	private int beatReportGap;
	// 未成年每天可玩的秒数
	private int limitLoginTime;
	// 未成年可玩的时段 "HH:mm"
	private String validBeginTime;
	/**
	 * The same "HH:mm" text as validBeginTime, e.g. "22:00", and "" when absent.
	 */
	private String validEndTime;
	// 提示间隔（秒）
	private int antiTipsGap;
	// 红包：1 显示红包，0 不显示
	private int is_red_packet;
	/**
	 * Read from "redPacketUrl", and "" when absent.
	 */
	private String redPacketUrl;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getGametoken() {
		return gametoken;
	}

	public void setGametoken(String gametoken) {
		this.gametoken = gametoken;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUserurl() {
		return userurl;
	}

	public void setUserurl(String userurl) {
		this.userurl = userurl;
	}

	public String getOrderurl() {
		return orderurl;
	}

	public void setOrderurl(String orderurl) {
		this.orderurl = orderurl;
	}

	public String getLibaourl() {
		return libaourl;
	}

	public void setLibaourl(String libaourl) {
		this.libaourl = libaourl;
	}

	public String getServiceurl() {
		return serviceurl;
	}

	public void setServiceurl(String serviceurl) {
		this.serviceurl = serviceurl;
	}

	public String getTuijianurl() {
		return tuijianurl;
	}

	public void setTuijianurl(String tuijianurl) {
		this.tuijianurl = tuijianurl;
	}

	public String getVisuals() {
		return visuals;
	}

	public void setVisuals(String visuals) {
		this.visuals = visuals;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getH5RealNameUrl() {
		return h5RealNameUrl;
	}

	public void setH5RealNameUrl(String h5RealNameUrl) {
		this.h5RealNameUrl = h5RealNameUrl;
	}

	public String getAuthentication() {
		return authentication;
	}

	public void setAuthentication(String authentication) {
		this.authentication = authentication;
	}

	public String getValid() {
		return valid;
	}

	public void setValid(String valid) {
		this.valid = valid;
	}

	/**
	 * Boolean getters use the is- prefix, and a missing register key gives false.
	 */
	public boolean isRegister() {
		return register;
	}

	public void setRegister(boolean register) {
		this.register = register;
	}

	public String getGameurl() {
		return gameurl;
	}

	public void setGameurl(String gameurl) {
		this.gameurl = gameurl;
	}

	public boolean isOpenAntiAddiction() {
		return openAntiAddiction;
	}

	public void setOpenAntiAddiction(boolean openAntiAddiction) {
		this.openAntiAddiction = openAntiAddiction;
	}

	public boolean isOpenBeatReport() {
		return openBeatReport;
	}

	public void setOpenBeatReport(boolean openBeatReport) {
		this.openBeatReport = openBeatReport;
	}

	public boolean isRealName() {
		return realName;
	}

	public void setRealName(boolean realName) {
		this.realName = realName;
	}

	/**
	 * An absent ageType also yields 0 here, so it reads as adult.
	 */
	public int getAgeType() {
		return ageType;
	}

	public void setAgeType(int ageType) {
		this.ageType = ageType;
	}

	public int getOnlineTime() {
		return onlineTime;
	}

	public void setOnlineTime(int onlineTime) {
		this.onlineTime = onlineTime;
	}

	/**
	 * A long, because millisecond values exceed the int range.
	 */
	public long getServerTime() {
		return serverTime;
	}

	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}

	/**
	 * Gap and limit values are in seconds, unlike serverTime, so 60 here equals 60000 in
	 * serverTime units.
	 */
	public int getBeatReportGap() {
		return beatReportGap;
	}

	public void setBeatReportGap(int beatReportGap) {
		this.beatReportGap = beatReportGap;
	}

	public int getLimitLoginTime() {
		return limitLoginTime;
	}

	public void setLimitLoginTime(int limitLoginTime) {
		this.limitLoginTime = limitLoginTime;
	}

	public String getValidBeginTime() {
		return validBeginTime;
	}

	public void setValidBeginTime(String validBeginTime) {
		this.validBeginTime = validBeginTime;
	}

	public String getValidEndTime() {
		return validEndTime;
	}

	public void setValidEndTime(String validEndTime) {
		this.validEndTime = validEndTime;
	}

	public int getAntiTipsGap() {
		return antiTipsGap;
	}

	public void setAntiTipsGap(int antiTipsGap) {
		this.antiTipsGap = antiTipsGap;
	}

	/**
	 * Read with optInt, so a JSON string "1" also yields 1.
	 */
	public int getIs_red_packet() {
		return is_red_packet;
	}

	public void setIs_red_packet(int is_red_packet) {
		this.is_red_packet = is_red_packet;
	}

	public String getRedPacketUrl() {
		return redPacketUrl;
	}

	public void setRedPacketUrl(String redPacketUrl) {
		this.redPacketUrl = redPacketUrl;
	}
}
