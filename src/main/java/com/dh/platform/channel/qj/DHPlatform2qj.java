/*
 * Connects the DH platform union interface to the JzApi SDK. Init, login, pay, exit and the
 * Activity lifecycle hooks each forward to the matching JzApi call, and asynchronous SDK results
 * come back through the stored IDHSDKCallback. Login has two stages: JzApi returns token fields,
 * and these go to the platform's verifyLogin before success is reported. Payment also has two
 * stages: the platform creates an order, and only its result is turned into a JzApi PaymentInfo.
 * Role data cached by setGameUserInfo is reused by pay, so that call should come before payment.
 */
package com.dh.platform.channel.qj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.exception.DHException;
import com.dh.framework.utils.DHTextUtils;
import com.dh.logsdk.log.Log;
import com.dh.platform.DHPlatform;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.callback.LoginResultCallback;
import com.dh.platform.callback.OrderResultCallback;
import com.dh.platform.entities.DHPlatformGameUserInfo;
import com.dh.platform.entities.DHPlatformLoginResult;
import com.dh.platform.entities.DHPlatformOrderResult;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalrolio.common.ApiListenerInfo;
import com.jalrolio.common.ExitListener;
import com.jalrolio.common.InitListener;
import com.jalrolio.common.JzApi;
import com.jalrolio.common.UserApiListenerInfo;
import com.jalrolio.model.LoginMessageinfo;
import com.jalrolio.model.PaymentInfo;
import com.jalrolio.utils.PermissionsUtils;

public class DHPlatform2qj extends IDHPlatformUnion {
    /**
     * Created eagerly; the private constructor makes getInstance the only way to get it.
     */
    private static DHPlatform2qj instance = new DHPlatform2qj();

    private DHPlatform2qj() {}

    public static DHPlatform2qj getInstance() {
        return instance;
    }

    /**
     * Every entry point overwrites this and the callback below. Asynchronous SDK results therefore
     * go to the Activity and callback passed in the most recent call, and onDestroy clears both.
     */
    private Activity mActivity;
    // onDHSDKResult(action, status, message): action 0 init, 1 login, 2 pay, 3 exit; status 0 success, 1 failure
    private IDHSDKCallback mDhsdkCallback;
    /**
     * Holds the last role data given to setGameUserInfo; pay reads the role id, name, level and
     * area from it.
     */
    private DHPlatformGameUserInfo gameUserInfo = null;

    @Override
    public String sdkVersion() {
        return "2.1.4";
    }

    @Override
    public void setDHSDKCallback(IDHSDKCallback dhsdkCallback) {
        mDhsdkCallback = dhsdkCallback;
    }

    @Override
    public void setGameUserInfo(Activity activity, String type,
                                DHPlatformGameUserInfo gameUserInfo) {
        this.gameUserInfo = gameUserInfo;
        // Only the create-role, login-game and level-up types get a scene name. The type must be
        // non-null because equals is called on it.
        String scene = "";
        if (type.equals(DHPlatformGameUserInfo.CREATE_ROLE)) {
            scene = "createRole";
        } else if (type.equals(DHPlatformGameUserInfo.LOGIN_GAME)) {
            scene = "enterServer";
        } else if (type.equals(DHPlatformGameUserInfo.LEVEL_UP)) {
            scene = "levelUp";
        } else if (type.equals(DHPlatformGameUserInfo.EXIT_GAME)) {

        }
        // The gameUserInfo argument must be non-null. Numeric fields become strings by
        // concatenation, for example a level of 12 becomes "12".
        String roleId = gameUserInfo.getRoleId();
        String roleName = gameUserInfo.getRoleName();
        String roleLevel = "" + gameUserInfo.getRoleLevel();
        String zoneId = "" + gameUserInfo.getAreaId();
        String zoneName = gameUserInfo.getAreaName();
        String balance = "" + gameUserInfo.getRoleBalance();
        String vip = "" + gameUserInfo.getRoleVipLevel();
        String partyName = gameUserInfo.getUserGuild();
        String roleCTime = "" + gameUserInfo.getRoleCTime();
        String roleLevelMTime = "";

        // Reports the role snapshot to the SDK under the chosen scene; the level modification time
        // is always sent blank.
        JzApi.setExtData(activity, scene, roleId, roleName, roleLevel, zoneId, zoneName, balance, vip, partyName, roleCTime, roleLevelMTime);
    }

    @Override
    public void init(Activity activity, IDHSDKCallback dhsdkCallback) {
        mActivity = activity;
        mDhsdkCallback = dhsdkCallback;
        // JzApi.onCreate runs before initInterface, so the SDK is attached to the Activity before
        // it initialises.
        JzApi.onCreate(activity);
        // Missing keys fall back to app id 0 and an empty app key. Login and pay read the same two
        // keys again rather than caching them.
        Bundle bundle = DHFramework.getInstance().getConf(mActivity).DATA;
        int appid = bundle.getInt("qj_appid", 0);
        String appkey = bundle.getString("qj_appkey", "");
        JzApi.initInterface(mActivity, appid, appkey, new InitListener() {
            @Override
            public void fail(String msg) {
                Log.i("jz", msg);
                mDhsdkCallback.onDHSDKResult(0, 1, "init fail");
            }

            @Override
            public void Success(String msg) {
                Log.i("初始化成功" + msg);
                mDhsdkCallback.onDHSDKResult(0, 0, "init ok");
            }
        });
        // The logout handler only defers to the base class, so no logout result reaches the DH
        // callback from here.
        JzApi.setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object obj) {
                super.onLogout(obj);
            }
        });
    }

    @Override
    public void login(Activity activity, IDHSDKCallback dhsdkCallback) {
        mActivity = activity;
        mDhsdkCallback = dhsdkCallback;
        Bundle bundle = DHFramework.getInstance().getConf(mActivity).DATA;
        int appid = bundle.getInt("qj_appid", 0);
        String appkey = bundle.getString("qj_appkey", "");
        // onSuccess only means the SDK answered; the result field inside LoginMessageinfo decides
        // whether the login failed.
        JzApi.login(mActivity, appid, appkey, new ApiListenerInfo() {
            @Override
            public void onSuccess(Object obj) {
                // A null payload produces no callback.
                if (obj != null) {
                    LoginMessageinfo loginMessageinfo = (LoginMessageinfo) obj;
                    String result = loginMessageinfo.getResult();
                    // TextUtils.equals accepts a null result, which counts as a non-failure and
                    // goes on to verification.
                    if (TextUtils.equals(result, "fail")) {
                        mDhsdkCallback.onDHSDKResult(1, 1, "login fail");
                    } else {
                        String msg = loginMessageinfo.getMsg();
                        String gametoken = loginMessageinfo.getGametoken();
                        String time = loginMessageinfo.getTime();
                        String uid = loginMessageinfo.getUid();
                        String sessid = loginMessageinfo.getSessid();
                        String username = loginMessageinfo.getUserName();
                        Log.i("登录结果:" + result + "|msg" + msg + "|time" + time + "|uid" + uid + "|username" + username);
                        // Collects the SDK session fields, plus the birthday from JzApi, into the
                        // JSON body the platform verifies.
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("gametoken", gametoken);
                        jsonObject.addProperty("time", time);
                        jsonObject.addProperty("uid", uid);
                        jsonObject.addProperty("sessid", sessid);
                        jsonObject.addProperty("username", username);
                        jsonObject.addProperty("birthday", JzApi.getBirthday());
                        DHPlatform.getInstance().getSDKCfg().verifyLogin(mActivity, jsonObject, new LoginResultCallback() {

                            @Override
                            public void onResult(DHPlatformLoginResult dhsdkResult) {
                                // The verified login result is serialised with Gson and delivered
                                // as the message of a success callback. If serialisation throws,
                                // the exception is logged and reported as a login failure instead.
                                Gson gson = new Gson();
                                try {
                                    String json = gson.toJson(dhsdkResult);
                                    mDhsdkCallback.onDHSDKResult(1, 0, json);
                                } catch (Exception e) {
                                    new DHException(e).log();
                                    mDhsdkCallback.onDHSDKResult(1, 1, "login exception:" + e.getLocalizedMessage());
                                }
                            }

                            @Override
                            public void onFailed(int errorNo, String strMsg) {
                                mDhsdkCallback.onDHSDKResult(1, 1, strMsg);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void pay(Activity activity,
                    final DHPlatformPayInfo dhsdkPayInfo, IDHSDKCallback dhsdkCallback) {
        mActivity = activity;
        mDhsdkCallback = dhsdkCallback;
        // If no role was set, an empty DHPlatformGameUserInfo is created and an error is logged,
        // so the payment fields below can still be read.
        if (gameUserInfo == null) {
            gameUserInfo = new DHPlatformGameUserInfo();
            Log.e("setGameUserInfo接口未接入");
        }
        dhsdkPayInfo.setGameUserInfo(gameUserInfo);
        // The platform order comes first. The JzApi payment screen opens only after onResult
        // supplies the order number and price.
        DHPlatform.getInstance().getSDKCfg().createOrder(activity, dhsdkPayInfo, new OrderResultCallback() {
            @Override
            public void onResult(final DHPlatformOrderResult orderResult) {
                Bundle bundle = DHFramework.getInstance().getConf(mActivity).DATA;
                // getBoolean returns false when dh_eng is absent, which sends an empty istest
                // value; true sends "1".
                boolean isTest = bundle.getBoolean("dh_eng");
                int appid = bundle.getInt("qj_appid", 0);
                String appkey = bundle.getString("qj_appkey", "");
                PaymentInfo paymentInfo = new PaymentInfo();
                paymentInfo.setAppid(appid);
                paymentInfo.setAppKey(appkey);
                paymentInfo.setAgent("");
                // The order price is passed through DHTextUtils.priceFenToYuan and stored as a
                // string amount.
                paymentInfo.setAmount("" + DHTextUtils.priceFenToYuan(orderResult.getPrice()));
                paymentInfo.setBillno(orderResult.getDh_order());
                // The platform order number is used both as the bill number and as extra info.
                paymentInfo.setExtrainfo(orderResult.getDh_order());
                paymentInfo.setSubject(orderResult.getProName());
                paymentInfo.setIstest(isTest ? "1" : "");
                paymentInfo.setRoleid("" + gameUserInfo.getRoleId());
                paymentInfo.setRolename(gameUserInfo.getRoleName());
                paymentInfo.setRolelevel("" + gameUserInfo.getRoleLevel());
                paymentInfo.setServerid("" + gameUserInfo.getAreaId());
                paymentInfo.setUid("");
                // This listener only logs when the payment screen closes and sends no DH callback.
                // Action 2 is reported only for an order-creation failure below.
                JzApi.payment(mActivity, paymentInfo, new ApiListenerInfo() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        if (data != null) {
                            Log.i("jz", "充值界面关闭" + data.toString());
                        }
                    }
                });
            }

            @Override
            public void onFailed(int errorNo, String strMsg) {
                mDhsdkCallback.onDHSDKResult(2, 1, strMsg);
            }
        });
    }

    @Override
    public void logout(Activity activity, IDHSDKCallback dhsdkCallback) {
        mActivity = activity;
        mDhsdkCallback = dhsdkCallback;
        // Hands account switching to JzApi; the callback is stored but not called here.
        JzApi.switchAccount();
    }

    @Override
    public void exit(Activity activity, IDHSDKCallback dhsdkCallback) {
        mActivity = activity;
        mDhsdkCallback = dhsdkCallback;
        // Only ExitSuccess is forwarded, as action 3 with status 0 and the SDK's message.
        JzApi.exit(mActivity, new ExitListener() {
            @Override
            public void fail(String msg) {

            }

            @Override
            public void ExitSuccess(String msg) {
                mDhsdkCallback.onDHSDKResult(3, 0, msg);
            }
        });
    }

    @Override
    public void reservatMethod(String action, String params,
                               IDHSDKCallback dhsdkCallback) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {
        // Activity results are passed on unchanged so the SDK can handle screens it started.
        JzApi.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onDestroy(Activity activity) {
        // Drops the Activity and callback references before the SDK's own teardown.
        mActivity = null;
        mDhsdkCallback = null;
        JzApi.onDestroy(activity);
    }

    @Override
    public void onPause(Activity activity) {
        JzApi.onPause(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        JzApi.onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        JzApi.onResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
        JzApi.onStop(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent data) {
        // JzApi receives only the Intent; the Activity argument is not used.
        JzApi.onNewIntent(data);
    }


    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Permission results go to the SDK's PermissionsUtils singleton rather than to JzApi.
        PermissionsUtils.getInstance().onRequestPermissionsResult(activity,requestCode,permissions,grantResults);
    }
}
