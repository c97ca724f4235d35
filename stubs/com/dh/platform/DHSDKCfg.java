/*
 * Stand-in for the DH union-SDK host, which no registry serves: its login verification and order
 * service. The real host asks its own server; this one computes the answer from what it is given,
 * synchronously, on the caller's thread.
 */
package com.dh.platform;

import android.app.Activity;

import com.dh.platform.callback.LoginResultCallback;
import com.dh.platform.callback.OrderResultCallback;
import com.dh.platform.entities.DHPlatformLoginResult;
import com.dh.platform.entities.DHPlatformOrderResult;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class DHSDKCfg {

    public static final int ERROR_LOGIN_PARAMS = 1001;
    public static final int ERROR_ORDER_PRICE = 2001;

    private final AtomicInteger orderSeq = new AtomicInteger();

    DHSDKCfg() {
    }

    /**
     * Verifies a channel login: it is accepted when it carries a uid and a gametoken, and the
     * result is built from the json's uid, username, gametoken, sessid, time and birthday.
     */
    public void verifyLogin(Activity activity, JsonObject json, LoginResultCallback callback) {
        String uid = text(json, "uid");
        String token = text(json, "gametoken");
        if (uid.isEmpty() || token.isEmpty()) {
            callback.onFailed(ERROR_LOGIN_PARAMS, "login verify failed: missing uid or gametoken");
            return;
        }
        DHPlatformLoginResult result = new DHPlatformLoginResult(uid, text(json, "username"), token,
                text(json, "sessid"), text(json, "time"), text(json, "birthday"));
        callback.onResult(result);
    }

    /** Creates an order for the pay info, with a new unique order number; the price must be positive. */
    public void createOrder(Activity activity, DHPlatformPayInfo payInfo, OrderResultCallback callback) {
        if (payInfo == null || payInfo.getPrice() <= 0) {
            callback.onFailed(ERROR_ORDER_PRICE, "create order failed: price must be positive");
            return;
        }
        String stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        String order = "DH" + stamp + String.format(Locale.US, "%06d", orderSeq.incrementAndGet() % 1000000);
        callback.onResult(new DHPlatformOrderResult(order, payInfo.getPrice(), payInfo.getProductName()));
    }

    /** The member's text; "" when absent, JSON null, or the text "null". */
    private static String text(JsonObject json, String key) {
        if (json == null) {
            return "";
        }
        JsonElement e = json.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        String s = e.getAsString();
        return "null".equals(s) ? "" : s;
    }
}
