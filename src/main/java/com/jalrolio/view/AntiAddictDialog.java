/*
 * Shows a notice the user cannot cancel, with buttons that depend on a type set through
 * setDialogInfo. Call setDialogInfo before showing, because the constructor leaves the layout's
 * labels as they are. For TYPE_EXIT and TYPE_REAL_NAME the main button ends the process; for any
 * other type it dismisses the dialog. The second button is visible for the two real-name types and
 * opens JzUserinfoActivity with the AppConfig.AUTHENTICATION address.
 */
package com.jalrolio.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrolio.activity.JzUserinfoActivity;
import com.jalrolio.config.AppConfig;

public class AntiAddictDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private View mView;
    private Button mExitebt;
    private TextView mTvContent;
    private String content;
    private Button mCancelbt;
    private int mType;

    /*** 只有一个按钮,退出游戏 */
    public static final int TYPE_EXIT = 1;

    /*** 只有一个按钮,确定 */
    public static final int TYPE_WARN = 2;

    /*** 有两个按钮,退出游戏、取消(去实名认证) */
    public static final int TYPE_REAL_NAME = 3;

    /*** 有两个按钮,确定、取消(取消跳转到实名认证) */
    public static final int TYPE_WARN_REAL_NAME = 4;

    /**
     * The content is set and views are looked up in the constructor, so setDialogInfo works right
     * after construction. Back presses and outside touches cannot close the dialog.
     */
    public AntiAddictDialog(@NonNull Context context, int theme) {
        super(context, theme);
        mContext = context;
        mView = LayoutInflater.from(context).inflate(AppConfig.resourceId(context, "jalrolio_antiaddict_dialog", "layout"), null);
        setContentView(mView);
        mExitebt = findViewById(AppConfig.resourceId(mContext, "dialog_exit", "id"));
        mCancelbt = findViewById(AppConfig.resourceId(mContext, "dialog_cancel", "id"));
        mTvContent = findViewById(AppConfig.resourceId(mContext, "tv_content", "id"));
        mExitebt.setOnClickListener(this);
        mCancelbt.setOnClickListener(this);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * An unknown type leaves labels and visibility unchanged but is still stored, so in onClick
     * the main button falls through to dismiss.
     */
    public void setDialogInfo(String content, int type) {
        mType = type;
        setViewVisibility(type);
        mTvContent.setText(content);
    }

    private void setViewVisibility(int type) {
        switch (type) {
            case TYPE_EXIT:
                mExitebt.setText("退出游戏");
                mCancelbt.setVisibility(View.GONE);
                break;
            case TYPE_REAL_NAME:
                mExitebt.setText("退出游戏");
                mCancelbt.setVisibility(View.VISIBLE);
                break;
            case TYPE_WARN:
                mExitebt.setText("确定");
                mCancelbt.setVisibility(View.GONE);
                break;
            case TYPE_WARN_REAL_NAME:
                mExitebt.setText("确定");
                mCancelbt.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppConfig.resourceId(mContext, "dialog_exit", "id")) {
            // System.exit(0) ends the whole process without dismissing the dialog first.
            if (mType == TYPE_EXIT || mType == TYPE_REAL_NAME) {
                // 退出 app
                System.exit(0);
            } else {
                dismiss();
            }
        } else if (v.getId() == AppConfig.resourceId(mContext, "dialog_cancel", "id")) {
            //去实名认证
            turnToIntent(AppConfig.AUTHENTICATION, "AUTHENTICATION");
        }
    }

    /**
     * Does nothing when url is empty; otherwise it passes url and type as extras. CLEAR_TOP with
     * SINGLE_TOP reuses a JzUserinfoActivity already in the task and removes the activities above
     * it. The dialog itself stays open.
     */
    public void turnToIntent(String url, String type) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        intent.setClass(mContext, JzUserinfoActivity.class);
        mContext.startActivity(intent);
    }
}
