/*
 * Implements the account-and-password login screen, plus links to one-key registration and a
 * forgot-password page. initView looks up the views by resource name and routes every tap to
 * onClick, which validates the input and starts SdkManager.login with this fragment's handler. The
 * result arrives later as messages: codes 3 and 20 show text, and code 4 reports a registration or
 * login to the channel reporter. Code 25 stores the account and re-sends the result as code 5.
 * Code 5 wraps the login result, may open a follow-up page, and finishes the hosting activity.
 */
package com.jalrolio.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolio.activity.JzLoginActivity;
import com.jalrolio.activity.JzUserinfoActivity;
import com.jalrolio.common.SdkManager;
import com.jalrolio.config.AppConfig;
import com.jalrolio.model.LoginMessage;
import com.jalrolio.model.LoginUser;
import com.jalrolio.model.Msg;
import com.jalrolio.report.ChannelReportProxy;
import com.jalrolio.utils.Utils;
import com.jalrolio.view.JzToast;

/**
 * 游戏用户帐号登录
 */
public class JzUserLoginFragment extends JzBaseFragment implements
        View.OnClickListener {

    private EditText mEtusername;
    private EditText mEtpwd;
    private Button mBtregister;
    private ImageView mIback;
    /*登录用户名*/
    private String user;
    /*登录密码*/
    private String password;
    /* 一键登录 */
    private Button mBtnOneKey;
    /* 忘记密码 */
    private TextView mTvForgetPwd;
    /* 查看密码 */
    private ImageView mIvShowPwd;
    /* 是否显示密码 */
    private boolean isShowPwd = true;
    /* 删除密码 */
    private ImageView mIvDeletePwd;
    /* 删除用户名 */
    private ImageView mIvDeleteName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(AppConfig.resourceId(mActivity, "jzsdkuserregiseter",
                "layout"), container, false);
        // Consumes touches on the root so they do not reach views beneath this fragment.
        view.setClickable(true);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the inflated layout only once onCreateView has returned, so view
        // lookup waits until now.
        initView();
    }

    /**
     * Ids are resolved at runtime by name through AppConfig.resourceId. This fragment is the click
     * listener for all seven interactive views, and onClick tells them apart by the same lookups.
     */
    private void initView() {
        mEtpwd = getView().findViewById(
                AppConfig.resourceId(mActivity, "jz_edit_rgpwd", "id"));
        mEtusername = getView().findViewById(
                AppConfig.resourceId(mActivity, "jz_editrg_user", "id"));
        mBtregister = getView().findViewById(
                AppConfig.resourceId(mActivity, "jz_userregiseter_bt", "id"));
        mBtregister.setOnClickListener(this);
        mIback = getView().findViewById(
                AppConfig.resourceId(mActivity, "jz_ivback", "id"));
        mIback.setOnClickListener(this);

        mIvShowPwd = getView().findViewById(
                AppConfig.resourceId(mActivity, "iv_showPwd", "id"));
        mIvShowPwd.setOnClickListener(this);

        mBtnOneKey = getView().findViewById(
                AppConfig.resourceId(mActivity, "btn_onekey_register", "id"));
        mBtnOneKey.setOnClickListener(this);
        mTvForgetPwd = getView().findViewById(
                AppConfig.resourceId(mActivity, "tv_forget_pwd", "id"));
        mTvForgetPwd.setOnClickListener(this);
        mIvDeletePwd = getView().findViewById(
                AppConfig.resourceId(mActivity, "iv_delete_pwd", "id"));
        mIvDeleteName = getView().findViewById(
                AppConfig.resourceId(mActivity, "iv_delete_name", "id"));
        mIvDeletePwd.setOnClickListener(this);
        mIvDeleteName.setOnClickListener(this);
        // The delete-password icon is visible only while the field has text. For example, tapping
        // the icon sets "" and this watcher then hides the icon.
        mEtpwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    mIvDeletePwd.setVisibility(View.VISIBLE);
                } else {
                    mIvDeletePwd.setVisibility(View.GONE);
                }
            }
        });
        // Mirrors the password watcher for the username field and its delete icon.
        mEtusername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    mIvDeleteName.setVisibility(View.VISIBLE);
                } else {
                    mIvDeleteName.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Created with the no-argument constructor, so the handler is bound to the looper of the
     * thread that constructs the fragment. Its branches run there, one message code each.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // Code 3 carries a Msg object and code 20 a plain String; both end as a toast.
                    Msg result = (Msg) msg.obj;
                    showMsg(result.getMsg());
                    break;
                case 4:
                    LoginMessage info = (LoginMessage) msg.obj;
                    // A registration is reported with an empty string, and a plain login with the
                    // returned uid.
                    if (info.isRegister()) {
                        ChannelReportProxy.getInstance().reportRegister(mActivity, "");
                    } else {
                        ChannelReportProxy.getInstance().reportLogin(mActivity, info.getUid());
                    }
                    break;
                case 20:
                    String resultmsg = (String) msg.obj;
                    showMsg(resultmsg);
                    break;
                case 5:
                    info = (LoginMessage) msg.obj;
                    wrapaLoginInfo("success",
                            info.getMsg(),
                            info.getUname(),
                            info.getUid(),
                            info.getTime(),
                            info.getGametoken(),
                            AppConfig.Sessid);
                    // A non-empty valid value wins. Otherwise a non-empty authentication value
                    // opens the H5RealNameUrl page tagged "AUTHENTICATION".
                    if (!TextUtils.isEmpty(info.getValid())) {
                        turnToIntent(info.getValid(), "");
                    } else if (!TextUtils.isEmpty(info.getAuthentication())) {
                        turnToIntent(info.getH5RealNameUrl(), "AUTHENTICATION");
                    }
                    // Closes the login activity after the result has been wrapped and any
                    // follow-up page started.
                    if (mActivity != null) {
                        mActivity.finish();
                    }
                    break;
                case 25:
                    info = (LoginMessage) msg.obj;
                    // Stamped with the current time in milliseconds as a string, together with
                    // "1".
                    LoginUser account = new LoginUser(
                            info.getUname(),
                            info.getPwd(),
                            info.getUid(),
                            System.currentTimeMillis() + "",
                            "1");
                    // The account is written to four stores before code 5 is sent, so it is saved
                    // before code 5 finishes the activity.
                    mUserinfo.updateUserInfoNew(mActivity, account);
                    Utils.saveSeferencegameuser(mActivity, info);
                    mSeference.saveAccountNew(account);
                    AppConfig.saveMap(info.getUname(), info.getPwd(), info.getUid(), "1", System.currentTimeMillis() + "");
                    // Hands the same LoginMessage to sendData with code 5 and this handler,
                    // continuing in the code 5 branch.
                    sendData(5, info, handler);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Ignores every tap unless hasExist() reports true.
        if (!hasExist()) {
            return;
        }
        final int id = v.getId();
        if (id == AppConfig.resourceId(mActivity, "jz_userregiseter_bt", "id")) {
            // Trimming first means an input of only spaces counts as empty.
            user = mEtusername.getText().toString().trim();
            password = mEtpwd.getText().toString().trim();
            if (TextUtils.isEmpty(user)) {
                showMsg("帐号不能为空");
                return;
            }
            if (TextUtils.isEmpty(password)) {
                showMsg("密码不能为空");
                return;
            }
            // Passwords shorter than 6 characters are rejected. For example, "abc12" (length 5)
            // stops here, while "abc123" passes.
            if (password.length() < 6) {
                showMsg("密码长度需大于6位");
                return;
            }
            // Login runs asynchronously, and its outcome comes back only through handler messages.
            SdkManager.getInstance().login(mActivity, handler, user, password);
        } else if (id == AppConfig.resourceId(mActivity, "jz_ivback", "id")) {
            mActivity.onBackPressed();
        } else if (id == AppConfig.resourceId(mActivity, "iv_showPwd", "id")) {
            // The flag starts true, so the first tap switches to masked input and the closed-eye
            // icon. The next tap shows the text again.
            isShowPwd = !isShowPwd;
            if (isShowPwd) {
                mEtpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                mIvShowPwd.setImageResource(AppConfig.resourceId(mActivity, "jz_iv_eye_open", "drawable"));
            } else {
                mEtpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mIvShowPwd.setImageResource(AppConfig.resourceId(mActivity, "jz_iv_eye_close", "drawable"));
            }
        } else if (id == AppConfig.resourceId(mActivity, "btn_onekey_register", "id")) {
            ((JzLoginActivity) getActivity()).showFragmentWithType(JzLoginActivity.TYPE_ONE_KEY_REGISTER);
        } else if (id == AppConfig.resourceId(mActivity, "tv_forget_pwd", "id")) {
            Intent intent = new Intent();
            // NEW_TASK together with SINGLE_TOP avoids stacking a second copy of the page if it is
            // already on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("url", AppConfig.FPWD);
            intent.setClass(mActivity, JzUserinfoActivity.class);
            startActivity(intent);
        } else if (id == AppConfig.resourceId(mActivity, "iv_delete_pwd", "id")) {
            // Clearing the field triggers the text watcher, which also hides this delete icon.
            mEtpwd.setText("");
        } else if (id == AppConfig.resourceId(mActivity, "iv_delete_name", "id")) {
            mEtusername.setText("");
        }
    }

    @Override
    public void showMsg(String msg) {
        // Every message on this screen, from validation or from the handler, is shown as a JzToast
        // on mActivity.
        JzToast.showText(mActivity, msg);
    }
}
