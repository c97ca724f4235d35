/*
 * Wraps the app's SharedPreferences files and keeps two account records: an older list of saved
 * accounts and a single last-login entry. Every write goes through savePreferenceData, which
 * commits synchronously, so a read made right after a save sees the new value. saveAccount loads
 * the whole list through getContentList, edits it in memory and rewrites the full JSON array,
 * encoding every password again; getContentList decodes them back to plain text. getLastUser
 * rebuilds a LoginUser from the last-login JSON and treats an entry without a uid as absent.
 */
package com.jalrolio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalrolio.model.LoginUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * SharedPreferences 帐号缓存
 * <ul>
 * <li>旧版帐号列表：文件 "jzaccount_file_name"，key "accounts"，JSON 数组，每项
 * account、password（SecurityUtils.encrypt_p 编码）、uid、type、time</li>
 * <li>新版帐号列表：文件 "jzaccount_file_name_new"，key "users"（UserInfo.userList2Json）</li>
 * <li>最后一次登录的帐号：文件 "jzaccount_file_name_new"，key "last_user"（单个帐号的 JSON）</li>
 * </ul>
 */
public class Seference {

	/** 旧版帐号列表 */
	public static final String ACCOUNT_FILE = "jzaccount_file_name";
	public static final String ACCOUNT_KEY = "accounts";
	/** 新版帐号列表 */
	public static final String ACCOUNT_FILE_NEW = "jzaccount_file_name_new";
	public static final String USERS_KEY = "users";
	/** 最后一次登录的帐号 */
	public static final String LAST_USER_KEY = "last_user";

	private Context mContext;

	public Seference(Context context) {
		// 用 Application Context，避免持有 Activity
		Context app = context.getApplicationContext();
		mContext = app != null ? app : context;
	}

	private SharedPreferences getSp(String fileName) {
		return mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	/**
	 * 保存文本
	 */
	public void savePreferenceData(String fileName, String key, String value) {
		// commit writes on the calling thread and returns only after the write finishes, so
		// callers on the main thread wait for the disk.
		getSp(fileName).edit().putString(key, value).commit();
	}

	/**
	 * 读取文本，没有时为 ""
	 */
	public String getPreferenceData(String fileName, String key) {
		// A missing key reads as "" rather than null, which is why callers test the result with
		// TextUtils.isEmpty.
		return getSp(fileName).getString(key, "");
	}

	public boolean getIsNewData(String fileName, String key) {
		// A flag that was never written reads as false.
		return getSp(fileName).getBoolean(key, false);
	}

	public void setIsNewData(String fileName, String key, boolean value) {
		getSp(fileName).edit().putBoolean(key, value).commit();
	}

	/**
	 * 旧版帐号列表：同一帐号（uid 相同，或无 uid 时帐号名相同）则更新，否则加到最前面
	 */
	public void saveAccount(String account, String password, String uid, String type, String time) {
		if (TextUtils.isEmpty(account)) {
			return;
		}
		List<HashMap<String, String>> list = getContentList();
		HashMap<String, String> found = null;
		for (HashMap<String, String> item : list) {
			// An entry matches when its uid equals a non-empty uid, or when its account name
			// equals account; the first matching entry in list order is taken.
			boolean sameUid = !TextUtils.isEmpty(uid) && uid.equals(item.get("uid"));
			boolean sameName = account.equals(item.get("account"));
			if (sameUid || sameName) {
				found = item;
				break;
			}
		}
		if (found != null) {
			// Removing the match and then adding at index 0 moves an updated account to the front:
			// saving B into [A, B, C] gives [B, A, C].
			list.remove(found);
		}
		HashMap<String, String> item = new HashMap<String, String>();
		item.put("account", account);
		// Null fields are stored as "", so every JSON key below is always written and later reads
		// never see a missing field.
		item.put("password", password == null ? "" : password);
		item.put("uid", uid == null ? "" : uid);
		item.put("type", type == null ? "" : type);
		item.put("time", time == null ? "" : time);
		list.add(0, item);

		JSONArray array = new JSONArray();
		try {
			for (HashMap<String, String> one : list) {
				JSONObject object = new JSONObject();
				object.put("account", one.get("account"));
				// The list holds plain passwords in memory, because getContentList decodes them,
				// so every entry is encoded again on each save.
				object.put("password", SecurityUtils.encrypt_p(one.get("password")));
				object.put("uid", one.get("uid"));
				object.put("type", one.get("type"));
				object.put("time", one.get("time"));
				array.put(object);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSON error nothing is written, and the stored list stays as it was.
			return;
		}
		savePreferenceData(ACCOUNT_FILE, ACCOUNT_KEY, array.toString());
	}

	/**
	 * 旧版帐号列表，最近保存的在前；每项有 account、password（明文）、uid、type、time。
	 * 没有数据时为空列表
	 */
	public List<HashMap<String, String>> getContentList() {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		String json = getPreferenceData(ACCOUNT_FILE, ACCOUNT_KEY);
		if (TextUtils.isEmpty(json)) {
			return list;
		}
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				// getJSONObject throws for an element that is not an object; the catch below then
				// returns the entries parsed up to that point.
				JSONObject object = array.getJSONObject(i);
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("account", object.optString("account", ""));
				item.put("password", SecurityUtils.decrypt_p(object.optString("password", "")));
				item.put("uid", object.optString("uid", ""));
				item.put("type", object.optString("type", ""));
				item.put("time", object.optString("time", ""));
				list.add(item);
			}
		} catch (JSONException e) {
			// Malformed JSON yields whatever entries were read before the error, which can be an
			// empty list.
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 是否有旧版帐号数据
	 */
	public boolean isExistOldData() {
		// A stored value that fails to parse before its first entry also counts as no old data.
		return !getContentList().isEmpty();
	}

	/**
	 * 是否已有新版帐号列表（jzaccount_file_name_new / users）
	 */
	public boolean isExitData() {
		// Only tests that the raw string is non-empty; its content is not parsed.
		return !TextUtils.isEmpty(getPreferenceData(ACCOUNT_FILE_NEW, USERS_KEY));
	}

	/**
	 * 记录最后一次登录的帐号
	 */
	public void saveAccountNew(LoginUser user) {
		if (user == null) {
			return;
		}
		try {
			JSONObject object = new JSONObject();
			object.put("userName", user.getUserName());
			// A getter that returns null leaves its key out of the object, and getLastUser then
			// reads that key as "".
			object.put("pwd", SecurityUtils.encrypt_p(user.getPwd()));
			object.put("uid", user.getUid());
			object.put("time", user.getTime());
			object.put("type", user.getType());
			savePreferenceData(ACCOUNT_FILE_NEW, LAST_USER_KEY, object.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 最后一次登录的帐号，没有时为 null
	 */
	public LoginUser getLastUser() {
		String json = getPreferenceData(ACCOUNT_FILE_NEW, LAST_USER_KEY);
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONObject object = new JSONObject(json);
			String uid = object.optString("uid", "");
			// An entry without a uid is reported as no last user, so hasLastLogin returns false
			// for it.
			if (TextUtils.isEmpty(uid)) {
				return null;
			}
			return new LoginUser(object.optString("userName", ""),
					SecurityUtils.decrypt_p(object.optString("pwd", "")),
					uid,
					object.optString("time", ""),
					object.optString("type", ""));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 是否有最后一次登录的记录
	 */
	public boolean hasLastLogin() {
		return getLastUser() != null;
	}
}
