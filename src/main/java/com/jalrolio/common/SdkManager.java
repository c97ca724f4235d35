/*
 * Runs account login and registration against the remote service and reports each outcome to a
 * caller-supplied Handler as a Message. On a successful response the parsed LoginMessage fields
 * are copied into static AppConfig fields, so later code reads session data such as the token, uid
 * and anti-addiction settings from there rather than from a return value. Registration also saves
 * the new account locally. Login success is posted with what 25 and registration success with what
 * 4; every failure uses what 20 with a text message. turnToIntent opens JzUserinfoActivity for a
 * given url.
 */
package com.jalrolio.common;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jalrolio.activity.JzUserinfoActivity;
import com.jalrolio.config.AppConfig;
import com.jalrolio.http.CallBackString;
import com.jalrolio.http.JSONParse;
import com.jalrolio.model.LoginMessage;
import com.jalrolio.model.LoginUser;
import com.jalrolio.sdk.JalroLio;
import com.jalrolio.utils.Seference;
import com.jalrolio.utils.UserInfo;
import com.jalrolio.utils.Utils;

import org.json.JSONException;

public class SdkManager {

    private volatile static SdkManager singleton;

    private SdkManager() {
    }

    public static SdkManager getInstance() {
        // Double-checked locking. The outer check skips synchronization once the instance exists.
        // The inner check stops two threads that both saw null from each creating an instance. The
        // volatile field makes the fully constructed object visible to other threads.
        if (singleton == null) {
            synchronized (SdkManager.class) {
                if (singleton == null) {
                    singleton = new SdkManager();
                }
            }
        }
        return singleton;
    }

    /**
     * The credentials are sent together with AppConfig.appId, AppConfig.appKey and the agent from
     * Utils.getAgent, so those values must be set before calling. The result arrives only through
     * the handler, never as a return value.
     */
    public void login(final Context context, final Handler handler, final String userName, final String passWord) {
        JalroLio.get().startLogon(context, AppConfig.appId, AppConfig.appKey, Utils.getAgent(context), userName, passWord, new CallBackString() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        // The parsed object is cast to LoginMessage. A JSONException thrown while
                        // parsing becomes a what-20 message carrying AppConfig.DATA_ERROR.
                        LoginMessage message = (LoginMessage) JSONParse.parseRegister(response);
                        if (message.getResult()) {
                            AppConfig.gametoken = message.getGametoken();
                            AppConfig.time = message.getTime();
                            AppConfig.uid = message.getUid();
                            // Login stores the user name passed in by the caller, whereas register
                            // takes it from the response.
                            AppConfig.userName = userName;

                            AppConfig.USERURL = message.getUserurl();

                            AppConfig.ORDERURL = message.getOrderurl();
                            AppConfig.LIBAOURL = message.getLibaourl();
                            AppConfig.SERVICEURL = message.getServiceurl();

                            AppConfig.TUIJIANURL = message.getTuijianurl();
                            AppConfig.VISUALS = message.getVisuals();

                            AppConfig.BIRTHDAY = message.getBirthday();
                            AppConfig.AUTHENTICATION = message.getH5RealNameUrl();

//////////////////防沉迷数据--bg///////////////////////////
                            AppConfig.openAntiAddiction = message.isOpenAntiAddiction();
                            AppConfig.openBeatReport = message.isOpenBeatReport();
                            AppConfig.isRealName = message.isRealName();
                            AppConfig.ageType = message.getAgeType();
                            AppConfig.onlineTime = message.getOnlineTime();
                            AppConfig.serverTime = message.getServerTime();
                            AppConfig.beatReportGap = message.getBeatReportGap();
                            AppConfig.limitLoginTime = message.getLimitLoginTime();
                            AppConfig.validBeginTime = message.getValidBeginTime();
                            AppConfig.validEndTime = message.getValidEndTime();
                            AppConfig.antiTipsGap = message.getAntiTipsGap();
//////////////////防沉迷数据--ed///////////////////////////

                            AppConfig.IS_RED_PACKET = message.getIs_red_packet();
                            AppConfig.RED_PACKET_URL = message.getRedPacketUrl();

                            // On success the whole LoginMessage goes to the handler as msg.obj. On
                            // a false result only its getMsg() text is sent.
                            sendData(25, message, handler);
                        } else {
                            sendData(20, message.getMsg(), handler);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        sendData(20, AppConfig.DATA_ERROR, handler);
                    }
                } else {
                    // A null response body is reported with the same text as a network failure,
                    // but without a code appended.
                    sendData(20, "网络连接失败，请检查您的网络连接!", handler);
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                // The failure code is appended to the text. For example, code 404 gives the network
                // message followed by "404".
                sendData(20, "网络连接失败，请检查您的网络连接!" + code, handler);
            }
        });
    }

    /**
     * Handles the response the same way as login; verifycode, visitor and authToken are passed
     * through unchanged. On success it also writes the returned account to several local stores
     * before notifying the handler.
     */
    public void register(final Context context, final Handler handler, String userName, String passWord, String verifycode, String visitor, String authToken) {
        JalroLio.get().startRegister(context, AppConfig.appId, AppConfig.appKey, Utils.getAgent(context), userName, passWord, verifycode, visitor,authToken,new CallBackString() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {

                        LoginMessage message = (LoginMessage) JSONParse.parseRegister(response);
                        if (message.getResult()) {
                            AppConfig.gametoken = message.getGametoken();
                            AppConfig.time = message.getTime();
                            AppConfig.uid = message.getUid();
                            // The name comes from the response, so the stored name is whatever the
                            // server returns rather than the userName argument.
                            AppConfig.userName = message.getUname();
                            AppConfig.USERURL = message.getUserurl();
                            AppConfig.ORDERURL = message.getOrderurl();
                            AppConfig.LIBAOURL = message.getLibaourl();
                            AppConfig.SERVICEURL = message.getServiceurl();
                            AppConfig.TUIJIANURL = message.getTuijianurl();
                            AppConfig.VISUALS = message.getVisuals();
                            AppConfig.BIRTHDAY = message.getBirthday();
                            AppConfig.AUTHENTICATION = message.getH5RealNameUrl();

//////////////////防沉迷数据--bg///////////////////////////
                            AppConfig.openAntiAddiction = message.isOpenAntiAddiction();
                            AppConfig.openBeatReport = message.isOpenBeatReport();
                            AppConfig.isRealName = message.isRealName();
                            AppConfig.ageType = message.getAgeType();
                            AppConfig.onlineTime = message.getOnlineTime();
                            AppConfig.serverTime = message.getServerTime();
                            AppConfig.beatReportGap = message.getBeatReportGap();
                            AppConfig.limitLoginTime = message.getLimitLoginTime();
                            AppConfig.validBeginTime = message.getValidBeginTime();
                            AppConfig.validEndTime = message.getValidEndTime();
                            AppConfig.antiTipsGap = message.getAntiTipsGap();
//////////////////防沉迷数据--ed///////////////////////////

                            AppConfig.IS_RED_PACKET = message.getIs_red_packet();
                            AppConfig.RED_PACKET_URL = message.getRedPacketUrl();

                            // The record holds the returned name, password and uid plus the
                            // current time in milliseconds as a string. This one object is handed
                            // to both UserInfo and Seference.
                            LoginUser user = new LoginUser(message.getUname(),
                                    message.getPwd(),
                                    message.getUid(),
                                    "" + System.currentTimeMillis(),"1");
                            //保存用户信息
                            new UserInfo("newjzsdk").updateUserInfoNew(context,user);
                            //记录游戏账号信息
                            Utils.saveSeferencegameuser(context, message);
                            //保存用户缓存信息
                            new Seference(context).saveAccountNew(user);

                            // saveMap gets the same name, password and uid, but with the flag and
                            // timestamp in the opposite order to the LoginUser constructor. It
                            // makes its own currentTimeMillis call, so the two stored times can
                            // differ by a few milliseconds.
                            AppConfig.saveMap(message.getUname(),
                                    message.getPwd(),
                                    message.getUid(),"2",""+System.currentTimeMillis());

                            // Sent only after every local save above has run, so the handler sees
                            // the account already stored.
                            sendData(4, message, handler);
                        } else {
                            sendData(20, message.getMsg(), handler);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        sendData(20, AppConfig.DATA_ERROR, handler);
                    }
                } else {
                    sendData(20, "网络连接失败，请检查您的网络连接!", handler);
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                sendData(20, "网络连接失败，请检查您的网络连接!" + code, handler);
            }
        });
    }

    /**
     * 通过 Handler 发送消息
     */
    private void sendData(int what, Object obj, Handler iHandler) {
        // obtainMessage takes a pooled Message bound to iHandler, and sendToTarget queues it on
        // that handler's looper. The handler must therefore be non-null, and the message is
        // processed on the handler's thread rather than the callback's.
        Message msg = iHandler.obtainMessage();

        msg.what = what;
        msg.obj = obj;
        msg.sendToTarget();
    }

    public void turnToIntent(Context context, String url, String type) {
        // A null or empty url returns without starting any activity.
        if (TextUtils.isEmpty(url))
            return;
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context such as the
        // application context. FLAG_ACTIVITY_SINGLE_TOP reuses the activity if it is already on
        // top instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        intent.setClass(context, JzUserinfoActivity.class);
        context.startActivity(intent);
    }
}
