/*
 * Base activity whose onCreate makes the window title-less and full-screen and calls
 * Utils.getSeferencegame before a subclass sets its content. Subclasses use its helpers to post
 * values to a Handler, show short toasts, check account and password fields, add fragments hidden
 * into a container, and open JzUserinfoActivity for a URL. wrapaLoginInfo packs a login outcome
 * into a LoginMessageinfo and posts it with what = 1 to the static JzApi.handler.
 */
package com.jalrolio.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.jalrolio.common.JzApi;
import com.jalrolio.config.AppConfig;
import com.jalrolio.model.LoginMessageinfo;
import com.jalrolio.utils.Utils;

public class JzBaseActivity extends Activity {

    public  String appKey = "";
    public  String serverId = "";
    public  String verId = "";
    public int appId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature only works before content is added, so subclasses must call
        // super.onCreate before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Utils.getSeferencegame(this);
    }


    /**
     * 初始化数据
     */
    private void initData()
    {}

    /**
     * 向handler 中发送消息
     * @param type
     * @param responseValue
     */
    public void sendData(int type,Object responseValue,Handler handler){
        // obtainMessage ties the message to this handler, so sendToTarget delivers type as what
        // and the value as obj there.
        Message msg = handler.obtainMessage();
        msg.what = type;
        msg.obj = responseValue;
        msg.sendToTarget();
    }


    /**
     * 吐司提示
     * @param msg
     */
    public void showMsg(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }



    public void changePage(Activity formActivity ,Class<?> toActivty){
        Intent intent = new Intent(formActivity, toActivty);
        // The bundle is empty, so the target activity receives no data.
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        formActivity.startActivity(intent);
    }

    /**
     *  展示登录成功界面
     */
    public void showLoginFinish(String msg, final int checkViewId, int nickViewId, int timeViewId){
    };


    /**
     * 外部回调 --- 登录信息
     */
    public void callBack(String result,String msg,String time,String gametoken,String uid ,String userName,String sessid){

    }

    /**
     * 拦截back 返回键
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 验证帐号和密码 内容为空时吐司提示
     * @param accountView 帐号
     * @param passwordView 密码
     * @return
     */
    public boolean verfy(EditText accountView,EditText passwordView)
    {
        // Returns true when a field is empty, after a toast, and false when both are filled:
        // account "abc" with password "" shows the password toast and returns true.
        if (accountView != null && passwordView != null) {
            if (accountView.getText() == null|| "".equals(accountView.getText().toString())) {
                showMsg("请输入帐号!");
                return true;
            }else if( passwordView.getText() == null || "".equals(passwordView.getText().toString())) {
                showMsg("请输入密码!");
                return true;
            }
        }

        // A null view skips its own check, so only the other field is tested.
        if(accountView == null && ( passwordView.getText() == null || "".equals(passwordView.getText().toString())))
        {
            showMsg("请输入密码!");
            return true;
        }else if(passwordView == null && ( accountView.getText() == null || "".equals(accountView.getText().toString()))){
            showMsg("请输入帐号!");
            return true;
        }

        return false;
    }


    /**
     * 添加fragment
     * @param fragmentManager
     * @param fragment
     * @param frameId
     * @param tag
     */
    public void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId, String tag) {
        Utils.checkNotNull(fragmentManager);
        Utils.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment, tag);
        // Hiding right after adding keeps the fragment in the container but invisible until a
        // later show.
        transaction.hide(fragment);
        transaction.commit();
    }



    /**
     *  登录返回信息
     * @param result
     * @param msg
     */
    public void wrapaLoginInfo(String result,String msg,String userName,String uid ,String time,String gametoken,String sessid)
    {
        // AppConfig.isShow is set only on a "success" result and never reset here.
        if(result.equals("success"))
            AppConfig.isShow = true;
        LoginMessageinfo info = new LoginMessageinfo();
        info.setMsg(msg);
        info.setResult(result);
        info.setTime(time);
        info.setGametoken(gametoken);
        info.setUid(uid);
        info.setUserName(userName);
        info.setSessid(sessid);
        Message mssg= new Message();
        mssg.obj = info;
        mssg.what = 1;
        // A msg of "back" builds the info but posts nothing, which the back-key path relies on.
        if(!TextUtils.equals(msg,"back")){
        JzApi.handler.sendMessage(mssg);
        }
    }
    public void turnToIntent(String url,String type){

        // An empty or null URL opens nothing.
        if(TextUtils.isEmpty(url)){
            return;
        }
        Intent intent = new Intent();
        // NEW_TASK with SINGLE_TOP lets the start work from any context and reuses a top instance
        // instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("url",url);
        intent.putExtra("type",type);
        intent.setClass(JzBaseActivity.this,JzUserinfoActivity.class);
        startActivity(intent);
    }

}
