package com.jalrolio.activity;

/**
 * 用户中心类网页 (账号、找回密码、实名认证等)：intent 带 "url" (以及可选的 "type")，
 * 页面与 WebActivity 相同 (布局 jzsdkuserinfo，JsInterface 通道)。
 */
public class JzUserinfoActivity extends WebActivity {
}
