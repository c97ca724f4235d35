/*
 * Shows the last-used saved account and logs it in after a cancellable 2-second countdown dialog.
 * Saved accounts come from preferences, or from the user-info file if there are no preference
 * data, and are sorted newest first. The current pick starts as the stored last user, or else the
 * newest entry, and a drop-down list lets the user pick or delete others. Login flows through
 * mHandler: FLAG_AUTO_LOGIN calls SdkManager login with mHandler as the reply target. Code 25
 * saves the returned account and forwards it as code 5, which reports success, may open a
 * verification page and finishes the activity; code 20 shows an error text.
 */
package com.jalrolio.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrolio.activity.JzLoginActivity;
import com.jalrolio.adapter.UserListAdapter;
import com.jalrolio.common.SdkManager;
import com.jalrolio.config.AppConfig;
import com.jalrolio.model.LoginMessage;
import com.jalrolio.model.LoginUser;
import com.jalrolio.utils.Seference;
import com.jalrolio.utils.StringUtil;
import com.jalrolio.utils.UserInfo;
import com.jalrolio.utils.Utils;
import com.jalrolio.view.AutoLoginDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimerTask;

public class JzFastLoginFragment extends JzBaseFragment implements View.OnClickListener{


    /**
     * what code for the delayed login message; the dialog's cancel button removes it from the
     * queue.
     */
    private static final int FLAG_AUTO_LOGIN = 0x42;

    private TextView mTvToLogin,mNameTv,mTvLoginWay;
    private Button mBtnOneKey;
	private boolean isShowPwd = true;
    private ListView mListView;
    private ImageView mIvOpenList;
    private UserListAdapter mUserListAdapter;
	private String username;
	
	private AutoLoginDialog mAutodialog;
	private List<LoginUser> userList;
	private LoginUser mLoginUser;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // The layout and view ids are looked up by name through AppConfig.resourceId rather than
        // by R constants.
        View view =  inflater.inflate(AppConfig.resourceId(mActivity, "jzsdkfastloginregister", "layout"), container,
                false);
        view.setClickable(true);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
		// Runs here because intView needs getView(), which exists only after onCreateView.
		intView();
	}
	private void intView() {

        mTvToLogin = getView().findViewById(AppConfig.resourceId(mActivity, "tv_to_login", "id"));
        mTvToLogin.setOnClickListener(this);

        mBtnOneKey = getView().findViewById(AppConfig.resourceId(mActivity, "btn_fast_login", "id"));
        mBtnOneKey.setOnClickListener(this);

        mNameTv = getView().findViewById(AppConfig.resourceId(mActivity, "jz_tv_user", "id"));
        mTvLoginWay = getView().findViewById(AppConfig.resourceId(mActivity, "tv_login_way", "id"));

        mIvOpenList = getView().findViewById(AppConfig.resourceId(mActivity, "jz_open_userlist", "id"));
        mIvOpenList.setOnClickListener(this);

        mListView = getView().findViewById(AppConfig.resourceId(mActivity, "poplist", "id"));

		// Must run before initListView, which hands userList to the adapter.
		getLoginUser();
		// If accounts are saved but there is no last-login record, the host is asked to show the
		// quick-login type. The cast requires the host to be a JzLoginActivity.
		if(userList!=null && userList.size()!=0 && !mSeference.hasLastLogin()){
			((JzLoginActivity) mActivity).showFragmentWithType(JzLoginActivity.TYPE_QUICK_LOGIN);
		}
		if(mLoginUser != null){
			mNameTv.setText(mLoginUser.getUserName());
			mTvLoginWay.setText(StringUtil.formatTime(mLoginUser.getTime()));
			Drawable top;
			// Type "2" gets the phone icon; any other type, null included, gets the normal icon.
			if("2".equals(mLoginUser.getType())){
				 top = mActivity.getResources().
						 getDrawable(AppConfig.resourceId(mActivity, "jz_login_type_phone", "drawable"));
			}else{
				 top = mActivity.getResources().
						 getDrawable(AppConfig.resourceId(mActivity, "jz_login_type_normal", "drawable"));
			}
			mTvLoginWay.setCompoundDrawablesWithIntrinsicBounds(null,  top, null, null);
		}

        initListView();

	}

	private void initListView() {
		mUserListAdapter = new UserListAdapter(mActivity, userList, new UserListAdapter.ItemClickListener() {
			@Override
			public void onNameClick(int position) {
				// position indexes userList, the same list object the adapter shows.
				mLoginUser = userList.get(position);
				mNameTv.setText(mLoginUser.getUserName());
				mTvLoginWay.setText(StringUtil.formatTime(mLoginUser.getTime()));

				Drawable top;
				if("2".equals(mLoginUser.getType())){
					top = mActivity.getResources().
							getDrawable(AppConfig.resourceId(mActivity, "jz_login_type_phone", "drawable"));
				}else{
					top = mActivity.getResources().
							getDrawable(AppConfig.resourceId(mActivity, "jz_login_type_normal", "drawable"));
				}
				mTvLoginWay.setCompoundDrawablesWithIntrinsicBounds(null,  top, null, null);

				//记录当前用户选择
				AppConfig.uid = mLoginUser.getUid();
				// Hides the list again once a name is chosen.
				mListView.setVisibility(View.GONE);
			}

			@Override
			public void onDelete(final int position) {
				new AlertDialog.Builder(mActivity)
						.setTitle("提示")
						.setMessage("确定要删除此帐号在本设备上的登录记录?(不会删除帐号本身）")
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						})
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Removes from the shared list first, so the adapter refresh and
								// the saved JSON below both reflect the deletion.
								LoginUser removed = userList.remove(position);
								mUserListAdapter.notifyDataSetChanged();
								// 删除的是当前选中的帐号时，改选列表中的下一个，列表空了则不选
								if(mLoginUser != null && removed.getUid().equals(mLoginUser.getUid())){
									// If the deleted account was selected, an empty list clears
									// the name and time. Otherwise onNameClick(0) selects the new
									// first entry, which is the newest remaining account.
									if(userList.isEmpty()){
										mLoginUser = null;
										mNameTv.setText("");
										mTvLoginWay.setText("");
									}else{
										onNameClick(0);
									}
								}
								// The remaining list is serialized once and written to both the
								// preferences and the user-info file, the two sources getLoginUser
								// reads.
								String users = UserInfo.userList2Json(userList);
								Seference mseference = new Seference(mActivity);
								mseference.savePreferenceData("jzaccount_file_name_new","users",users);
								UserInfo mUserinfo = new UserInfo("newjzsdk");
								mUserinfo.saveUserInfo("", "", "", users);
							}
						}).show();

			}
		});

		mListView.setAdapter(mUserListAdapter);
	}


	private void getLoginUser() {
        String usersinfo = "";
        userList = new ArrayList<>();
        // Preference data take priority; the file is read only when there are none.
        if(mSeference.isExitData()){
            usersinfo = mSeference.getPreferenceData("jzaccount_file_name_new","users");
        }else if(mUserinfo.isFile(mActivity) && TextUtils.isEmpty(usersinfo)){
			usersinfo = mUserinfo.readUserInfo();
        }
        if(!TextUtils.isEmpty(usersinfo)){
             userList = UserInfo.json2UserList(usersinfo);
        }

        // Sorts newest first at whole-second resolution, and each time must be a decimal number
        // string. For times "5000" and "9000" the values are 5 and 9, so compare returns 9 - 5 = 4
        // and the 9000 entry comes first.
        Collections.sort(userList,new Comparator<LoginUser>() {
			@Override
			public int compare(LoginUser o1, LoginUser o2) {
				long newO1 = Long.parseLong(o1.getTime()) / 1000;
				long newO2 = Long.parseLong(o2.getTime()) / 1000;
				return (int)newO2 - (int)newO1;
			}
		});
       getLastLoginUser();
		
	}

	private void getLastLoginUser() {
		// A stored last user wins; otherwise the newest entry after sorting is used. mLoginUser
		// stays null if there is neither.
		LoginUser user = mSeference.getLastUser();
		if(user == null){
			if(userList!=null && userList.size() !=0){
				mLoginUser = userList.get(0); // 获得最近一次帐号登录的用户
			}
		}else{
			mLoginUser = user;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Ids are resolved by name on each click and then compared with the clicked view's id.
		if(id == AppConfig.resourceId(mActivity, "tv_to_login", "id")){
			((JzLoginActivity)getActivity()).showFragmentWithType(JzLoginActivity.TYPE_NORMAL_LOGIN);
			((JzLoginActivity)mActivity).switchUserFragment(1);
		}else if(id== AppConfig.resourceId(mActivity, "btn_fast_login", "id")){
			showLoginDialog();
		}else if(id == AppConfig.resourceId(mActivity, "jz_open_userlist", "id")){
			// Toggles the list between GONE and VISIBLE.
			if(userList!=null){
				if(mListView.getVisibility()== View.GONE){
					mListView.setVisibility(View.VISIBLE);
				}else if(mListView.getVisibility() == View.VISIBLE){
					mListView.setVisibility(View.GONE);
				}
			}else {
				showMsg("亲,快点登陆吧!");
			}
		}
	}


	private void showLoginDialog(){
		// With no selected account there is nothing to log in.
		if(mLoginUser == null){
			showMsg("亲,快点登陆吧!");
			return;
		}

		Message message = mHandler.obtainMessage();
		message.what = FLAG_AUTO_LOGIN;
		// Login starts 2000 ms later unless the dialog's cancel button removes the message first.
		mHandler.sendMessageDelayed(message, 2000);
			
		mAutodialog = new AutoLoginDialog(mActivity, AppConfig.resourceId(mActivity, "jalrolio_MyDialog", "style"),
				mLoginUser.getUserName(), 
				true,
				new AutoLoginDialog.CancelListener() {
					@Override
					public void onClick(View v) {
							mHandler.removeMessages(FLAG_AUTO_LOGIN);
							mAutodialog.dismiss();
					}
        });
         // A non-cancelable dialog means only its cancel button can stop the pending login.
         mAutodialog.setCancelable(false);
		 mAutodialog.show();
	}

	private class myPopupWindow extends TimerTask{

		@Override
		public void run() {
            Message message = new Message();
            message.what = 14;
            mHandler.sendMessage(message);
		}

	}



	/**
	 * Bound to the looper of the thread that constructs the fragment; SdkManager login replies
	 * arrive here as codes 25 and 20.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 25:
					LoginMessage result = (LoginMessage) msg.obj;
					// The new record keeps the selected account's type and stamps the current time
					// in milliseconds, which the sort in getLoginUser later reads.
					LoginUser loginUser = new LoginUser(result.getUname(), result.getPwd(), result.getUid(),  "" +System.currentTimeMillis(),mLoginUser.getType());
					mUserinfo.updateUserInfoNew(mActivity, loginUser);
					Utils.saveSeferencegameuser(mActivity, result);
					mSeference.saveAccountNew(loginUser);
					AppConfig.saveMap(result.getUname(), result.getPwd(),result.getUid(),mLoginUser.getType(),""+System.currentTimeMillis());
					 // Forwards the same result to this handler as code 5.
					 sendData(5, result, mHandler);
					break;
				case 5:
					if(mAutodialog != null){
						mAutodialog.dismiss();
					}
					LoginMessage user = (LoginMessage) msg.obj;
					wrapaLoginInfo("success", user.getMsg(),user.getUname(),user.getUid(),user.getTime(),user.getGametoken()
							,AppConfig.Sessid);

					// A non-empty valid url takes priority. Otherwise an authentication value
					// opens the real-name page with type AUTHENTICATION.
					if(!TextUtils.isEmpty(user.getValid())){
						turnToIntent(user.getValid(), "");
					}else{
						if(!TextUtils.isEmpty(user.getAuthentication())){
							turnToIntent(user.getH5RealNameUrl(), "AUTHENTICATION");
						}
					}
					// The activity finishes whether or not a page was opened.
					if(mActivity != null){
						mActivity.finish();
					}
					break;
				case 20:
					if(mAutodialog != null){
						mAutodialog.dismiss();
					}
					String resultmsg = (String)msg.obj;
					showMsg(resultmsg);
					break;
				case FLAG_AUTO_LOGIN:
					// Uses the selected account's stored name and password, with mHandler
					// receiving the reply.
					SdkManager.getInstance().login(mActivity, mHandler,
							mLoginUser.getUserName(),mLoginUser.getPwd());
					break;
			}
		}

	};

}
