/*
 * Shows the user's chat history in a web view. initData builds the history URL, adding a signed
 * query only when an account number is passed, and HistoryTask fetches it on the screen's own
 * pool. The HTML is then loaded so that links under the history URL stay in the view and others go
 * to an outside app. If a chat is already connected, onCreate goes straight to ChatActivity
 * instead. The error state and user id survive recreation, retry runs a new task, and a static
 * listener lets the host react to the contact_vip view.
 */
package com.jalsalia.vchat.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.jalsalia.vchat.R;
import com.jalsalia.vchat.callback.OnOpenAcsListener;
import com.jalsalia.vchat.service.ChatService;
import com.jalsalia.vchat.utils.BaseConfig;
import com.jalsalia.vchat.utils.CommonUtils;
import com.jalsalia.vchat.utils.OkHttpUtil;
import com.jalsalia.vchat.utils.WebViewUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HistoryActivity extends BaseActivity {

	private WebView webView;
	private String userId;
	private String originUrl;
	private boolean isLoadError = false;
	private HistoryTask historyTask;
	private ExecutorService executorService;

	private ProgressBar progress;
	private RelativeLayout errView;
	private Button retryBtn;
	/**
	 * Static and public, so a host can set it before this screen starts; it is never cleared here.
	 */
	public static OnOpenAcsListener onOpenAcsListener;
	private StringBuilder url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate; isLoadError decides below whether the error view shows at
		// once.
		if (savedInstanceState != null) {
			isLoadError = savedInstanceState.getBoolean("isLoadError");
			userId = savedInstanceState.getString("userId");
		}	

		super.onCreate(savedInstanceState);
		if (ChatService.isConnectChatToExit) {
			openChatActivity();
			return;
		}
		init(R.layout.activity_history, savedInstanceState);
		initListener();
		if (isLoadError) {
			progress.setVisibility(View.GONE);
	        errView.setVisibility(View.VISIBLE);
		}
	}
	
	private void openChatActivity() {
		// A new empty intent, so no caller extras reach ChatActivity.
		Intent intent = new Intent();
		intent.setClass(this, ChatActivity.class);
		startActivity(intent);
		finishWithoutAnim();
	}

	@Override
	protected void initViews() {
		webView = (WebView) findViewById(R.id.chat_history_webview);
		progress = (ProgressBar) findViewById(R.id.progress);
		errView = (RelativeLayout) findViewById(R.id.err_view);
		retryBtn = (Button) findViewById(R.id.vchat_retry);
	}

	@Override
	protected void initData() {
		titleTv.setText("客服消息");
		
		progress.setProgress(5);
		executorService = Executors.newCachedThreadPool();
		if (Build.VERSION.SDK_INT < 21)
			originUrl = BaseConfig.getChatHistoryDetailUrl();
		else
			originUrl = BaseConfig.getChatHistoryDetailUrl();

		url = new StringBuilder(originUrl);
		
		userId = getIntent().getStringExtra("LOGINACCOUNTNUM");

		// Without an account number the bare history URL is requested with no query at all.
		if (!TextUtils.isEmpty(userId)) {
			String apiSign2 = CommonUtils.getApiSign(userId);
			url.append("?cih_client_b2cuserid=").append(userId)
			.append("&apiSign2=").append(apiSign2 != null ? apiSign2 : "")
			.append("&cih_sdk_version=").append("1.7.7");
		}
		
		doTask();
	}
	
	private void doTask() {
		// A new task on each call, since an AsyncTask can run only once; retry depends on this.
		historyTask = new HistoryTask();
		if (Build.VERSION.SDK_INT < 11)
			historyTask.execute(url.toString());
		else
			historyTask.executeOnExecutor(executorService, url.toString());
	}

	private void initListener() {
		retryBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doTask();
				errView.setVisibility(View.GONE);
				isLoadError = false;
			}
		});
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("userId", userId);
        outState.putBoolean("isLoadError", isLoadError);
    }

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	public void onClick(View v) {
		if (v.getId() == R.id.contact_vip)
			openVipAcs();
	}
	
	public static void setOpenAcsListener(OnOpenAcsListener listener) {
		onOpenAcsListener = listener;
	}

	private void openVipAcs() {
		// The screen finishes even when no listener is set.
		if (onOpenAcsListener != null)
			onOpenAcsListener.jump2Acs();
		finishWithoutAnim();
	}
	
	@Override
	protected void onDestroy() {
		// A cancelled task skips onPostExecute, so the views are not touched after destroy.
		if (historyTask != null)
			historyTask.cancel(true);
		if (executorService != null)
			executorService.shutdown();
		if (webView != null) {
			webView.clearHistory();
			webView.clearCache(true);
	        webView.loadUrl("about:blank"); // clearView() should be changed to loadUrl("about:blank"), since clearView() is deprecated
	        webView.freeMemory();
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
	
	@SuppressWarnings("deprecation")
	class HistoryTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// Same request either way except the first flag, chosen by API 21, with a 10-second
			// timeout.
			return Build.VERSION.SDK_INT < 21 ? OkHttpUtil.httpGet(false, params[0], null, 10000, null, HistoryActivity.this)
					: OkHttpUtil.httpGet(true, params[0], null, 10000, null, HistoryActivity.this);
		}

		@Override
		protected void onPostExecute(final String responseHtml) {
			// Adds 5 to the 5 from initData, giving 10 once the fetch returns.
			progress.setProgress(progress.getProgress() + 5);
			super.onPostExecute(responseHtml);
			// These two strings mark a failed fetch; any other result, null included, is loaded as
			// HTML.
			if ("HTTP_FAILED".equals(responseHtml) || "SERVER_ACCEPTED".equals(responseHtml)) {
				errView.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                isLoadError = true;
			} else {
				errView.setVisibility(View.GONE);
				isLoadError = false;
				WebViewUtils.loadUrl(getApplicationContext(), webView, new WebViewUtils.WebViewCallback() {
					
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// originUrl has no query, so every link under the history URL, with or
						// without parameters, stays in this view.
						if (url.startsWith(originUrl))
							webView.loadUrl(url);
						else {
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							intent.addCategory(Intent.CATEGORY_DEFAULT);
							intent.addCategory(Intent.CATEGORY_BROWSABLE);
							Uri content_url = Uri.parse(url);
							intent.setData(content_url);
							try {
								startActivity(intent);
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
							}
						}
						return true;
					}
					
					@Override
					public void onSuccess() {
						
					}
					
					@Override
					public void onProgressChanged(WebView view, int newProgress) {
						if (newProgress == 100) {
							progress.setVisibility(View.GONE);
						} else {
							if (progress.getVisibility() == View.GONE)
								progress.setVisibility(View.VISIBLE);
							progress.setProgress(newProgress);
						}
					}
					
					@Override
					public void onFailure() {
						// Unlike a failed fetch, this leaves the progress bar as it is.
						errView.setVisibility(View.VISIBLE);
		                isLoadError = true;
					}
				}, url.toString(), responseHtml);
			}
		}
	}
}
