/*
 * Shows an announcement whose url is not empty in a WebView. A progress dialog opens in
 * handleCreate and on every in-page link, and closes when a page finishes loading. Back steps
 * through the WebView history before leaving the screen.
 */
package com.pelneria.mobile.message;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.message.LFPublicMessageServiceResponse.PublicService;
import com.britenix.lafaso.R;

public class MyMessageDetailUrlActivity extends BasicActivity {

	private PublicService publicMessage;
	private WebView webView;

	@Override
	public View initContentView() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.public_message_detail_url,null);
		webView = (WebView) contentView.findViewById(R.id.message_webview);
		// Reads the "publicMessage" extra that MyMessageActivity sets; loading starts here, before
		// handleCreate shows progress.
		publicMessage = (PublicService)getIntent().getSerializableExtra("publicMessage");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(publicMessage.url);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				showProgress();
				// Returning true after loading it here keeps followed links inside this WebView.
				view.loadUrl(url);// 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				// Closes the dialog opened in handleCreate or in shouldOverrideUrlLoading.
				dismissDlg();
			}
		});
		return contentView;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only when there is no page to go back to does Back reach the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void handleCreate() {
		showProgress();
	}

	@Override
	protected void customOnClick(View v) {
	}
	
}
