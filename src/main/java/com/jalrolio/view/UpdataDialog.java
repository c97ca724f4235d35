/*
 * An update prompt dialog whose body is an HTML string shown in a WebView. The constructor stores
 * the text, the force flag and the listener, and inflates the layout. onCreate labels the two
 * buttons, hides the "later" button when the update is forced, loads the HTML and routes both
 * buttons to the listener. Clicks are passed on as Views, so the caller compares ids to learn
 * which button was pressed.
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

import com.jalrolio.config.AppConfig;

/**
 * 版本更新提示框，与 AgreementDialog 同一布局：更新内容(html)显示在 WebView 里，
 * “更新”(button_updata) 和 “下次再说”(next_button_updata)；强制更新时没有“下次再说”。
 */
public class UpdataDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private View mView;
	private String mText;
	private boolean mCoerce;
	private UpdataListener mListener;
	private Button nextButton, updateButton;
	private WebView webview;

	public UpdataDialog(Context context, int theme, String text, boolean coerce,
			UpdataListener listener) {
		super(context, theme);
		mContext = context;
		mText = text;
		mCoerce = coerce;
		mListener = listener;
		mView = LayoutInflater.from(context).inflate(
				AppConfig.resourceId(context, "jzsdkupdatedialog", "layout"),
				null);

	}

	@Override
	public void onClick(View v) {
		// There is no null check here, so the constructor must receive a non-null listener.
		mListener.onClick(v);
	}

	public interface UpdataListener {
		void onClick(View view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mView);

		nextButton = findViewById(AppConfig.resourceId(mContext,
				"next_button_updata", "id"));
		nextButton.setText("下次再说");
		// 强制更新只能点“更新”
		if (mCoerce) {
			// GONE removes the button from the layout as well as hiding it, leaving only the
			// update button to press.
			nextButton.setVisibility(View.GONE);
		}
		updateButton = findViewById(AppConfig.resourceId(mContext,
				"button_updata", "id"));
		updateButton.setText("更新");
		webview = findViewById(AppConfig.resourceId(mContext,
				"result_updata", "id"));
		// JavaScript and DOM storage are enabled for the HTML; the null base URL passed below
		// gives relative links in it nothing to resolve against.
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setDefaultTextEncodingName("utf-8");
		// 更新内容是服务端下发的 html 文本
		webview.loadDataWithBaseURL(null, mText, "text/html", "utf-8", null);

		// Both buttons share this dialog's onClick, which forwards the View to the listener.
		nextButton.setOnClickListener(this);
		updateButton.setOnClickListener(this);

	}
}
