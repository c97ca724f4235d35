/*
 * Keeps one process-wide instance that passes each reporting call on to at most two reporters, a
 * channel reporter and a tracking reporter, both created by reflection from fixed class names.
 * ApplicationInit creates both reporters, while initReport sets up only the channel reporter, and
 * needReport records whether that setup succeeded. Event reports reach the channel reporter only
 * while needReport is true, and reach the tracking reporter whenever it was created. Lifecycle
 * calls go only to the channel reporter. A missing class or a failing constructor is printed and
 * leaves that reporter null, so its calls are skipped.
 */
package com.jalrolio.report;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jalrolio.model.PayResult;
import com.jalrolio.utils.Logger;
import com.jalrolio.utils.Utils;

/**
 * @ClassName: ChannelReportProxy
 * @Description: 代理类
 */
public class ChannelReportProxy implements BaseReport {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ChannelReportProxy singleton;
    /**
     * Gates event reports to the channel reporter; it stays false until one of the init methods
     * sets it.
     */
    private boolean needReport = false;
    /**
     * checkReport writes this as a side effect, and the init methods create the channel reporter
     * from it right after the check.
     */
    private Class<?> channelClazz;

    /* 上报统计各个方法 */
    private BaseReport mChannReport;
    /* 推广方 各个方法 */
    private BaseReport mTrackingReport;

    /**
     * Both reporters are loaded by name, so when either class is absent from the build that
     * reporter is simply not created.
     */
    private static final String CHANNEL_PATH = "com.jalrolio.report.ChannelReport";
    private static final String TRACKING_PATH = "com.jalrolio.report.TrackingReport";

    private String appId;
    private String appName;
    private String channel;

    private ChannelReportProxy() {
    }

    /**
     * Creates the singleton lazily; the second null check, made under the class lock, stops two
     * racing threads from each building an instance.
     */
    public static ChannelReportProxy getInstance() {
        if (singleton == null) {
            synchronized (ChannelReportProxy.class) {
                if (singleton == null) {
                    singleton = new ChannelReportProxy();
                }
            }
        }
        return singleton;
    }

    /**
     * 初始化 所有信息sdk 应该在Application 调用
     * 如果上报统计 需要appKey appId 需要传进来
     *
     * @param context
     */
    @Override
    public void ApplicationInit(Context context) {
        // checkReport also stores the found class in channelClazz, which the newInstance call
        // below relies on.
        if (checkReport(CHANNEL_PATH)) {
            getChannelInfo(context);
            try {
                mChannReport = (BaseReport) channelClazz.newInstance();
                mChannReport.ApplicationInit(context, appId, appName, channel);
                // Set only after construction and the reporter's own ApplicationInit both return
                // without throwing.
                needReport = true;
            }catch (Exception e) {
                e.printStackTrace();
                needReport = false;
            }
        }

        // The tracking reporter is loaded whatever the channel result, so it can be present even
        // when the channel class is missing.
        try {
            mTrackingReport = (BaseReport) Class.forName(TRACKING_PATH).newInstance();
            mTrackingReport.ApplicationInit(context);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void ApplicationInit(Context context, String appId, String appName, String channel) {

    }

    /**
     * 初始化 所有信息sdk 应该在Application 调用
     * 如果上报统计 需要appKey appId 需要传进来
     *
     * @param context
     * @param appId
     * @param appName
     * @param channel
     */
    @Override
    public void initReport(Context context, String appId, String appName, String channel) {
        // needReport is set before the reporter exists, and a failed construction clears it again;
        // when a reporter already exists, its initReport runs outside the try, so any exception it
        // throws reaches the caller.
        if (checkReport(CHANNEL_PATH)) {
            needReport = true;
            if(mChannReport == null) {
                try {
                    mChannReport = (BaseReport) channelClazz.newInstance();
                    mChannReport.initReport(context, appId, appName, channel);
                } catch (Exception e) {
                    e.printStackTrace();
                    needReport = false;
                }
            }else {
                mChannReport.initReport(context, appId, appName, channel);
            }
        }
    }

    /**
     * log 统计 初始化数据 自行获取上报需要的 appId appName channel
     *
     * @param context
     */
    @Override
    public void initReport(Context context) {
        if (checkReport(CHANNEL_PATH)) {
            // Reads appId, appName and channel from manifest metadata instead of taking them as
            // parameters; an empty id or name returns early and leaves needReport unchanged.
            getChannelInfo(context);
            if (TextUtils.isEmpty(appId)) {
                Logger.d( "ChannelReport appId is empty");
                return;
            }
            if (TextUtils.isEmpty(appName)) {
                Logger.d("ChannelReport appName is empty");
                return;
            }
            try {
                // Uses the reporter that ApplicationInit created; if there is none, this call
                // throws and the catch leaves needReport false.
                mChannReport.initReport(context, appId, appName, channel);
                needReport = true;
            } catch (Exception e) {
                e.printStackTrace();
                needReport = false;
            }
        }
    }


    /**
     * 注册用户统计
     * @param context 上下文
     * @param userId 用户id
     */
    @Override
    public void reportRegister(Context context, String userId) {
        // Every event report follows the same pattern: the channel reporter is called only when it
        // exists and is flagged, and the tracking reporter whenever it was loaded, with the two
        // calls independent of each other.
        if (needReport && mChannReport != null) {
            mChannReport.reportRegister(context,userId);
        }
        if(mTrackingReport != null) {
            mTrackingReport.reportRegister(context,userId);
        }
    }

    /**
     * 角色登陆统计
     * @param context 上下文
     * @param userId 用户id
     */
    @Override
    public void reportLogin(Context context, String userId) {
        if (needReport && mChannReport != null) {
            mChannReport.reportLogin(context, userId);
        }
        if(mTrackingReport != null) {
            mTrackingReport.reportLogin(context, userId);
        }
    }

    /**
     * 广告曝光统计
     * @param adType 广告type
     */
    @Override
    public void reportAdShow(String adType, String adPlatform, String adId) {
        if (needReport && mChannReport != null) {
            mChannReport.reportAdShow(adType, adPlatform, adId);
        }
        if(mTrackingReport != null) {
            mTrackingReport.reportAdShow(adType, adPlatform, adId);
        }
    }

    /**
     * 广告点击统计
     * @param adType 广告type
     */
    @Override
    public void reportAdClick(String adType, String adId) {
        if (needReport && mChannReport != null) {
            mChannReport.reportAdClick(adType, adId);
        }
        if(mTrackingReport != null) {
            mTrackingReport.reportAdClick(adType, adId);
        }
    }

    /**
     * 支付统计
     *
     * @param context   activity
     * @param payResult
     */
    @Override
    public void reportPay(Context context, PayResult payResult) {
        if (needReport && mChannReport != null) {
            mChannReport.reportPay(context, payResult);
        }
        if(mTrackingReport != null) {
            mTrackingReport.reportPay(context, payResult);
        }
    }

    /**
     * onPause 转发给渠道上报
     *
     * @param activity
     */
    @Override
    public void onPause(Activity activity) {
        // Lifecycle calls skip the needReport check and never reach the tracking reporter.
        if (mChannReport != null) {
            mChannReport.onPause(activity);
        }
    }

    /**
     * onResume 转发给渠道上报
     *
     * @param activity
     */
    @Override
    public void onResume(Activity activity) {
        if (mChannReport != null) {
            mChannReport.onResume(activity);
        }
    }

    /**
     * onCreate 转发给渠道上报
     *
     * @param context
     */
    @Override
    public void onCreate(Context context) {
        if (mChannReport != null) {
            mChannReport.onCreate(context);
        }
    }

    /**
     * 检测是否有此类
     *
     * @return true exist false no exist
     */
    private boolean checkReport(String path) {
        // Any failure, such as ClassNotFoundException, is printed and gives false; on success
        // channelClazz is overwritten with the found class.
        try {
            channelClazz = Class.forName(path);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 通过获取渠道的信息
     *
     * @param context
     */
    private void getChannelInfo(Context context) {
        // Concatenating with an empty string turns the integer metadata into text, so appId is
        // never null.
        appId = Utils.getMetaValueint(context, "apiid") + "";
        appName = Utils.getMetaValue(context, "appname");
        channel = Utils.getAgent(context);
    }
}
