/*
 * Declares the reporting contract that the proxy and the concrete reporters share: setup overloads
 * for the application and for reporting, lifecycle forwarding, and events for payment,
 * registration, role login, ad display and ad click.
 */
package com.jalrolio.report;

import android.app.Activity;
import android.content.Context;

import com.jalrolio.model.PayResult;

/**
 * @ClassName: BaseReport
 * @Description: 所有的上传的log信息 方法
 */
public interface BaseReport {
    void initReport(Context context);
    /**
     * The four-argument overloads receive an app id, app name and channel that the caller has
     * already gathered.
     */
    void initReport(Context context, String appId, String appName, String channel);
    void ApplicationInit(Context context);
    void ApplicationInit(Context context, String appId, String appName, String channel);
    /*初始化*/
    void onCreate(Context context);
    /*onResume*/
    void onResume(Activity activity);
    /*onPause*/
    void onPause(Activity activity);
    /*进行支付统计*/
    void reportPay(Context context, PayResult payResult);

    /*进行用户注册统计*/
    void reportRegister(Context context, String userId);

    /*角色登陆统计*/
    void reportLogin(Context context, String roleId);

    /*广告展示*/
    void reportAdShow(String adType, String adPlatform, String adId);

    /*广告点击*/
    void reportAdClick(String adType, String adId);
}
