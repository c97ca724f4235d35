/*
 * Shows a web page, loaded from the string passed as text, in a dialog with agree and disagree
 * buttons on the layout named jzsdkupdatedialog. The button labels are set in onCreate. The view
 * is inflated in the constructor but attached only in onCreate. Both buttons send their clicks to
 * the same agreeListener, which must tell them apart by view id.
 */
package com.jalrolio.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.jalrolio.config.AppConfig;

public class AgreementDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private View mView;
	private String mText;
	private agreeListener mListener;
	private Button disagreeButton, agreeButton;
	private WebView webview;

	public AgreementDialog(Context context, int theme, String text,
			agreeListener listener) {
		super(context, theme);
		mContext = context;
		mText = text;
		mListener = listener;
		// Inflated here so the view already exists when onCreate attaches it with setContentView.
		mView = LayoutInflater.from(context).inflate(
				AppConfig.resourceId(context, "jzsdkupdatedialog", "layout"),
				null);

	}

	@Override
	public void onClick(View v) {
		// The dialog does not dismiss itself; the listener decides what each button does.
		mListener.onClick(v);
	}

	public interface agreeListener {
		void onClick(View view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mView);

		disagreeButton = findViewById(AppConfig.resourceId(mContext,
				"next_button_updata", "id"));
		// Labels are set in code and override the layout: next_button_updata becomes disagree and
		// button_updata becomes agree.
		disagreeButton.setText("不同意");
		agreeButton = findViewById(AppConfig.resourceId(mContext,
				"button_updata", "id"));
		agreeButton.setText("同意");
		TextView title = findViewById(AppConfig.resourceId(mContext,
				"title", "id"));
		title.setVisibility(View.VISIBLE);
		webview = findViewById(AppConfig.resourceId(mContext,
				"result_updata", "id"));
		// 在获取WebSettings时开启JavaScript支持
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 开启DOM storage API 功能
		webSettings.setDomStorageEnabled(true);

		// 设置启用或禁用插件
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.supportMultipleWindows();
		// 设置WebView缓存
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setAllowFileAccess(true);

		webSettings.setNeedInitialFocus(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);

		// mText is loaded as a URL, not shown as text.
		webview.loadUrl(mText);

		disagreeButton.setOnClickListener(this);
		agreeButton.setOnClickListener(this);

	}
}
