/*
 * A themed confirmation dialog that inflates its layout in the constructor and wires two buttons
 * in onCreate. It forwards each click unchanged to the listener, so the caller tells the buttons
 * apart by View id. The layout and the ids are looked up by name through AppConfig.resourceId.
 */
package com.jalrolio.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.jalrolio.config.AppConfig;

/**
 * 退出游戏确认框：“退出游戏”(dialog_exit) 和 “取消”(dialog_cancel) 两个按钮，
 * 点击都交给调用方按 View 的 id 区分处理。
 */
public class Exitdialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private View mView;
    private Exitdialoglistener mListener;
    private Button mExitbt;
    private Button mCancelbt;

    public Exitdialog(Context context, int theme, Exitdialoglistener listener) {
        super(context, theme);
        mContext = context;
        mListener = listener;
        // The view is inflated here with no parent; setContentView in onCreate attaches it to the
        // dialog.
        mView = LayoutInflater.from(context).inflate(
                AppConfig.resourceId(context, "jzsdkexitdialog", "layout"), null);
    }

    @Override
    public void onClick(View v) {
        // With a null listener, clicks do nothing, and the dialog never dismisses itself.
        if (mListener != null) {
            mListener.onClick(v);
        }
    }

    public interface Exitdialoglistener {
        void onClick(View view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);
        // The buttons can be found only after setContentView; if the layout lacks either id,
        // findViewById returns null and the setOnClickListener lines throw.
        mExitbt = findViewById(AppConfig.resourceId(mContext, "dialog_exit", "id"));
        mCancelbt = findViewById(AppConfig.resourceId(mContext, "dialog_cancel", "id"));
        mExitbt.setOnClickListener(this);
        mCancelbt.setOnClickListener(this);
    }
}
