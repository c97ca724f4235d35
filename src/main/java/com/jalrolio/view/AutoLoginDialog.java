/*
 * Shows a top-anchored welcome banner on a transparent background, with the user name in orange
 * and an optional cancel button whose clicks go to the CancelListener. All views are built in the
 * constructor through initView. onCreate adds nothing beyond the superclass call.
 */
package com.jalrolio.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalrolio.config.AppConfig;

public class AutoLoginDialog extends Dialog  implements View.OnClickListener {

    private Context mContext;
    private String mUserName;
    private Button button;
    private CancelListener mListener;
    private boolean showCancelBtn;

    @Override
    public void onClick(View v) {
       mListener.onClick(v);
    }

    public interface CancelListener {
        void onClick(View view);
    }

    private TextView tvUserName;

    public AutoLoginDialog(Context context,  int theme,String userName,boolean showCancelBtn,CancelListener listener) {
         super(context, theme);
        mContext = context;
        mListener = listener;
        mUserName = userName;
        this.showCancelBtn = showCancelBtn;
        // Runs after the fields are assigned because initView reads showCancelBtn and mUserName.
        initView(context);

    }

    private void initView(Context context){
        View view = LayoutInflater.from(context).inflate(AppConfig.resourceId(context, "jzsdklogindialog", "layout"), null);
        // 设置dialog展示的位置为顶部
        Window window = this.getWindow();
        window.setGravity(Gravity.TOP);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(view);
        button = view.findViewById(AppConfig.resourceId(mContext, "button_cancel", "id"));
        button.setOnClickListener(this);
        tvUserName = view.findViewById(AppConfig.resourceId(mContext, "tv_username", "id"));
        // The button is hidden with GONE, so it takes no space but keeps its click listener.
        if (!showCancelBtn) {
            button.setVisibility(View.GONE);
        }
        String userName = "欢迎 " +  mUserName;
        SpannableString spanString = new SpannableString(userName);

        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#f88520"));
        // The span covers the first occurrence of the name after the three-character greeting
        // prefix; for a name "abc" it colors indices 3 to 6.
        spanString.setSpan(span, userName.indexOf(mUserName), userName.indexOf(mUserName) + mUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvUserName.setText(spanString);


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
