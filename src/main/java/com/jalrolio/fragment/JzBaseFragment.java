/*
 * Base fragment that later SDK screens build on. It keeps the hosting activity from attach to
 * detach and builds preference and user-info helpers for it on create. hasExist guards toasts and
 * activity launches once the fragment has left its activity. wrapaLoginInfo packs a login result
 * into a LoginMessageinfo and posts it with what 1 to JzApi.handler, while sendData posts to any
 * handler it is given. The root view consumes every touch.
 */
package com.jalrolio.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jalrolio.activity.JzUserinfoActivity;
import com.jalrolio.common.JzApi;
import com.jalrolio.config.AppConfig;
import com.jalrolio.model.LoginMessageinfo;
import com.jalrolio.utils.Seference;
import com.jalrolio.utils.UserInfo;
import com.jalrolio.utils.Utils;

public class JzBaseFragment extends Fragment implements View.OnTouchListener{

	/**
	 * Set in onAttach and cleared in onDetach, so it is null outside that window;
	 * addFragmentToActivity checks for this.
	 */
	public Activity mActivity;
	public Seference mSeference;
	public UserInfo mUserinfo;
	
	
	@Override
	@Deprecated
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mActivity is already set here because onAttach runs before onCreate.
		mSeference = new Seference(mActivity);
		mUserinfo = new UserInfo("newjzsdk");
		Utils.getSeferencegame(mActivity);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	/**
	 * Adds the fragment into container frameId and puts it on the back stack, but does nothing if
	 * the host is gone or finishing.
	 */
	public void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId){
		if(mActivity==null || mActivity.isFinishing()){
			return;
		}
		Utils.checkNotNull(fragmentManager);
		Utils.checkNotNull(fragment);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(frameId, fragment).addToBackStack(null);
		// commitAllowingStateLoss lets the commit go ahead even after the activity has saved its
		// state.
		transaction.commitAllowingStateLoss();
	}
	@Override
	public void onDetach() {
		super.onDetach();
		mActivity = null;
	}
  //登录信息
    public void wrapaLoginInfo(String result, String msg,String userName,String uid,String time,String gametoken
    		,String sessid) {
	    // result must be non-null. Only "success" sets AppConfig.isShow, but every result is still
	    // posted.
	    if(result.equals("success")){
	    	AppConfig.isShow = true;
    	}
		LoginMessageinfo login = new LoginMessageinfo();
		login.setMsg(msg);
		login.setResult(result);
		login.setTime(time);
		login.setGametoken(gametoken);
		login.setUid(uid);
		login.setUserName(userName);
		login.setSessid(sessid);
		Message mssg = new Message();
		mssg.obj = login;
		mssg.what = 1;
		JzApi.handler.sendMessage(mssg);
	}
    
    public void sendData(int num,Object data,Handler mHandler){
    	// obtainMessage ties the message to mHandler, so sendToTarget delivers it to that handler.
    	Message msg = mHandler.obtainMessage();  
    	msg.what=num;  
    	msg.obj=data;  
    	msg.sendToTarget(); 
    }
    
    public void showMsg(String msg){
    	try{
    		if(hasExist()){
    	   		Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    		}
    	}catch(Exception e){
    		
    	}
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	// Consuming each touch on the root view stops touches from reaching views beneath the
    	// fragment.
    	view.setOnTouchListener(this);
    }
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	/**
	 * Opens JzUserinfoActivity with the url and type extras. It does nothing if the fragment is
	 * detached or the url is empty.
	 */
	public void turnToIntent(String h5RealNameUrl,String loginType){
		if(!hasExist()){
			return;
		}
		if(TextUtils.isEmpty(h5RealNameUrl)){
			return;
		}
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("url", h5RealNameUrl);
		intent.putExtra("type", loginType);
		intent.setClass(mActivity,JzUserinfoActivity.class);
		mActivity.startActivity(intent);
	}

	public boolean hasExist(){
		// True only while the fragment is added and not detached.
		if(!isAdded() || isDetached()){
			return false;
		}
		return true;
	}
}
