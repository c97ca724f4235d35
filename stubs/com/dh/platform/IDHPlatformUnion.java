/*
 * Stand-in for the DH union-SDK host, which no registry serves: the base class of a channel
 * implementation, whose methods the host calls on the game's behalf.
 */
package com.dh.platform;

import android.app.Activity;
import android.content.Intent;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.entities.DHPlatformGameUserInfo;
import com.dh.platform.entities.DHPlatformPayInfo;

public abstract class IDHPlatformUnion {

    public abstract String sdkVersion();

    public abstract void setDHSDKCallback(IDHSDKCallback dhsdkCallback);

    public abstract void setGameUserInfo(Activity activity, String type, DHPlatformGameUserInfo gameUserInfo);

    public abstract void init(Activity activity, IDHSDKCallback dhsdkCallback);

    public abstract void login(Activity activity, IDHSDKCallback dhsdkCallback);

    public abstract void pay(Activity activity, DHPlatformPayInfo dhsdkPayInfo, IDHSDKCallback dhsdkCallback);

    public abstract void logout(Activity activity, IDHSDKCallback dhsdkCallback);

    public abstract void exit(Activity activity, IDHSDKCallback dhsdkCallback);

    public abstract void reservatMethod(String action, String params, IDHSDKCallback dhsdkCallback);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onDestroy(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent data);

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode,
                                                    String[] permissions, int[] grantResults);
}
