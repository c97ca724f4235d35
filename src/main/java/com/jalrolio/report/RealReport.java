/*
 * Abstract base for concrete reporters that supplies empty bodies for both init overloads, both
 * ApplicationInit overloads, reportLogin and the two ad events, so subclasses still have to
 * implement onCreate, onResume, onPause, reportPay and reportRegister.
 */
package com.jalrolio.report;

import android.content.Context;

/**
 * @ClassName: RealReport 
 * @Description: 各个上传的数据需要继承这个类 否则编译不过 有一些方法不重写
 */
public abstract class RealReport implements BaseReport {
    /**
     * Starts false, and this class never reads or changes it.
     */
    public boolean isInit = false;

    @Override
    public void initReport(Context context) {

    }

    @Override
    public void initReport(Context context, String appId, String appName, String channel) {

    }

    @Override
    public void ApplicationInit(Context context) {

    }

    @Override
    public void ApplicationInit(Context context, String appId, String appName, String channel) {

    }

    @Override
    public void reportLogin(Context context, String roleId) {

    }

    @Override
    public void reportAdShow(String adType, String adPlatform, String adId) {

    }

    @Override
    public void reportAdClick(String adType, String adId) {

    }
}
