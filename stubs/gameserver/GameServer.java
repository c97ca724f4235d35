/*
 * Stand-in for the game's server behind WebApi (the real one is the game operator's own and is
 * not served anywhere). It runs on 127.0.0.1 only, keeps everything in memory and answers the
 * fifteen endpoints of WebApi in the keys JSONParse reads. Point the SDK at it with the system
 * property "jalrolio.host" = getUrl().
 *
 * Every request is a UTF-8 x-www-form-urlencoded POST signed as Utils.getmap signs it: the fields
 * other than "sign" and "actionType", sorted by key, joined "k=v&...", then "&key=" + appKey,
 * MD5 in lowercase hex. A wrong sign answers {"result":false,"msg":"签名错误"}.
 */
package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import gameserver.Store.Account;
import gameserver.Store.Order;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class GameServer {

    private final String appKey;
    private final Store store = new Store();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private int port;

    // Settings that shape the answers.
    private boolean newVersion;
    private String updateType = "2";
    private String updateContent = "";
    private boolean showPrivacy = true;
    private int minorSingleLimit;     // yuan; 0 = no limit
    private int minorMonthLimit;      // yuan; 0 = no limit
    private String outsidePaychar;    // a channel whose page opens outside the app (code "9")
    private String outsidePayname;
    private String oneKeyMobile = "13800138000";
    private volatile boolean down;
    private volatile boolean garbled;
    private final java.util.List<String> loginOutReports = new java.util.ArrayList<>();

    public GameServer(String appKey) {
        this.appKey = appKey;
    }

    /** Starts on 127.0.0.1:port (0 = any free port) and returns the port. */
    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        this.port = http.getAddress().getPort();
        return this.port;
    }

    /** The base URL, e.g. http://127.0.0.1:8600 (the value for "jalrolio.host"). */
    public String getUrl() {
        return "http://127.0.0.1:" + port;
    }

    // ---------------------------------------------------------------- settings

    /** What SdkUpdate answers: updateType "2" is optional, anything else forced. */
    public synchronized void setNewVersion(boolean newVersion, String updateType, String content) {
        this.newVersion = newVersion;
        this.updateType = updateType;
        this.updateContent = content;
    }

    /** Whether SdkInit asks for the privacy agreement before login (showPrivacy "1"). */
    public synchronized void setShowPrivacy(boolean showPrivacy) {
        this.showPrivacy = showPrivacy;
    }

    /**
     * Gives an existing account an anti-addiction profile (openAntiAddiction and openBeatReport
     * on). ageType 0 is an adult, any other value a minor; times in seconds, valid times "HH:mm".
     */
    public synchronized void setMinor(String uname, int ageType, int limitLoginTime, int beatReportGap,
                                      int antiTipsGap, String validBeginTime, String validEndTime,
                                      boolean realName) {
        Account a = store.accountsByName.get(uname);
        if (a == null) {
            throw new IllegalArgumentException("no account " + uname);
        }
        a.antiAddiction = true;
        a.ageType = ageType;
        a.limitLoginTime = limitLoginTime;
        a.beatReportGap = beatReportGap;
        a.antiTipsGap = antiTipsGap;
        a.validBeginTime = validBeginTime;
        a.validEndTime = validEndTime;
        a.realName = realName;
    }

    /** Pay limits in yuan for minors with anti-addiction on (0 = none): per order and per month. */
    public synchronized void setPayLimit(int singleYuan, int monthYuan) {
        this.minorSingleLimit = singleYuan;
        this.minorMonthLimit = monthYuan;
    }

    /** Adds a channel to GetPay's list whose page opens outside the app (CenterToPay code "9"). */
    public synchronized void setOutsidePay(String paychar, String payname) {
        this.outsidePaychar = paychar;
        this.outsidePayname = payname;
    }

    /** The phone number the carrier resolves one-key tokens to. */
    public synchronized void setOneKeyMobile(String mobile) {
        this.oneKeyMobile = mobile;
    }

    /** While down, every /Api request answers HTTP 503. */
    public synchronized void setDown(boolean down) {
        this.down = down;
    }

    /** While garbled, every /Api request answers 200 with a page that is not JSON. */
    public synchronized void setGarbled(boolean garbled) {
        this.garbled = garbled;
    }

    /** Creates an account (e.g. for a test's fixture) and returns its uid. */
    public synchronized String addAccount(String uname, String pwd, String mobile) {
        return store.createAccount(uname, pwd, mobile).uid;
    }

    /** The account's platform coin in yuan; accounts start with none. */
    public synchronized void setBalance(String uname, String yuan) {
        store.accountsByName.get(uname).balance = new BigDecimal(yuan);
    }

    /** Marks an order paid, as the payment channel's notification would; false if unknown. */
    public synchronized boolean markPaid(String billno) {
        Order o = store.orders.get(billno);
        if (o == null) {
            return false;
        }
        o.paid = true;
        return true;
    }

    // ---------------------------------------------------------------- getters for assertions

    /** The last SMS code sent to the mobile (there is no real SMS), or null. */
    public synchronized String getSmsCode(String mobile) {
        return store.smsCodes.get(mobile);
    }

    public synchronized Account getAccount(String uname) {
        return store.accountsByName.get(uname);
    }

    /** The last role report (sceneId, serverid, servername, roleid, rolename, rolelevel, ...) of a uid. */
    public synchronized Map<String, String> getRole(String uid) {
        return store.roles.get(uid);
    }

    /** Orders in the order they were made. */
    public synchronized java.util.List<Order> getOrders() {
        return new java.util.ArrayList<>(store.orders.values());
    }

    /** ReportUserLoginOut calls so far, as "uid:actionType" (1 login, 2 logout). */
    public synchronized java.util.List<String> getLoginOutReports() {
        return new java.util.ArrayList<>(loginOutReports);
    }

    /** Seconds reported online today for a uid. */
    public synchronized int getOnlineTime(String uid) {
        return store.onlineTime(uid);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/Api/")) {
                if (down) {
                    Wire.send(ex, 503, "text/plain; charset=utf-8", "service unavailable");
                    return;
                }
                if (garbled) {
                    Wire.send(ex, 200, "text/html; charset=utf-8", "<html>busy</html>");
                    return;
                }
                Map<String, String> form = Wire.parseForm(Wire.readBody(ex.getRequestBody()));
                JsonObject answer;
                synchronized (this) {
                    answer = api(path, form);
                }
                if (answer == null) {
                    Wire.send(ex, 404, "text/plain; charset=utf-8", "not found");
                } else {
                    Wire.send(ex, 200, "application/json; charset=utf-8", answer.toString());
                }
            } else if (path.startsWith("/pay/") || path.startsWith("/page/")) {
                Map<String, String> query = Wire.parseForm(ex.getRequestURI().getRawQuery());
                String body;
                synchronized (this) {
                    body = path.startsWith("/pay/") ? payPage(path.substring(5)) : page(path.substring(6), query);
                }
                if (body == null) {
                    Wire.send(ex, 404, "text/plain; charset=utf-8", "not found");
                } else {
                    Wire.send(ex, 200, body.startsWith("{") ? "application/json; charset=utf-8" : "text/html; charset=utf-8", body);
                }
            } else {
                Wire.send(ex, 404, "text/plain; charset=utf-8", "not found");
            }
        } catch (RuntimeException e) {
            Wire.send(ex, 500, "text/plain; charset=utf-8", e.toString());
        } finally {
            ex.close();
        }
    }

    private JsonObject api(String path, Map<String, String> f) {
        if (!Wire.sign(f, appKey).equals(f.get("sign"))) {
            return Wire.fail("签名错误");
        }
        switch (path) {
            case "/Api/Common/SdkInit": return sdkInit();
            case "/Api/Common/SdkUpdate": return sdkUpdate();
            case "/Api/Common/Login": return login(f);
            case "/Api/Common/Register": return register(f);
            case "/Api/Common/ResetPwd": return resetPwd(f);
            case "/Api/Common/RequestSMS": return requestSms(f);
            case "/Api/Common/PhoneLogin": return phoneLogin(f);
            case "/Api/Member/GetPay": return getPay(f);
            case "/Api/Member/CenterToPay": return centerToPay(f);
            case "/Api/Member/verifyOrder": return verifyOrder(f);
            case "/Api/Member/Loginout": return loginout(f);
            case "/Api/Member/Isshiming": return isShiming(f);
            case "/Api/Rolemember/Roleinfo": return roleinfo(f);
            case "/Api/Rolemember/ReportUserLoginOut": return reportLoginOut(f);
            case "/Api/Rolemember/ReportUserOnlineTime": return reportOnlineTime(f);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- endpoints

    private JsonObject sdkInit() {
        String sessid = randomHex(16);
        store.sessionUid.put(sessid, "");
        JsonObject o = Wire.ok("初始化成功");
        o.addProperty("token", randomHex(16));
        o.addProperty("sessid", sessid);
        o.addProperty("qq", "");
        o.addProperty("phone", "");
        o.addProperty("fpwd", pageUrl("fpwd", null));
        o.addProperty("userfloat", "1");
        o.addProperty("servicefloat", "1");
        o.addProperty("libaofloat", "1");
        o.addProperty("tuijianfloat", "1");
        o.addProperty("servicenew", "0");
        o.addProperty("libaonew", "0");
        o.addProperty("termsofservice", pageUrl("termsofservice", null));
        o.addProperty("agree_user", pageUrl("agree_user", null));
        o.addProperty("agree_official", pageUrl("agree_official", null));
        o.addProperty("agree_user_official", pageUrl("agree_user_official", null));
        o.addProperty("showPrivacy", showPrivacy ? "1" : "0");
        o.addProperty("sharefloat", "0");
        return o;
    }

    private JsonObject sdkUpdate() {
        JsonObject o = Wire.ok(newVersion ? "有新版本" : "已是最新版本");
        o.addProperty("newversion", newVersion);
        o.addProperty("updatetype", newVersion ? updateType : "");
        o.addProperty("versionurl", newVersion ? pageUrl("download", null) : "");
        o.addProperty("updatecontent", newVersion ? updateContent : "");
        return o;
    }

    private JsonObject login(Map<String, String> f) {
        Account a = store.accountsByName.get(f.getOrDefault("uname", ""));
        if (a == null) {
            return Wire.fail("用户不存在");
        }
        if (!a.pwd.equals(f.get("password"))) {
            return Wire.fail("密码错误");
        }
        return loginAnswer(a, f.get("sessid"), false, "登录成功");
    }

    private JsonObject register(Map<String, String> f) {
        String authToken = f.getOrDefault("authToken", "");
        if (!authToken.isEmpty()) {
            // One-key sign-in: the carrier's token stands for this phone's number, once.
            if (!store.usedAuthTokens.add(authToken)) {
                return Wire.fail("授权已失效，请重新登录");
            }
            return loginByMobile(oneKeyMobile, f.get("sessid"));
        }
        String uname = f.getOrDefault("uname", "");
        String pwd = f.getOrDefault("password", "");
        if (uname.isEmpty() || pwd.isEmpty()) {
            return Wire.fail("用户名或密码不能为空");
        }
        if (store.accountsByName.containsKey(uname)) {
            return Wire.fail("用户名已存在");
        }
        return loginAnswer(store.createAccount(uname, pwd, ""), f.get("sessid"), true, "注册成功");
    }

    private JsonObject resetPwd(Map<String, String> f) {
        String mobile = f.getOrDefault("mobile", "");
        if (!store.checkCode(mobile, f.get("verifycode"))) {
            return Wire.fail("验证码错误");
        }
        Account a = store.accountByMobile(mobile);
        if (a == null) {
            return Wire.fail("该手机号未绑定账号");
        }
        a.pwd = randomDigits(6);
        return Wire.ok("密码已重置，新密码为" + a.pwd);
    }

    private JsonObject requestSms(Map<String, String> f) {
        String mobile = f.getOrDefault("mobile", "");
        if (!mobile.matches("1\\d{10}")) {
            return Wire.fail("手机号格式错误");
        }
        store.smsCodes.put(mobile, randomDigits(6));
        return Wire.ok("验证码已发送");
    }

    private JsonObject phoneLogin(Map<String, String> f) {
        String mobile = f.getOrDefault("mobile", "");
        if (!store.checkCode(mobile, f.get("verifycode"))) {
            return Wire.fail("验证码错误");
        }
        return loginByMobile(mobile, f.get("sessid"));
    }

    /** Logs in the account of this number, creating it on first use. */
    private JsonObject loginByMobile(String mobile, String sessid) {
        Account a = store.accountByMobile(mobile);
        boolean created = a == null;
        if (created) {
            a = store.createAccount(store.freeName(mobile), randomDigits(8), mobile);
        }
        return loginAnswer(a, sessid, created, created ? "注册成功" : "登录成功");
    }

    private JsonObject getPay(Map<String, String> f) {
        Account a = store.accountsByUid.get(store.sessionUid.get(f.get("sessid")));
        if (a == null) {
            return Wire.fail("请先登录");
        }
        JsonObject o = Wire.ok("获取成功");
        o.addProperty("money", a.balance.stripTrailingZeros().toPlainString());
        JsonArray list = new JsonArray();
        list.add(Wire.payData("platform", "平台币"));
        list.add(Wire.payData("alipay", "支付宝"));
        list.add(Wire.payData("wechat", "微信"));
        if (outsidePaychar != null) {
            list.add(Wire.payData(outsidePaychar, outsidePayname));
        }
        o.add("paylist", list);
        return o;
    }

    private JsonObject centerToPay(Map<String, String> f) {
        Account a = store.accountsByUid.get(f.get("uid"));
        if (a == null) {
            return Wire.payFail("用户不存在");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(f.getOrDefault("amount", ""));
        } catch (NumberFormatException e) {
            return Wire.payFail("金额错误");
        }
        if (amount.signum() <= 0) {
            return Wire.payFail("金额错误");
        }
        String refused = minorPayRefusal(a, amount);
        if (refused != null) {
            JsonObject o = Wire.fail(refused);
            o.addProperty("code", "7");
            o.addProperty("realName", a.realName);
            return o;
        }
        String paychar = f.getOrDefault("paychar", "");
        boolean platform = "2".equals(f.get("paytarget")) || "platform".equals(paychar);
        boolean page = "alipay".equals(paychar) || "wechat".equals(paychar);
        boolean outside = outsidePaychar != null && outsidePaychar.equals(paychar);
        if (!platform && !page && !outside) {
            return Wire.payFail("不支持的支付方式");
        }
        if (platform && a.balance.compareTo(amount) < 0) {
            return Wire.payFail("余额不足");
        }
        String billno = "JZ" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
                + String.format(Locale.US, "%04d", store.nextOrder++);
        Order order = new Order(billno, a.uid, amount, platform ? "platform" : paychar,
                f.getOrDefault("subject", ""), f.getOrDefault("roleid", ""));
        store.orders.put(billno, order);
        JsonObject o;
        if (platform) {
            a.balance = a.balance.subtract(amount);
            order.paid = true;
            o = Wire.ok("支付成功");
            o.addProperty("code", "18");
        } else {
            o = Wire.ok("下单成功");
            o.addProperty("code", outside ? "9" : "8");
            o.addProperty("payurl", getUrl() + "/pay/" + billno);
        }
        o.addProperty("billno", billno);
        o.addProperty("realName", a.realName);
        return o;
    }

    private JsonObject verifyOrder(Map<String, String> f) {
        Order order = store.orders.get(f.getOrDefault("order_id", ""));
        if (order == null) {
            return Wire.fail("订单不存在");
        }
        if (!order.paid) {
            return Wire.fail("订单未支付");
        }
        JsonObject o = Wire.ok("支付成功");
        o.addProperty("pay_classic", order.paychar);
        o.addProperty("subject", order.subject);
        o.addProperty("amount", order.amount.setScale(2).toPlainString());
        o.addProperty("billno", order.billno);
        return o;
    }

    private JsonObject loginout(Map<String, String> f) {
        String sessid = f.getOrDefault("sessid", "");
        if (!store.sessionUid.containsKey(sessid)) {
            return Wire.fail("会话不存在");
        }
        store.sessionUid.put(sessid, "");
        return Wire.ok("注销成功");
    }

    private JsonObject isShiming(Map<String, String> f) {
        Account a = store.accountsByUid.get(store.sessionUid.get(f.get("sessid")));
        if (a == null) {
            return Wire.fail("请先登录");
        }
        return a.realName ? Wire.ok("已实名认证") : Wire.fail("未实名认证");
    }

    private JsonObject roleinfo(Map<String, String> f) {
        String uid = f.getOrDefault("uid", "");
        if (!store.accountsByUid.containsKey(uid)) {
            return Wire.fail("用户不存在");
        }
        Map<String, String> role = new LinkedHashMap<>();
        for (String k : new String[]{"sceneId", "serverid", "servername", "roleid", "rolename",
                "rolelevel", "roleCTime", "roleLevelMTime"}) {
            if (f.containsKey(k)) {
                role.put(k, f.get(k));
            }
        }
        store.roles.put(uid, role);
        return Wire.ok("上报成功");
    }

    private JsonObject reportLoginOut(Map<String, String> f) {
        if (!store.accountsByUid.containsKey(f.get("uid"))) {
            return Wire.fail("用户不存在");
        }
        loginOutReports.add(f.get("uid") + ":" + f.get("actionType"));
        return Wire.ok("上报成功");
    }

    private JsonObject reportOnlineTime(Map<String, String> f) {
        Account a = store.accountsByUid.get(f.get("uid"));
        if (a == null) {
            return Wire.fail("用户不存在");
        }
        int seconds;
        try {
            seconds = Math.max(0, Integer.parseInt(f.getOrDefault("online_time", "0")));
        } catch (NumberFormatException e) {
            return Wire.fail("在线时长错误");
        }
        int total = store.addOnlineTime(a.uid, seconds);
        boolean stop = false;
        String tips = "";
        if (a.antiAddiction && a.ageType != 0) {
            if (!a.inValidTime()) {
                stop = true;
                tips = "根据国家规定，未成年人仅可在" + a.validBeginTime + "至" + a.validEndTime + "进行游戏";
            } else if (a.limitLoginTime > 0 && total >= a.limitLoginTime) {
                stop = true;
                tips = "您今日的游戏时间已用完，请注意休息";
            } else if (a.limitLoginTime > 0) {
                tips = "您今日还可游戏" + ((a.limitLoginTime - total + 59) / 60) + "分钟";
            }
        }
        JsonObject o = Wire.ok("上报成功");
        o.addProperty("antiAddiction", stop);
        o.addProperty("tips", tips);
        return o;
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject loginAnswer(Account a, String sessid, boolean register, String msg) {
        store.sessionUid.put(sessid == null ? "" : sessid, a.uid);
        String q = "uid=" + a.uid;
        JsonObject o = Wire.ok(msg);
        o.addProperty("uid", a.uid);
        o.addProperty("uname", a.uname);
        o.addProperty("pwd", a.pwd);
        o.addProperty("gametoken", randomHex(16));
        o.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        o.addProperty("sessid", sessid == null ? "" : sessid);
        o.addProperty("userurl", pageUrl("userurl", q));
        o.addProperty("orderurl", pageUrl("orderurl", q));
        o.addProperty("libaourl", pageUrl("libaourl", q));
        o.addProperty("serviceurl", pageUrl("serviceurl", q));
        o.addProperty("tuijianurl", pageUrl("tuijianurl", q));
        o.addProperty("visuals", "");
        o.addProperty("birthday", a.birthday);
        o.addProperty("h5RealNameUrl", pageUrl("h5RealNameUrl", q));
        o.addProperty("authentication", a.realName ? "" : "1");
        o.addProperty("valid", "");
        o.addProperty("register", register);
        o.addProperty("gameurl", pageUrl("gameurl", q));
        o.addProperty("openAntiAddiction", a.antiAddiction);
        o.addProperty("openBeatReport", a.antiAddiction);
        o.addProperty("realName", a.realName);
        o.addProperty("ageType", a.ageType);
        o.addProperty("onlineTime", getOnlineTime(a.uid));
        o.addProperty("serverTime", System.currentTimeMillis());
        o.addProperty("beatReportGap", a.beatReportGap);
        o.addProperty("limitLoginTime", a.limitLoginTime);
        o.addProperty("validBeginTime", a.validBeginTime);
        o.addProperty("validEndTime", a.validEndTime);
        o.addProperty("antiTipsGap", a.antiTipsGap);
        o.addProperty("is_red_packet", 0);
        o.addProperty("redPacketUrl", pageUrl("redPacketUrl", q));
        return o;
    }

    /** Why a minor may not pay this amount, or null when allowed. */
    private String minorPayRefusal(Account a, BigDecimal amount) {
        if (!a.antiAddiction || a.ageType == 0) {
            return null;
        }
        if (minorSingleLimit > 0 && amount.compareTo(BigDecimal.valueOf(minorSingleLimit)) > 0) {
            return "根据国家规定，未成年人单笔充值不得超过" + minorSingleLimit + "元";
        }
        if (minorMonthLimit > 0) {
            BigDecimal spent = store.paidThisMonth(a.uid);
            if (spent.add(amount).compareTo(BigDecimal.valueOf(minorMonthLimit)) > 0) {
                return "根据国家规定，未成年人每月充值不得超过" + minorMonthLimit + "元";
            }
        }
        return null;
    }

    private String pageUrl(String name, String query) {
        return getUrl() + "/page/" + name + (query == null ? "?from=init" : "?" + query);
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder hex = new StringBuilder();
        for (byte x : b) {
            hex.append(String.format("%02x", x & 0xff));
        }
        return hex.toString();
    }

    private String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- pages

    /** /pay/{billno}: the order's pay page; /pay/{billno}/done marks it paid. */
    private String payPage(String rest) {
        boolean done = rest.endsWith("/done");
        Order order = store.orders.get(done ? rest.substring(0, rest.length() - 5) : rest);
        if (order == null) {
            return null;
        }
        if (done) {
            order.paid = true;
            return Wire.ok("支付成功").toString();
        }
        return Wire.pay(order.billno, order.subject, order.amount.toPlainString(), order.paychar, order.paid);
    }

    /** /page/{name}: the tiny pages behind the URLs of SdkInit and login; realname/done records a real name. */
    private String page(String name, Map<String, String> query) {
        if ("realname/done".equals(name)) {
            Account a = store.accountsByUid.get(query.get("uid"));
            String birthday = query.getOrDefault("birthday", "");
            if (a == null || !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
                return Wire.fail("信息有误").toString();
            }
            a.realName = true;
            a.birthday = birthday;
            a.ageType = LocalDate.parse(birthday).plusYears(18).isAfter(LocalDate.now()) ? 1 : 0;
            JsonObject o = Wire.ok("认证成功");
            o.addProperty("ageType", String.valueOf(a.ageType));
            o.addProperty("birthday", birthday);
            return o.toString();
        }
        if ("h5RealNameUrl".equals(name)) {
            return Wire.realName(query.getOrDefault("uid", ""));
        }
        return name.matches("\\w+") ? Wire.info(name) : null;
    }
}
