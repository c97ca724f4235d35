/*
 * A popup that holds a WebView, half the width passed in and full height, pinned to the top-left
 * corner. The constructor inflates the layout, sets up the WebView through WebActivity.setUpPage,
 * and hooks up the close button and the dismiss handler. showPop loads the current URL on every
 * call and attaches the popup only when it is not already showing. Every way of dismissing it ends
 * in FloatManager.showFloat.
 */
package com.jalrolio.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.jalrolio.activity.WebActivity;
import com.jalrolio.config.AppConfig;
import com.jalrolio.utils.FloatManager;

/**
 * 横屏时的红包页面：屏幕左侧半屏宽、全屏高的弹窗，里面的 WebView 加载红包地址
 * (页面可调用 JsInterface)。关闭弹窗后悬浮球重新显示。
 * 布局 jz_redbag_webview_land：WebView webview、ImageView iv_close。
 */
public class RedBagLandscapePop extends PopupWindow {

    private Context mContext;
    private View mAnchor;
    private String mUrl;
    private WebView mWebView;

    public RedBagLandscapePop(Context context, View anchor, int width, String url) {
        super(context);
        mContext = context;
        mAnchor = anchor;
        mUrl = url;
        View view = LayoutInflater.from(context).inflate(
                AppConfig.resourceId(context, "jz_redbag_webview_land", "layout"), null);
        setContentView(view);
        // Integer division: a width of 2341 gives 1170.
        setWidth(width / 2);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 可获取焦点，网页里可以输入，返回键和点击外部会关闭弹窗
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background lets outside touches and the back key dismiss a PopupWindow on
        // older Android versions.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mWebView = view.findViewById(AppConfig.resourceId(context, "webview", "id"));
        initWebView();
        ImageView close = view.findViewById(AppConfig.resourceId(context, "iv_close", "id"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                FloatManager.showFloat();
            }
        });
    }

    private void initWebView() {
        WebActivity.setUpPage(mWebView, mContext);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app; it replaces any client that setUpPage may have set.
        mWebView.setWebViewClient(new WebViewClient());
    }

    /** 换一个地址，下次 showPop 时加载 */
    public void setUrl(String url) {
        mUrl = url;
    }

    public void showPop() {
        // The page loads before the isShowing check, so calling showPop on a visible popup reloads
        // it in place, or loads the URL given to setUrl.
        mWebView.loadUrl(mUrl);
        if (isShowing()) {
            return;
        }
        // 悬浮球是独立窗口且随后会被隐藏，弹窗挂在游戏 Activity 的窗口上
        View parent = mContext instanceof Activity
                ? ((Activity) mContext).getWindow().getDecorView() : mAnchor;
        // With LEFT | TOP gravity, offsets 0, 0 place the popup at the window's top-left corner.
        showAtLocation(parent, Gravity.LEFT | Gravity.TOP, 0, 0);
    }
}
