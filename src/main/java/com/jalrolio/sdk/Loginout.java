/*
 * Logs the user out by sending the logout request through JalroLio. Its callback reports the
 * logout for anti-addiction when enabled, then parses the reply and clears the stored session on
 * success. The outcome goes to the given Handler as message 11 on success or 20 on any failure.
 */
package com.jalrolio.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jalrolio.config.AppConfig;
import com.jalrolio.http.CallBackString;
import com.jalrolio.http.JSONParse;
import com.jalrolio.model.Msg;
import com.jalrolio.utils.Seference;
import com.jalrolio.utils.Utils;

public class Loginout {
	/**
	 * Shared by all calls. Each ExitLoginout call replaces it, and the callback reads it only when
	 * the answer arrives, so an overlapping second call changes which object clears the session.
	 */
	private static Seference seference;

	public static void ExitLoginout(Context context, Handler handler) {
		String ver_id = "";
		seference = new Seference(context);
		try {
			// If reading the agent throws, ver_id stays empty and the request is still sent.
			ver_id = Utils.getAgent(context);
		} catch (Exception e) {
		}

		JalroLio.get().startLoginout(context, AppConfig.appId, AppConfig.appKey, ver_id, new CallBackString() {

			@Override
			public void onResponse(String response) {
				
				if (null != response) {
					
					// Runs for every non-null response before parsing, so the report goes out even
					// when the logout fails or cannot be parsed.
					reportUserLoginOut(context,"2");
					
					try {
						
						Msg result = (Msg) JSONParse.parseLoginout(response);
						if (result.getResult()) {
							// Only the stored preference copies are emptied; AppConfig.Sessid and
							// AppConfig.Token are not changed here.
							seference.savePreferenceData("game", "sessid", "");
							seference.savePreferenceData("game", "token", "");
							sendData(11, result, handler);
						} else {
							sendData(20, result.getMsg(), handler);
						}

					} catch (Exception e) {
						e.printStackTrace();
						// Any parse or cast error ends here, with the generic data error text as
						// the payload.
						sendData(20, AppConfig.DATA_ERROR, handler);
					}

				} else {
					sendData(20, "网络连接失败，请检查您的网络连接!", handler);
				}
			}

			@Override
			public void onFailure(int error_code, String msg) {
				sendData(20, "网络连接失败，请检查您的网络连接!", handler);
			}
		});
	}

	public static void reportUserLoginOut(Context context,String actionType){
		// When anti-addiction is off, nothing is sent.
		if (AppConfig.openAntiAddiction){
			JalroLio.get().reportLoginOut(context,AppConfig.appId,AppConfig.appKey,AppConfig.uid,actionType);
		}
	}

	public static void sendData(int num, Object data, Handler callback) {
		// The message is bound to this Handler, so sendToTarget delivers it on the Handler's
		// thread, with what as the result code and obj as the payload.
		Message msg = callback.obtainMessage();
		msg.what = num;
		msg.obj = data;
		msg.sendToTarget();

	}

}
