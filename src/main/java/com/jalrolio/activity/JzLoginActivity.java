/*
 * Hosts the login flow: initView adds four fragments hidden in one container, then shows normal
 * login when no last user is saved, quick login when one is saved and AppConfig.ISACCOUNT is
 * false, or else starts an auto-login. Auto-login waits two seconds behind a dialog whose cancel
 * button can stop it. login calls JalroLio.startLogon, and its callback reports to the private
 * handler with what = 5 on success or 20 on failure. The handler then either finishes the
 * activity, first opening a URL page if the result asks for one, or toasts the error and shows
 * normal login.
 */
package com.jalrolio.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalrolio.config.AppConfig;
import com.jalrolio.fragment.JzBaseFragment;
import com.jalrolio.fragment.JzFastLoginFragment;
import com.jalrolio.fragment.JzScreenshotFragment;
import com.jalrolio.fragment.JzUserFragment;
import com.jalrolio.fragment.JzUserRegisterFragment;
import com.jalrolio.http.CallBackString;
import com.jalrolio.http.JSONParse;
import com.jalrolio.model.LoginMessage;
import com.jalrolio.model.LoginUser;
import com.jalrolio.report.ChannelReportProxy;
import com.jalrolio.sdk.JalroLio;
import com.jalrolio.utils.Seference;
import com.jalrolio.utils.UserInfo;
import com.jalrolio.utils.Utils;
import com.jalrolio.view.AutoLoginDialog;

import org.json.JSONException;

/**
 * 登录界面 处理各Fragment跳转、自动登录 及 返回按键
 */
public class JzLoginActivity extends JzBaseActivity {

    /**
     * Type codes accepted by showFragmentWithType; any other value changes nothing.
     */
    public static final int TYPE_ONE_KEY_REGISTER = 1;
    public static final int TYPE_NORMAL_LOGIN = 2;
    public static final int TYPE_QUICK_LOGIN = 3;
    public static final int TYPE_SCREEN_SHOT = 4;
    /**
     * Message code for the delayed auto-login; onDestroy and the dialog's cancel button remove it
     * by this code.
     */
    private static final int FLAG_AUTO_LOGIN = 0x42;

    private JzUserFragment mJzUserFragment;
    private JzUserRegisterFragment mJzOneKeyRegisterFragment;
    private JzFastLoginFragment mJzFastLoginFragment;
    private JzScreenshotFragment mJzScreenshotFragment;
    /**
     * The fragment now on screen, hidden when showFragment switches to another.
     */
    private JzBaseFragment curFragment;
    private Seference mSeference;
    private LoginUser mLoginUser;
    private RelativeLayout mRlRoot;
    private AutoLoginDialog mAutodialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppConfig.resourceId(this,"jalrolio_login_normal","layout"));
        initView();
    }

    /**
     * super is not called, so no view or fragment state is saved, and a recreated activity
     * rebuilds its fragments fresh in initView.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存界面状态
    }

    /**
     * 加载layout
     */
    private void initView() {
        // Views and layouts are found by resource name through AppConfig.resourceId, not by
        // generated ids.
        mRlRoot = findViewById(AppConfig.resourceId(this,"rl_root","id"));
        ImageView ivLogo = findViewById(AppConfig.resourceId(this, "jz_logo","id"));
        if(AppConfig.isOfficial)
            ivLogo.setVisibility(View.VISIBLE);

        mJzUserFragment = new JzUserFragment();

        // 一键注册
        mJzOneKeyRegisterFragment = new JzUserRegisterFragment();
        //快速登录
        mJzFastLoginFragment = new JzFastLoginFragment();

        mJzScreenshotFragment = new JzScreenshotFragment();
        // All four fragments share one container and start hidden, so showFragment only has to
        // toggle visibility.
        addFragmentToActivity(getFragmentManager(), mJzUserFragment, AppConfig.resourceId(this, "fl_login_fragment","id"), "normal");
        addFragmentToActivity(getFragmentManager(), mJzOneKeyRegisterFragment, AppConfig.resourceId(this, "fl_login_fragment","id"), "oneKey");
        addFragmentToActivity(getFragmentManager(), mJzFastLoginFragment, AppConfig.resourceId(this, "fl_login_fragment","id"), "fastLogin");
        addFragmentToActivity(getFragmentManager(), mJzScreenshotFragment, AppConfig.resourceId(this, "fl_login_fragment","id"), "screenShot");
        mSeference = new Seference(this);
        LoginUser lastUserInfo = mSeference.getLastUser();
        // A saved last user leads to quick login or auto-login depending on AppConfig.ISACCOUNT;
        // with none, the normal login form is shown.
        if(lastUserInfo != null){
            if(!AppConfig.ISACCOUNT){
                showFragment(mJzFastLoginFragment);
            }else{
                doAutoLogin(lastUserInfo);
            }
        }else {
            showFragment(mJzUserFragment);
        }
    }

    private void showFragment(JzBaseFragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (fragment == null) {
            fragment = new JzBaseFragment();
            transaction.add(AppConfig.resourceId(this, "fl_login_fragment","id"),fragment);
        } else {
            // Hiding the previous fragment first keeps only one fragment visible in the shared
            // container.
            if(curFragment != null){
                transaction.hide(curFragment);
            }
            // The root layout is made visible whenever a fragment is shown.
            mRlRoot.setVisibility(View.VISIBLE);
            curFragment = fragment;
            transaction.show(fragment);
            transaction.commit();
        }
    }

    public void showFragmentWithType(int type){
        switch (type){
            case TYPE_ONE_KEY_REGISTER:
                showFragment(mJzOneKeyRegisterFragment);
                break;
            case TYPE_NORMAL_LOGIN:
                showFragment(mJzUserFragment);
                break;
            case TYPE_QUICK_LOGIN:
                showFragment(mJzFastLoginFragment);
                break;
            case TYPE_SCREEN_SHOT:
                showFragment(mJzScreenshotFragment);
                break;
        }
    }

    /**
     * Forwards the type to the normal-login fragment, which chooses its own inner view.
     */
    public void switchUserFragment(int type){
        mJzUserFragment.showFragmentByType(type);
    }

    /**
     * 自动登录
     * @param userInfo
     */
    private void doAutoLogin(LoginUser userInfo) {
        // Stored because the handler reads this user when FLAG_AUTO_LOGIN fires.
        this.mLoginUser = userInfo;
        Message message = handler.obtainMessage();
        message.what = FLAG_AUTO_LOGIN;
        // The two-second delay gives the user time to cancel before login starts.
        handler.sendMessageDelayed(message, 2000);

        mAutodialog = new AutoLoginDialog(JzLoginActivity.this, AppConfig.resourceId(this, "jalrolio_MyDialog","style"),
                mLoginUser.getUserName(), true,
                new AutoLoginDialog.CancelListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing the pending message stops the login only if it has not fired
                        // yet; a request already sent still finishes.
                        handler.removeMessages(FLAG_AUTO_LOGIN);
                        showFragmentWithType(TYPE_QUICK_LOGIN);
                        mAutodialog.dismiss();
                    }
                });

        // Not cancelable, so the cancel button is the only way out besides the automatic result.
        mAutodialog.setCancelable(false);
        mAutodialog.show();
    }

    /**
     * Created with no Looper argument, so it runs on the thread that builds the activity, and the
     * login callback's UI work goes through it.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case FLAG_AUTO_LOGIN:
                    // Logs in with the saved user's name, password and type.
                    login(mLoginUser.getUserName(), mLoginUser.getPwd(), mLoginUser.getType());
                    break;
                // Code 5 carries the LoginMessage on success. A non-empty valid URL wins;
                // otherwise a non-empty authentication opens H5RealNameUrl with type
                // "AUTHENTICATION". The activity finishes in every case.
                case 5:
                    if(mAutodialog != null){
                        mAutodialog.dismiss();
                    }
                    LoginMessage loginMessage = (LoginMessage) msg.obj;
                    if(!TextUtils.isEmpty(loginMessage.getValid())){
                        turnToIntent(loginMessage.getValid(),"");
                    }else if(!TextUtils.isEmpty(loginMessage.getAuthentication())){
                        turnToIntent(loginMessage.getH5RealNameUrl(),"AUTHENTICATION");
                    }
                    finish();
                    break;
                // Code 20 carries an error string, which is toasted before returning to the normal
                // login form.
                case 20:
                    if(mAutodialog != null){
                        mAutodialog.dismiss();
                    }
                    String resultmsg = (String) msg.obj;
                    showMsg(resultmsg);
                    showFragment(mJzUserFragment);
                    break;

                default:
                    break;
            }
        }

        ;
    };

    private void login(final String userName, String passWord, final String loginType) {
        JalroLio.get().startLogon(this, AppConfig.appId,  AppConfig.appKey, Utils.getAgent(this), userName, passWord,
                new CallBackString() {
                    @Override
                    public void onFailure(int statusCode, String error) {
                        // The status code is appended to the text, so code 500 shows the network
                        // message followed by "500".
                        sendData(20, "网络连接失败，请检查您的网络连接!"+statusCode, handler);
                    }

                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {
                                // 解析数据
                                LoginMessage result = (LoginMessage) JSONParse.parseRegister(response);

                                // On success the parsed fields are copied into static AppConfig
                                // fields for the rest of the program to read.
                                if (result.getResult()) {
                                    AppConfig.gametoken = result.getGametoken();
                                    AppConfig.time = result.getTime();
                                    AppConfig.uid = result.getUid();
                                    AppConfig.userName = userName;
                                    AppConfig.USERURL = result.getUserurl();
                                    AppConfig.ORDERURL = result.getOrderurl();
                                    AppConfig.LIBAOURL = result.getLibaourl();
                                    AppConfig.SERVICEURL = result.getServiceurl();
                                    AppConfig.TUIJIANURL = result.getTuijianurl();
                                    AppConfig.VISUALS = result.getVisuals();
                                    AppConfig.BIRTHDAY = result.getBirthday();
                                    AppConfig.AUTHENTICATION = result.getH5RealNameUrl();
                                    AppConfig.openAntiAddiction = result.isOpenAntiAddiction();
                                    AppConfig.openBeatReport = result.isOpenBeatReport();
                                    AppConfig.isRealName = result.isRealName();
                                    AppConfig.ageType = result.getAgeType();
                                    AppConfig.onlineTime = result.getOnlineTime();
                                    AppConfig.serverTime = result.getServerTime();
                                    AppConfig.beatReportGap = result.getBeatReportGap();
                                    AppConfig.limitLoginTime = result.getLimitLoginTime();
                                    AppConfig.validBeginTime = result.getValidBeginTime();
                                    AppConfig.validEndTime = result.getValidEndTime();
                                    AppConfig.antiTipsGap = result.getAntiTipsGap();
                                    AppConfig.IS_RED_PACKET = result.getIs_red_packet();
                                    AppConfig.RED_PACKET_URL = result.getRedPacketUrl();

                                    // The current time in milliseconds, as a string, records when
                                    // this account last logged in.
                                    LoginUser loginUser = new LoginUser(userName, passWord, result.getUid(), "" + System.currentTimeMillis(), loginType);
                                    // Saving it makes this account the last user that initView
                                    // reads on the next start.
                                    mSeference.saveAccountNew(loginUser);//记录最后一次登录帐号
                                    // 记录帐号密码
                                    AppConfig.saveMap(userName, passWord, result.getUid(), loginType, "" + System.currentTimeMillis());

                                    UserInfo userInfo = new UserInfo("newjzsdk");
                                    userInfo.updateUserInfoNew(JzLoginActivity.this, loginUser);
                                    // Posts the success info to JzApi.handler before code 5
                                    // finishes this activity.
                                    wrapaLoginInfo("success", result.getMsg(), userName, result.getUid(), result.getTime(), result.getGametoken(),AppConfig.Sessid);
                                    Utils.saveSeferencegameuser(JzLoginActivity.this, result);
                                    sendData(5, result, handler);

                                    ChannelReportProxy.getInstance().reportLogin(JzLoginActivity.this,result.getUid());
                                } else {// 登录失败
                                    // The server reported failure, so its own message is shown.
                                    sendData(20, result.getMsg(), handler);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A parse failure shows AppConfig.DATA_ERROR instead of the server
                                // text.
                                sendData(20, AppConfig.DATA_ERROR, handler);
                            } // json解析异常
                        } else {
                            // A null response posts a "fail" result with empty fields to
                            // JzApi.handler, then shows the network error.
                            wrapaLoginInfo("fail", "", "", "", "", "", "");
                            // 登录失败
                            sendData(20, "网络连接失败，请检查您的网络连接!", handler);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending auto-login so login is not started after the activity is gone.
        handler.removeMessages(FLAG_AUTO_LOGIN);
        // Dismissing the dialog here keeps a dialog from outliving its activity's window.
        if(mAutodialog != null && mAutodialog.isShowing()){
            mAutodialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and reports "fail" with msg "back", which wrapaLoginInfo
        // builds but does not post.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            wrapaLoginInfo("fail", "back", "", "", "","","");
        }
        return super.onKeyDown(keyCode, event);
    }

}
