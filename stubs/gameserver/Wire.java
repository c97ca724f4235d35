/*
 * Part of the game server stand-in (see GameServer): the wire format. Forms are UTF-8
 * x-www-form-urlencoded; the sign is Utils.getmap's (fields other than "sign" and "actionType",
 * sorted by key, "k=v" joined by "&", then "&key=" + appKey, MD5 lowercase hex); answers are JSON
 * objects that always carry "result" and "msg". Also the tiny HTML pages behind the URLs it hands
 * out; they talk to the SDK through the bridge that WebActivity adds to its WebViews
 * (WebActivity.JS_NAME, "JsInterface", an instance of com.jalrolio.utils.JsInterface).
 */
package gameserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

final class Wire {

    private Wire() {
    }

    /** The sign of a received form, computed as Utils.getmap does on the client. */
    static String sign(Map<String, String> form, String appKey) {
        TreeMap<String, String> sorted = new TreeMap<>(form);
        sorted.remove("sign");
        sorted.remove("actionType");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        sb.append("&key=").append(appKey);
        return md5(sb.toString());
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        o.addProperty("msg", msg);
        return o;
    }

    static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", false);
        o.addProperty("msg", msg);
        return o;
    }

    /** A refused CenterToPay; its code "18" shows the text as the result. */
    static JsonObject payFail(String msg) {
        JsonObject o = fail(msg);
        o.addProperty("code", "18");
        return o;
    }

    static JsonObject payData(String paychar, String payname) {
        JsonObject o = new JsonObject();
        o.addProperty("paychar", paychar);
        o.addProperty("payname", payname);
        return o;
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> map = new HashMap<>();
        if (body == null || body.isEmpty()) {
            return map;
        }
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(k), decode(v));
        }
        return map;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---------------------------------------------------------------- pages

    /** The JavaScript name of the SDK's page bridge (WebActivity.JS_NAME). */
    static final String BRIDGE = "JsInterface";

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title></head><body style=\"font-family:sans-serif;padding:16px\">"
                + "<h3>" + esc(title) + "</h3>" + body
                + "<script>function bridge(){return window." + BRIDGE + ";}</script>"
                + "</body></html>";
    }

    /** A page named by its URL key (fpwd, userurl, serviceurl, termsofservice, ...), with a close button. */
    static String info(String name) {
        return html(name, "<p id=\"content\">" + esc(name) + "</p>"
                + "<button id=\"close\" onclick=\"if(bridge())bridge().JavaScriptToJumpLogin()\">关闭</button>");
    }

    /** The real-name form: records the birthday, then hands {ageType, birthday} to the SDK. */
    static String realName(String uid) {
        return html("实名认证", "<p>姓名 <input id=\"name\"></p><p>身份证号 <input id=\"idcard\"></p>"
                + "<p>出生日期 <input id=\"birthday\" placeholder=\"yyyy-MM-dd\"></p>"
                + "<p id=\"msg\"></p>"
                + "<button id=\"submit\" onclick=\"submitRealName()\">提交</button>"
                + "<script>function submitRealName(){"
                + "var b=document.getElementById('birthday').value;"
                + "fetch('/page/realname/done?uid=" + esc(uid) + "&birthday='+encodeURIComponent(b))"
                + ".then(function(r){return r.json();}).then(function(j){"
                + "if(!j.result){document.getElementById('msg').textContent=j.msg;return;}"
                + "if(window." + BRIDGE + ")window." + BRIDGE + ".JavaScriptAuthenticationSuccess("
                + "JSON.stringify({ageType:j.ageType,birthday:j.birthday}));});}</script>");
    }

    /** An order's pay page: paying marks the order paid, then closes the page through the bridge. */
    static String pay(String billno, String subject, String amount, String paychar, boolean paid) {
        String b = esc(billno);
        return html("收银台", "<p>订单号 <span id=\"billno\">" + b + "</span></p>"
                + "<p>商品 " + esc(subject) + "</p><p>金额 <span id=\"amount\">" + esc(amount) + "</span> 元</p>"
                + "<p>支付方式 " + esc(paychar) + "</p>"
                + "<p id=\"state\">" + (paid ? "已支付" : "待支付") + "</p>"
                + "<button id=\"pay\" onclick=\"pay()\">确认支付</button> "
                + "<button id=\"cancel\" onclick=\"done()\">取消</button>"
                + "<script>function done(){if(window." + BRIDGE + ")window." + BRIDGE
                + ".JavaScriptgetCheckPay('" + b + "');}"
                + "function pay(){fetch('/pay/" + b + "/done').then(function(){"
                + "document.getElementById('state').textContent='已支付';done();});}</script>");
    }

    private static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }
}
