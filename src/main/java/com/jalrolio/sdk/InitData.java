/*
 * Runs the SDK start-up sequence as a chain of messages on one Handler, which is bound to the
 * Looper of the thread that constructs the object. The constructor posts INIT, which starts
 * channel reporting and sends the init request. A successful reply passes through INIT_SUCCESS to
 * setInit, which stores the session and UI settings and posts FLAG_PUSH; that shows the float view
 * and posts UPDATE for the version check. UPDATE_SUCCESS ends in contrastUpdate, which may show an
 * update dialog and then reports to the InitListener. The network callbacks only post codes
 * through sendData, so toasts, dialogs and listener calls all run on the handler's thread.
 */
package com.jalrolio.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.jalrolio.common.InitListener;
import com.jalrolio.config.AppConfig;
import com.jalrolio.http.CallBackString;
import com.jalrolio.http.JSONParse;
import com.jalrolio.model.InitMsg;
import com.jalrolio.model.UpdateApp;
import com.jalrolio.report.ChannelReportProxy;
import com.jalrolio.utils.FloatManager;
import com.jalrolio.utils.Seference;
import com.jalrolio.utils.UserInfo;
import com.jalrolio.utils.Utils;
import com.jalrolio.view.UpdataDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;

public class InitData {

	private Context context;
	private Seference seference;
	private InitListener listener;
	private UserInfo userInfo;
	/**
	 * Dialogs built by SelectUpdata and CoerceUpdata, kept in fields so that their button
	 * listeners can dismiss them.
	 */
	public UpdataDialog select,coerce;
	/**
	 * Set from the constructor's point argument; contrastUpdate checks it to decide whether a
	 * result with no update still calls listener.Success.
	 */
	private boolean isOpen = true;
	private boolean isUpdate = false;
	private boolean allSend = true;
	private String ver_id;

	public static boolean clientIsTimeDisplay = false;

	/**
	 * Message codes for the handler; the literal codes 2 (toast only) and 20 (toast, then
	 * listener.fail) are used alongside them.
	 */
	private static final int UPDATE_FAILED = 33;
	private static final int UPDATE_SUCCESS = 32;
	private static final int INIT = 34;
	private static final int UPDATE = 35;
	private static final int CACHE_APK = 36;
	private static final int WAIT = 37;
	private static final int INIT_SUCCESS = 38;
	private static final int FLAG_PUSH = 103;
	/**
	 * Built with the no-argument constructor, so it uses the constructing thread's Looper, and
	 * that thread must have one.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT:
				//初始化统计SDK，尽可能早的调用
				ChannelReportProxy.getInstance().initReport(context);
				// Forwarded only if a channel reporter was created earlier, for example by
				// ApplicationInit.
				ChannelReportProxy.getInstance().onCreate(context);
				Init();
				break;
			case INIT_SUCCESS:
				InitMsg result = (InitMsg)msg.obj;
				setInit(result);
				break;
			case UPDATE:
				updateVersion();
				break;            
			case UPDATE_SUCCESS:
				UpdateApp updatemsg=(UpdateApp) msg.obj;
				contrastUpdate(updatemsg.getNewversion(),updatemsg.getUpdatetype(),updatemsg.getVersionurl(),updatemsg.getUpdatecontent());
				break;        
			case 2:
				String updata_error_msg=(String) msg.obj;
				Toast.makeText(context, updata_error_msg, Toast.LENGTH_SHORT).show();
				break;
			case 20:
				String starterr = (String) msg.obj;
				Toast.makeText(context, starterr, Toast.LENGTH_SHORT).show();
				// Every failed init, and an update check that returns false or unreadable data,
				// ends here; the listener receives the literal string fail whatever the message
				// was.
				listener.fail("fail");
				break;
			case WAIT:
				// Polls by posting WAIT to itself again until toCache has set isApkCacheExit, then
				// carries on with FLAG_PUSH.
				if(AppConfig.isApkCacheExit){
					handler.sendEmptyMessage(FLAG_PUSH);
				}else{
					handler.sendEmptyMessage(WAIT);
				}
				break;
				
			case CACHE_APK:
				toCache();
				break;	
				
			case FLAG_PUSH:
				// Shows the float view before the version check that UPDATE starts.
				FloatManager.intview(context);
				handler.sendEmptyMessage(UPDATE);
				break;	
			}
		}
	};

	/**
	 * point is unboxed into isOpen, so it must not be null.
	 */
	public InitData(Context context, String ver_id, Boolean point, InitListener listener) {
		this.context = context;
		this.ver_id = ver_id;
		this.listener = listener;
		isOpen = point;
		seference = new Seference(context);
		// Posting INIT instead of calling Init directly lets the constructor return first, and
		// start-up then runs on the handler.
		handler.sendEmptyMessage(INIT);
	}
	public void Init() {
		initHttp();
	}

	public boolean retrieveApkFromAssets(Context context, String fileName, String path) {
		boolean bRet = false;

		// Copies in 1024-byte chunks until read returns -1 or 0. Any IOException shows a toast
		// and returns false; both streams are closed either way.
		try (InputStream is = context.getAssets().open(fileName)) {
			File file = new File(path);
			// The result is ignored, because the FileOutputStream below creates the file or
			// truncates an existing one either way.
			file.createNewFile();
			try (FileOutputStream fos = new FileOutputStream(file)) {
				byte[] temp = new byte[1024];
				int i = 0;
				while ((i = is.read(temp)) > 0) {
					fos.write(temp, 0, i);
				}
			}
			bRet = true;
		}catch (IOException e) {
			Toast.makeText(context, "assets目录下缺失文件", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

		return bRet;
	}

	public void initHttp() {
		
		// A null response or an answer that is not JSON becomes error 20, which calls listener.fail.
		JalroLio.get().startInit(context, AppConfig.appId, AppConfig.appKey, ver_id, new CallBackString() {

			@Override
			public void onResponse(String response) {
				if (response != null) {
					try {
					 InitMsg result = (InitMsg) JSONParse.parseInitMsg(response);
					if(result.isResult()) {
						// Set before INIT_SUCCESS is posted, so the flag is already true by the
						// time setInit runs.
						AppConfig.IS_INIT_SUCCESS = true;
						sendData(INIT_SUCCESS, result, handler);
						}else {
							sendData(20, result.getMsg(), handler);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						sendData(20, AppConfig.DATA_ERROR, handler);
					}
				} else {
					sendData(20,"网络连接失败，请检查您的网络连接!",handler);
				}
			}

			@Override
			public void onFailure(int code, String errorMessage) {
				// The HTTP code is appended to the message; for example, a 500 failure shows the
				// network text followed by 500.
				sendData(20,"网络连接失败，请检查您的网络连接!" + code, handler);
			}
		});
	}

	public void updateVersion() {
		try {
			Utils.getSeferencegame(context);

			// An empty ver_id falls back to the agent string as the version parameter; any
			// exception here is only printed, so the chain stops without a callback.
			if ("".equals(ver_id)) {
				updateHttp(Utils.getAgent(context));
			} else {
				updateHttp(ver_id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void updateHttp(String ver) {
		
		// A null response or network failure sends 2, which toasts without notifying the listener.
		// A false result or an answer that is not JSON sends 20, which calls listener.fail.
		JalroLio.get().startUpdateApp(context, AppConfig.appId, AppConfig.appKey, ver, new CallBackString() {

			@Override
			public void onResponse(String response) {
				if (response != null) {
					try {
						UpdateApp updatemsg = (UpdateApp) JSONParse.parseUpdateApp(response);
						if(updatemsg.getResult()) {
							sendData(UPDATE_SUCCESS, updatemsg, handler);
						}else {
							sendData(20, updatemsg.getMsg(), handler);
						}

					} catch (JSONException e) {
						e.printStackTrace();
						sendData(20, AppConfig.DATA_ERROR, handler);
					}
				} else {
					sendData(2, "更新失败!", handler);
				}
			}

			@Override
			public void onFailure(int code, String errorMessage) {
				sendData(2, "网络连接失败，请检查您的网络连接!", handler);
			}
		});
	}

	public void sendData(int num, Object data, Handler handler) {
		// obtainMessage takes a pooled Message that already targets the given handler, so
		// sendToTarget delivers it on that handler's thread.
		Message msg = handler.obtainMessage();
		msg.what = num;
		msg.obj = data;
		msg.sendToTarget();
	}
	
	public void toCache() {
		
		File cacheDir = context.getCacheDir();
		String cachePath = cacheDir.getAbsolutePath()+"/temp.apk";
				
		// Copies the bundled asset to temp.apk in the app cache and stores the outcome in the
		// global flag that the WAIT loop polls.
		AppConfig.isApkCacheExit = retrieveApkFromAssets(context, "HeepayService.apk", cachePath);
		handler.sendEmptyMessage(WAIT);
	}

	public void setInit(InitMsg result) {
		try {
			// String.valueOf stores the text null for a missing value instead of throwing.
			AppConfig.initMap.put("token", String.valueOf(result.getToken()));
			AppConfig.initMap.put("sessid", String.valueOf(result.getSessid()));
			AppConfig.initMap.put("qq", String.valueOf(result.getQq()));
			AppConfig.initMap.put("phone", String.valueOf(result.getPhone()));
			
			AppConfig.Token = result.getToken();
			AppConfig.Sessid = result.getSessid();
			seference.savePreferenceData("game", "sessid", result.getSessid());
			seference.savePreferenceData("game", "token", result.getToken());
			AppConfig.FPWD = result.getFpwd();
			AppConfig.USERFLOAT = result.getUserfloat();
			AppConfig.SERVICEFLOAT = result.getServicefloat();
			AppConfig.LIBAOFLOAT = result.getLibaofloat();
			AppConfig.TUIJIANFLOAT = result.getTuijianfloat();
			AppConfig.SERVICENEW = result.getServicenew();
			AppConfig.LIBAONEW = result.getLibaonew();
			AppConfig.TERMSOFSERVICEURL = result.getTermsofservice();
			AppConfig.AGREE_USER = result.getAgree_user();
			AppConfig.AGREE_OFFICIAL = result.getAgree_official();
			AppConfig.AGREE_USER_OFFICIAL = result.getAgree_user_official();
			// True only when the server sends exactly the string 1; any other value, including
			// null, gives false.
			AppConfig.SHOW_PRIVACY = "1".equals(result.getShowPrivacy());
			AppConfig.SHAREFLOAT = result.getSharefloat();

			// Posted only if every step above succeeded; otherwise the exception is printed and
			// start-up stops with no listener callback.
			handler.sendEmptyMessage(FLAG_PUSH);
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	public void contrastUpdate(Boolean newversion, String updatetype, String url, String updatecontent) {
		if(newversion){
		// Type 2 shows the dismissible dialog and reports success, and any other type shows the
		// forced dialog and reports update; updatetype must not be null when newversion is true.
		if (updatetype.equals("2")) {
			SelectUpdata(updatecontent, url);
			listener.Success("success");
		}else {
			CoerceUpdata(updatecontent, url);
			listener.Success("update");
		}
		}else {
			// When there is no new version, success is reported only if isOpen is true, since
			// allSend is never cleared in this class.
			if(isOpen&&allSend){
				listener.Success("success");
			}
		}
	}
	
	public void Downloadwebview(String url){
		// Opens the update URL with a generic VIEW intent, so whichever app handles that URL
		// performs the download.
		Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
		context.startActivity(viewIntent);
	}
	public void SelectUpdata(String text,final String app_url){
		select = new UpdataDialog(context, AppConfig.resourceId(context, "jalrolio_MyDialog", "style"), text, false, new UpdataDialog.UpdataListener() {
				@Override
				public void onClick(View view) {
				// Button ids are looked up by resource name at click time; the update button opens
				// the URL and leaves the dialog showing, and the other button only dismisses it.
				if(view.getId()==AppConfig.resourceId(context, "button_updata", "id")){
						Downloadwebview(app_url);
			    }else if(view.getId()==AppConfig.resourceId(context, "next_button_updata", "id")){
			    	select.dismiss();
			    }
			}
		});
		//点击返回键不能关闭对话框
		select.setCancelable(false);
		select.show();
	}
	
	public void CoerceUpdata(String text,final String app_url){
		// Works like SelectUpdata, except that it passes true to UpdataDialog and keeps the dialog
		// in coerce.
		coerce = new UpdataDialog(context, AppConfig.resourceId(context, "jalrolio_MyDialog", "style"), text, true, new UpdataDialog.UpdataListener() {
				@Override
				public void onClick(View view) {
				if(view.getId()==AppConfig.resourceId(context, "button_updata", "id")){
						Downloadwebview(app_url);
			    }else if(view.getId()==AppConfig.resourceId(context, "next_button_updata", "id")){
			    	coerce.dismiss();
			    }
			}
		});
		//点击返回键不能关闭对话框
		coerce.setCancelable(false);
		coerce.show();
	}
}
