/*
 * Reply to the update check. Beyond the inherited result and message, it says whether a newer
 * version exists, whether updating is optional or forced, where to download it and what changed.
 */
package com.jalrolio.model;

/**
 * 版本更新（SdkUpdate）的应答
 */
public class UpdateApp extends Msg {
	// 是否有新版本
	private Boolean newversion;
	// "2" 可选更新，其它为强制更新
	private String updatetype;
	// 新版本下载地址
	private String versionurl;
	// 更新说明
	private String updatecontent;

	/**
	 * Boxed Boolean, so it is null when the reply never set it.
	 */
	public Boolean getNewversion() {
		return newversion;
	}

	public void setNewversion(Boolean newversion) {
		this.newversion = newversion;
	}

	public String getUpdatetype() {
		return updatetype;
	}

	public void setUpdatetype(String updatetype) {
		this.updatetype = updatetype;
	}

	public String getVersionurl() {
		return versionurl;
	}

	public void setVersionurl(String versionurl) {
		this.versionurl = versionurl;
	}

	public String getUpdatecontent() {
		return updatecontent;
	}

	public void setUpdatecontent(String updatecontent) {
		this.updatecontent = updatecontent;
	}
}
