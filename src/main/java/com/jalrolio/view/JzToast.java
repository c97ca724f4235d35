/*
 * Shows a centered short toast with a custom layout, and keeps the last Toast in a static field so
 * each new call cancels the previous one before showing its own.
 */
package com.jalrolio.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolio.config.AppConfig;

/**
 * SDK 样式的吐司提示 (布局 jz_toast_layout)，新的提示会替换还在显示的上一条。
 */
public class JzToast {

    private static Toast sToast;

    public static void showText(Context context, String text) {
        if (context == null) {
            return;
        }
        // The Toast is created on the application Context, while the view is inflated from the
        // given context.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        View view = LayoutInflater.from(context).inflate(
                AppConfig.resourceId(context, "jz_toast_layout", "layout"), null);
        TextView tv = view.findViewById(AppConfig.resourceId(context, "jtv", "id"));
        tv.setText(text);
        // Cancelling first keeps only the newest message on screen; without it, rapid calls would
        // queue up and show one after another.
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = new Toast(appContext);
        sToast.setView(view);
        sToast.setDuration(Toast.LENGTH_SHORT);
        sToast.setGravity(Gravity.CENTER, 0, 0);
        sToast.show();
    }
}
