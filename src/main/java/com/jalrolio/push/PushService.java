/*
 * An Android service with no bind support: onBind returns null, so it can only be started, never
 * bound.
 */
package com.jalrolio.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 推送服务，JzApi.onResume 在 AppConfig.showfloat 时启动；不提供绑定。
 */
public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
