/*
 * Lets JavaScript in a WebView drive native screens. It opens the account, payment-result and
 * policy pages, hands URLs to other apps, saves credentials, closes the hosting screen, and posts
 * switch-account and real-name messages to JzApi.handler. Most methods read or write static fields
 * on AppConfig and JzApi, so what they do depends on flags set elsewhere. The constructor's
 * Context is cast to Activity in several methods and to JzPaywebActivity in one, so any other
 * Context type makes those calls throw ClassCastException.
 */
package com.jalrolio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.jalrolio.activity.JzPaywebActivity;
import com.jalrolio.activity.JzUserinfoActivity;
import com.jalrolio.activity.WebActivity;
import com.jalrolio.common.JzApi;
import com.jalrolio.config.AppConfig;
import com.jalrolio.model.LoginUser;
import com.jalrolio.view.Noticedialog;

/**
 * @Description: js调用java的通道类
 */
public class JsInterface {
    private Context mContext;
    /**
     * Built from the same context, and used only to store the account when a password is saved.
     */
    private Seference mSeference;

    public JsInterface(Context context) {
        mContext = context;
        mSeference = new Seference(context);
    }


    // js跳转修改密码页面
    @JavascriptInterface
    public void JavaScriptToJumppassword() {
        Intent intent = new Intent();
        intent.putExtra("url", AppConfig.USERURL);
        intent.setClass(mContext, JzUserinfoActivity.class);
        mContext.startActivity(intent);
    }

    // js保存密码
    @JavascriptInterface
    public void JavaScriptSavepassword(String user, String pwd, String uid) {
        // The same credentials go to three places: Seference, the AppConfig map and UserInfo. The
        // last two string fields are passed empty, and the UserInfo entry is stamped with the
        // current time in milliseconds as a string.
        mSeference.saveAccount(user, pwd, uid, "", "");
        AppConfig.saveMap(user, pwd, uid, "", "");
        UserInfo userInfo = new UserInfo("newjzsdk");
        userInfo.updateUserInfoNew(mContext, new LoginUser(user, pwd, uid, System.currentTimeMillis() + "", ""));
    }

    // 关闭公告或当前页面
    @JavascriptInterface
    public void JavaScriptToJumpLogin() {
        // When isnopay is set and a notice listener is registered, the notice dialog is closed
        // through the listener instead of finishing the Activity.
        if (AppConfig.isnopay && Noticedialog.mNoticeListener != null) {
            Noticedialog.mNoticeListener.onClick("close");
        } else {
            if (mContext != null) {
                ((Activity) mContext).finish();
            }
        }

    }

    /**
     * @method 描述：外部打开链接
     */
    @JavascriptInterface
    public void JavascriptToDown(String url) {
        // ACTION_VIEW lets the system choose an app for the URL. If no app can handle it,
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        mContext.startActivity(intent);
    }

    //切换账号点击事件
    @JavascriptInterface
    public void JavascriptSwitchUser() {
        // While ispay is true, switching is refused with a toast and no state changes.
        if (AppConfig.ispay) {
            Toast.makeText(mContext, "此处不支持切换帐号", Toast.LENGTH_LONG).show();
            return;
        } else {
            if (JzApi.userlistenerinfo == null) {
                Toast.makeText(mContext, "请实现切换帐号接口", Toast.LENGTH_LONG).show();
                return;
            }
            // Pending pay-check data for the current bill number is cleared and ISACCOUNT is reset
            // before the logout message, with what 3, is posted.
            Utils.cleanCheckPayData(AppConfig.billno);
            AppConfig.ISACCOUNT = false;
            Message msg = JzApi.handler.obtainMessage();
            msg.obj = "logout";
            msg.what = 3;//切换账号
            JzApi.handler.sendMessage(msg);
            // The floating view is hidden and the screen is closed after the logout is queued.
            AppConfig.isShow = false;
            FloatManager.hideFloat();
            ((Activity) mContext).finish();
        }
    }

    /**
     * @method 描述：弹出外部浏览器
     */
    @JavascriptInterface
    public void JavascriptGoToout(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(intent);
    }
    /**
     * @method 描述：关闭支付页面并返回结果
     */
    @JavascriptInterface
    public void JavaScriptgetCheckPay(String order_id) {
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            Intent intent = new Intent();
            // The result code comes from the JzPaywebActivity's type field, so this works only
            // when that Activity hosts the page.
            intent.putExtra("result", "支付页面关闭，支付结果请查看订单记录!");
            ((Activity) mContext).setResult(((JzPaywebActivity) mContext).type, intent);
            ((Activity) mContext).finish();
        }
    }

    /**
     * @method 描述：关闭表单提交
     */
    @JavascriptInterface
    public void JavaScriptCloseAuthentication(String birthday) {
        // The birthday is stored in AppConfig even when the context is null and nothing is closed.
        AppConfig.BIRTHDAY = birthday;
        if (mContext != null) {
            ((Activity) mContext).finish();
        }
    }

    /**
     * @method 描述：实名认证完成
     */
    @JavascriptInterface
    public void JavaScriptAuthenticationSuccess(String realNameInfo){
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The real-name info is posted as the message object with what 24, from the UI
                // thread.
                Message msg = new Message();
                msg.obj = realNameInfo;
                msg.what = 24;
                JzApi.handler.sendMessage(msg);
            }
        });
    }

    /**
     * @method 描述：隐私政策
     */
    @JavascriptInterface
    public void JavaScriptToPrivacyPolicy(){
        Intent intent = new Intent();
        // NEW_TASK allows the start from a non-Activity context, and SINGLE_TOP reuses a
        // WebActivity that is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The official flag decides which of the two agreement URLs is shown.
        intent.putExtra("url",AppConfig.isOfficial ? AppConfig.AGREE_OFFICIAL : AppConfig.TERMSOFSERVICEURL );
        intent.setClass(mContext, WebActivity.class);
        mContext.startActivity(intent);
    }
}
