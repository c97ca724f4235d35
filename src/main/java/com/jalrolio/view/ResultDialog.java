/*
 * A dialog that inflates its layout in the constructor, fills in the result text and hooks up the
 * button in onCreate, and reports a tap on that button to the listener as the string "close". It
 * never dismisses itself; that is left to the listener.
 */
package com.jalrolio.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrolio.config.AppConfig;

/**
 * 支付结果提示框：显示结果文字，唯一的按钮回调 "close"。
 */
public class ResultDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private View mView;
    private String mText;
    private ResultListener mListener;
    private TextView mTvResult;
    private Button mResultbt;

    public ResultDialog(Context context, int theme, String text, ResultListener listener) {
        super(context, theme);
        mContext = context;
        mText = text;
        mListener = listener;
        mView = LayoutInflater.from(context).inflate(
                AppConfig.resourceId(context, "jzsdkrecharge_result", "layout"), null);
    }

    @Override
    public void onClick(View v) {
        // The button id is looked up by name on each click; clicks from any other view, or clicks
        // with no listener, are ignored.
        if (v.getId() == AppConfig.resourceId(mContext, "resultbutton", "id") && mListener != null) {
            mListener.onClick("close");
        }
    }

    public interface ResultListener {
        void onClick(String btnName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);
        // The lookups depend on setContentView above having attached the layout.
        mTvResult = findViewById(AppConfig.resourceId(mContext, "result", "id"));
        // The text is set only here, so the dialog shows the string given to the constructor.
        mTvResult.setText(mText);
        mResultbt = findViewById(AppConfig.resourceId(mContext, "resultbutton", "id"));
        mResultbt.setOnClickListener(this);
    }
}
