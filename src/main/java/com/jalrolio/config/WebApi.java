/*
 * Holds the server endpoint URLs as constants, plus one helper that logs and posts a request. Each
 * URL is built once, when the class is first loaded, by appending a fixed path to HOST. Changing
 * the host property after that does not change them. startThreadRequest passes the request to
 * UrlHttpUtil.post with the caller's callback, which receives the outcome.
 */
package com.jalrolio.config;

import android.content.Context;

import com.jalrolio.http.CallBackString;
import com.jalrolio.http.UrlHttpUtil;
import com.jalrolio.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebApi {

    private static final String TAG = "WebApi";

    /** Read from the system property "jalrolio.host", with this default. */
    public static final String HOST = System.getProperty("jalrolio.host", "https://api.gamesdk.example");

    public static final String ACTION_LOGON = HOST + "/Api/Common/Login";

    public static final String ACTION_REGISTER = HOST + "/Api/Common/Register";

    public static final String ACTION_RESETPWD = HOST + "/Api/Common/ResetPwd";

    public static final String ACTION_INIT = HOST + "/Api/Common/SdkInit";

    public static final String ACTION_UPDATE = HOST + "/Api/Common/SdkUpdate";

    public static final String ACTION_GETPAY = HOST + "/Api/Member/GetPay";

    public static final String ACTION_VERINFOWX = HOST + "/Api/Member/verifyOrder";

    public static final String ACTION_LOGINOUT = HOST + "/Api/Member/Loginout";

    public static final String ACTION_SMS = HOST + "/Api/Common/RequestSMS";

    public static final String ACTION_SHIMING = HOST + "/Api/Member/Isshiming";

    public static final String ACTION_ROLEINFO = HOST + "/Api/Rolemember/Roleinfo";

    public static final String ACTION_REPORT_LOGINOUT = HOST + "/Api/Rolemember/ReportUserLoginOut";

    public static final String ACTION_REPORT_TIME = HOST + "/Api/Rolemember/ReportUserOnlineTime";

    public static final String ACTION_PHONE_REGISTER = HOST + "/Api/Common/PhoneLogin";

    public static final String ACTION_CENTERTOPAY = HOST + "/Api/Member/CenterToPay";

    /**
     * A public mutable map shared by all callers. HashMap is not synchronized, so concurrent
     * writers need their own locking.
     */
    public static Map<String, String> HttpTypeMap = new HashMap<String, String>();


    public static void startThreadRequest(Context context, final String url, final CallBackString callBackString, final HashMap<String, String> map) {
                Logger.w("startThreadRequestUrl: \n" + url);
                // The parameters are logged as a JSON object built from the map, for example
                // {"user":"a"} for one entry, and then the same map is posted unchanged.
                Logger.w("startThreadRequestParams: \n" + new JSONObject(map).toString());
                UrlHttpUtil.post(context, url, map, callBackString);
    }
}
