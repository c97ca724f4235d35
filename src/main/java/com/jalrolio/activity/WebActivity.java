/*
 * Shows a WebView page whose address comes from the "url" intent extra. Layout, back-arrow and
 * progress-bar ids are resolved by name at run time, so subclasses swap them by overriding
 * layoutName, backName and progressBarName. onCreate inflates the layout, wires the arrow to
 * closePage, applies setUpPage (JavaScript plus the JsInterface object), installs the clients and
 * only then loads the page. onNewIntent reloads with a new url. The back key walks page history
 * before closing. onDestroy detaches and destroys the WebView.
 */
package com.jalrolio.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jalrolio.config.AppConfig;
import com.jalrolio.utils.JsInterface;

/**
 * 网页页面：加载 intent 里的 "url"，页面可通过 JsInterface 调用 SDK
 * (window.JsInterface.xxx())。返回箭头关闭页面。
 * 布局 jzsdkuserinfo：WebView webview、ImageView web_backbtn、ProgressBar loadProgressBar；
 * 子类可换用自己的布局和控件名。
 */
public class WebActivity extends JzBaseActivity {

    /** 网页里调用 JsInterface 时使用的对象名 */
    public static final String JS_NAME = "JsInterface";

    /**
     * Set to null in onDestroy after destroy(), which is why onKeyDown checks it for null.
     */
    protected WebView mWebView;
    protected ProgressBar mProgressBar;
    private ImageView mBackbt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout, arrow and progress bar are looked up through the overridable name methods, so a
        // subclass changes them without touching onCreate, while the WebView id stays "webview"
        // for every layout.
        setContentView(AppConfig.resourceId(this, layoutName(), "layout"));
        mWebView = findViewById(AppConfig.resourceId(this, "webview", "id"));
        mProgressBar = findViewById(AppConfig.resourceId(this, progressBarName(), "id"));
        // The layout must contain a view named by backName(), because the listener is set without
        // a null check.
        mBackbt = findViewById(AppConfig.resourceId(this, backName(), "id"));
        mBackbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        // Settings and the JsInterface object go in before the first loadUrl, since an injected
        // JavaScript object only becomes visible to pages loaded after addJavascriptInterface.
        initWebView();
        loadUrl(getIntent());
    }

    /** 布局名 */
    protected String layoutName() {
        return "jzsdkuserinfo";
    }

    /** 返回箭头的 id 名 */
    protected String backName() {
        return "web_backbtn";
    }

    /** 加载进度条的 id 名 */
    protected String progressBarName() {
        return "loadProgressBar";
    }

    /** 关闭页面 (返回箭头，或网页已无法后退时的返回键) */
    protected void closePage() {
        finish();
    }

    /** SDK 网页共用的设置：开启 JavaScript 和 DOM storage，页面可调用 JsInterface */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public static void setUpPage(WebView webView, Context context) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        // Wide viewport plus overview mode lays a page out at its declared width and zooms out to
        // fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // LOAD_DEFAULT follows the normal HTTP cache headers.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Each call builds a new JsInterface bound to the given context, so every WebView set up
        // here gets its own bridge object.
        webView.addJavascriptInterface(new JsInterface(context), JS_NAME);
    }

    private void initWebView() {
        setUpPage(mWebView, this);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http, https and null itself, while a
                // scheme such as tel:123 falls through to the system below.
                if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // 其他协议 (支付宝、微信、QQ 等) 交给外部应用打开
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // true is still returned on failure, so the WebView never tries to load the
                    // foreign scheme itself.
                    showMsg("未安装可打开该页面的应用");
                }
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The progress bar is optional, and a layout without the progressBarName() id
                // leaves this field null.
                if (mProgressBar == null) {
                    return;
                }
                // For example, 40 shows the bar at 40, and 100 hides it until a later load reports
                // less than 100 again.
                if (newProgress >= 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }
        });
    }

    private void loadUrl(Intent intent) {
        String url = intent == null ? null : intent.getStringExtra("url");
        // A missing or empty "url" leaves the WebView on whatever it showed before.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    /** 以 SINGLE_TOP 再次打开时换成新的地址 */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return the new intent, and the current page is
        // replaced only when the new url is non-empty.
        setIntent(intent);
        loadUrl(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back walks the page history first and closes only when there is none; the key is
            // consumed either way, so the default back handling never runs.
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                closePage();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.stopLoading();
            // The WebView is detached from its parent before destroy(), as Android requires, and
            // the field is cleared so later key events skip it.
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
