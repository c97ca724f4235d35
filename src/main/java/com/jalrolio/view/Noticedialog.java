package com.jalrolio.view;

/**
 * 公告：公告页面通过 JsInterface.JavaScriptToJumpLogin 关闭时，
 * 若 AppConfig.isnopay 且设置了 mNoticeListener，则回调 "close" 给它。
 */
public class Noticedialog {

    public static NoticeListener mNoticeListener;

    public interface NoticeListener {
        void onClick(String btnName);
    }
}
