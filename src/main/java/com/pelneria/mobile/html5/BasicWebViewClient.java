/*
 * WebViewClient that reports the start and end of each page load to its BasicActivity by sending
 * empty messages 1403 and 1404 to basicHandler, and also calls an optional Callback when a page
 * finishes. On a load error it logs the details, replaces the page with empty HTML and asks the
 * activity to show a network retry dialog for the failing URL.
 */
package com.pelneria.mobile.html5;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.log.LFLog;

public class BasicWebViewClient extends WebViewClient {

	private BasicActivity mActivity;

	public BasicWebViewClient(BasicActivity activity) {
		mActivity = activity;
	}

    /**
     * Optional; when it is unset, onPageFinished only sends the handler message.
     */
    private Callback mCallback;
    public void setCallback(Callback callback) {
        mCallback = callback;
    }
	@Override
	public void onPageFinished(WebView view, String url) {
	    // The callback runs before the activity is sent its message, and each of the two steps is
	    // skipped when its target is null.
	    if(mCallback!=null){
	        mCallback.loadfinish();
        }
        if(null != mActivity) {
            // 页面加载结束
            mActivity.basicHandler.sendEmptyMessage(1404);
        }
	}

    @Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        LFLog.log4format("-->errorCode=%d,description=%s,failingUrl=%s",errorCode,description,failingUrl);
        view.loadData("", "text/html", "UTF-8");
        /**会显示一个空的白页出来,替代掉webview默认异常页面*/
        showRequstErrDialog(view,failingUrl);
	}

	private void showRequstErrDialog(WebView view, String failingUrl) {
		mActivity.showNetRetryDialogByHandler(view, failingUrl);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if(null != mActivity) {
			// 页面开始加载
			mActivity.basicHandler.sendEmptyMessage(1403);
		}
	}

    /**
     * Hook called from every onPageFinished while it is set.
     */
    public interface Callback{
        void loadfinish();
    }
}
