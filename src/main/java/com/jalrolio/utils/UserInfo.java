/*
 * Keeps a list of saved login accounts in one file under the external storage directory, named by
 * the constructor argument, and mirrors the newest list into shared preferences. Writes go through
 * saveUserInfo, which Base64-encodes either a "name:pwd:id#" record or a prepared JSON string;
 * readUserInfo decodes the whole file back, and isFile, userMap and verfyInfo build on that read.
 * updateUserInfoNew merges one LoginUser into the preference list, sorts it newest first and
 * stores the JSON in both places. userList2Json and json2UserList are a matched pair for the
 * password encoding. A file older than seven days is treated as absent.
 */
package com.jalrolio.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.jalrolio.model.LoginUser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	private String path = "";
	private String name = "";
	private File file;
	private File file_name;
	// 旧数据的登录类型，默认使用账号登录
	public static final String LOGIN_TYPE_NORMAL = "1";
	// 旧数据的登录类型，标识手机一键登录的数据
	public static final String LOGIN_TYPE_PHONE = "2";

	/**
	 * Paths are fixed at construction: file is the directory and file_name the account file inside
	 * it, so each instance is bound to one file name.
	 */
	public UserInfo(String type) {
		path = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/jalrolio/";
		name = type;
		file = new File(path);
		file_name = new File(path + name);
	}

	/**
	 * Returns true only when the file exists, is not older than seven days and reads back
	 * non-null. An expired file is reported as missing but left on disk, while an existing file
	 * that reads back null is deleted. A null context skips the permission check.
	 */
	public boolean isFile(Context context) {
		if (context != null && !Utils.hasPermission(context)) {
			return false;
		}
		String result = null;
		if (Filetime()) {
			Log.i("jz", "\u6587\u4ef6\u8d85\u65f6\u4e86");
			return false;
		}
		if (file_name.exists()) {
			result = readUserInfo();
		}
		if (file_name.exists() && result != null) {
			return true;
		} else if (file_name.exists() && result == null) {
			file_name.delete();
		}
		return false;
	}

	public void saveUserInfo(String username, String pwd, String id,
			String dString) {
		String saveUser = "";
		// A non-empty dString is stored unchanged, which is how updateUserInfoNew writes its JSON.
		// Otherwise all three fields must be non-empty, e.g. ("u1","pw","42") becomes "u1:pw:42#",
		// and any empty field means nothing is written.
		if (!"".equals(dString)) {
			saveUser = dString;
		} else {
			if ("".equals(username) || "".equals(pwd) || "".equals(id)) {
				return;
			}
			saveUser = username + ":" + pwd + ":" + id + "#";
		}
		// 账号信息 Base64 编码
		saveUser = Base64.encode(saveUser.getBytes());

		// Creates the directory on first use. The stream then replaces any earlier content, and
		// write errors are only printed.
		if (!file.exists()) {
			file.mkdirs();
		}
		String myPathString = path + name;
		try (FileOutputStream mOutputStream = new FileOutputStream(myPathString)) {
			byte[] instr = saveUser.getBytes();
			mOutputStream.write(instr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The account list is read from preferences, not from the file, so the file is overwritten
	 * from that list on every call.
	 */
	public void updateUserInfoNew(Context context, LoginUser loginUser) {
		// 先获取sp中的老用户数据
		String userJson = new Seference(context).getPreferenceData(
				"jzaccount_file_name_new", "users");
		// 转为list
		ArrayList<LoginUser> loginUserArrayList = UserInfo
				.json2UserList(userJson);
		boolean isAccountExist = false;
		// 对比老用户，如果存在相同账号，则更新其登录时间和密码
		for (LoginUser loginUser1 : loginUserArrayList) {
			// Every entry with the same uid gets the new time and password, so duplicates already
			// in the list are all updated; the stored entry's other fields are kept.
			if (loginUser1.getUid().equals(loginUser.getUid())) {
				// 登录时间更新
				loginUser1.setTime(loginUser.getTime());
				// 账号密码更新
				loginUser1.setPwd(loginUser.getPwd());
				isAccountExist = true;
			}
		}
		// 如果不存在同样的账号，则添加该用户的账号信息
		if (!isAccountExist) {
			loginUserArrayList.add(loginUser);
		}
		// 将账号列表按时间从大到小排序，最近登录的在前
		Collections.sort(loginUserArrayList, new Comparator<LoginUser>() {
			@Override
			public int compare(LoginUser o1, LoginUser o2) {
				// Orders by time, newest first. Millisecond strings are cut to whole seconds, e.g.
				// "5000" and "3000" give 5 and 3, so compare(3000-entry, 5000-entry) returns 2 and
				// the 5000 entry sorts first. A non-numeric time throws NumberFormatException.
				long newO1 = Long.parseLong(o1.getTime()) / 1000;
				long newO2 = Long.parseLong(o2.getTime()) / 1000;
				return (int) newO2 - (int) newO1;
			}
		});
		// 转json
		String newJson = userList2Json(loginUserArrayList);
		// 将新老用户账号信息存在文件
		saveUserInfo("", "", "", newJson);
		// 将新老用户账号信息存在 sp
		new Seference(context).savePreferenceData("jzaccount_file_name_new",
				"users", newJson);
	}

	// map 的排序
	private void sortUserMap(Map<String, String> userMap) {
		// 将 map 转换成 Entry 类型集合
		List<Map.Entry<String, String>> mapList = new ArrayList<>(
				userMap.entrySet());
		// 根据 value 中的 time 排序
		Collections.sort(mapList, new Comparator<Map.Entry<String, String>>() {
			@Override
			public int compare(Map.Entry<String, String> o1,
					Map.Entry<String, String> o2) {
				// The third ':'-separated field of each value is compared as text, larger first;
				// values with fewer than three fields throw.
				String time1 = o1.getValue().split(":")[2];
				String time2 = o2.getValue().split(":")[2];
				return time2.compareTo(time1);
			}
		});
	}

	/**
	 * The decoded text is expected as username:pwd:uid:type:time. Fields 3 and 4 are swapped to
	 * fit the constructor order name, pwd, uid, time, type, and fewer than five fields throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static LoginUser transformUser(String userInfo) {
		String[] userInfos = Base64.decode(userInfo).split(":");
		// username pwd uid type time
		return new LoginUser(userInfos[0], userInfos[1], userInfos[2],
				userInfos[4], userInfos[3]);
	}

	public static ArrayList<LoginUser> json2UserList(String json) {
		ArrayList<LoginUser> users = new ArrayList<>();
		// Null or empty input gives an empty list. Any failure, including an object without a
		// "users" array (optJSONArray yields null and length() throws), returns null rather than a
		// partial list.
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONArray jsonArray = jsonObject.optJSONArray("users");
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
						String userName = jsonObject1.optString("userName", "");
						String pwd = jsonObject1.optString("pwd", "");
						// Reverses userList2Json in the opposite order: unzip first, then decrypt.
						pwd = StringUtil.unzip(pwd);
						pwd = SecurityUtils.decrypt_p(pwd);
						String uid = jsonObject1.optString("uid", "");
						String time = jsonObject1.optString("time", "");
						String type = jsonObject1.optString("type", "");
						LoginUser account = new LoginUser(userName, pwd, uid,
								time, type);
						users.add(account);
					}
				}

			} catch (Exception e) {
				return null;
			}

		}
		return users;
	}

	/**
	 * Produces {"users":[{userName,pwd,uid,time,type},...]}. If anything throws, the result is an
	 * empty string rather than partial JSON.
	 */
	public static String userList2Json(List<LoginUser> users) {
		String json = "";
		try {
			JSONObject jsonObject = new JSONObject();

			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < users.size(); i++) {
				JSONObject jsonObject1 = new JSONObject();
				String userName = users.get(i).getUserName();
				String pwd = users.get(i).getPwd();
				// Encrypt, then zip; json2UserList depends on this exact order.
				pwd = SecurityUtils.encrypt_p(pwd);
				pwd = StringUtil.zip(pwd);
				String uid = users.get(i).getUid();
				String time = users.get(i).getTime();
				// 登录类型
				String type = users.get(i).getType();
				jsonObject1.put("userName", userName);
				jsonObject1.put("pwd", pwd);
				jsonObject1.put("uid", uid);
				jsonObject1.put("time", time);
				jsonObject1.put("type", type);
				jsonArray.put(jsonObject1);

			}

			jsonObject.put("users", jsonArray);
			json = jsonObject.toString();
		} catch (Exception e) {

		}
		return json;
	}
	/**
	 * Reads a layout whose keys are uids and whose values are "username:pwd:time:type". A
	 * JSONException ends the loop and returns the users parsed so far.
	 */
	public static ArrayList<LoginUser> transformUserFromJson(String userInfo) {
		ArrayList<LoginUser> userList = new ArrayList<LoginUser>();
		try {
		JSONObject objUser = new JSONObject(userInfo);
		Iterator it = objUser.keys();
		while (it.hasNext())
		{
			String uid = (String) it.next();
			String userInfos = objUser.getString(uid);
			String[] userInfosArray = userInfos.split(":");
			// username pwd time type
			userList.add(new LoginUser(userInfosArray[0], userInfosArray[1], uid, userInfosArray[2],
	                userInfosArray[3]));
		}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return userList;
	}

	/**
	 * Builds a '#'-separated account string with userInfo first. It matches on the text before
	 * userInfo's first ':' by substring search in the decoded file.
	 */
	private String verfyInfo(String userInfo) {

		String userName = userInfo.split(":")[0];
		String user = "";
		int i = 0, j = 0;
		String str = readUserInfo();
		Map<String, String> userData = userMap();
		if (str.contains(userName)) {
			for (i = 0; i < userData.size(); i++) {
				if (userData.get("user" + i).contains(userName)) {
					j = i;
					userData.remove("user" + i);
					break;
				}
			}
			if (j == 0) {
				user = userInfo;
			}
			if (j == 1) {
				if (userData.size() == 1) {
					user = userInfo + userData.get("user" + 0) + "#";
				}
				if (userData.size() == 2) {
					user = userInfo + userData.get("user" + 0) + "#"
							+ userData.get("user" + 2) + "#";
				}
			}
			if (j == 2) {
				user = userInfo + userData.get("user" + 0) + "#"
						+ userData.get("user" + 1) + "#";

			}
		} else {
			// When the name is new and three records exist, only the first two are kept after
			// userInfo, so the string holds at most three records.
			if (userData.size() == 3) {

				user = userInfo + userData.get("user" + 0) + "#"
						+ userData.get("user" + 1) + "#";
			} else {
				user = userInfo + str;

			}

		}
		return user;

	}

	/**
	 * Removes only a regular file; the directory stays.
	 */
	public void deleteFile() {
		if (file_name.isFile()) {
			file_name.delete();
		}

	}

	/**
	 * Lines are joined without separators before decoding. Any failure, such as a missing file, is
	 * logged and yields an empty string.
	 */
	public String readUserInfo() {
		String result = "";
		try (InputStream instream = new FileInputStream(file_name)) {
			InputStreamReader inputreader = new InputStreamReader(instream);
			BufferedReader buffreader = new BufferedReader(inputreader);
			String line;
			StringBuffer strBuffer = new StringBuffer();
			while ((line = buffreader.readLine()) != null) {
				strBuffer.append(line);
			}
			result = strBuffer.toString();
			result = Base64.decode(result);
			buffreader.close();
			inputreader.close();
		} catch (Exception e) {
			Logger.d(" ----------- readUserInfo   err   ---------"
					+ e.getMessage());
			Logger.d(" ----------- readUserInfo   err2   ---------"
					+ e.getLocalizedMessage());
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * Keys are "user0", "user1", ... in file order. split drops trailing empty strings, so
	 * "a:p:1#b:q:2#" gives two entries, while an empty or missing file gives a single "user0"
	 * mapped to "".
	 */
	public Map<String, String> userMap() {
		Map<String, String> user = new HashMap<String, String>();
		try {
			String str = readUserInfo();
			String[] userTotal = str.split("#");
			for (int i = 0; i < userTotal.length; i++) {
				user.put("user" + i, userTotal[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * Writes the string's bytes to the given path, replacing any content. Unlike saveUserInfo it
	 * does no encoding, and IOException reaches the caller.
	 */
	public void writeFileSdcardFile(String fileName, String write_str)
			throws IOException {
		try (FileOutputStream fout = new FileOutputStream(fileName)) {
			byte[] bytes = write_str.getBytes();
			fout.write(bytes);
		}
	}

	/**
	 * Compares the file's last-modified time with now. The limit 1000*60*60*24*7 is 604,800,000
	 * ms, which still fits in an int. A missing file, or one that cannot be opened, is reported as
	 * not expired.
	 */
	public boolean Filetime() {
		boolean expired = false;
		File f = new File(path + name);
		if (f.exists()) {
			try (FileInputStream fis = new FileInputStream(f)) {
				long times = System.currentTimeMillis() - f.lastModified();
				// 文件超过 7 天视为过期
				if (times > 1000 * 60 * 60 * 24 * 7) {
					expired = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				expired = false;
			}
		}
		return expired;
	}
}
