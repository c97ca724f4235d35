/*
 * Stand-in for the DH union-SDK host, which no registry serves: its framework singleton, which hands a
 * channel the configuration of the app it runs in.
 */
package com.dh.framework;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class DHFramework {

    private static final DHFramework INSTANCE = new DHFramework();

    private DHFramework() {
    }

    public static DHFramework getInstance() {
        return INSTANCE;
    }

    /** The configuration of the app, read from its manifest on every call. */
    public Conf getConf(Context context) {
        Bundle data = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            data = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            com.dh.logsdk.log.Log.e("DHFramework: package not found " + context.getPackageName());
        }
        return new Conf(data != null ? new Bundle(data) : new Bundle());
    }

    public static class Conf {
        /** The <meta-data> of the manifest's <application> (qj_appid, qj_appkey, dh_eng, ...); never null. */
        public final Bundle DATA;

        Conf(Bundle data) {
            DATA = data;
        }
    }
}
