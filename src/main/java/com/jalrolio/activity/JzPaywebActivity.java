/*
 * Payment web page built on WebActivity: it swaps in its own layout, back-arrow and progress-bar
 * names and reports back through setResult. The request code from the "type" extra becomes the
 * result code, so the screen that started this page can tell its own request apart when the page
 * closes, whether by the arrow or by the back key once there is no page history left.
 */
package com.jalrolio.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * 支付网页：加载下单返回的 "url"。关闭时以 type (JzPaymentActivity 的请求码) 作为
 * resultCode 返回，结果文字放在 extra "result"；网页通过 JsInterface.JavaScriptgetCheckPay
 * 关闭时也是同样的方式。
 * 布局 jzsdkrechargewebview：WebView webview、ImageView iphoneback、ProgressBar progressBar1。
 */
public class JzPaywebActivity extends WebActivity {

    /** 用户关闭支付页面时返回的提示 */
    private static final String CLOSE_RESULT = "支付页面关闭，支付结果请查看订单记录!";

    /** 打开本页面的请求码，也作为返回的 resultCode */
    public int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // Because the field itself is the default, type stays 0 when "type" is absent, and 0
            // is also Activity.RESULT_CANCELED, so the caller then sees a cancel code.
            type = getIntent().getIntExtra("type", type);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String layoutName() {
        return "jzsdkrechargewebview";
    }

    @Override
    protected String backName() {
        return "iphoneback";
    }

    @Override
    protected String progressBarName() {
        return "progressBar1";
    }

    @Override
    protected void closePage() {
        Intent intent = new Intent();
        intent.putExtra("result", CLOSE_RESULT);
        // The result code is the request code, not RESULT_OK, and the "result" text is always the
        // close notice.
        setResult(type, intent);
        finish();
    }
}
