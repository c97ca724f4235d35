/*
 * Shows a newly created account's name and password, saves a screenshot of that screen to the
 * gallery, and closes the flow when the enter button is pressed. setUserInfo fills the text views
 * that intView looks up, so it must run after onActivityCreated. The button click goes through
 * mHandler, which may open a follow-up page and then finishes the activity.
 */
package com.jalrolio.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalrolio.config.AppConfig;
import com.jalrolio.model.LoginMessage;
import com.jalrolio.utils.SaveScreenshotUtils;

/**
 * Description:截图保存账号
 */
public class JzScreenshotFragment extends JzBaseFragment {
    private TextView mTvTitle;
    private TextView mTvName;
    private TextView mTvPwd;
    private Button mBtnEnter;
    private final int FLAG_CLOSE_SHOT = 66;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppConfig.resourceId(mActivity, "jzsdkscreenshot", "layout"), container, false);
        // A clickable root consumes touches on empty areas, so they do not reach views behind this
        // fragment.
        view.setClickable(true);
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        intView();

    }

    private void intView() {
        mTvTitle = getView().findViewById(AppConfig.resourceId(mActivity, "tv_save_title", "id"));
        mTvName = getView().findViewById(AppConfig.resourceId(mActivity, "tv_save_username", "id"));
        mTvPwd = getView().findViewById(AppConfig.resourceId(mActivity, "tv_save_pwd", "id"));
        mBtnEnter = getView().findViewById(AppConfig.resourceId(mActivity, "btn_enter_game", "id"));
    }

    /**
     * Each value is coloured from its indexOf position in the formatted line to that position plus
     * its length; for a name abc, the line 帐号：abc gives the range 3 to 6. The same span object is
     * applied to both lines.
     */
    public void setUserInfo(final LoginMessage userInfo) {
        String name = String.format("帐号：%s", userInfo.getUname());
        String pwd = String.format("密码：%s", userInfo.getPwd());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#f88520"));
        SpannableString spanName = new SpannableString(name);
        spanName.setSpan(span, name.indexOf(userInfo.getUname()), name.indexOf(userInfo.getUname()) + userInfo.getUname().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        SpannableString spanPwd = new SpannableString(pwd);
        spanPwd.setSpan(span, pwd.indexOf(userInfo.getPwd()), pwd.indexOf(userInfo.getPwd()) + userInfo.getPwd().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mTvName.setText(spanName);
        mTvPwd.setText(spanPwd);
        // The capture runs 500 ms later on mHandler, after the new text has had a chance to be
        // drawn; nothing is saved when captureScreen returns null.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap imageBitmap = SaveScreenshotUtils.captureScreen(mActivity);
                if(imageBitmap!=null){
                    SaveScreenshotUtils.saveImageToGallery(mActivity, imageBitmap, SaveScreenshotUtils.TYPE_JPEG);
                }
            }
        }, 500);
        mBtnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the LoginMessage given to setUserInfo, which the click listener captures
                // through the final parameter.
                sendData(FLAG_CLOSE_SHOT, userInfo, mHandler);
            }
        });

    }
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A non-empty valid value opens that page first; otherwise a non-empty authentication
            // value opens the H5 real-name URL. Both are skipped when hasExist() is false, but the
            // activity is finished in every case.
            if (msg.what == FLAG_CLOSE_SHOT) {
                LoginMessage loginMessage = (LoginMessage) msg.obj;
                if(hasExist()){
                    if (!TextUtils.isEmpty(loginMessage.getValid())) {
                        turnToIntent(loginMessage.getValid(), "");
                    } else if (!TextUtils.isEmpty(loginMessage.getAuthentication())) {
                        turnToIntent(loginMessage.getH5RealNameUrl(), "AUTHENTICATION");
                    }
                }
                mActivity.finish();
            }
        }
    };

}
