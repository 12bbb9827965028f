/*
 * Web page screen with pull-to-refresh. initWebView first runs the base setup, then attaches a
 * chrome client that tracks progress and a refresh listener to the pulled view from the layout
 * that initContentView inflates. Load progress drives the progress bar and ends the pull gesture
 * once it reaches the bar's maximum. A pull reloads the current network URL or, failing that, the
 * url field. onResume sets isNetShowDialog before the base resume runs.
 */
package com.pelneria.mobile.html5;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.log.LFLog;
import com.britenix.lafaso.R;

public class BasicPullToRefreshWebViewActivity extends BasicWebviewActivity {

	protected PullToRefreshWebView mPullRefreshWebView;

	protected void initPullToRefreshWebView() {
		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
				LFLog.log("onProgressChanged progress = " + progress);
				// Progress is ignored while the activity is finishing or the web view is not
				// visible.
				if (isFinishing() || mWebView.getVisibility() != View.VISIBLE) {
					return;
				}

				// At or past the bar's maximum (for example 100 of 100) the bar is filled, hidden
				// and the pull indicator released; below it, for example at 40, the bar shows 40.
				if (progress >= mProgressBar.getMax()) {
					mProgressBar.setProgress(100);

					dissProgressBar();
					mPullRefreshWebView.onRefreshComplete();
				} else {
					showProgressBar(progress);
					showProgress();
				}
			}

			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				String message = consoleMessage.message();
				int lineNumber = consoleMessage.lineNumber();
				String sourceID = consoleMessage.sourceId();
				ConsoleMessage.MessageLevel messageLevel = consoleMessage.messageLevel();
				// 输出网页中的 JS 控制台日志，便于调试
				LFLog.log4format("[%s] sourceID: %s lineNumber: %d message: %s",messageLevel,sourceID,lineNumber,message);
				return super.onConsoleMessage(consoleMessage);
			}

			@Override
			public void onConsoleMessage(String message, int lineNumber, String sourceID) {
				LFLog.log4format("sourceID: %s lineNumber: %d message: %s",sourceID,lineNumber,message);
				super.onConsoleMessage(message, lineNumber, sourceID);
			}
		});

		mPullRefreshWebView = (PullToRefreshWebView) findViewById(R.id.pull_refresh_webview);
		mPullRefreshWebView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<WebView> refreshView) {
						// A manual pull turns the network dialog flag off before reloading.
						isNetShowDialog = false;
						String currentUrl = mWebView.getUrl();
						// URLUtil.isNetworkUrl accepts only http and https, so a null, data: or
						// file: current URL falls back to the url field.
						if (!URLUtil.isNetworkUrl(currentUrl)) {
							currentUrl = url;
						}
						if (currentUrl != null) {
							loadUrl(currentUrl);
						} else {
							// Nothing loads here, so no progress callback would reach the maximum
							// and end the refresh; it is ended at once instead.
							mPullRefreshWebView.onRefreshComplete();
						}
						// Called on every pull, whether or not a load was started.
						MALLBI.getInstance(BasicPullToRefreshWebViewActivity.this).event_dianjishuaxin();
					}

				});
	}

	@Override
	protected void onResume() {
		// The flag is true only when the launch URL equals PELNERIA_GUESSULOVE or the title equals
		// the maybe string; any other page sets it to false, and this happens before the base
		// onResume runs.
		if (!LFProperty.PELNERIA_GUESSULOVE.equals(getIntent().getStringExtra(LOADURL_INTENT_KEY))
				&& !getString(R.string.maybe).equals(getIntent().getStringExtra(TITLECONTENT_INTENT_KEY))) {
			isNetShowDialog = false;
		} else {
			isNetShowDialog = true;
		}
		super.onResume();
	}

	@Override
	public void initWebView() {
		// The base setup comes first because initPullToRefreshWebView attaches its chrome client
		// to mWebView.
		super.initWebView();

		initPullToRefreshWebView();
	}

	@Override
	public View initContentView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent and attachToRoot false, so the caller decides where the returned
        // view is placed.
        return inflater.inflate(R.layout.layr_pulltorefreshwebview, null, false);
	}
}
